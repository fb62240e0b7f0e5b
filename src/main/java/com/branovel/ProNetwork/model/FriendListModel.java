/*
 * Holds one connected user for display: id, picture reference, full name and a date. All four are
 * text set by the constructor and returned unchanged by the getters, and the date string is not
 * parsed.
 */
package com.branovel.ProNetwork.model;

public class FriendListModel {
    String uniqueid;
    String profilepic;
    String fullname;
    String date;

    public String getUniqueid() {
        return uniqueid;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public String getFullname() {
        return fullname;
    }

    public String getDate() {
        return date;
    }

    public FriendListModel(String uniqueid, String profilepic, String fullname, String date) {
        this.uniqueid = uniqueid;
        this.profilepic = profilepic;
        this.fullname = fullname;
        this.date = date;
    }
}
