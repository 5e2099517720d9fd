package com.norsanex.lutfipassenger.model.geo

import com.lanravan.bus.parent.data.geo.Geometry
import com.google.gson.annotations.SerializedName

/**
 * The Kotlin property is named geometries, but it holds the single JSON "geometry" object.
 */
data class Features(
    @SerializedName("type")
    val type :String,
    @SerializedName("geometry")
    val geometries :Geometry,
    @SerializedName("properties")
    val properties : Properties,
    @SerializedName("bbox")
    val bbox : List<Double>
)
