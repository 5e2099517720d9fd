package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city of a country. Cities are equal when their ids match, so a city read back from the
 * preferences is found in a freshly loaded list.
 */
public class City implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("lat")
    private String lat;
    @SerializedName("lng")
    private String lng;
    @SerializedName("is_direct")
    private int is_direct;
    /**
     * Seconds a trip request stays open for the driver.
     */
    @SerializedName("driver_waiting_time")
    private int driver_waiting_time;
    @SerializedName("speed_limit")
    private int speed_limit;
    /**
     * Metres from the last known location, set locally to find the nearest city.
     */
    private transient Integer distanceToLocation;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getIs_direct() {
        return is_direct;
    }

    public int getDriver_waiting_time() {
        return driver_waiting_time;
    }

    public int getSpeed_limit() {
        return speed_limit;
    }

    public Integer getDistanceToLocation() {
        return distanceToLocation;
    }

    public void setDistanceToLocation(int distanceToLocation) {
        this.distanceToLocation = distanceToLocation;
    }

    @Override
    public boolean equals(Object object) {
        return (object instanceof City) && ((City) object).getId() == this.getId();
    }

    @Override
    public int hashCode() {
        return id;
    }
}
