package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * Display names of the two card types, Mastercard first and Visa second.
 */
public class TypeCard {
    @SerializedName("master")
    private String master;
    @SerializedName("visa")
    private String visa;

    public String getMaster() {
        return master;
    }

    public String getVisa() {
        return visa;
    }
}
