/*
 * Holds one work-experience entry as eleven strings. The start and the end are each split into
 * separate month and year text, and ispresent is a text flag read through getIspresent. Values are
 * kept exactly as passed; no date arithmetic is done and nothing checks that the end follows the
 * start.
 */
package com.branovel.ProNetwork.model;

public class ExperinceListModel {
    String id;
    String userid;
    String title;
    String company;
    String location;
    String from_month;
    String from_year;
    String to_month;
    String to_year;

    public String getId() {
        return id;
    }

    public String getIspresent() {
        return ispresent;
    }

    /**
     * The last two arguments, des and ispresent, land in fields declared after the getters.
     * Because all parameters are Strings, swapping from_month with from_year or a similar pair
     * still compiles.
     */
    public ExperinceListModel(String id, String userid, String title, String company, String location, String from_month, String from_year, String to_month, String to_year, String des, String ispresent) {
        this.id = id;
        this.userid = userid;
        this.title = title;
        this.company = company;
        this.location = location;
        this.from_month = from_month;
        this.from_year = from_year;
        this.to_month = to_month;
        this.to_year = to_year;
        this.des = des;
        this.ispresent = ispresent;
    }

    public String getUserid() {
        return userid;
    }

    public String getTitle() {
        return title;
    }

    public String getCompany() {
        return company;
    }

    public String getLocation() {
        return location;
    }

    public String getFrom_month() {
        return from_month;
    }

    public String getFrom_year() {
        return from_year;
    }

    public String getTo_month() {
        return to_month;
    }

    public String getTo_year() {
        return to_year;
    }

    public String getDes() {
        return des;
    }

    String des;
    String  ispresent;

}
