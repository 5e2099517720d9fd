/*
 * Fetches the advertising identifier on an IO coroutine and stores it in a shared static field;
 * getAdvId returns at once, so deviceId keeps its initial value until the background lookup
 * finishes.
 */
package com.raltafen.lutfidriver.utils

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

 object Device {
     @JvmStatic
     var deviceId: String = ""

    @JvmStatic
    fun getAdvId(context: Context) {

        // Runs off the main thread because getAdvertisingIdInfo blocks while it queries Play
        // services.
        GlobalScope.launch(Dispatchers.IO) {

            val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // you get the AdId as string in adInfo object
            deviceId = adInfo.id
        }
    }
}
