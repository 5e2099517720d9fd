package com.lanravan.bus.parent.data.geo

import com.google.gson.annotations.SerializedName

/**
 * Answer of the routing service: its status code and the routes found.
 */
data class RoutingResponse(
    @SerializedName("code")
    val code: String,
    @SerializedName("routes")
    val routes: List<Routes>
)
