package com.brimevel.ipage.mayapp;

import androidx.fragment.app.Fragment;

/**
 * Category news screen marker: NewsListAdapter gives rows of this fragment the layout_newsbycat
 * row instead of new_layout_newsbycat.
 */
public class FragmentNewsByCat extends Fragment {
}
