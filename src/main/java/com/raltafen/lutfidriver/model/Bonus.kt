/*
 * Gson model of a driver's bonus period. It holds the start and end dates as strings, the achieved
 * hours, trip count, acceptance, completion and driver rates, each paired with a matching *_target
 * field, and a bounce amount.
 */
package com.raltafen.lutfidriver.model

import com.google.gson.annotations.SerializedName

data class Bonus (
        @SerializedName("start_date") val start_date:String,
        @SerializedName("end_date") val end_date:String,
        @SerializedName("hours") val hours:Double,
        @SerializedName("trips_count") val trips_count:Int,
        @SerializedName("accept_rate") val accept_rate:Int,
        @SerializedName("completed_rate") val completed_rate:Int,
        @SerializedName("driver_rate") val driver_rate:Float,
        @SerializedName("bounce") val bounce:Int,
        @SerializedName("hours_target") val hours_target:Int,
        @SerializedName("trips_target") val trips_target:Int,
        @SerializedName("accept_rate_target") val accept_rate_target:Int,
        @SerializedName("completed_rate_target") val completed_rate_target:Int,
        @SerializedName("driver_rate_target") val driver_rate_target:Float

)
