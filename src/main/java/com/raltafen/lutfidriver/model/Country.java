/*
 * A country record read from JSON by Gson and passed around as Serializable. It holds naming,
 * currency, coordinates as strings, contact numbers, required document fields, SMS settings,
 * cities and the allowed mobile number lengths. Two lookups work on this data: isEligibleForQuery
 * for text search and getMaxLenth for the longest allowed number. Countries are equal when their
 * codes match, ignoring case.
 */
package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Country implements Serializable {
    @SerializedName("id")
    private long id = -1;
    @SerializedName("name")
    private String name;
    @SerializedName("flag")
    private String flag;
    @SerializedName("code")
    private String code;
    @SerializedName("currency")
    private String currency;
    @SerializedName("lat")
    private String lat;
    @SerializedName("lng")
    private String lng;
    @SerializedName("other_data")
    private List<CountryDocs> other_data;
    @SerializedName("call_center")
    private String call_center;
    @SerializedName("visa")
    private String visa;
    @SerializedName("sms")
    private List<CountrySms> sms;
    @SerializedName("mobile_code")
    private String mobile_code;
    @SerializedName("grace_period")
    private int grace_period;
    @SerializedName("driver_limit_to_arrive")
    private int driver_limit_to_arrive;
    @SerializedName("phone_code")
    private String phone_code;
    @SerializedName("city")
    private List<City> City;
    @SerializedName("mobile_length")
    private List<String> mobile_length;
    @SerializedName("pinckcar")
    private int pinckcar = 0;
    @SerializedName("credit_card")
    private int credit_card = 1;

    public long getId() {
        return id;
    }

    public void setId(Integer id) {
        // Unboxes the Integer, so a null argument throws NullPointerException.
        this.id = id.intValue();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public List<CountryDocs> getOther_data() {
        return other_data;
    }

    public void setOther_data(List<CountryDocs> other_data) {
        this.other_data = other_data;
    }

    public String getCall_center() {
        return call_center;
    }

    public void setCall_center(String call_center) {
        this.call_center = call_center;
    }

    public String getVisa() {
        return visa;
    }

    public void setVisa(String visa) {
        this.visa = visa;
    }

    public List<CountrySms> getSms() {
        return sms;
    }

    public void setSms(List<CountrySms> sms) {
        this.sms = sms;
    }

    public String getMobile_code() {
        return mobile_code;
    }

    public void setMobile_code(String mobile_code) {
        this.mobile_code = mobile_code;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    public java.util.List<City> getCity() {
        return City;
    }

    public void setCity(java.util.List<City> city) {
        City = city;
    }

    public boolean isEligibleForQuery(String query) {
        // Only the query and the name are lowercased; the phone code is matched as a plain
        // substring. For example, "ara" matches "Sarajevo Land", and "+12" matches a phone code of
        // "+123". Both name and phone code must be non-null.
        query = query.toLowerCase();
        return this.getName().toLowerCase().contains(query) || this.getPhone_code().contains(query);
    }

    public List<String> getMobile_length() {
        return mobile_length;
    }

    public void setMobile_length(List<String> mobile_length) {
        this.mobile_length = mobile_length;
    }

    public int getMaxLenth() {
        // Starts from the first entry and keeps the largest, so ["9", "10", "8"] gives 10. The
        // list must be non-empty and every entry a decimal integer, or parsing and get(0) throw.
        int max = Integer.parseInt(getMobile_length().get(0));
        for (String length : getMobile_length()) {
            if (Integer.parseInt(length) > max) {
                max = Integer.parseInt(length);
            }
        }
        return max;
    }

    public int getCredit_card() {
        return credit_card;
    }

    public int getGrace_period() {
        return grace_period;
    }

    public int getDriver_limit_to_arrive() {
        return driver_limit_to_arrive;
    }

    @Override
    public boolean equals(Object obj) {
        // Matches on code alone, ignoring case; the other country's code must not be null.
        return (obj instanceof Country) && ((Country) obj).code.equalsIgnoreCase(code);
    }
}
