/*
 * Holds one message-box entry: date, sender full name, picture reference and message text. The msg
 * field is declared last but is assigned by the constructor like the others, and the getters
 * return the stored text unchanged.
 */
package com.branovel.ProNetwork.model;

public class MessagerBoxModel {
    String date;
    String fullname;
    String profilepic;

    public MessagerBoxModel(String date, String fullname, String profilepic, String msg) {
        this.date = date;
        this.fullname = fullname;
        this.profilepic = profilepic;
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public String getFullname() {
        return fullname;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public String getMsg() {
        return msg;
    }

    String msg;
}
