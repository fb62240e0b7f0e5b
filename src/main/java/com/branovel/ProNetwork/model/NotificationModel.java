/*
 * Pairs a section title with its list of SubNotificationModel entries, fixed at construction;
 * getArrayList returns that list itself, which NotificationAdapter passes to the inner adapter.
 */
package com.branovel.ProNetwork.model;

import java.util.ArrayList;

public class NotificationModel {
    String title;
    ArrayList<SubNotificationModel> arrayList;

    public NotificationModel(String title, ArrayList<SubNotificationModel> arrayList) {
        this.title = title;
        this.arrayList = arrayList;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<SubNotificationModel> getArrayList() {
        return arrayList;
    }
}
