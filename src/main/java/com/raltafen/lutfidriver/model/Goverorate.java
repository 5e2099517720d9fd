/*
 * Holds a governorate's id and display name, filled by Gson from the "id" and "name" keys or by
 * the constructor; no setter changes them afterwards.
 */
package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * A governorate a car plate is registered in.
 */
public class Goverorate {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public Goverorate(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
