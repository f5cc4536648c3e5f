/*
 * Supplies ViewPager pages for a list of ItemNews; each page is an inflated layout_home_pager view
 * with a heading and an image loaded by Picasso. The page view itself serves as the page key:
 * instantiateItem adds it to the container and returns it, isViewFromObject matches by identity,
 * and destroyItem removes that same view.
 */
package com.brimevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.brimevel.ipage.mayapp.R;
import com.brimevel.item.ItemNews;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One page (image and heading) per news item of the home slider.
 */
public class HomePagerAdapter extends PagerAdapter {

    private ArrayList<ItemNews> arrayList;
    private LayoutInflater inflater;

    public HomePagerAdapter(Context context, ArrayList<ItemNews> arrayList) {
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly below;
        // adding a view that already has a parent would throw.
        View view = inflater.inflate(R.layout.layout_home_pager, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView_home_pager);
        TextView textView_heading = (TextView) view.findViewById(R.id.textView_home_pager);

        textView_heading.setText(arrayList.get(position).getHeading());
        // The image field is a path relative to the news host.
        Picasso.get()
                .load("https://news.example/" + arrayList.get(position).getImage())
                .into(imageView);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
