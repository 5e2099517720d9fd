/*
 * Wraps a trip with a text message, a method string and a price read from JSON. Only the nested
 * trip can be replaced after parsing, through setTrip.
 */
package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TripData implements Serializable
{

    @SerializedName("text")
    private String text;

    @SerializedName("method")
    private String method;

    @SerializedName("trip")
    private Trip trip;

    @SerializedName("price")
    private double price;


    public String getMethod() {
        return method;
    }

    public double getPrice() {
        return price;
    }

    public String getText() {
        return text;
    }

    public Trip getTrip() {
        return trip;
    }


    public void setTrip(Trip trip) {
        this.trip = trip;
    }
}
