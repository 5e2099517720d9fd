package com.lanravan.bus.parent.data.geo

import com.google.gson.annotations.SerializedName

/**
 * The part of a route between two stops, made of steps.
 */
data class Legs(
    @SerializedName("steps")
    val steps: List<Steps>,
    @SerializedName("duration")
    val duration: Double,
    @SerializedName("distance")
    val distance: Double
)
