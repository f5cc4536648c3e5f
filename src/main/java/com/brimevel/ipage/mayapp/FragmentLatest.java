/*
 * Shows Constant.arrayList_topstories as a vertical list of AdapterTop rows, with no fetching or
 * paging of its own.
 */
package com.brimevel.ipage.mayapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.adapter.AdapterTop;
import com.brimevel.utils.Constant;

/**
 * "View all" list of one home section. FragmentHome copies the section into
 * Constant.arrayList_topstories before adding this fragment.
 */
public class FragmentLatest extends Fragment {

    RecyclerView recyclerView;
    AdapterTop adapterTop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_list, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter keeps a reference to the shared list itself, not a copy, so the rows show
        // whatever that list holds at the moment they are bound.
        adapterTop = new AdapterTop(getActivity(), Constant.arrayList_topstories);
        recyclerView.setAdapter(adapterTop);

        return rootView;
    }
}
