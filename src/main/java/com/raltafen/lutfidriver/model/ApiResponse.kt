/*
 * Gson envelope for API replies: a status flag, a payload of type T, field error messages keyed by
 * name, and a code of any JSON type.
 */
package com.raltafen.lutfidriver.model

import com.google.gson.annotations.SerializedName

data class ApiResponse<T>(
        @SerializedName("status") val status: Boolean,
        @SerializedName("data") val data: T,
        @SerializedName("error") val error: Map<String,List<String>>?,
        @SerializedName("code") val code: Any?
)
