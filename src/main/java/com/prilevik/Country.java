/*
 * Holds a country code and a list of hidden app names, which is null unless given to the
 * constructor or setter. The list is stored and returned as the same object, without a copy.
 */
package com.prilevik;

import java.util.ArrayList;

public class Country {
    private String mCountryCode = null;
    private ArrayList<String> mHiddenAppList = null;

    public Country(String countryCode) {
        mCountryCode = countryCode;
    }

    public Country(String countryCode, ArrayList<String> hiddenAppList) {
        mCountryCode = countryCode;
        mHiddenAppList = hiddenAppList;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setHiddenAppList(ArrayList<String> hiddenAppList) {
        mHiddenAppList = hiddenAppList;
    }

    public ArrayList<String> getHiddenAppList() {
        return mHiddenAppList;
    }
}
