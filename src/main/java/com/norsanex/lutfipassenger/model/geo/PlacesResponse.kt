/*
 * Gson fills this from a places answer's "features" array.
 */
package com.norsanex.lutfipassenger.model.geo

import com.google.gson.annotations.SerializedName

class PlacesResponse(
    @SerializedName("features")
    val features : List<Features>

)
