/*
 * Plain holder for one feed or timeline post, filled through setters and read through getters,
 * with no logic of its own. Every value except the isshare flag is kept as a String as given,
 * counts included. A field that is never set stays null, and isshare stays false.
 */
package com.branovel.ProNetwork.model;

/**
 * Has only the implicit no-argument constructor, so a caller creates an empty instance and sets
 * each field it needs.
 */
public class FeedTimelineModel {
    /**
     * id and post_id are separate fields; nothing here ties one to the other.
     */
    String id;
    String post_id;
    /**
     * The user_ fields stand apart from user_unique_id further down; setting one never changes the
     * other.
     */
    String user_id;
    String user_name;
    String user_pic;
    String post_text;
    String post_status;
    String post_time;
    /**
     * post_type is stored as given; which media fields below hold values depends on the caller,
     * not on this class.
     */
    String post_type;
    String post_image;
    String post_video;
    String video_image;
    String video_format;
    String article_title;
    String article_image;
    String article_description;
    /**
     * The shared_ fields form a second group beside the post's own fields; setting them does not
     * change isshare, which has its own setter.
     */
    String shared_id;
    String shared_text;
    String shared_type;
    String shared_userId;
    String shared_userName;
    String shared_userPic;
    /**
     * LIKE, TOTAL_LIKES and TOTAL_COMMENT are strings, so a caller must parse them before any
     * arithmetic, and parsing null or non-digit text throws.
     */
    String LIKE;
    String TOTAL_LIKES;
    String TOTAL_COMMENT;
    String user_unique_id;
    /**
     * A primitive, so it starts false rather than null until setIsshare is called.
     */
    boolean isshare;

    public String getId() {
        return id;
    }

    /**
     * Setters store the value as is, null or empty included, with no checks.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getPost_text() {
        return post_text;
    }

    public void setPost_text(String post_text) {
        this.post_text = post_text;
    }

    public String getPost_status() {
        return post_status;
    }

    public void setPost_status(String post_status) {
        this.post_status = post_status;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public String getPost_image() {
        return post_image;
    }

    public void setPost_image(String post_image) {
        this.post_image = post_image;
    }

    public String getPost_video() {
        return post_video;
    }

    public void setPost_video(String post_video) {
        this.post_video = post_video;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getVideo_format() {
        return video_format;
    }

    public void setVideo_format(String video_format) {
        this.video_format = video_format;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getArticle_image() {
        return article_image;
    }

    public void setArticle_image(String article_image) {
        this.article_image = article_image;
    }

    public String getArticle_description() {
        return article_description;
    }

    public void setArticle_description(String article_description) {
        this.article_description = article_description;
    }

    public String getShared_id() {
        return shared_id;
    }

    public void setShared_id(String shared_id) {
        this.shared_id = shared_id;
    }

    public String getShared_text() {
        return shared_text;
    }

    public void setShared_text(String shared_text) {
        this.shared_text = shared_text;
    }

    public String getShared_type() {
        return shared_type;
    }

    public void setShared_type(String shared_type) {
        this.shared_type = shared_type;
    }

    public String getShared_userId() {
        return shared_userId;
    }

    public void setShared_userId(String shared_userId) {
        this.shared_userId = shared_userId;
    }

    public String getShared_userName() {
        return shared_userName;
    }

    public void setShared_userName(String shared_userName) {
        this.shared_userName = shared_userName;
    }

    public String getShared_userPic() {
        return shared_userPic;
    }

    public void setShared_userPic(String shared_userPic) {
        this.shared_userPic = shared_userPic;
    }

    public String getLIKE() {
        return LIKE;
    }

    public void setLIKE(String LIKE) {
        this.LIKE = LIKE;
    }

    /**
     * Nothing keeps TOTAL_LIKES in step with LIKE; each changes only through its own setter.
     */
    public String getTOTAL_LIKES() {
        return TOTAL_LIKES;
    }

    public void setTOTAL_LIKES(String TOTAL_LIKES) {
        this.TOTAL_LIKES = TOTAL_LIKES;
    }

    public String getTOTAL_COMMENT() {
        return TOTAL_COMMENT;
    }

    public void setTOTAL_COMMENT(String TOTAL_COMMENT) {
        this.TOTAL_COMMENT = TOTAL_COMMENT;
    }

    public String getUser_unique_id() {
        return user_unique_id;
    }

    public void setUser_unique_id(String user_unique_id) {
        this.user_unique_id = user_unique_id;
    }

    /**
     * The getter is named isIsshare because the field is already named isshare.
     */
    public boolean isIsshare() {
        return isshare;
    }

    public void setIsshare(boolean isshare) {
        this.isshare = isshare;
    }
}
