package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * A subject a contact-us message can be filed under.
 */
public class ContactType {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
