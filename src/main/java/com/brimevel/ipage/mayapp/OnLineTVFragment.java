package com.brimevel.ipage.mayapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Lower part of the live TV panel, under the player of LiveTVTopFragment.
 */
public class OnLineTVFragment extends Fragment {

    public OnLineTVFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_tv, container, false);
    }
}
