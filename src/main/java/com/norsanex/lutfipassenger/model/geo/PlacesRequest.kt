/*
 * Carries a places query's text, limit, point, deep flag, country, radius, language, action and
 * key, each sent by Gson under its own JSON name.
 */
package com.norsanex.lutfipassenger.model.geo

import com.lanravan.bus.parent.data.geo.Point
import com.google.gson.annotations.SerializedName

class PlacesRequest(
    @SerializedName("query")
    val query :String,
    @SerializedName("limit")
    val limit : Int,
    @SerializedName("point")
    val point : Point,
    @SerializedName("deep")
    val deep : Boolean,
    @SerializedName("country")
    val country : String,
    @SerializedName("radius" )
    val radius : Int,
    @SerializedName("lang")
    val lang : String,
    @SerializedName("action")
    val action : String,
    @SerializedName("key")
    val key : String
)
