/*
 * Holds one place's properties and builds display strings, falling back to the non-null label when
 * the nullable parts give nothing.
 */
package com.norsanex.lutfipassenger.model.geo

import com.google.gson.annotations.SerializedName

data class Properties(

    @SerializedName("gid")
    val gid :String,
    @SerializedName("label")
    val label :String,
    @SerializedName("source")
    val source :String,
    @SerializedName("source_id")
    val source_id :String,
    @SerializedName("county")
    val county :String?,
    @SerializedName("housenumber")
    val housenumber :String?,
    @SerializedName("street")
    val street :String?,
    @SerializedName("postalcode")
    val postalcode :String?,
    @SerializedName("country")
    val country :String?,
    @SerializedName("continent")
    val continent :String?,
    @SerializedName("region")
    val region :String?,
    @SerializedName("name")
    val name :String?
) {
    /**
     * Joins street, county, region and country in order, adding " ," after every part but country,
     * so street "A" and country "B" give "A ,B".
     */
    fun getformatedAdress() : String? {
        var adress = ""
        if (street!=null)
            adress += "$street ,"
        if (county!=null)
            adress += "$county ,"
        if (region!=null)
            adress += "$region ,"
        if (country!=null)
            adress += "$country"

        //if all null return default label
        if (adress.trim().replace(",","").isEmpty()){
            adress=label
        }
        return adress
    }
    fun getPlaceName():String?{
       // Only null or "" fall back to label; a name of spaces is returned as is.
       return if (name == null||name!!.isEmpty()) label else name
    }
}
