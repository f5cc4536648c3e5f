/*
 * One comment as carried in CommentResponse: its id, the news_id it belongs to, the text, the
 * date, and the poster's name, email and image. All are raw strings, null when absent.
 */
package com.brimevel.item;

import com.google.gson.annotations.SerializedName;

public class NewsComment {
    @SerializedName("comment")
    private String mComment;
    @SerializedName("comment_date")
    private String mCommentDate;
    /**
     * Ids are compared as text: "7" and "07" are different values here.
     */
    @SerializedName("id")
    private String mId;
    @SerializedName("news_id")
    private String mNewsId;
    @SerializedName("user_email")
    private String mUserEmail;
    @SerializedName("user_image")
    private String mUserImage;
    /**
     * The accessors for this field keep the m prefix (getmUserName, setmUserName), unlike the
     * other fields, so callers must use those names.
     */
    @SerializedName("user_name")
    private String mUserName;

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    /**
     * The date is kept as sent, so sorting by this string orders by text, not by time.
     */
    public String getCommentDate() {
        return mCommentDate;
    }

    public void setCommentDate(String commentDate) {
        mCommentDate = commentDate;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getNewsId() {
        return mNewsId;
    }

    public void setNewsId(String newsId) {
        mNewsId = newsId;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public void setUserEmail(String userEmail) {
        mUserEmail = userEmail;
    }

    public String getUserImage() {
        return mUserImage;
    }

    public void setUserImage(String userImage) {
        mUserImage = userImage;
    }
}
