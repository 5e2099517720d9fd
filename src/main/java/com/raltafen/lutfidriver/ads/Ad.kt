/*
 * One advertisement row for AdsAdapter, with its id, image_url, link, title and web_view.
 */
package com.raltafen.lutfidriver.ads

data class Ad(
    val id: Int,
    val image_url: String,
    val link: String,
    val title: String,
    val web_view: Int
)
