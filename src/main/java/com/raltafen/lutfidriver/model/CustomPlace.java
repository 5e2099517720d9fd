/*
 * Holds one place read from JSON through Gson's @SerializedName keys, plus per-language addresses,
 * a type, a distance and a favourite flag that the app fills in itself. Two places count as equal
 * when their place_id strings match ignoring case, or when the other place has a non-zero latitude
 * and both coordinates match exactly. Sorting orders places by the stored distance, smallest
 * first. getName falls back to the address when no name is set.
 */
package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomPlace implements Serializable , Comparable<CustomPlace>{

    @SerializedName("place_id")
    private String place_id = "";

    @SerializedName("name")
    private String name = "";

    @SerializedName("adress")
    private String adress = "";

    private String adressEn = "";

    private String adressAr = "";

    private String type = "";

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    @SerializedName("id")
    private int id;


    /**
     * Starts at 0, so places whose distance was never set sort ahead of any place with a positive
     * distance.
     */
    private float distance = 0F;

    private boolean isFav;

    public CustomPlace(int id,String place_id, String name, String adress, double lat, double lng) {
        this.id = id;
        this.place_id = place_id;
        this.name = name;
        this.adress = adress;
        this.lat = lat;
        this.lng = lng;

    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CustomPlace)) {
            return false;
        }
        // Either test is enough. Ids "abc" and "ABC" make two places equal whatever their
        // coordinates, and two places with different ids are still equal at the same exact
        // lat/lng. A latitude of 0 on the other place turns the coordinate test off.
        if ((((CustomPlace) o).getPlace_id() != null && getPlace_id() != null && ((CustomPlace) o).getPlace_id().equalsIgnoreCase(getPlace_id()))
                || (((CustomPlace) o).getLat() != 0 && ((CustomPlace) o).getLat() == getLat()
                && ((CustomPlace) o).getLng() == getLng())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int compareTo(CustomPlace customPlace) {
        // Returns 1 when this place is farther and -1 when nearer, so a sort puts a place at 1.2
        // before one at 3.5. Equal distances give 0, and a NaN distance fails both tests and also
        // gives 0 against anything.
        if (this.distance > customPlace.distance)
            return 1;
        else if (this.distance < customPlace.distance)
            return -1;
        else
            return 0;

    }

    public void setAddresses(String address, String addressAr, String addressEn) {
        this.adress = address;
        this.adressAr = addressAr;
        this.adressEn = addressEn;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getId() {
            return id;
        }

    public String getName() {
        try {
            // A null or empty name returns the address instead, so the place still has display
            // text. The catch turns any exception from this lookup into "".
            if (name == null || name.isEmpty())
                return getAddress();
            else
                return name;
        } catch (Exception ex) {
            return "";
        }
    }


    public String getAddress() {
        return adress;
    }

    public double getLat() {
            return lat;
        }

    public double getLng() {
            return lng;
        }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getAdressEn() {
        return adressEn;
    }

    public void setAdressEn(String adressEn) {
        this.adressEn = adressEn;
    }

    public String getAdressAr() {
        return adressAr;
    }

    public void setAdressAr(String adressAr) {
        this.adressAr = adressAr;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
