/*
 * Shows a row of sub-category tabs above a swipeable pager, where each page is a HomeNewFragment
 * built from one ItemSubCat. When MainActivity.isHome is set and the shared home sub-category list
 * in Constant already has entries, the pager is built straight from that cached list. Otherwise a
 * Retrofit request for the category at the stored position fetches the list and copies it into
 * Constant.arrayList_subcat, and on the home screen also into the home cache, so a later view
 * skips the request. Both paths pick the Hindi or default tab layout from the first item's
 * language, use fixed tabs for three or fewer items and scrollable ones beyond that, and make the
 * third tab blink.
 */
package com.brimevel.ipage.mayapp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brimevel.item.ItemSubCat;
import com.brimevel.item.NewsSubCatgResponse;
import com.brimevel.utils.Constant;
import com.brimevel.utils.Methods;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubCatPagerFragment extends Fragment {


    public SubCatPagerFragment() {
        // Required empty public constructor
    }

    Methods methods;
    public static final String ARG_PARAM_POS = "param1";
    public static final String ARG_PARAM_NAME = "param2";
    public static final String HOME = "Home";
    /**
     * Index into Constant.arrayList_cat used by loadSubCategories; it starts from the argument and
     * is then overwritten with the pager's page as the user scrolls.
     */
    private int mPos;
    private String mFragmentName;
    public ViewPagerAdapter myPagerAdapter;
    public ViewPager viewPager;
    private TabLayout tabLayout;
    View rootView;

    /**
     * Position and name travel in the arguments Bundle, which the framework keeps when it
     * re-creates the fragment; onCreateView reads them back with defaults 0 and "".
     */
    public static SubCatPagerFragment newInstance(int pos, String name) {
        SubCatPagerFragment fragment = new SubCatPagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_POS, pos);
        args.putString(ARG_PARAM_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_sub_cat_pager, container, false);
        methods = new Methods(getActivity());
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance; a bare constructor call makes this line throw.
        mPos = getArguments().getInt(ARG_PARAM_POS, 0);
        mFragmentName = getArguments().getString(ARG_PARAM_NAME, "");

        viewPager = rootView.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The first argument is the leftmost visible page, so while sliding between pages
                // 1 and 2 mPos is 1.
                mPos = i;
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The cache is used only on the home screen; an empty cache, or any other screen, falls
        // through to the server request.
        if (Constant.arrayList_home_subcat.size() > 0 && MainActivity.isHome) {
            myPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), Constant.arrayList_home_subcat);
            // A limit of size minus one keeps every page alive; with 5 sub-categories, 4
            // neighbours stay loaded, so swiping back never rebuilds a page.
            viewPager.setOffscreenPageLimit(Constant.arrayList_home_subcat.size() - 1);
            // The whole tab row follows the first item's language only.
            tabLayout = getTabLayOut(Constant.arrayList_home_subcat.get(0).getLang().equalsIgnoreCase("hi"), rootView);
            tabLayout.setVisibility(View.VISIBLE);
            // Linking before setAdapter works because TabLayout watches the pager for adapter
            // changes and fills its tabs, titled from getPageTitle, once the adapter is set.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // With 3 sub-categories the tabs share the width equally; with 4 or more they scroll
            // sideways.
            if (Constant.arrayList_home_subcat.size() <= 3) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            viewPager.setAdapter(myPagerAdapter);
            tabLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
            // Child 0 of a TabLayout is its internal tab strip, whose children are the individual
            // tab views.
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            // Child 2 of the tab strip is the third tab, which blinks; with fewer than three tabs
            // none blinks.
            View tabViewChild = vg.getChildAt(2);
            if (tabViewChild != null)
                tabViewChild.startAnimation(getTextViewBlinkAnim());


        } else
            loadSubCategories();

        return rootView;
    }

    /**
     * The layout holds two TabLayouts, one for Hindi; only the returned one is made visible, and
     * the other keeps its layout visibility.
     */
    private TabLayout getTabLayOut(boolean langHindi, View rootView) {
        if (langHindi)
            return rootView.findViewById(R.id.tabs_hindi);

        return rootView.findViewById(R.id.tabs);
    }

    private void loadSubCategories() {
        // Requires MainActivity as host (the cast throws otherwise), a ready apiService and a
        // non-empty category list, with mPos a valid index into it; if a check fails, nothing is
        // requested and the pager stays empty.
        if (((MainActivity) getActivity()).apiService != null && Constant.arrayList_cat != null && Constant.arrayList_cat.size() > 0) {
            ((MainActivity) getActivity()).apiService.getAllSubCatg(Constant.arrayList_cat.get(mPos).getCid()).enqueue(new Callback<NewsSubCatgResponse>() {
                @Override
                public void onResponse(Call<NewsSubCatgResponse> call, Response<NewsSubCatgResponse> response) {
                    // Null or empty responses are ignored and nothing is shown, as is an answer
                    // that arrives after the user left this screen; a failure shows a toast.
                    if (getActivity() != null && response.body() != null && response.body().getmSubCatgData() != null && response.body().getmSubCatgData().size() > 0) {
                        // Clear then addAll replaces the shared list's contents in place, so every
                        // holder of that list object sees the new items.
                        Constant.arrayList_subcat.clear();
                        Constant.arrayList_subcat.addAll(response.body().getmSubCatgData());
                        // The adapter keeps the response's own list, not the copy in Constant.
                        myPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), response.body().getmSubCatgData());
                        viewPager.setOffscreenPageLimit(Constant.arrayList_subcat.size() - 1);
                        boolean isLangHindi = response.body().getmSubCatgData().get(0).getLang().equalsIgnoreCase("hi");
                        tabLayout = getTabLayOut(isLangHindi, rootView);
                        tabLayout.setVisibility(View.VISIBLE);
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                        if (Constant.arrayList_subcat.size() <= 3) {
                            tabLayout.setTabMode(TabLayout.MODE_FIXED);
                        } else {
                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        }
                        viewPager.setAdapter(myPagerAdapter);
                        tabLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                        // Only on the home screen does the third tab blink and the result get
                        // cached for the next onCreateView.
                        if (MainActivity.isHome) {
                            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                            View tabViewChild = vg.getChildAt(2);
                            if (tabViewChild != null)
                                tabViewChild.startAnimation(getTextViewBlinkAnim());
                            Constant.arrayList_home_subcat.clear();
                            Constant.arrayList_home_subcat.addAll(response.body().getmSubCatgData());
                        }
                    }
                }

                @Override
                public void onFailure(Call<NewsSubCatgResponse> call, Throwable t) {
                    // The answer can arrive after the fragment is detached; the check keeps
                    // getString from running without an activity.
                    if (getActivity() != null)
                        methods.showToast(getString(R.string.server_no_conn));
                }
            });
        }
    }


    /**
     * tabLayout stays null until one of the setup paths assigns it, so this must run after the
     * tabs exist.
     */
    private void setTabTextSize() {
        // loop through the available tabs( top parent)
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTextAppearance(getActivity(), R.style.MyCustomTabTextAppearance);

                }
            }

        }
    }

    public void initAdd() {
        Fragment fragment = myPagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null) {
            if (fragment instanceof HomeNewFragment) {
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * FragmentStatePagerAdapter creates pages on demand through getItem and saves and drops the
     * state of pages outside the offscreen limit.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<ItemSubCat> arrayList_subcat;

        ViewPagerAdapter(FragmentManager fragmentManager, ArrayList<ItemSubCat> subcat) {
            super(fragmentManager);
            arrayList_subcat = subcat;
        }

        @Override
        public Fragment getItem(int position) {
            // True only when total_sub_cat is non-null and not "0", ignoring case; "3" gives true,
            // while "0" or null gives false.
            boolean hasSubCat = arrayList_subcat.get(position).getTotal_sub_cat() != null ? !arrayList_subcat.get(position).getTotal_sub_cat().equalsIgnoreCase("0") : false;
            // Each page gets the item's id, whether it has sub-categories, the current home flag
            // and its own index.
            return HomeNewFragment.newInstance(arrayList_subcat.get(position).getId(), hasSubCat, MainActivity.isHome, position);
        }

        @Override
        public int getCount() {
            return arrayList_subcat.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return arrayList_subcat.get(position).getName();
        }
    }

    /**
     * Alpha fades from 0 to 1 over 500 ms after a 20 ms offset, then reverses and repeats forever,
     * so one full blink takes about one second.
     */
    private Animation getTextViewBlinkAnim() {
        Animation anim = new AlphaAnimation(
                0.0f, 1.0f);
        anim.setDuration(500); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        return anim;
    }


}
