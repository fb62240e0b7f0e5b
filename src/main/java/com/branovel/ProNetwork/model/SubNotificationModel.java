/*
 * Holds a notification title, its details text and a boolean flag.
 */
package com.branovel.ProNetwork.model;

public class SubNotificationModel {
    String title;
    String details;
    boolean isdetails;

    public SubNotificationModel(String title, String details, boolean isdetails) {
        this.title = title;
        this.details = details;
        this.isdetails = isdetails;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    /**
     * Getter for isdetails; the doubled prefix follows the bean rule of adding "is" to a boolean
     * field's name.
     */
    public boolean isIsdetails() {
        return isdetails;
    }
}
