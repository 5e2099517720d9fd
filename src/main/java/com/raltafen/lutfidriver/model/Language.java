package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * A language a driver can pick as spoken. checked is screen state only and starts false.
 */
public class Language {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    private transient boolean checked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
