/*
 * Holds four strings from the test_* JSON keys. With no accessors, only reflection such as Gson's
 * reads them.
 */
package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

public class OtherData {
    @SerializedName("test_text")
    private String test_text;

    @SerializedName("test_date")
    private String test_date;

    @SerializedName("test_number")
    private String test_number;

    @SerializedName("test_image")
    private String test_image;
}
