package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A car brand with its models. It travels inside a car's model (CarDetails.brand), so it is
 * Serializable like the user that holds them.
 */
public class CarBrand implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("start_year")
    private int start_year;
    @SerializedName("end_year")
    private int end_year;
    @SerializedName("carModel")
    private ArrayList<CarDetails> carModel;

    public CarBrand(int id, String name, String image, ArrayList<CarDetails> carModel) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.carModel = carModel;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<CarDetails> getCarModel() {
        return carModel;
    }

    public int getStart_year() {
        return start_year;
    }

    public int getEnd_year() {
        return end_year;
    }
}
