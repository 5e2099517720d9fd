package com.norsanex.lutfipassenger.model.geo

import com.lanravan.bus.parent.data.geo.Geometry
import com.google.gson.annotations.SerializedName

/**
 * One feature of a places answer: its single JSON "geometry" object, its properties and its box.
 */
data class Features(
    @SerializedName("type")
    val type :String,
    @SerializedName("geometry")
    val geometry :Geometry,
    @SerializedName("properties")
    val properties : Properties,
    @SerializedName("bbox")
    val bbox : List<Double>
)
