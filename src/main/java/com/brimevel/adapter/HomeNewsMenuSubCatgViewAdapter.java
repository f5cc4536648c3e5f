/*
 * Shows ItemSubCat names as tappable chips and reports each tap to a HomeNewFragment listener,
 * passing the item and its position. row_index holds the selected position and starts at 0, so the
 * first chip is highlighted before any tap; the field is public, so callers can also set it. A tap
 * updates row_index and rebinds every chip.
 */
package com.brimevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.ipage.mayapp.HomeNewFragment;
import com.brimevel.ipage.mayapp.R;
import com.brimevel.item.ItemSubCat;

import java.util.ArrayList;

/**
 * Horizontal row of sub-category chips; the chip at row_index is shown selected.
 */
public class HomeNewsMenuSubCatgViewAdapter extends RecyclerView.Adapter<HomeNewsMenuSubCatgViewAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ItemSubCat> arrayList;
    private HomeNewFragment.OnListFragmentHomeInteractionListener listener;
    public int row_index = 0;

    public HomeNewsMenuSubCatgViewAdapter(Context context, ArrayList<ItemSubCat> arrayList,
                                          HomeNewFragment.OnListFragmentHomeInteractionListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_subcat_chip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.textView_name.setText(arrayList.get(position).getName());

        holder.textView_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from the holder when the click happens, not captured in
                // onBindViewHolder, because the bound position can be out of date after items
                // move.
                int pos = holder.getAdapterPosition();
                listener.onListFragmentInteraction(arrayList.get(pos), pos);
                // The listener is called before row_index changes, so during that callback
                // row_index still names the previously selected chip.
                row_index = pos;
                // Rebinds every chip so the old highlight is cleared and the new one is drawn.
                notifyDataSetChanged();
            }
        });

        // The selected state drives the chip's colour state list.
        holder.textView_name.setSelected(row_index == position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView_name;

        ViewHolder(View itemView) {
            super(itemView);
            textView_name = (TextView) itemView.findViewById(R.id.textView_subcat);
        }
    }
}
