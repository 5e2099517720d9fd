/*
 * Gson-mapped geometry holding one coordinate array and its type name.
 */
package com.lanravan.bus.parent.data.geo

import com.google.gson.annotations.SerializedName

data class Geometry(
    @SerializedName("coordinates")
    val coordinates: List<Double>,
    @SerializedName("type")
    val type: String
)
