/*
 * Groups a time label with a list of ChatModel entries.
 */
package com.branovel.ProNetwork.model;

import java.util.ArrayList;

public class MainChatModel {

    String time;
    ArrayList<ChatModel> arrayList;

    /**
     * Stores the caller's list reference itself rather than a copy, so later changes to that list
     * show through getArrayList.
     */
    public MainChatModel(String time, ArrayList<ChatModel> arrayList) {
        this.time = time;
        this.arrayList = arrayList;
    }

    public String getTime() {
        return time;
    }

    public ArrayList<ChatModel> getArrayList() {
        return arrayList;
    }
}
