/*
 * Binds a list of ItemNews to grid cells showing a heading, a date passed through
 * TimeUtill.timeAgo and an image loaded by Picasso. The constructor keeps the caller's list object
 * itself, so the item count and the bound rows follow whatever that list holds when the
 * RecyclerView next binds. One TimeUtill, built from the constructor's context, formats the date
 * of every cell. isHeader is a pure position test that a grid's span lookup can use.
 */
package com.brimevel.adapter;

import android.content.Context;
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
 * Grid of one home section. Taps are handled by the RecyclerView's RecyclerItemClickListener in
 * FragmentHome.
 */
public class AdapterNewsHome extends RecyclerView.Adapter<AdapterNewsHome.MyViewHolder> {

    private ArrayList<ItemNews> arrayList;
    private TimeUtill timeUtill;

    public AdapterNewsHome(Context context, ArrayList<ItemNews> arrayList) {
        this.arrayList = arrayList;
        timeUtill = new TimeUtill(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself; the parent is still
        // passed so the layout params from the cell XML are applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_news, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.textView_heading.setText(arrayList.get(position).getHeading());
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

    /**
     * Rows 0, 3, 6 and so on take the full width of the grid, as in AdapterFav.
     */
    public boolean isHeader(int position) {
        // Adding 3 leaves the remainder unchanged for non-negative positions, so this is position
        // % 3 == 0: positions 0, 3 and 6 give true, while 1, 2, 4 and 5 give false.
        return ((position + 3) % 3) == 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView_heading, textView_date;
        ImageView imageView;

        MyViewHolder(View itemView) {
            super(itemView);
            textView_heading = (TextView) itemView.findViewById(R.id.textView_home_news);
            textView_date = (TextView) itemView.findViewById(R.id.textView_home_news_date);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_home_news);
        }
    }
}
