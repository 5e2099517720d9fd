package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * A past trip in a mixed list. Sorting puts the highest id first.
 */
public class TripHistory implements Comparable<TripHistory> {
    @SerializedName("id")
    private long id;

    @Override
    public int compareTo(TripHistory tripHistory) {
        return Long.compare(tripHistory.id, this.id);
    }
}
