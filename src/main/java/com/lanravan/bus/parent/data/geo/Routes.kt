/*
 * Gson-mapped route carrying duration, distance, weight and weight name, its path as Geometries
 * read from the JSON key "geometry", and a list of Legs.
 */
package com.lanravan.bus.parent.data.geo

import com.google.gson.annotations.SerializedName

data class Routes(
    @SerializedName("duration")
    val duration: Double,
    @SerializedName("distance")
    val distance: Double,
    @SerializedName("weight_name")
    val weight_name: String,
    @SerializedName("weight")
    val weight: Double,
    @SerializedName("geometry")
    val geometries: Geometries,
    @SerializedName("legs")
    val legs: List<Legs>
)
