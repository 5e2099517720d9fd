/*
 * Carries a single car category number from the JSON key carCategory, with a plain getter and
 * setter.
 */
package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Extra implements Serializable {
    @SerializedName("carCategory")
    private int carCategory;

    public int getCarCategory() {
        return carCategory;
    }

    public void setCarCategory(int carCategory) {
        this.carCategory = carCategory;
    }
}
