/*
 * Shows and posts comments for the article whose id comes in the "id" extra. Comments are held in
 * arrayList, which the ArrayAdapter wraps directly, so loadComments replaces the list's contents
 * and calls notifyDataSetChanged instead of building a new adapter. postComment sends the form
 * and, on a 200 status, clears the comment box and calls loadComments again. Failures only show a
 * toast and keep the typed text.
 */
package com.brimevel.ipage.mayapp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brimevel.item.CommentResponse;
import com.brimevel.item.NewsComment;
import com.brimevel.network.ApiClient;
import com.brimevel.network.ApiService;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Comments of one article (extra "id"): lists the first page from the server and posts a new one,
 * after which the list is loaded again so the new comment shows.
 */
public class NewsCommentActivity extends BaseActivity {

    ApiService apiService;
    String newsId;
    ListView listView;
    TextView tv_no_comments;
    EditText et_name, et_email, et_comment;
    Button button_post;
    ArrayList<NewsComment> arrayList;
    ArrayAdapter<NewsComment> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment);
        setTitle(R.string.comments);

        // newsId is read once and used both to load comments and in the news_id part of every
        // post.
        newsId = getIntent().getStringExtra("id");
        apiService = ApiClient.getOnlineClient(this).create(ApiService.class);

        listView = findViewById(R.id.listView_comment);
        tv_no_comments = findViewById(R.id.tv_no_comments);
        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        et_comment = findViewById(R.id.et_comment);
        button_post = findViewById(R.id.button_post);

        arrayList = new ArrayList<>();
        // Two lines a row: who wrote it and when, then the comment itself.
        adapter = new ArrayAdapter<NewsComment>(this, android.R.layout.simple_list_item_2, android.R.id.text1, arrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                NewsComment newsComment = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(newsComment.getmUserName() + "  " + newsComment.getCommentDate());
                ((TextView) view.findViewById(android.R.id.text2)).setText(newsComment.getComment());
                return view;
            }
        };
        listView.setAdapter(adapter);

        button_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comment = et_comment.getText().toString().trim();
                // Only the comment is required; name and email are sent trimmed, even when they
                // are empty.
                if (comment.isEmpty()) {
                    showToast(getString(R.string.enter_comment));
                } else {
                    postComment(et_name.getText().toString().trim(), et_email.getText().toString().trim(), comment);
                }
            }
        });

        loadComments();
    }

    private void loadComments() {
        // Always asks for page 1, so comments beyond the first page are not shown.
        apiService.getallcomments(newsId, 1).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse commentResponse = response.body();
                // The status code is a string compared case-insensitively with "200"; any other
                // value, or a null body from an HTTP error, leaves the current list as it was and
                // shows a toast.
                if (commentResponse != null && "200".equalsIgnoreCase(commentResponse.getStatusCode())) {
                    // Clearing first means a reload after posting replaces the rows instead of
                    // adding duplicates.
                    arrayList.clear();
                    if (commentResponse.getData() != null) {
                        arrayList.addAll(commentResponse.getData());
                    }
                    adapter.notifyDataSetChanged();
                    // The no-comments label shows only when the server returned no rows, which
                    // includes a null data field.
                    tv_no_comments.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    showToast(getString(R.string.server_no_conn));
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                // A network failure leaves the list unchanged, and nothing retries automatically.
                showToast(getString(R.string.server_no_conn));
            }
        });
    }

    /**
     * Sends the text fields as a multipart form with no image part.
     */
    private void postComment(String name, String email, String comment) {
        HashMap<String, RequestBody> partMap = new HashMap<>();
        // The map keys become the part names, and each text value is sent as a plain form field.
        partMap.put("news_id", RequestBody.create(MultipartBody.FORM, newsId));
        partMap.put("user_name", RequestBody.create(MultipartBody.FORM, name));
        partMap.put("user_email", RequestBody.create(MultipartBody.FORM, email));
        partMap.put("comment", RequestBody.create(MultipartBody.FORM, comment));

        apiService.callUploadComments(partMap, null).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject getData = response.body();
                if (getData != null && getData.get("status_code").getAsString().equalsIgnoreCase("200")) {
                    // Only the comment box is cleared, so name and email stay filled in for the
                    // next post.
                    et_comment.setText("");
                    loadComments();
                } else {
                    showToast(getString(R.string.server_no_conn));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showToast(getString(R.string.server_no_conn));
            }
        });
    }
}
