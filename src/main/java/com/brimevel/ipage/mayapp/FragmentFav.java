/*
 * Lists saved news from DBHelper.getFav in a two-column grid, or shows a no-favourites message
 * when there are none. The data is read once in onCreateView, so rows saved or removed while this
 * view exists appear only when the view is created again. The span lookup asks AdapterFav which
 * positions are headers and gives those the full width.
 */
package com.brimevel.ipage.mayapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.adapter.AdapterFav;
import com.brimevel.item.NewsItemDao;
import com.brimevel.utils.DBHelper;

import java.util.ArrayList;

/**
 * Saved news, read once from the database when the view is made.
 */
public class FragmentFav extends Fragment {

    RecyclerView recyclerView;
    TextView textView_empty;
    GridLayoutManager gridLayoutManager;
    AdapterFav adapterFav;
    ArrayList<NewsItemDao> arrayList;
    DBHelper dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_list, container, false);

        dbHelper = new DBHelper(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        textView_empty = (TextView) rootView.findViewById(R.id.textView_empty);

        // Rows 0, 3, 6 and so on take the full width (AdapterFav.isHeader gives them two heading
        // lines), the others share a line two by two.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // adapterFav is assigned further down, before onCreateView returns, and
                // GridLayoutManager calls this lookup only during layout, which comes after that.
                // With a span count of 2, position 0 spans 2, positions 1 and 2 span 1 each, and
                // position 3 spans 2.
                return (adapterFav.isHeader(position) ? gridLayoutManager.getSpanCount() : 1);
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        arrayList = dbHelper.getFav();
        adapterFav = new AdapterFav(getActivity(), arrayList);
        recyclerView.setAdapter(adapterFav);
        setEmpty();

        return rootView;
    }

    /**
     * Chooses between the list and the message by whether any favourite was read; it runs once,
     * after the adapter is set.
     */
    private void setEmpty() {
        if (arrayList.size() > 0) {
            textView_empty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            textView_empty.setText(getString(R.string.no_fav));
            textView_empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
