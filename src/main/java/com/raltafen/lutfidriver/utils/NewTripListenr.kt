/*
 * Callbacks for a new trip's outcome: accepted, rejected or failed with a cause.
 */
package com.raltafen.lutfidriver.utils

import com.raltafen.lutfidriver.model.Trip

interface NewTripListenr {

    fun onTripAccepted(trip: Trip)
    fun onTripRejected()
    fun onTripFailedToAccept(cause: String)

}
