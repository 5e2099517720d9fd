/*
 * Reads only the "name" key of a payment object through Gson; any other keys are ignored.
 */
package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How a trip was paid.
 */
public class Payment implements Serializable {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
