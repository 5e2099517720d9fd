/*
 * Wraps LocationManager so that location fixes and GPS on/off state reach observers through one
 * LiveData. Building the object registers a listener on the main looper with high-accuracy
 * criteria, so updates start at once, and they continue until removeUpdate is called. Real fixes
 * are converted to AccurateLocation and published with gpsEnable true. Turning GPS off publishes a
 * result with no location and false. Mock fixes go to the fake-GPS handling and are not published.
 * The companion check shows an enable-GPS dialog when GPS is off.
 */
package com.raltafen.lutfidriver.utils

import android.app.Activity
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.raltafen.lutfidriver.R
import com.raltafen.lutfidriver.model.AccurateLocation
import com.raltafen.lutfidriver.utils.LocationUtils.clseFakeGpsDialog
import com.raltafen.lutfidriver.utils.PopupsUtils.openGpsDialog
import com.google.gson.Gson
import kotlin.jvm.JvmStatic

class GeoLocationManger(context: Context, period: Long, mindistanceM: Float) {

    val locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val criteria = Criteria()
    /**
     * Written with value, which must happen on the main thread; the listener is bound to the main
     * looper, so its callbacks meet this, but the constructor must also run on the main thread
     * because init may set it.
     */
    var locationResult: MutableLiveData<LocationResults> = MutableLiveData()
    val gson = Gson()

    private val listener: LocationListener = object : LocationListener {

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}

        override fun onProviderEnabled(provider: String) {}


        // Only the GPS provider counts; disabling the network or passive provider leaves the last
        // published result in place.
        override fun onProviderDisabled(provider: String) {
            if (provider == LocationManager.GPS_PROVIDER) {
                locationResult.value = LocationResults(null, false)
            }
        }


        override fun onLocationChanged(location: Location) {
            Utils.logToMe(
                "LocationManger",
                "onLaocationChanged " + location.latitude + " , " + location.longitude
            )
            // Mocked fixes are never published, so observers keep the last real location.
            if (location.isFromMockProvider) {
                clseFakeGpsDialog()
            } else {
                val accurateLocation = AccurateLocation.from(location)
                locationResult.value = LocationResults(accurateLocation, true)
            }
        }
    }


    init {
        // A starting state is published only when GPS is off; when it is on, observers see nothing
        // until the first fix arrives.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationResult.value = LocationResults(null, false)
        }
        // No provider is named, so LocationManager picks one that best matches these criteria, and
        // the choice can differ between devices.
        criteria.accuracy = Criteria.ACCURACY_FINE
        criteria.powerRequirement = Criteria.POWER_HIGH
        criteria.isSpeedRequired = true
        criteria.isBearingRequired = false
        criteria.isCostAllowed = true
        criteria.horizontalAccuracy = Criteria.ACCURACY_HIGH
        criteria.verticalAccuracy = Criteria.ACCURACY_HIGH
        criteria.speedAccuracy = Criteria.ACCURACY_HIGH

        // period is the minimum time in milliseconds and mindistanceM the minimum distance in
        // metres between updates.
        locationManager.requestLocationUpdates(
            period,
            mindistanceM,
            criteria,
            listener,
            Looper.getMainLooper()
        )
    }


    /**
     * Detaches the listener; without this call, fixes keep arriving and the manager keeps a
     * reference to this object.
     */
    fun removeUpdate() {
        locationManager.removeUpdates(listener)
    }

    companion object {
        @JvmStatic
        fun isLocationEnable(activity: Activity): Boolean {
            val locationManager: LocationManager =
                activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (!isEnabled)
                openGpsDialog(activity, activity.getString(R.string.enable_gps))
            return isEnabled
        }
    }
}
