/*
 * Builds the app's home screen. One background request to Constant.URL_HOME returns a JSON object
 * whose six arrays fill six item lists, and those lists feed a paging carousel, four two-column
 * grids and one vertical list inside a scroll view. Every tap, on an item or on a "view all"
 * label, goes to Methods.showInterAd with a position and a type string. The listener given to
 * Methods at creation switches on that string and either opens NewsDetailsActivity or pushes a
 * FragmentLatest page, passing item data through static fields on Constant. The lists are fields
 * shared by the loader task, that listener and setEmpty, so each load clears them and refills them
 * in place, and adapters are attached only after a load succeeds.
 */
package com.brimevel.ipage.mayapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.adapter.AdapterNewsHome;
import com.brimevel.adapter.AdapterTop;
import com.brimevel.adapter.HomePagerAdapter;
import com.brimevel.interfaces.InterAdListener;
import com.brimevel.item.ItemNews;
import com.brimevel.utils.Constant;
import com.brimevel.utils.DBHelper;
import com.brimevel.utils.JsonUtils;
import com.brimevel.utils.Methods;
import com.brimevel.utils.RecyclerItemClickListener;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lives in the frame_nav container of a MainActivity. Its handlers add sibling fragments to that
 * same container and cast the host activity to set the action bar title.
 */
public class FragmentHome extends Fragment {

    /**
     * Carousel fed only by arrayList_bulletin_himachal; its adapter is set in onPostExecute.
     */
    EnchantedViewPager enchantedViewPager;
    HomePagerAdapter homePagerAdapter;

    CircularProgressBar progressBar;
    /**
     * Two-column grid managers. Each span lookup reads the matching adapter field, so the pairs
     * must stay matched: glm_photo serves the entertainment grid.
     */
    GridLayoutManager glm_audio, gml_video, glm_photo, gml_bul_national;
    RecyclerView recyclerView_audio, recyclerView_video, recyclerView_entertainment, recyclerView_bulletin_national;
    RecyclerView recyclerView_health;
    TextView textView_video, textView_khabren, textView_photo, textView_audio, textView_bul_nat;
    LinearLayout ll_empty;
    TextView textView_empty;
    AppCompatButton button_try;
    /**
     * Message that setEmpty shows when the checked lists are all empty. It holds the offline text
     * after a failed network check, the server error text after a load throws, and the "no news"
     * text after a successful parse.
     */
    String errr_msg;
    /**
     * Manager captured in onCreateView. All navigation transactions, including the search submit,
     * use it, so they work only after onCreateView has run.
     */
    FragmentManager fm;
    ScrollView scrollView;
    /**
     * Replaced on each successful load. The grids' span lookups call isHeader on whichever
     * instance is current.
     */
    AdapterNewsHome adapter_audio, adapter_video, adapter_entertainment, adapter_bul_national;
    AdapterTop adapter_health;
    /**
     * One list per section of the home response. Each keeps the same instance for the life of the
     * view: LoadLatestNews clears and refills it, and the click dispatcher indexes into it by the
     * tapped position.
     */
    ArrayList<ItemNews> arrayList_bulletin_himachal, arrayList_bulletin_national, arrayList_video, arrayList_health, arrayList_entertainment, arrayList_audio;
    Methods methods;

