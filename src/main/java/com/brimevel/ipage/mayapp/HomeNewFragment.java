/*
 * Shows a paged news list for one category, optionally topped by a horizontal row of
 * sub-categories. onCreate reads the arguments, and onCreateView builds the views and calls
 * loadRfreshData. That call resets the paging state, then either fills the sub-category row (from
 * the shared Constant list or a server fetch) or loads news for the argument category straight
 * away. Picking a sub-category goes through mListener, which reloads only when the id differs from
 * catgIdTofetchNews. loadNewsData fetches one page with Retrofit, appends it to
 * newsTotalItemArrayList, and setAdapter then either builds a new NewsListAdapter or notifies the
 * inserted range. The flags page, isOver, isLoading and isScroll are shared by the scroll
 * listener, the callbacks and the reset paths.
 */
package com.brimevel.ipage.mayapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brimevel.adapter.HomeNewsMenuSubCatgViewAdapter;
import com.brimevel.adapter.NewsListAdapter;
import com.brimevel.item.ItemSubCat;
import com.brimevel.item.NewsItemDao;
import com.brimevel.item.NewsListResponse;
import com.brimevel.item.NewsSubCatgResponse;
import com.brimevel.item.WeatherInfo;
import com.brimevel.network.ApiClient;
import com.brimevel.network.ApiService;
import com.brimevel.utils.Constant;
import com.brimevel.utils.DBHelper;
import com.brimevel.utils.Methods;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fragment representing a list of Items.
 */
