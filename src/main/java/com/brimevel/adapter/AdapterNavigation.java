/*
 * Lists navigation categories, showing each name with a home icon for a category named "Home" (in
 * any case) and a generic category icon otherwise. row_index tracks the one selected row and
 * starts at 0. A tap reports the position to the ClickListener, moves the selection and redraws
 * all rows. During binding, each item's selected flag is rewritten from row_index and copied to
 * the name view, so binding modifies the objects in responseList.
 */
package com.brimevel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.interfaces.ClickListener;
import com.brimevel.ipage.mayapp.R;
import com.brimevel.item.ALLINONENews;

import java.util.ArrayList;

public class AdapterNavigation extends RecyclerView.Adapter<AdapterNavigation.ViewHolder> {
    private Context context;
    private ArrayList<ALLINONENews> responseList;
    /**
     * Index of the highlighted row. Starting at 0 selects the first category before any tap.
     */
    private int row_index = 0;

    private ClickListener clickListener;

    public AdapterNavigation(Context context, ArrayList<ALLINONENews> responseList, ClickListener clickListener ) {
        this.context = context;
        this.responseList = responseList;
        this.clickListener = clickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.layout_navigation, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.textView_Name.setText(responseList.get(position).getCategoryName());


        // The comparison ignores case, so "HOME" also gets the home icon.
        if (responseList.get(position).getCategoryName().equalsIgnoreCase("Home")) {
            holder.imageView_nav.setImageDrawable(context.getResources().getDrawable(R.drawable.home));
        } else {
            holder.imageView_nav.setImageDrawable(context.getResources().getDrawable(R.drawable.cat));
        }


        holder.ll_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is notified before row_index changes and before the redraw, so the
                // old highlight is still drawn when it runs.
                clickListener.onClick(holder.getAdapterPosition());
                row_index = holder.getAdapterPosition();
                Log.d("POSITION::", "onClick: "+holder.getAdapterPosition());

                // A full redraw is needed because the previously selected row, wherever it is,
                // must lose its highlight.
                notifyDataSetChanged();
            }
        });

        Log.d("POSITION row_index::", "row_index: "+row_index+"::::"+position);

        // Binding overwrites each bound item's selected flag, so only the item at row_index is set
        // to true. Items that are not bound keep their old flag until they are shown.
        if (row_index == position) {
            responseList.get(position).setSelected(true);
            Log.d("POSITION row_index::", "selected: "+row_index+"::::"+position);
        } else {
            responseList.get(position).setSelected(false);
        }


        // Copies the item's flag to the TextView's selected state.
        if (responseList.get(position).isSelected()) {
            holder.textView_Name.setSelected(true);
            Log.d("POSITION row_index::", "selected: "+row_index+"::::"+position);
        } else {
            holder.textView_Name.setSelected(false);

        }



    }


    @Override
    public int getItemCount() {
        return  responseList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView_Name;
        private ImageView imageView_nav;
        private LinearLayout ll_nav;

        ViewHolder(View itemView) {
            super(itemView);

            ll_nav = (LinearLayout) itemView.findViewById(R.id.ll_nav);
            textView_Name = (TextView) itemView.findViewById(R.id.textView_nav);
            imageView_nav = (ImageView) itemView.findViewById(R.id.imageView_nav);
        }
    }

    /**
     * This only updates the index. The change becomes visible after the rows are rebound, for
     * example through notifyDataSetChanged.
     */
    public void setSelectedTitle(int mPosition) {
        row_index = mPosition;
    }


}
