/*
 * Maps a passenger's JSON object through Gson onto id, name, image, mobile and rate. It is
 * Serializable, so it can be written with java.io serialization together with an object that holds
 * it.
 */
package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The passenger of a trip.
 */
public class Passenger implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("mobile")
    private String mobile;
    /**
     * A missing "rate" key leaves the Java default of 0.
     */
    @SerializedName("rate")
    private float rate;

    public int getId() {
        return id;
    }

    /**
     * The only setter; the other fields are set only by Gson.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getMobile() {
        return mobile;
    }

    public float getRate() {
        return rate;
    }
}
