/*
 * Carries one conversation row: eight text values passed to the constructor and read back through
 * getters. There are no setters, though the package-private fields stay writable from the same
 * package. ChatListApi fills each instance from the item keys unique_id, profile_pic, fullname,
 * online, message, last_seen, last_seen_time and read.
 */
package com.branovel.ProNetwork.model;

public class ChatListModel {
    String uniqueId;
    String profilepic;
    String fullname;
    String online;
    String msg;
    String last_seen;
    String last_seen_time;
    String read;

    public String getRead() {
        return read;
    }

    /**
     * Every parameter is a String, so arguments given in the wrong order still compile.
     * ChatListApi passes them in exactly this order.
     */
    public ChatListModel(String uniqueId, String profilepic, String fullname, String online, String msg, String last_seen, String last_seen_time, String read) {
        this.uniqueId = uniqueId;
        this.profilepic = profilepic;
        this.fullname = fullname;
        this.online = online;
        this.msg = msg;
        this.last_seen = last_seen;
        this.last_seen_time = last_seen_time;
        this.read=read;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public String getFullname() {
        return fullname;
    }

    public String getOnline() {
        return online;
    }

    public String getMsg() {
        return msg;
    }

    public String getLast_seen() {
        return last_seen;
    }

    public String getLast_seen_time() {
        return last_seen_time;
    }
}
