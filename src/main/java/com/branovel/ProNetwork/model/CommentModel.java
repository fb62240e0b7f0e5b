/*
 * Holds one comment on a post as five strings supplied to the constructor and exposed only through
 * getters. The field names match the keys CommentApi reads from data.commentData. Values,
 * including the date text, are stored as received, with no parsing.
 */
package com.branovel.ProNetwork.model;

public class CommentModel {
    String post_id;
    String cmt_profilePid;
    String cmt_fullname;
    String cmt_comment;
    String cmt_commetdate;

    /**
     * All five parameters are Strings, so the compiler cannot catch swapped arguments.
     */
    public CommentModel(String post_id, String cmt_profilePid, String cmt_fullname, String cmt_comment, String cmt_commetdate) {
        this.post_id = post_id;
        this.cmt_profilePid = cmt_profilePid;
        this.cmt_fullname = cmt_fullname;
        this.cmt_comment = cmt_comment;
        this.cmt_commetdate = cmt_commetdate;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getCmt_profilePid() {
        return cmt_profilePid;
    }

    public String getCmt_fullname() {
        return cmt_fullname;
    }

    public String getCmt_comment() {
        return cmt_comment;
    }

    public String getCmt_commetdate() {
        return cmt_commetdate;
    }
}
