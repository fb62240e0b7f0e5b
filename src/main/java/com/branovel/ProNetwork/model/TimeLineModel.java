/*
 * Declares nine package-private string fields with only the implicit no-argument constructor and
 * no accessors, so each field starts as null.
 */
package com.branovel.ProNetwork.model;

public class TimeLineModel {
    String id;
    String userId;
    String postId;
    String postText;
    String postType;
    String postStatus;
    String share;
    String shareId;
    String createDate;
}
