package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * A saved payment card. new Card() is the blank "new card" row: its negative id makes a payment
 * send the typed card data, and its empty name keeps the saved-card view hidden.
 */
public class Card {
    @SerializedName("id")
    private int id = -1;
    @SerializedName("name")
    private String name = "";
    @SerializedName("number")
    private String number;
    @SerializedName("type")
    private String type;
    @SerializedName("year")
    private String year;
    /**
     * Two digits, such as "03", to match the month list.
     */
    @SerializedName("month")
    private String month;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }
}
