package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The category of car a trip asks for. delivery is 1 when the request is a shipment.
 */
public class CarCategory implements Serializable {
    @SerializedName("delivery")
    private int delivery;

    public CarCategory(int delivery) {
        this.delivery = delivery;
    }

    public int getDelivery() {
        return delivery;
    }
}
