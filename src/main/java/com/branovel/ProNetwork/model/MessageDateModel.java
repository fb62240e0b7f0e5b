/*
 * Pairs a date string with a list of MessagerBoxModel entries; both are set once in the
 * constructor, and the getter hands back the same list, not a copy.
 */
package com.branovel.ProNetwork.model;

import java.util.ArrayList;

public class MessageDateModel {
    String date;
    ArrayList<MessagerBoxModel> arrayList;

    public MessageDateModel(String date, ArrayList<MessagerBoxModel> arrayList) {
        this.date = date;
        this.arrayList = arrayList;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<MessagerBoxModel> getArrayList() {
        return arrayList;
    }
}
