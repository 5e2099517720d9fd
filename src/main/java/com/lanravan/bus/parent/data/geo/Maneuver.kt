package com.lanravan.bus.parent.data.geo

import com.google.gson.annotations.SerializedName

/**
 * The turn that starts a step: where it happens, its kind and its direction.
 */
data class Maneuver(
    @SerializedName("location")
    val location: List<Double>,
    @SerializedName("type")
    val type: String,
    @SerializedName("modifier")
    val modifier: String
)
