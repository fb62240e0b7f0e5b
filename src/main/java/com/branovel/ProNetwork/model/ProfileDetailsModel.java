/*
 * Holds a name, a detail text and a date, all as strings set once in the constructor and returned
 * unchanged by the getters.
 */
package com.branovel.ProNetwork.model;

public class ProfileDetailsModel {
    String name;
    String detials;
    String date;

    public ProfileDetailsModel(String name, String detials, String date) {
        this.name = name;
        this.detials = detials;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getDetials() {
        return detials;
    }

    public String getDate() {
        return date;
    }
}
