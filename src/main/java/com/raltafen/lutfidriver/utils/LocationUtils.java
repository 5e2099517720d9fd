package com.raltafen.lutfidriver.utils;

import android.app.Activity;

import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.List;
import java.util.Locale;

public final class LocationUtils {

    private LocationUtils() {
    }

    /**
     * The app language saved by LocaleManager. Until one is saved, Arabic when the device
     * language is Arabic, else English.
     */
    public static String getLang() {
        String lang = LutfiApp.getApplication().getsharedData().getPref(Constants.KEY_LANG, "");
        if (lang.isEmpty())
            lang = Locale.getDefault().getLanguage().equalsIgnoreCase("ar") ? "ar" : "en";
        return lang;
    }

    /**
     * Decodes an encoded polyline, such as a trip path, into its points.
     */
    public static List<LatLng> decodePoly(String encoded) {
        return PolyUtil.decode(encoded);
    }

    /**
     * Tells the driver that a fake location was detected. Over an activity the message dialog's
     * OK ends the app; with no activity in front, a notification is posted instead. Safe to call
     * from any thread.
     */
    public static void clseFakeGpsDialog() {
        LutfiApp app = LutfiApp.getApplication();
        String msg = app.getString(R.string.fake_gps_detected);
        Activity activity = null;
        try {
            activity = Utils.getTopActivity();
        } catch (Exception e) {
            Utils.logToMe("fakeGps", e);
        }
        if (activity != null) {
            Activity topActivity = activity;
            topActivity.runOnUiThread(() -> {
                try {
                    PopupsUtils.messageDialog(topActivity, msg, Constants.FAKE_GPS);
                } catch (Exception e) {
                    Utils.logToMe("fakeGps", e);
                }
            });
        } else {
            NotificationUtils.pushNotification(app, app.getString(R.string.app_name), msg, Constants.FAKE_GPS, Constants.NOT_ID_FAKE_GPS, null, null);
        }
    }
}
