/*
 * Holds one JSON object read by Gson, with each property bound to its JSON key through
 * @SerializedName.
 */
package com.lanravan.bus.parent.data.geo

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "geometry" fills the property geometries, so properties can be renamed only if
 * their annotations keep the JSON keys.
 */
data class Steps (
    @SerializedName("intersections")
    val intersections: List<Intersections>,
    @SerializedName("driving_side")
    val driving_side: String,
    @SerializedName("geometry")
    val geometries: Geometries,
    @SerializedName("duration")
    val duration: Double,
    @SerializedName("maneuver")
    val maneuver: Maneuver,
    @SerializedName("weight")
    val weight: Double,
    @SerializedName("distance")
    val distance: Double,
    @SerializedName("name")
    val name: String,
    @SerializedName("mode")
    val mode: String

)
