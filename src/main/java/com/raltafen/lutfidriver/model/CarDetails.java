package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A car model, category or colour: all three share this shape. Name and colour code default to
 * "" so an empty car is safe to show. Two entries are equal when their ids match.
 */
public class CarDetails implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name = "";
    @SerializedName("color_code")
    private String color_code = "";
    @SerializedName("brand")
    private CarBrand brand;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor_code() {
        return color_code;
    }

    public void setColor_code(String color_code) {
        this.color_code = color_code;
    }

    public CarBrand getBrand() {
        return brand;
    }

    @Override
    public boolean equals(Object object) {
        return (object instanceof CarDetails) && ((CarDetails) object).getId() == this.getId();
    }

    @Override
    public int hashCode() {
        return id;
    }
}
