package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response wrapper holding the reasons a driver can give for cancelling a trip.
 */
public class ReasonModel {
    @SerializedName("data")
    private ArrayList<Reason> data;

    public ArrayList<Reason> getData() {
        return data;
    }

    public static class Reason {
        @SerializedName("id")
        private int id;
        @SerializedName("reason")
        private String reason;

        public int getId() {
            return id;
        }

        public String getReason() {
            return reason;
        }
    }
}
