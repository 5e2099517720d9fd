package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An SMS gateway of a country. waiting is the number of seconds before the code may be sent
 * again.
 */
public class CountrySms implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("waiting")
    private int waiting;

    public int getId() {
        return id;
    }

    public int getWaiting() {
        return waiting;
    }
}
