/*
 * Gson-mapped geometry holding a list of coordinate arrays and its type name.
 */
package com.lanravan.bus.parent.data.geo

import com.google.gson.annotations.SerializedName

data class Geometries(
    @SerializedName("coordinates")
    val coordinates: List<List<Double>>,
    @SerializedName("type")
    val type: String
)
