/*
 * A vehicle record read from JSON by Gson: id, plate number, image, year, a reference number, and
 * model, category and colour details. Being Serializable, it can be put in an Intent or a Bundle.
 * The class has only the default constructor, so Gson keeps the initial values (empty strings, 0
 * and new CarDetails objects) for any key missing from the JSON.
 */
package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Car implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("number")
    private String number = "";
    @SerializedName("image")
    private String image = "";
    @SerializedName("year")
    private String year = "";
    /**
     * Read from the hyphenated JSON key; stays 0 when the key is missing.
     */
    @SerializedName("vehicle-reference-number")
    private int vehicle_reference = 0;

    public int getVehicle_reference() {
        return vehicle_reference;
    }

    public void setVehicle_reference(int vehicle_reference) {
        this.vehicle_reference = vehicle_reference;
    }

    /**
     * Starts as an empty CarDetails, so callers get an object, not null, when the JSON leaves this
     * key out.
     */
    @SerializedName("carModel")


    private CarDetails carModel = new CarDetails();
    @SerializedName("carCategory")
    private CarDetails carCategory = new CarDetails();
    @SerializedName("carColor")
    private CarDetails carColor = new CarDetails();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public CarDetails getCarModel() {
        return carModel;
    }

    public void setCarModel(CarDetails carModel) {
        this.carModel = carModel;
    }

    public CarDetails getCarCategory() {
        return carCategory;
    }

    public void setCarCategory(CarDetails carCategory) {
        this.carCategory = carCategory;
    }

    public CarDetails getCarColor() {
        return carColor;
    }

    public void setCarColor(CarDetails carColor) {
        this.carColor = carColor;
    }
}
