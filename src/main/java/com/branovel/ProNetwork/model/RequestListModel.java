/*
 * Holds one connection-request entry: unique id, picture reference, full name and email. The
 * constructor takes uniqueid, profilepic, fullname, email, which differs from the getter order
 * below. Every parameter is a String, so a mix-up compiles without warning.
 */
package com.branovel.ProNetwork.model;

public class RequestListModel {

    String uniqueid;
    String profilepic;
    String fullname;
    String email;

    public RequestListModel(String uniqueid, String profilepic, String fullname, String email) {
        this.uniqueid = uniqueid;
        this.profilepic = profilepic;
        this.fullname = fullname;
        this.email = email;
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public String getFullname() {
        return fullname;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public String getEmail() {
        return email;
    }
}
