/*
 * A titled group of ads; AdView picks the group whose id matches the requested type.
 */
package com.raltafen.lutfidriver.ads

data class AdList(
    val ads: List<Ad>,
    val id: Int,
    val title: String,
    val type: String
)
