package com.raltafen.lutfidriver.utils

/**
 * Immutable holder for a waiting time (Int) and a speed (Float).
 */
class WatingTimeAndSpeed (val time: Int, val speed: Float)
