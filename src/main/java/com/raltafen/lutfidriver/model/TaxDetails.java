package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One tax charged on a trip, by name and amount.
 */
public class TaxDetails implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private double value;

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}
