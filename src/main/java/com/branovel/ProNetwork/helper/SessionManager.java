/*
 * Each setter writes one key with apply, so getters see the change at once while the disk write
 * happens in the background. Every instance opens the same file by name through the application
 * context.
 */
package com.branovel.ProNetwork.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's session, kept in SharedPreferences. Getters never return null: token, uniqId, id and
 * profilepic default to "", status (post visibility: 0 public, 1 connections, 2 private) to "0".
 */
public class SessionManager {
    /**
     * Changing this name points every instance at a new, empty file, so every getter returns its
     * default until values are stored again.
     */
    private static final String PREF_NAME = "ProNetworkSession";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UNIQ_ID = "uniq_id";
    private static final String KEY_ID = "id";
    private static final String KEY_PROFILEPIC = "profilepic";
    private static final String KEY_STATUS = "status";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setToken(String token) {
        pref.edit().putString(KEY_TOKEN, token).apply();
    }

    public String getToken() {
        return pref.getString(KEY_TOKEN, "");
    }

    public void setUniqId(String uniqId) {
        pref.edit().putString(KEY_UNIQ_ID, uniqId).apply();
    }

    public String getUniqId() {
        return pref.getString(KEY_UNIQ_ID, "");
    }

    public void setId(String id) {
        pref.edit().putString(KEY_ID, id).apply();
    }

    public String getId() {
        return pref.getString(KEY_ID, "");
    }

    public void setProfilepic(String profilepic) {
        pref.edit().putString(KEY_PROFILEPIC, profilepic).apply();
    }

    public String getProfilepic() {
        return pref.getString(KEY_PROFILEPIC, "");
    }

    public void setstatus(String status) {
        pref.edit().putString(KEY_STATUS, status).apply();
    }

    public String getstatus() {
        return pref.getString(KEY_STATUS, "0");
    }

    // Signs out: every getter is back at its default.
    public void clear() {
        // clear removes every key in this file, not only the five named above.
        pref.edit().clear().apply();
    }
}
