package com.lanravan.bus.parent.data.geo

import com.google.gson.annotations.SerializedName

/**
 * A crossing met on a step: its position and the bearings of the roads that meet there.
 */
data class Intersections(
    @SerializedName("location")
    val location: List<Double>,
    @SerializedName("bearings")
    val bearings: List<Int>
)
