package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * The country and city the driver is in, kept as JSON under the "country_city" preference.
 */
public class CountryCity {
    @SerializedName("country")
    private Country country;
    @SerializedName("city")
    private City city;

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }
}
