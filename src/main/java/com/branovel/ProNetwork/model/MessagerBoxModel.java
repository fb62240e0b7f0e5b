package com.branovel.ProNetwork.model;

public class MessagerBoxModel {
    String date;
    String fullname;
    String prfoielpic;

    /**
     * The fourth argument fills msg, which is declared at the bottom of the class.
     */
    public MessagerBoxModel(String date, String fullname, String prfoielpic, String msg) {
        this.date = date;
        this.fullname = fullname;
        this.prfoielpic = prfoielpic;
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public String getFullname() {
        return fullname;
    }

    public String getPrfoielpic() {
        return prfoielpic;
    }

    public String getMsg() {
        return msg;
    }

    String msg;
}
