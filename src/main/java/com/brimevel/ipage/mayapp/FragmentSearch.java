/*
 * Pages through search results from ApiService.getSearchNewsList, appending each page to a single
 * list shown by NewsListAdapter. Three fields hold the paging state: page is the page last
 * requested, isLoading blocks a second request while one is in flight, and isOver stops paging
 * after an empty page. loadSearch sets isLoading, and each response that arrives while the
 * fragment is attached ends in onLoadEnd. onLoadEnd clears isLoading, closes the progress dialog
 * and chooses between the list and the empty message.
 */
package com.brimevel.ipage.mayapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.adapter.NewsListAdapter;
import com.brimevel.item.NewsItemDao;
import com.brimevel.item.NewsListResponse;
import com.brimevel.network.ApiClient;
import com.brimevel.network.ApiService;
import com.brimevel.utils.Constant;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search results for Constant.search_text, which the caller sets before adding this fragment.
 * Pages are fetched one after another as the last row comes into view.
 */
public class FragmentSearch extends Fragment {

    RecyclerView recyclerView;
    TextView textView_empty;
    LinearLayoutManager linearLayoutManager;
    NewsListAdapter newsListAdapter;
    ArrayList<NewsItemDao> arrayList;
    ApiService apiService;
    ProgressDialog progressDialog;
    /**
     * Text for the empty view: the no-news message after a successful load, the no-connection
     * message after a failed one.
     */
    String errr_msg;
    int page = 1;
    /**
     * Once an empty page sets this, nothing in this fragment clears it.
     */
    boolean isOver = false;
    boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_list, container, false);

        arrayList = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        textView_empty = (TextView) rootView.findViewById(R.id.textView_empty);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        apiService = ApiClient.getOnlineClient(getActivity()).create(ApiService.class);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for once the last row is fully shown, unless a request is
                // still running or an empty page has ended the results.
                if (!isOver && !isLoading && arrayList.size() > 0
                        && linearLayoutManager.findLastCompletelyVisibleItemPosition() == arrayList.size() - 1) {
                    // The page number is raised before the request is sent; onLoadEnd lowers it
                    // again if the request fails.
                    page = page + 1;
                    loadSearch();
                }
            }
        });

        loadSearch();
        return rootView;
    }

    private void loadSearch() {
        isLoading = true;
        // Only the first page shows the blocking dialog; later pages load while the list stays
        // usable.
        if (page == 1) {
            progressDialog.show();
        }
        apiService.getSearchNewsList(Constant.search_text, page).enqueue(new Callback<NewsListResponse>() {
            @Override
            public void onResponse(Call<NewsListResponse> call, Response<NewsListResponse> response) {
                // A response that arrives after the fragment has left its activity is dropped,
                // because getString and the views need it attached; in that case isLoading stays
                // true.
                if (getActivity() != null) {
                    NewsListResponse newsListResponse = response.body();
                    // A body counts as success only when msg equals "success"; a null body, such
                    // as Retrofit gives for an HTTP error status, goes to the failure path.
                    if (newsListResponse != null && "success".equals(newsListResponse.getMsg())) {
                        // An empty page ends the results; a full one is appended after the rows
                        // already shown.
                        if (newsListResponse.getData() == null || newsListResponse.getData().size() == 0) {
                            isOver = true;
                        } else {
                            // Example: with 10 rows shown and a page of 10 arriving, start is 10
                            // and rows 10 to 19 are reported as inserted.
                            int start = arrayList.size();
                            arrayList.addAll(newsListResponse.getData());
                            // The adapter is created on the first non-empty page, so until then
                            // the RecyclerView has no adapter.
                            if (newsListAdapter == null) {
                                newsListAdapter = new NewsListAdapter(arrayList, getActivity(), FragmentSearch.this, false);
                                recyclerView.setAdapter(newsListAdapter);
                            } else {
                                newsListAdapter.notifyItemRangeInserted(start, newsListResponse.getData().size());
                            }
                        }
                        // Set on every success so that an empty first page shows the no-news text
                        // instead of the connection error.
                        errr_msg = getString(R.string.no_news_found);
                        onLoadEnd(true);
                    } else {
                        onLoadEnd(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsListResponse> call, Throwable t) {
                if (getActivity() != null) {
                    onLoadEnd(false);
                }
            }
        });
    }

    /**
     * A failed later page is asked for again on the next scroll to the end; a failed first page
     * leaves the list empty, so the connection message shows.
     */
    private void onLoadEnd(boolean success) {
        if (!success) {
            errr_msg = getString(R.string.server_no_conn);
            if (page > 1) {
                page = page - 1;
            }
        }
        isLoading = false;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        setEmpty();
    }

    private void setEmpty() {
        // Rows already shown keep the list visible even when a later page fails, so the error text
        // appears only while the list is empty.
        if (arrayList.size() > 0) {
            textView_empty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            textView_empty.setText(errr_msg);
            textView_empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
