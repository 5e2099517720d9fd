/*
 * Holds one revenue record deserialized by Gson, with each JSON key mapped to a property of the
 * same spelling. Implementing Serializable lets the whole record be written with Java
 * serialization.
 */
package com.raltafen.lutfidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The start and end values stay as raw strings, money and rate figures as Double, and counts as
 * Int. Only status is a var, so it can be changed after parsing.
 */
data class Revenue(
    @SerializedName("id")
    val id: Int,
    @SerializedName("start")
    val start: String,
    @SerializedName("end")
    val end: String,
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("status")
    var status: String,
    @SerializedName("balance_before")
    val balance_before: Double,


    @SerializedName("bouns")
    val bouns: Double,

    @SerializedName("guarantee")
    val guarantee: Double,

    @SerializedName("guarantee_count")
    val guarantee_count: Int,

    @SerializedName("accept_rate")
    val accept_rate: Double,

    @SerializedName("hours")
    val hours: Double,

    @SerializedName("payed_trips")
    val payed_trips: Int,

    @SerializedName("trips_price")
    val trips_price: Double,

    @SerializedName("driver_rate")
    val driver_rate: Double,


    @SerializedName("agency_commission")
    val agency_commission: Double,

    @SerializedName("percentage_completed_trips")
    val percentage_completed_trips: Int,



    ): Serializable
