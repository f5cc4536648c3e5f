/*
 * Binds ItemNews to list rows in the layout_newsbycat layout, showing a heading, a description
 * rendered from HTML, a date passed through TimeUtill.timeAgo and an image loaded by Picasso. The
 * list is the caller's own object rather than a copy, so getItemCount and each bind read whatever
 * it holds at that moment. One TimeUtill, built from the constructor's context, formats the date
 * of every row.
 */
package com.brimevel.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.ipage.mayapp.R;
import com.brimevel.item.ItemNews;
import com.brimevel.utils.TimeUtill;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * List rows of home news. Taps are left to the RecyclerView's owner (FragmentHome adds a
 * RecyclerItemClickListener).
 */
public class AdapterTop extends RecyclerView.Adapter<AdapterTop.MyViewHolder> {

    private ArrayList<ItemNews> arrayList;
    private TimeUtill timeUtill;

    public AdapterTop(Context context, ArrayList<ItemNews> arrayList) {
        this.arrayList = arrayList;
        timeUtill = new TimeUtill(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is given
        // so the layout params from the row XML apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_newsbycat, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.textView_heading.setText(arrayList.get(position).getHeading());

        // Html.fromHtml(String) is deprecated from API 24 (N), so newer devices use the overload
        // with flags in compact mode, which separates block elements by single line breaks, and
        // older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.textView_desc.setText(Html.fromHtml(arrayList.get(position).getDesc(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.textView_desc.setText(Html.fromHtml(arrayList.get(position).getDesc()));
        }

        holder.textView_date.setText(timeUtill.timeAgo(arrayList.get(position).getDate()));

        // The image field is a path relative to the news host.
        Picasso.get()
                .load("https://news.example/" + arrayList.get(position).getImage())
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView_heading, textView_desc, textView_date;
        ImageView imageView;

        MyViewHolder(View itemView) {
            super(itemView);
            textView_heading = (TextView) itemView.findViewById(R.id.textView_home_latest);
            textView_desc = (TextView) itemView.findViewById(R.id.textView_home_latest_desc);
            textView_date = (TextView) itemView.findViewById(R.id.textView_home_latest_date);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_home_latest);
        }
    }
}
