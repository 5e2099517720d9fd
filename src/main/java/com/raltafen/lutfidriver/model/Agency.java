package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * An agency a driver can register under, listed per city. Ids below 0 are the spinner's own
 * placeholders and are never sent.
 */
public class Agency {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;

    public Agency(int id, String name, String address, double lat, double lng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