public class HomeNewFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Argument keys written by newInstance and read back by onCreate; each pair must use the same
     * key.
     */
    private static final String ARG_PRESENT = "present";
    private static final String ARG_HOME = "home";
    private static final String ARG_CATG_ID = "position";
    private static final String ARG_SELECTED_ITEM = "item";
    public static final String TAG = "HomeNewFragment";
    /**
     * news_type markers given to placeholder NewsItemDao entries: ADV_ITEM by addItemForAdv and
     * ADD_HEADER by addHeaderItem.
     */
    public static final String ADV_ITEM="add_item";
    public static final String ADD_HEADER="header_item";
    /**
     * When true, news waits for a sub-category to be picked, and the blocking progress dialog may
     * be shown; when false, the argument category's news loads directly.
     */
    private boolean isSubCatgPresent;
    /**
     * The same list object is handed to NewsListAdapter in setEmpty, so appending to it and then
     * notifying the adapter updates the rows.
     */
    private ArrayList<NewsItemDao> newsTotalItemArrayList;
    private RecyclerView recyclerViewNews;
    /**
     * 1-based page number sent with each news request; load-more raises it and a failed load-more
     * lowers it again.
     */
    private int page = 1;
    /**
     * Set once a successful response brings an empty page; it stops further load-more until a
     * reset.
     */
    private boolean isOver = false;
    /**
     * True once a load-more has started; setAdapter then notifies a range instead of rebuilding,
     * and onFailure rolls page back instead of showing the empty view.
     */
    private boolean isScroll = false;
    /**
     * True while a news request is outstanding, so the scroll listener does not start a second
     * one.
     */
    private boolean isLoading = false;
    private boolean isHeaderLoaded = false;
    private ProgressDialog mProgressDialog;
    private Methods methods;
    private LinearLayout scrollView, ll_empty, ll_home_content;
    private HomeNewsMenuSubCatgViewAdapter homeNewsMenuSubCatgViewAdapter;
    private TextView textView_empty;
    private AppCompatButton button_try;
    private RecyclerView recyclerViewCatg;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager layoutManagerSubCatg;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Id of the sub-category last passed to mListener.
     */
    private String homeMenuCatId = "";
    /**
     * Category id from the arguments, used for the first news load or the sub-category fetch.
     */
    private String newCatgId = "";
    /**
     * Id used by the last news request; load-more and the retry button reuse it, and mListener
     * compares against it.
     */
    private String catgIdTofetchNews = "";
    private boolean isNewsCtagSame = true;
    private FragmentManager fm;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Index of the highlighted sub-category; loadRfreshData does not reset it, so a refresh keeps
     * the same selection.
     */
    private int selectedPos = 0;
    private boolean isHomeScreen;
    private NewsListAdapter myAdapter;
    private ApiService apiService;
    /**
     * Body of the latest news response; setAdapter reads its page size to work out the inserted
     * range, so it must be the page just appended.
     */
    private NewsListResponse arrayListNews;
    private DBHelper dbHelper;

    private FloatingActionButton fab;
    /**
     * Taken from the arguments; loadNewsData shows the progress dialog only when it is 0.
     */
    private int visiblePos;
    /**
     * Text for the empty view, set when a response is not "success" or the request fails.
     */
    private String errr_msg;

    Boolean isFav;
    private SearchView searchView;

    public HomeNewFragment() {
    }

    /**
     * catgId is the category id used to load news or sub-categories; selectItemPos becomes
     * visiblePos, which controls whether the loading dialog is shown.
     */
    @SuppressWarnings("unused")
    public static HomeNewFragment newInstance(String catgId,
                                              boolean isPresent,
                                              boolean isHome,
                                              int selectItemPos) {
        HomeNewFragment fragment = new HomeNewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATG_ID, catgId);
        args.putBoolean(ARG_PRESENT, isPresent);
        args.putBoolean(ARG_HOME, isHome);
        args.putInt(ARG_SELECTED_ITEM, selectItemPos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their initial values: an empty category id, both flags
        // false and visiblePos 0.
        if (getArguments() != null) {
            newCatgId = getArguments().getString(ARG_CATG_ID);
            isSubCatgPresent = getArguments().getBoolean(ARG_PRESENT);
            isHomeScreen = getArguments().getBoolean(ARG_HOME);
            visiblePos = getArguments().getInt(ARG_SELECTED_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_new_fragment_item_list, container, false);
        methods = new Methods(getActivity());
        // The activity's fragment manager, so the menu and search actions add their fragments to
        // the activity's frame_nav container and back stack.
        fm = getActivity().getSupportFragmentManager();
        newsTotalItemArrayList = new ArrayList<NewsItemDao>();
        scrollView = view.findViewById(R.id.scrollView);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        ll_empty = view.findViewById(R.id.ll_empty);
        textView_empty = view.findViewById(R.id.textView_empty_msg);
        button_try = view.findViewById(R.id.button_empty_try);
        recyclerViewNews = view.findViewById(R.id.recyclerView_newsbycat);
        recyclerViewNews.setNestedScrollingEnabled(false);
        ll_home_content = view.findViewById(R.id.ll_home_content);
        recyclerViewCatg = view.findViewById(R.id.list_home_menue_subcatg);

        dbHelper = new DBHelper(getActivity());
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Loading news. Please wait...");
        mProgressDialog.setCancelable(false);

        // A grid with one span lays rows out as a vertical list; its orientation also sets the
        // divider direction below.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManagerSubCatg = new LinearLayoutManager(getActivity());
        layoutManagerSubCatg.setOrientation(LinearLayoutManager.HORIZONTAL);

        DividerItemDecoration dividerDec = new DividerItemDecoration(recyclerViewNews.getContext(), gridLayoutManager.getOrientation());
        recyclerViewNews.addItemDecoration(dividerDec);
        recyclerViewNews.setLayoutManager(gridLayoutManager);
        recyclerViewCatg.setLayoutManager(layoutManagerSubCatg);
        recyclerViewNews.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCatg.setItemAnimator(new DefaultItemAnimator());
        recyclerViewNews.setHasFixedSize(true);

        apiService = ApiClient.getOnlineClient(getActivity()).create(ApiService.class);

        recyclerViewNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The jump-to-top button appears only when scrolling stops more than 10 rows down:
                // first visible position 11 shows it, 10 hides it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = getCurrentItem();
                    Log.i("SCROLL_STATE_IDLE","position ::"+position);
                    if (position>10)
                    fab.setVisibility(View.VISIBLE);
                    else
                        fab.setVisibility(View.GONE);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                Log.i("loadNewsData ", "onScrolled visibleItemCount" + visibleItemCount);
                Log.i("loadNewsData ", "onScrolled totalItemCount" + totalItemCount);
                Log.i("loadNewsData ", "onScrolled firstVisibleItemPosition" + firstVisibleItemPosition);
                Log.i("loadNewsData ", "onScrolled lastVisibleItem" + lastVisibleItem);

                // Load-more fires when the last fully visible row is the last list entry and no
                // page is still loading, until an empty page has ended the feed. Each such callback
                // adds 1 to page before the request, so the next call asks for the following page.
                // With 21 entries (header plus 20 news), reaching position 20 requests page 2.
                if (!isOver && !isLoading && lastVisibleItem == newsTotalItemArrayList.size() - 1) {
                    isScroll = true;
                    page = page + 1;
                    myAdapter.showLoadMoreProgress();
                    Log.i("loadNewsData ", "calling from onLoadMore");
                    loadNewsData(catgIdTofetchNews);

                }
            }
        });

        button_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("loadNewsData ", "calling from button_try");
                // Retry keeps the current page and isScroll, so it repeats the same request that
                // failed.
                loadNewsData(catgIdTofetchNews);
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        loadRfreshData();
        setHasOptionsMenu(true);

        fab = (FloatingActionButton) view.findViewById(R.id.fab);


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls back to position 1, which on home is the first news row after the header
                // at position 0.
                recyclerViewNews.smoothScrollToPosition(1);
                fab.setVisibility(View.GONE);
            }
        });

        return view;
    }

    /**
     * Resets all paging flags and clears catgIdTofetchNews to "", so the next mListener call sees
     * a different id and reloads. selectedPos is kept, so the same sub-category is chosen again.
     */
    private void loadRfreshData() {
        firstTime = true;
        page = 1;
        isOver = false;
        isScroll = false;
        isHeaderLoaded = false;
        homeMenuCatId = "";
        catgIdTofetchNews = "";
        isNewsCtagSame = true;
        // The adapter shares this list, so it has to be told about the clear before any new rows
        // arrive.
        if (newsTotalItemArrayList != null && newsTotalItemArrayList.size() > 0) {
            newsTotalItemArrayList.clear();
            if (myAdapter != null)
                myAdapter.notifyDataSetChanged();
        }

        // checking sub menu present
        if (isSubCatgPresent) {
            // On home, a sub-category list already kept in Constant is reused without a network
            // call. Calling mListener with the kept position starts that sub-category's news load.
            if (isHomeScreen && Constant.arrayList_sub_subcat.size() > 0) {
                if (mListener != null && Constant.arrayList_sub_subcat.get(selectedPos) != null)
                    mListener.onListFragmentInteraction(Constant.arrayList_sub_subcat.get(selectedPos), selectedPos);

                homeNewsMenuSubCatgViewAdapter = new HomeNewsMenuSubCatgViewAdapter(getActivity(), Constant.arrayList_sub_subcat, mListener);
                homeNewsMenuSubCatgViewAdapter.row_index = selectedPos;
                recyclerViewCatg.setItemAnimator(new DefaultItemAnimator());
                recyclerViewCatg.setAdapter(homeNewsMenuSubCatgViewAdapter);
                recyclerViewCatg.setVisibility(View.VISIBLE);
                recyclerViewCatg.smoothScrollToPosition(selectedPos);
            } else {
                // Not on home, or nothing kept yet: fetch the sub-categories; their response picks
                // the default and loads news.
                loadSubsubCategories(newCatgId);
            }
        } else {
            Log.i("loadNewsData ", "calling from loadRfreshData");
            // Without sub-categories the argument category's news is loaded directly.
            loadNewsData(newCatgId);
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops sub-category callbacks from reaching this fragment after it
        // leaves its activity; its loading dialog goes with it, as no answer dismisses it then.
        mListener = null;
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        mShimmerViewContainer.startShimmer();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmer();
        super.onPause();

    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; sub-category screens show the blocking dialog
        // instead, which the news callbacks dismiss.
        mSwipeRefreshLayout.setRefreshing(false);
        if (!mProgressDialog.isShowing() && isSubCatgPresent) {
            mProgressDialog.show();
        }
        loadRfreshData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tv, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search),
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Submitting a search is handled by queryTextListener below.
        searchView.setOnQueryTextListener(queryTextListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_LiveTv) {
            // Live TV only reveals the activity's draggable panel when it is hidden; nothing
            // happens if it is already visible.
            if (((MainActivity) getActivity()).draggablePanel.getVisibility() == View.GONE) {
                ((MainActivity) getActivity()).draggablePanel.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.menu_tv) {
            HomeNewFragment section = new HomeNewFragment();
            // Opens a news list for a fixed category with no sub-categories and no header. With
            // isPresent false, loadNewsData shows no dialog for it.
            section = HomeNewFragment.newInstance(
                    "43936",
                    false,
                    false,
                    0);


            FragmentTransaction ftf = fm.beginTransaction();
            ftf.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The last fragment in the manager's list is hidden, not removed, so pressing back
            // returns to it.
            ftf.hide(fm.getFragments().get(fm.getFragments().size() - 1));
            ftf.add(R.id.frame_nav, section, getString(R.string.radio_brimevel));
            ftf.addToBackStack(getString(R.string.radio_brimevel));
            ftf.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.radio_brimevel));
            ((MainActivity) getActivity()).headerImg.setVisibility(View.GONE);
            // Hides the menu entry so the same list is not opened twice from this menu.
            item.setVisible(false);

        }

        return super.onOptionsItemSelected(item);
    }

    /*
    * load news for selected sub menu
    * */
    private boolean firstTime = true;

    /**
     * Requests page `page` of catgId and handles the answer asynchronously. The first page of a
     * fresh list also inserts the home header before the request. Callers set page, isScroll and
     * isOver beforehand: reset paths use page 1 with isScroll false, and load-more increments page
     * with isScroll true.
     */
    private void loadNewsData(final String catgId) {
        Log.i("homeMenuCatId", "homeMenuCatId loadNewsData:" + homeMenuCatId + " Page Range" + page);
        // The dialog is kept for first-page loads on sub-category screens whose visiblePos is 0;
        // load-more shows the adapter's own progress row instead.
        if (!isScroll && !mProgressDialog.isShowing() && visiblePos == 0 && isSubCatgPresent) {
            mProgressDialog.show();
            Log.i("mProgressDialog", "loadNewsData mProgressDialog.isShowing(): visiblePos" + visiblePos + "::" + catgId);
        }
        // Stored before the request, so load-more and retry ask for the same category even if this
        // call fails.
        catgIdTofetchNews = catgId;
        // On a fresh list both the content and empty views are hidden while the shimmer shows. On
        // home the header makes the list non-empty, so a failed first load still gives setEmpty
        // one entry and shows the content view.
        if (newsTotalItemArrayList.size() == 0) {
            ll_empty.setVisibility(View.GONE);
            ll_home_content.setVisibility(View.GONE);
            addHeaderItem(newsTotalItemArrayList);
        }

        // fetch news from server by category id and page number
        isLoading = true;
        // Retrofit runs enqueue callbacks on Android's main thread, so the callbacks may touch
        // views and the shared flags directly.
        apiService.getAllNewsList(catgIdTofetchNews, page).enqueue(new Callback<NewsListResponse>() {
            @Override
            public void onResponse(Call<NewsListResponse> call, Response<NewsListResponse> response) {
                // Cleared before the attach check, so a reply after detach does not leave
                // load-more blocked.
                isLoading = false;
                //If activity attached start and stop the progress bar.
                if (getActivity() != null) {
                    // news loaded successfully if list is consist of response data.
                    arrayListNews = response.body();
                    if (arrayListNews != null && arrayListNews.getMsg().equals("success")) {
                        // An empty successful page ends the feed: the scroll listener stops asking
                        // for more until a reset.
                        if (arrayListNews.getData().size() == 0) {
                            isOver = true;
                            try {
                                myAdapter.hideLoadMoreProgressIfVisible();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // New rows go after the existing ones, including the header, so
                            // earlier positions stay valid for the range notify in setAdapter.
                            newsTotalItemArrayList.addAll(newsTotalItemArrayList.size(), arrayListNews.getData());
                        }
                    } else {
                        // A null body or any msg other than "success" leaves the list unchanged
                        // and stores the text the empty view will show.
                        errr_msg = getString(R.string.server_no_conn);
                    }

                    // here we are setting adapter for news...
                    setAdapter();
                    if (myAdapter != null)
                        myAdapter.hideLoadMoreProgressIfVisible();
                    // All loading indicators are stopped whichever branch ran above, including
                    // after an empty or failed page.
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                    // stopping the shimmer...
                    mShimmerViewContainer.stopShimmer();
                    mShimmerViewContainer.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<NewsListResponse> call, Throwable t) {
                // These run even if the fragment has been detached, because they touch only this
                // fragment's own view objects.
                isLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                // As for a failed answer: the empty view shows the error, and a failed next
                // page is asked for again on the next scroll to the end.
                if (getActivity() != null) {
                    errr_msg = getString(R.string.server_no_conn);
                    if (isScroll)
                        page = page - 1;
                    else
                        setAdapter();
                    if (myAdapter != null)
                        myAdapter.hideLoadMoreProgressIfVisible();
                    mShimmerViewContainer.stopShimmer();
                    mShimmerViewContainer.setVisibility(View.GONE);
                }
            }
        });

    }

    /*
     * set data by category wise
     * */
    private void setAdapter() {
        // First-page loads rebuild the adapter through setEmpty; load-more only notifies the rows
        // just appended.
        if (!isScroll) {
            if (!isHeaderLoaded) {
                isHeaderLoaded = true;
            }
            setEmpty();
        } else {
            try {
                if (arrayListNews != null) {
                    // The inserted range starts at old size = size - page size. For example, 21
                    // entries plus a page of 20 gives 41, so positions 21 to 40 are notified.
                    myAdapter.notifyItemRangeInserted(newsTotalItemArrayList.size() - arrayListNews.getData().size(), arrayListNews.getData().size());
                    myAdapter.notifyItemChanged(arrayListNews.getData().size());
                    myAdapter.hideLoadMoreProgressIfVisible();
                }
                // on load more you can see that's all. News start after the header on home only.
                int first = isHomeScreen ? 1 : 0;
                // For example, on home with 51 entries and a first news item whose getTotalNews is
                // 50, 51 - 1 = 50 matches and the snackbar shows.
                if (newsTotalItemArrayList.size() > first && newsTotalItemArrayList.get(first) != null && (newsTotalItemArrayList.size() - first) == newsTotalItemArrayList.get(first).getTotalNews()) {
                    Snackbar.make(scrollView, "That's all !!", Snackbar.LENGTH_LONG).show();
                }

            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds a fresh NewsListAdapter over the shared list when it has entries; otherwise shows the
     * empty view with errr_msg and a toast.
     */
    public void setEmpty() {
        if (newsTotalItemArrayList.size() > 0) {
            myAdapter = new NewsListAdapter(newsTotalItemArrayList, getActivity(),this,isHomeScreen);
            recyclerViewNews.setAdapter(myAdapter);
            ll_home_content.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
        } else {
            textView_empty.setText(errr_msg);
            ll_home_content.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "No news found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Callback for a chosen sub-category and its index. mListener is handed to
     * HomeNewsMenuSubCatgViewAdapter, and is also called directly to select the default at
     * selectedPos.
     */
    public interface OnListFragmentHomeInteractionListener {
        void onListFragmentInteraction(ItemSubCat item, int pos);
    }

    /*
     * Load sub categories radio view
     * */
    private void loadSubsubCategories(String CatId) {

        // Uses the activity's ApiService rather than this fragment's; if the activity has none,
        // nothing is fetched and any dialog stays up.
        if (((MainActivity) getActivity()).apiService != null) {
            ((MainActivity) getActivity()).apiService.getAllSubCatg(CatId).enqueue(new Callback<NewsSubCatgResponse>() {
                @Override
                public void onResponse(Call<NewsSubCatgResponse> call, Response<NewsSubCatgResponse> response) {

                    mSwipeRefreshLayout.setRefreshing(false);
                    // A reply with one or more sub-categories fills the row. A null body or an
                    // empty list falls through to the dialog dismissal below.
                    if (response.body() != null && response.body().getmSubCatgData() != null && response.body().getmSubCatgData().size() > 0) {
                        if (isHomeScreen) {
                            // Only the home screen keeps its sub-categories in the shared Constant
                            // list, which loadRfreshData reuses on later refreshes.
                            Constant.arrayList_sub_subcat.clear();
                            Constant.arrayList_sub_subcat.addAll(response.body().getmSubCatgData());
                        }
                        //set default news by the selected sub menu
                        if (mListener != null && response.body().getmSubCatgData().get(selectedPos) != null)
                            mListener.onListFragmentInteraction(response.body().getmSubCatgData().get(selectedPos), selectedPos);

                        // The row adapter gets the same mListener, and row_index highlights
                        // selectedPos to match the default just loaded.
                        homeNewsMenuSubCatgViewAdapter = new HomeNewsMenuSubCatgViewAdapter(getActivity(), response.body().getmSubCatgData(), mListener);
                        homeNewsMenuSubCatgViewAdapter.row_index = selectedPos;
                        recyclerViewCatg.setItemAnimator(new DefaultItemAnimator());
                        recyclerViewCatg.setAdapter(homeNewsMenuSubCatgViewAdapter);
                        recyclerViewCatg.setVisibility(View.VISIBLE);
                        recyclerViewCatg.smoothScrollToPosition(selectedPos);
                    } else if (mProgressDialog.isShowing()) {
                        // no sub-category: no news load follows to dismiss the dialog
                        mProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<NewsSubCatgResponse> call, Throwable t) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                }
            });
        }

    }

    /**
     * Held in a field so the sub-category adapters and reset paths share one instance; onDetach
     * sets it to null, so every caller checks for null first.
     */
    private OnListFragmentHomeInteractionListener mListener = new OnListFragmentHomeInteractionListener() {
        @Override
        public void onListFragmentInteraction(ItemSubCat item, int pos) {

            // When the tapped sub-category equals the one already loaded, its news stays as it is
            // and nothing is requested. Only a different id clears the list and resets page to 1
            // and firstTime to true.
            homeMenuCatId = item.getId();
            selectedPos = pos;
            isNewsCtagSame = catgIdTofetchNews.equalsIgnoreCase(homeMenuCatId);

            if (!isNewsCtagSame) {
                if (newsTotalItemArrayList != null && newsTotalItemArrayList.size() > 0) {
                    newsTotalItemArrayList.clear();
                    myAdapter.notifyDataSetChanged();
                }
                isOver = false;
                isScroll = false;
                firstTime = true;
                page = 1;
                if (!mProgressDialog.isShowing() && isSubCatgPresent) {
                    mProgressDialog.show();
                }

                Log.i("loadNewsData ", "calling from onListFragmentInteraction");
                loadNewsData(homeMenuCatId);
            }
        }

    };

    /**
     * Inserts ADV_ITEM placeholders in place. The list grows as it is walked, and the loop bound
     * is read again on each pass. While firstTime is true, one placeholder goes at index 6 if the
     * list has more than 6 entries, and firstTime becomes false. After that, a call on a 10-entry
     * list inserts at 0 (11 entries), then again at 6 (12 entries). Reset paths set firstTime back
     * to true.
     */
    public void addItemForAdv(ArrayList<NewsItemDao> totalNewsItemDao) {
        for (int i = 0; i < totalNewsItemDao.size(); i++) {
            // add adv to postion zero and 6
            if (!firstTime && (i == 0 || i == 6)) {
                Log.i("addItemForAdv", "addItemForAdv inserted position ::" + i + " firstTime " + firstTime);
                NewsItemDao addHeader = new NewsItemDao();
                addHeader.setNews_type(ADV_ITEM);
                totalNewsItemDao.add(i, addHeader);
            } else if (i == 6) {
                Log.i("addItemForAdv", "addItemForAdv inserted position ::" + i);
                firstTime = false;
                NewsItemDao addHeader = new NewsItemDao();
                addHeader.setNews_type(ADV_ITEM);
                totalNewsItemDao.add(i, addHeader);
            }
        }
    }

    /*
    * Add the header view in news item list, and inflate appropriate data in it
    * */
    public void addHeaderItem(ArrayList<NewsItemDao> totalNewsItemDao){
        // Only the home screen gets the header row. It always goes at index 0, which is why
        // setAdapter counts news from index 1 there.
        if (isHomeScreen){
            NewsItemDao addHeader = new NewsItemDao();
            // Weather data is attached only when some is already stored; later updates arrive
            // through updateWeatherInfo.
            if (Constant.weatherInfo!=null)
                addHeader.setWeatherInfo(Constant.weatherInfo);
            addHeader.setNews_type(ADD_HEADER);
            totalNewsItemDao.add(0, addHeader);
        }
    }

    /*
    * Pass the weather status to the news list adapter
    * */
    public void updateWeatherInfo(WeatherInfo weatherInfo){
        // Before the first adapter exists the update is not applied here; a header built later
        // takes whatever Constant.weatherInfo holds then.
        if (myAdapter!=null)
            myAdapter.updateWeatherStatusInfo(weatherInfo);
    }

    /**
     * The cast holds because the news list uses a GridLayoutManager, which extends
     * LinearLayoutManager.
     */
    private int getCurrentItem() {
        return ((LinearLayoutManager) recyclerViewNews.getLayoutManager())
                .findFirstVisibleItemPosition();
    }

    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Blank or space-only queries are ignored, so no empty search screen is opened.
            if (!query.trim().equals("")) {
                if (getActivity() != null) {
                    // The query is stored in a shared Constant field before the search fragment is
                    // added.
                    Constant.search_text=query;
                    FragmentSearch searchFrag = new FragmentSearch();
                    FragmentTransaction searchFt = fm.beginTransaction();
                    searchFt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // As in the menu action, the top fragment is hidden and the search fragment is
                    // added over it on the back stack.
                    searchFt.hide(fm.getFragments().get(fm.getFragments().size() - 1));
                    searchFt.add(R.id.frame_nav, searchFrag, getString(R.string.search));
                    searchFt.addToBackStack(getString(R.string.search));
                    searchFt.commit();
                    ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.search));
                    ((MainActivity) getActivity()).headerImg.setVisibility(View.GONE);
                }
            }
            // Returning true marks every submit as handled, including blank ones.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Returning false leaves text changes to the SearchView's own handling; searching
            // happens only on submit.
            return false;
        }
    };


}