    DBHelper dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // runs the chosen action once the interstitial ad step is done
        methods = new Methods(getActivity(), new InterAdListener() {
            @Override
            public void onClick(int position, String type) {

                // Types ending in "all" come from the view-all labels with position 0 and open a
                // whole section page. The others come from item taps and open one item. A type
                // with no case here does nothing.
                switch (type) {
                    case "top":
                        // The position comes from a click in the list this type refers to. The
                        // details screen opens the chosen item by its id in Constant.pushNID, as
                        // for a push, not through intent extras, so it must be set before
                        // startActivity.
                        Constant.itemNewsCurrent = arrayList_health.get(position);
                        Constant.pushNID = arrayList_health.get(position).getId();
                        Constant.selected_news_pos = position;
                        Constant.isPage = "top";
                        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                        startActivity(intent);
                        break;
                    // Same steps as "top", but this case indexes the national bulletin list and
                    // sets Constant.isPage to "nat".
                    case "nat":
                        Constant.itemNewsCurrent = arrayList_bulletin_national.get(position);
                        Constant.pushNID = arrayList_bulletin_national.get(position).getId();
                        Constant.selected_news_pos = position;
                        Constant.isPage = "nat";
                        Intent intent1 = new Intent(getActivity(), NewsDetailsActivity.class);
                        startActivity(intent1);
                        break;
                    case "audio":
                        Constant.itemNewsCurrent = arrayList_audio.get(position);
                        Constant.pushNID = arrayList_audio.get(position).getId();
                        Constant.selected_news_pos = position;
                        Constant.isPage = "audio";
                        Intent intent2 = new Intent(getActivity(), NewsDetailsActivity.class);
                        startActivity(intent2);
                        break;
                    case "entertainment":
                        Constant.itemNewsCurrent = arrayList_entertainment.get(position);
                        Constant.pushNID = arrayList_entertainment.get(position).getId();
                        Constant.selected_news_pos = position;
                        Constant.isPage = "entertainment";
                        Intent intent3 = new Intent(getActivity(), NewsDetailsActivity.class);
                        startActivity(intent3);
                        break;

                    // Constant.arrayList_topstories is cleared before the copy so items from a
                    // section opened earlier do not remain. addAll copies the references, so a
                    // later reload that clears arrayList_video leaves this shared list intact.
                    case "videoall":
                        FragmentLatest fragmentLatest = new FragmentLatest();
                        Constant.arrayList_topstories.clear();
                        Constant.arrayList_topstories.addAll(arrayList_video);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", getResources().getString(R.string.video_brimevel));
                        // This reads the category id of the first item; an empty video list, for
                        // example an empty section, passes "" as health and national do.
                        bundle.putString("cid", arrayList_video.isEmpty() ? "" : arrayList_video.get(0).getCatId());
                        fragmentLatest.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        // The last fragment in the manager's list is hidden rather than replaced.
                        // It keeps its views and state and shows again when the back stack entry
                        // added below is popped.
                        fragmentTransaction.hide(fm.getFragments().get(fm.getFragments().size() - 1));
                        // The same title string serves as the fragment tag, the back stack name
                        // and the action bar title.
                        fragmentTransaction.add(R.id.frame_nav, fragmentLatest, getResources().getString(R.string.video_brimevel));
                        fragmentTransaction.addToBackStack(getResources().getString(R.string.video_brimevel));
                        // commit throws IllegalStateException if it runs after the activity saved
                        // its state. The "topall" and "natall" cases use commitAllowingStateLoss
                        // instead, which runs but may be lost if the activity is later restored.
                        fragmentTransaction.commit();
                        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.video_brimevel));

                        break;
                    case "topall":
                        // Unlike the video, entertainment and audio cases, this one passes the
                        // fixed type "top" and an empty cid rather than a localized title and a
                        // category id. It also begins the transaction before filling the shared
                        // list.
                        FragmentLatest fragmentLatest1 = new FragmentLatest();
                        FragmentTransaction fragmentTransaction1 = fm.beginTransaction();
                        Constant.arrayList_topstories.clear();
                        Constant.arrayList_topstories.addAll(arrayList_health);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("type", "top");
                        bundle1.putString("cid", "");
                        fragmentLatest1.setArguments(bundle1);
                        fragmentTransaction1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction1.hide(fm.getFragments().get(fm.getFragments().size() - 1));
                        fragmentTransaction1.add(R.id.frame_nav, fragmentLatest1, getResources().getString(R.string.health_lifestyle));
                        fragmentTransaction1.addToBackStack(getResources().getString(R.string.health_lifestyle));
                        fragmentTransaction1.commitAllowingStateLoss();
                        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.health_lifestyle));


                        break;

