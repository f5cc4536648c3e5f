/*
 * Declares the news backend's HTTP endpoints for Retrofit. Each method returns a Call that does
 * nothing until it is executed or enqueued, and its path is resolved against the base URL of the
 * Retrofit instance that creates the interface. Most list endpoints take a "pag" paging offset
 * alongside their filter value. The two multipart posts send text fields from a map together with
 * file parts, and their replies come back as raw Gson JSON.
 */
package com.brimevel.network;

import com.brimevel.item.CommentResponse;
import com.brimevel.item.DrawerMenu;
import com.brimevel.item.LiveTVResponse;
import com.brimevel.item.NamskarResponse;
import com.brimevel.item.NewsDetailResponse;
import com.brimevel.item.NewsListResponse;
import com.brimevel.item.NewsSubCatgResponse;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Each map entry becomes a form field named by its key. The profile image is a pre-built part
     * that carries its own name and filename.
     */
    @Multipart
    @POST("postcomments?")
    Call<JsonObject> callUploadComments(@PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part profileImage);


    /**
     * Each element of galleryImages is sent as a separate part after the featured image, in list
     * order.
     */
    @Multipart
    @POST("ireporter?")
    Call<JsonObject> callUploadNews(@PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part featuredImage, @Part List<MultipartBody.Part> galleryImages);

    /**
     * The offset goes out as "pag". The same parameter pages the radio, search and comment lists.
     */
    @GET("newsbycatgid?")
    Call<NewsListResponse> getAllNewsList(@Query("news_cat_id") String catId,
                                          @Query("pag") int offset);

    @GET("radio?")
    Call<NewsListResponse> getAudioNewsList(@Query("radioId") String catId,
                                            @Query("pag") int offset);

    @GET("search?")
    Call<NewsListResponse> getSearchNewsList(@Query("search") String searchVal,
                                             @Query("pag") int offset);

    @GET("newscatg")
    Call<DrawerMenu> getallNewsCatg();

    @GET("subcatglist")
    Call<NewsSubCatgResponse> getAllSubCatg(@Query("cid") String cid);


    @GET("homepagesubmenuelist?")
    Call<NewsListResponse> getAllHomepageSubMenuList(@Query("homepageMainMenuItemId") String homepageMainMenu);


    /**
     * The query key is "NewsId", with a capital N, and it is shared with getallcomments.
     */
    @GET("newdetail?")
    Call<NewsDetailResponse> getNewsDetail(@Query("NewsId") String NewsId);


    @GET("getallcomments?")
    Call<CommentResponse> getallcomments(@Query("NewsId") String newsId,
                                         @Query("pag") int offset);

    @GET("landingpage")
    Call<NamskarResponse> getNamaskar();

    @GET("live-news-api?")
    Call<LiveTVResponse> getLiveTVNews();


}
