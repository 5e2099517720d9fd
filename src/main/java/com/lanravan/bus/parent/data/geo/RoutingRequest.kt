/*
 * Gson-mapped request with one source Point, a list of destination Points and a key string.
 */
package com.lanravan.bus.parent.data.geo

import com.google.gson.annotations.SerializedName

data class RoutingRequest(
    @SerializedName("src")
    val src: Point,
    @SerializedName("dest")
    val dest: List<Point>,
    @SerializedName("key")
    val key: String
)