                    case "entertainmentall":
                        FragmentLatest fragmentLatest2 = new FragmentLatest();
                        Constant.arrayList_topstories.clear();
                        Constant.arrayList_topstories.addAll(arrayList_entertainment);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("type", getResources().getString(R.string.enntertainment_masala));
                        // Like the video case, an empty entertainment list passes "" here.
                        bundle2.putString("cid", arrayList_entertainment.isEmpty() ? "" : arrayList_entertainment.get(0).getCatId());
                        fragmentLatest2.setArguments(bundle2);
                        FragmentTransaction fragmentTransaction2 = fm.beginTransaction();
                        fragmentTransaction2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction2.hide(fm.getFragments().get(fm.getFragments().size() - 1));
                        fragmentTransaction2.add(R.id.frame_nav, fragmentLatest2, getResources().getString(R.string.enntertainment_masala));
                        fragmentTransaction2.addToBackStack(getResources().getString(R.string.enntertainment_masala));
                        fragmentTransaction2.commit();
                        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.enntertainment_masala));
                        break;

                    case "audioall":
                        FragmentLatest fragmentLatest3 = new FragmentLatest();
                        Constant.arrayList_topstories.clear();
                        Constant.arrayList_topstories.addAll(arrayList_audio);
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("type", getResources().getString(R.string.radio_brimevel));
                        // Like the video case, an empty audio list passes "" here.
                        bundle3.putString("cid", arrayList_audio.isEmpty() ? "" : arrayList_audio.get(0).getCatId());
                        fragmentLatest3.setArguments(bundle3);
                        FragmentTransaction fragmentTransaction3 = fm.beginTransaction();
                        fragmentTransaction3.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction3.hide(fm.getFragments().get(fm.getFragments().size() - 1));
                        fragmentTransaction3.add(R.id.frame_nav, fragmentLatest3, getResources().getString(R.string.radio_brimevel));
                        fragmentTransaction3.addToBackStack(getResources().getString(R.string.radio_brimevel));
                        fragmentTransaction3.commit();
                        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.radio_brimevel));
                        break;

                    // Mirrors "topall" for the national bulletin: fixed type "nat", empty cid and
                    // commitAllowingStateLoss.
                    case "natall":
                        FragmentLatest fragmentLatest4 = new FragmentLatest();
                        FragmentTransaction fragmentTransaction4 = fm.beginTransaction();
                        Constant.arrayList_topstories.clear();
                        Constant.arrayList_topstories.addAll(arrayList_bulletin_national);
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("type", "nat");
                        bundle4.putString("cid", "");
                        fragmentLatest4.setArguments(bundle4);
                        fragmentTransaction4.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction4.hide(fm.getFragments().get(fm.getFragments().size() - 1));
                        fragmentTransaction4.add(R.id.frame_nav, fragmentLatest4, getResources().getString(R.string.bulletin_national));
                        fragmentTransaction4.addToBackStack(getResources().getString(R.string.bulletin_national));
                        fragmentTransaction4.commitAllowingStateLoss();
                        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.bulletin_national));
                        break;
                }


            }
        });
        dbHelper = new DBHelper(getActivity());
        // getFragmentManager returns the manager that added this fragment. New pages therefore go
        // into the same frame_nav container as siblings, not as children of this fragment.
        fm = getFragmentManager();

        // New empty lists are created on every onCreateView. Until a load fills them, setEmpty
        // treats the page as empty.
        arrayList_bulletin_himachal = new ArrayList<>();
        arrayList_bulletin_national = new ArrayList<>();
        arrayList_video = new ArrayList<>();
        arrayList_health = new ArrayList<>();
        arrayList_entertainment = new ArrayList<>();
        arrayList_audio = new ArrayList<>();

        progressBar = (CircularProgressBar) rootView.findViewById(R.id.progressBar_home);
        enchantedViewPager = (EnchantedViewPager) rootView.findViewById(R.id.viewPager_home);
        enchantedViewPager.useScale();
        textView_khabren = (TextView) rootView.findViewById(R.id.textView_viewall_top);
        textView_video = (TextView) rootView.findViewById(R.id.textView_viewall_latest);
        textView_photo = (TextView) rootView.findViewById(R.id.textView_viewall_photo);
        textView_audio = (TextView) rootView.findViewById(R.id.textView_viewall_audio);
        textView_bul_nat = (TextView) rootView.findViewById(R.id.textView_viewall_bul_nat);
        ll_empty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        textView_empty = (TextView) rootView.findViewById(R.id.textView_empty_msg);
        button_try = (AppCompatButton) rootView.findViewById(R.id.button_empty_try);
        // Default message, replaced below when there is no connection.
        errr_msg = getString(R.string.no_news_found);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

        recyclerView_bulletin_national = (RecyclerView) rootView.findViewById(R.id.recyclerView_bul_nat);
        // Every list sits inside scrollView. Turning off nested scrolling lets the outer
        // ScrollView take the flings, so the whole page scrolls as one.
        recyclerView_bulletin_national.setNestedScrollingEnabled(false);
        gml_bul_national = new GridLayoutManager(getActivity(), 2);
        // With two spans, a header position takes both columns and any other position takes one.
        // For example, a header at 0 fills row one, and items 1 and 2 share row two.
        // adapter_bul_national is null until onPostExecute assigns it, but the grid asks for span
        // sizes only while laying out items, and it has none before an adapter is set.
        gml_bul_national.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (adapter_bul_national.isHeader(position) ? gml_bul_national.getSpanCount() : 1);
            }
        });
        recyclerView_bulletin_national.setLayoutManager(gml_bul_national);
        recyclerView_bulletin_national.setItemAnimator(new DefaultItemAnimator());

        recyclerView_video = (RecyclerView) rootView.findViewById(R.id.recyclerView_home);
        recyclerView_video.setNestedScrollingEnabled(false);
        gml_video = new GridLayoutManager(getActivity(), 2);
        gml_video.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Same full-width rule for headers, read from adapter_video.
                return (adapter_video.isHeader(position) ? gml_video.getSpanCount() : 1);
            }
        });
        recyclerView_video.setLayoutManager(gml_video);
        recyclerView_video.setItemAnimator(new DefaultItemAnimator());

        recyclerView_entertainment = (RecyclerView) rootView.findViewById(R.id.recyclerView_home_entertainment);
        recyclerView_entertainment.setNestedScrollingEnabled(false);
        glm_photo = new GridLayoutManager(getActivity(), 2);
        glm_photo.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The manager named for photos lays out the entertainment grid, with the same
                // header rule.
                return (adapter_entertainment.isHeader(position) ? glm_photo.getSpanCount() : 1);
            }
        });
        recyclerView_entertainment.setLayoutManager(glm_photo);
        recyclerView_entertainment.setItemAnimator(new DefaultItemAnimator());
        recyclerView_audio = (RecyclerView) rootView.findViewById(R.id.recyclerView_home_audio);
        recyclerView_audio.setNestedScrollingEnabled(false);
        glm_audio = new GridLayoutManager(getActivity(), 2);
        glm_audio.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (adapter_audio.isHeader(position) ? glm_audio.getSpanCount() : 1);
            }
        });
        recyclerView_audio.setLayoutManager(glm_audio);
        recyclerView_audio.setItemAnimator(new DefaultItemAnimator());
        // The health section uses a single-column list backed by AdapterTop instead of a grid, so
        // it needs no span lookup.
        recyclerView_health = (RecyclerView) rootView.findViewById(R.id.recyclerView_health);
        recyclerView_health.setNestedScrollingEnabled(false);
        LinearLayoutManager llm_top = new LinearLayoutManager(getActivity());
        recyclerView_health.setLayoutManager(llm_top);
        recyclerView_health.setItemAnimator(new DefaultItemAnimator());

        // The first load runs only when a connection is available. Offline, setEmpty finds every
        // list empty and shows the offline message with the retry button.
        if (methods.isNetworkAvailable()) {
            new LoadLatestNews().execute(Constant.URL_HOME);
        } else {
            errr_msg = getString(R.string.net_not_conn);
            setEmpty();
        }

        // Retry repeats the startup check. A new LoadLatestNews clears the lists in onPreExecute
        // before fetching again.
        button_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (methods.isNetworkAvailable()) {
                    new LoadLatestNews().execute(Constant.URL_HOME);
                } else {
                    errr_msg = getString(R.string.net_not_conn);
                    setEmpty();
                }
            }
        });
        // The view-all labels pass position 0, which the cases ending in "all" never read.
        textView_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                methods.showInterAd(0, "videoall");
            }
        });

        textView_khabren.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                methods.showInterAd(0, "topall");
            }
        });
        textView_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                methods.showInterAd(0, "entertainmentall");
            }
        });
        textView_audio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                methods.showInterAd(0, "audioall");
            }
        });
        textView_bul_nat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                methods.showInterAd(0, "natall");
            }
        });

        // The tapped row's position is passed on unchanged, and the "top" case uses it as the
        // index into arrayList_health.
        recyclerView_health.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        methods.showInterAd(position, "top");
                    }
                })
        );

        // Each grid reports its tapped position with its own type string, and that string picks
        // the list the dispatcher indexes.
        recyclerView_entertainment.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        methods.showInterAd(position, "entertainment");
                    }
                })
        );
        recyclerView_audio.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        methods.showInterAd(position, "audio");
                    }
                })
        );
        recyclerView_bulletin_national.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        methods.showInterAd(position, "nat");
                    }
                })
        );
        // Without this call the framework would not call onCreateOptionsMenu or
        // onOptionsItemSelected on this fragment.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Attached to the search action view in onCreateOptionsMenu.
     */
    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Blank queries are ignored but still reported as handled; for example, "  " trims to
            // "" and nothing opens. The getActivity check skips the work if the fragment has been
            // detached.
            if (!s.trim().equals("")) {
                if (getActivity() != null) {
                    // The query reaches the search page through Constant.search_text, which is set
                    // before that page is created.
                    Constant.search_text = s;
                    FragmentSearch fragmentSearch = new FragmentSearch();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.hide(fm.getFragments().get(fm.getFragments().size() - 1));
                    fragmentTransaction.add(R.id.frame_nav, fragmentSearch, getString(R.string.search));
                    fragmentTransaction.addToBackStack(getString(R.string.search));
                    fragmentTransaction.commit();
                    ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.search));
                }
            }
            // Returning true tells SearchView the submit was handled, so it does not run its own
            // default search action.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            // Returning false leaves text changes to SearchView's default handling; a search
            // starts only on submit.
            return false;
        }
    };
    SearchView searchView;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search item shows as an icon when there is room and expands into its SearchView when
        // tapped.
        inflater.inflate(R.menu.menu_tv, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search),
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
                        | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // This runs each time the menu is created, so the query listener is attached to each new
        // SearchView instance.
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryTextListener);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only menu_tv is handled here. Every item, including that one, still goes to super, and
        // super's result is returned.
        int id = item.getItemId();

        if (id == R.id.menu_tv) {
            methods.openTV();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Treats the page as empty when the himachal, video and health lists all have no items; the
     * national, entertainment and audio lists are not counted. For example, a response with three
     * audio items and nothing else still shows the empty message. Otherwise the message view is
     * hidden and the scroll view shown.
     */
    public void setEmpty() {
        if (!(arrayList_bulletin_himachal.size() > 0) && !(arrayList_video.size() > 0) && !(arrayList_health.size() > 0)) {
            scrollView.setVisibility(View.GONE);
            textView_empty.setText(errr_msg);
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches and parses on a background thread, while onPreExecute and onPostExecute run on the
     * main thread around that work. The String result is a flag: "1" after a full parse, "0" after
     * any exception.
     */
    private class LoadLatestNews extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Clearing first keeps a retry or reload from appending duplicates. Until
            // onPostExecute runs, only the progress bar is visible.
            arrayList_bulletin_himachal.clear();
            arrayList_bulletin_national.clear();
            arrayList_video.clear();
            arrayList_health.clear();
            arrayList_entertainment.clear();
            arrayList_audio.clear();
            scrollView.setVisibility(View.GONE);
            ll_empty.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String json = JsonUtils.getJSONString(strings[0]);
                // The response must be an object with an ALL_IN_ONE_NEWS object holding all six
                // arrays. A missing key throws JSONException, and the catch block then ends the
                // parse.
                JSONObject jsonObj = new JSONObject(json).getJSONObject("ALL_IN_ONE_NEWS");
                JSONArray jsonArray_bh = jsonObj.getJSONArray("bulletin_himachal");
                // Temporaries reused by all six loops.
                String id, cid, category_name, news_type, news_heading, news_description, news_video_id, news_video_url,
                        news_date, news_image, total_views;
                // Every item needs all eleven string fields, and getString throws when one is
                // missing, so one bad item aborts the whole parse. Lists filled before that point
                // keep their items, and setEmpty still counts them.
                for (int i = 0; i < jsonArray_bh.length(); i++) {
                    JSONObject objJson = jsonArray_bh.getJSONObject(i);
                    id = objJson.getString("id");
                    cid = objJson.getString("cid");
                    category_name = objJson.getString("category_name");
                    news_type = objJson.getString("news_type");
                    news_heading = objJson.getString("news_heading");
                    news_description = objJson.getString("news_description");
                    news_video_id = objJson.getString("news_video_id");
                    news_video_url = objJson.getString("news_video_url");
                    news_date = objJson.getString("news_date");
                    news_image = objJson.getString("news_featured_image");
                    total_views = objJson.getString("total_views");
                    // The last constructor argument is null in every section.
                    ItemNews objItem = new ItemNews(id, cid, category_name, news_type, news_heading, news_description, news_video_id,
                            news_video_url, news_date, news_image, total_views, null);
                    arrayList_bulletin_himachal.add(objItem);
                }

                // Each following section uses the same field mapping, in the order national,
                // video, health, entertainment and radio. A failure in an earlier array leaves
                // every later list empty.
                JSONArray jsonArray_bn = jsonObj.getJSONArray("bulletin_national");
                for (int i = 0; i < jsonArray_bn.length(); i++) {
                    JSONObject objJson = jsonArray_bn.getJSONObject(i);
                    id = objJson.getString("id");
                    cid = objJson.getString("cid");
                    category_name = objJson.getString("category_name");
                    news_type = objJson.getString("news_type");
                    news_heading = objJson.getString("news_heading");
                    news_description = objJson.getString("news_description");
                    news_video_id = objJson.getString("news_video_id");
                    news_video_url = objJson.getString("news_video_url");
                    news_date = objJson.getString("news_date");
                    news_image = objJson.getString("news_featured_image");
                    total_views = objJson.getString("total_views");
                    ItemNews objItem = new ItemNews(id, cid, category_name, news_type, news_heading, news_description, news_video_id,
                            news_video_url, news_date, news_image, total_views, null);
                    arrayList_bulletin_national.add(objItem);
                }

                JSONArray jsonArray_latest = jsonObj.getJSONArray("video_abhi_abhi");
                for (int i = 0; i < jsonArray_latest.length(); i++) {
                    JSONObject objJson = jsonArray_latest.getJSONObject(i);
                    id = objJson.getString("id");
                    cid = objJson.getString("cid");
                    category_name = objJson.getString("category_name");
                    news_type = objJson.getString("news_type");
                    news_heading = objJson.getString("news_heading");
                    news_description = objJson.getString("news_description");
                    news_video_id = objJson.getString("news_video_id");
                    news_video_url = objJson.getString("news_video_url");
                    news_date = objJson.getString("news_date");
                    news_image = objJson.getString("news_featured_image");
                    total_views = objJson.getString("total_views");
                    ItemNews objItem = new ItemNews(id, cid, category_name, news_type, news_heading, news_description, news_video_id,
                            news_video_url, news_date, news_image, total_views, null);
                    arrayList_video.add(objItem);
                }


                JSONArray jsonArray_latest1 = jsonObj.getJSONArray("health_lifestyle");
                for (int i = 0; i < jsonArray_latest1.length(); i++) {
                    JSONObject objJson = jsonArray_latest1.getJSONObject(i);
                    id = objJson.getString("id");
                    cid = objJson.getString("cid");
                    category_name = objJson.getString("category_name");
                    news_type = objJson.getString("news_type");
                    news_heading = objJson.getString("news_heading");
                    news_description = objJson.getString("news_description");
                    news_video_id = objJson.getString("news_video_id");
                    news_video_url = objJson.getString("news_video_url");
                    news_date = objJson.getString("news_date");
                    news_image = objJson.getString("news_featured_image");
                    total_views = objJson.getString("total_views");
                    ItemNews objItem = new ItemNews(id, cid, category_name, news_type, news_heading, news_description, news_video_id,
                            news_video_url, news_date, news_image, total_views, null);
                    arrayList_health.add(objItem);
                }

                JSONArray jsonArray_latest_entertainment = jsonObj.getJSONArray("entertainment_masala");
                for (int i = 0; i < jsonArray_latest_entertainment.length(); i++) {
                    JSONObject objJson = jsonArray_latest_entertainment.getJSONObject(i);
                    id = objJson.getString("id");
                    cid = objJson.getString("cid");
                    category_name = objJson.getString("category_name");
                    news_type = objJson.getString("news_type");
                    news_heading = objJson.getString("news_heading");
                    news_description = objJson.getString("news_description");
                    news_video_id = objJson.getString("news_video_id");
                    news_video_url = objJson.getString("news_video_url");
                    news_date = objJson.getString("news_date");
                    news_image = objJson.getString("news_featured_image");
                    total_views = objJson.getString("total_views");
                    // Writes each entertainment heading to the log at error level under the tag
                    // "aaa".
                    Log.e("aaa", news_heading);
                    ItemNews objItem = new ItemNews(id, cid, category_name, news_type, news_heading, news_description, news_video_id,
                            news_video_url, news_date, news_image, total_views, null);
                    arrayList_entertainment.add(objItem);
                }
                JSONArray jsonArray_latest_audio = jsonObj.getJSONArray("radio_abhi_abhi");
                for (int i = 0; i < jsonArray_latest_audio.length(); i++) {
                    JSONObject objJson = jsonArray_latest_audio.getJSONObject(i);
                    id = objJson.getString("id");
                    cid = objJson.getString("cid");
                    category_name = objJson.getString("category_name");
                    news_type = objJson.getString("news_type");
                    news_heading = objJson.getString("news_heading");
                    news_description = objJson.getString("news_description");
                    news_video_id = objJson.getString("news_video_id");
                    news_video_url = objJson.getString("news_video_url");
                    news_date = objJson.getString("news_date");
                    news_image = objJson.getString("news_featured_image");
                    total_views = objJson.getString("total_views");
                    ItemNews objItem = new ItemNews(id, cid, category_name, news_type, news_heading, news_description, news_video_id,
                            news_video_url, news_date, news_image, total_views, null);
                    arrayList_audio.add(objItem);
                }
                // After a successful parse the message is reset to the "no news" text. If every
                // list then comes back empty, setEmpty shows this text instead of a stale
                // connection error from an earlier try. The strings come from the view's context,
                // which stays usable on this thread when the fragment is detached meanwhile.
                errr_msg = progressBar.getContext().getString(R.string.no_news_found);
                return "1";
            } catch (Exception e) {
                errr_msg = progressBar.getContext().getString(R.string.server_no_conn);
                e.printStackTrace();
                return "0";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // If the fragment has been detached when the task ends, nothing is updated, not even
            // the progress bar.
            if (getActivity() != null) {
                if (s.equals("1")) {
                    // Each successful load creates new adapters around the same list instances
                    // that the parse filled.
                    adapter_bul_national = new AdapterNewsHome(getActivity(), arrayList_bulletin_national);
                    recyclerView_bulletin_national.setAdapter(adapter_bul_national);
                    adapter_video = new AdapterNewsHome(getActivity(), arrayList_video);
                    recyclerView_video.setAdapter(adapter_video);
                    adapter_entertainment = new AdapterNewsHome(getActivity(), arrayList_entertainment);
                    recyclerView_entertainment.setAdapter(adapter_entertainment);
                    adapter_audio = new AdapterNewsHome(getActivity(), arrayList_audio);
                    recyclerView_audio.setAdapter(adapter_audio);
                    adapter_health = new AdapterTop(getActivity(), arrayList_health);
                    recyclerView_health.setAdapter(adapter_health);
                    homePagerAdapter = new HomePagerAdapter(getActivity(), arrayList_bulletin_himachal);
                    enchantedViewPager.setAdapter(homePagerAdapter);
                    // start on the second page so neighbours show on both sides
                    if (homePagerAdapter.getCount() > 2) {
                        enchantedViewPager.setCurrentItem(1);
                    }
                } else {
                    // On failure no adapters are set. The toast shows the server error, and
                    // setEmpty then shows errr_msg if the checked lists are empty.
                    Toast.makeText(getActivity(), getResources().getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                }
                // Runs for both outcomes, so the page becomes visible whenever one of the checked
                // lists has items, even after a parse that failed partway.
                setEmpty();
                progressBar.setVisibility(View.GONE);
                super.onPostExecute(s);
            }
        }
    }

}
