/*
 * Holds an optional location fix and the GPS-enabled flag, which defaults to false.
 */
package com.raltafen.lutfidriver.utils

import com.raltafen.lutfidriver.model.AccurateLocation

class LocationResults(val accurateLocation: AccurateLocation?, val gpsEnable: Boolean = false)
