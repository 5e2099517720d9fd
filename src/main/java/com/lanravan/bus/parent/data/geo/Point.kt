/*
 * Gson-mapped point whose coordinates are stored longitude first, then latitude, with a fixed type
 * of "point"; fromLatLng builds one from a map LatLng.
 */
package com.lanravan.bus.parent.data.geo

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

data class Point(@SerializedName("coordinates") var coordinates: MutableList<Double>) {
    @SerializedName("type") val type = "point"

    companion object {
        @JvmStatic
        fun fromLatLng(latLng: LatLng): Point =
            Point(coordinates = mutableListOf(latLng.longitude, latLng.latitude))
    }
}
