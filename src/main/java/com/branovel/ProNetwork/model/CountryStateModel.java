/*
 * Holds one pair of code and name, set once in the constructor and read through getters, with no
 * setters.
 */
package com.branovel.ProNetwork.model;

public class CountryStateModel {
    String code;
    String name;

    public CountryStateModel(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
