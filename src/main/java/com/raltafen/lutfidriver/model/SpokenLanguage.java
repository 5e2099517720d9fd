/*
 * Pairs a language id with its name, set by Gson from "id" and "name" or by the constructor. It is
 * Serializable so it can be serialized with the list holding it.
 */
package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A language the driver speaks, kept in the user's list.
 */
public class SpokenLanguage implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public SpokenLanguage(int id, String name) {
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
