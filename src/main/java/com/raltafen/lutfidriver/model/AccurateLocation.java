/*
 * Holds one location fix: position, time, accuracy, the mock flag, the provider, and the device's
 * own speed as gpsSpeed. The from factories copy these from an Android Location or a LatLng.
 * speedBetween works out a speed in km/h from distance and elapsed time against an earlier fix and
 * stores it in speed. The two acceptance checks test that stored speed, not gpsSpeed, against the
 * thresholds below. Because speed starts at 0, a check made before speedBetween or setSpeed tests
 * accuracy alone.
 */
package com.raltafen.lutfidriver.model;

import android.location.LocationManager;
import android.os.Build;

import com.raltafen.lutfidriver.utils.Utils;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AccurateLocation {

    /**
     * Speed limits are in km/h and accuracy limits in metres; trip checks use a mix of trip and
     * user limits.
     */
    public static final float ACCEPTABLE_TRIP_LOCATION_SPEED = 140;
    public static final float ACCEPTABLE_TRIP_LOCATION_ACCURACY = 150;
    public static final float ACCEPTABLE_USER_LOCATION_SPEED = 180;
    public static final float ACCEPTABLE_USER_LOCATION_ACCURACY = 2000;
    /**
     * Computed speed in km/h; set only by speedBetween or setSpeed and 0 until then.
     */
    private float speed;
    private long time;
    private double latitude;
    private double longitude;
    private boolean FromMockProvider;
    private boolean hasAccuracy;
    private float accuracy;
    /**
     * Speed as reported by the Location, in metres per second, kept apart from the computed speed.
     */
    private final float gpsSpeed;
    private final String provider;

    public AccurateLocation(float gpsSpeed, long time, double latitude, double longitude, boolean fromMockProvider, boolean hasAccuracy, float accuracy, String provider) {
        this.gpsSpeed = gpsSpeed;
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
        FromMockProvider = fromMockProvider;
        this.hasAccuracy = hasAccuracy;
        this.accuracy = accuracy;
        this.provider = provider;
    }

    public static AccurateLocation from(android.location.Location location) {
        // The mock flag is read only on API 18 and later; older versions record false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return new AccurateLocation(location.getSpeed(), location.getTime(), location.getLatitude(), location.getLongitude(), location.isFromMockProvider(), location.hasAccuracy(), location.getAccuracy(), location.getProvider());
        } else {
            return new AccurateLocation(location.getSpeed(), location.getTime(), location.getLatitude(), location.getLongitude(), false, location.hasAccuracy(), location.getAccuracy(), location.getProvider());
        }
    }

    public static AccurateLocation from(LatLng location) {
        // Only the coordinates are set, so the result keeps a new Location's defaults: time 0,
        // speed 0, no accuracy, GPS provider.
        android.location.Location location_ = new android.location.Location(LocationManager.GPS_PROVIDER);
        location_.setLatitude(location.latitude);
        location_.setLongitude(location.longitude);
        return new AccurateLocation(location_.getSpeed(), location_.getTime(), location_.getLatitude(), location_.getLongitude(), location_.isFromMockProvider(), location_.hasAccuracy(), location_.getAccuracy(), location_.getProvider());
    }

    public Calendar getTimeDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AccurateLocation) {
            AccurateLocation temp = (AccurateLocation) obj;
            return temp.getLatitude() == this.getLatitude() && temp.getLongitude() == this.getLongitude();
        } else return false;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTime() {
        return time;
    }

    public long getUnixTime() {
        // Milliseconds to whole seconds; for example 1700000000999 ms gives 1700000000.
        return getTime() / 1000;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isFromMockProvider() {
        return FromMockProvider;
    }

    public void setFromMockProvider(boolean fromMockProvider) {
        FromMockProvider = fromMockProvider;
    }

    public boolean hasAccuracy() {
        return hasAccuracy;
    }

    public void setHasAccuracy(boolean hasAccuracy) {
        this.hasAccuracy = hasAccuracy;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public long getDiffTimeInSecBetween(AccurateLocation previousLocation) {
        // Elapsed milliseconds are cut to whole seconds, so any gap under 1000 ms reads 0 and is
        // returned as 1 to keep speedBetween from dividing by zero. A previous fix later than this
        // one gives a negative count.
        long oldTime = this.getTime() - previousLocation.getTime();
        long diffInSec = TimeUnit.MILLISECONDS.toSeconds(oldTime);
        Utils.logToMe("Location_to_update", "diffInSec = " + diffInSec);
        return diffInSec == 0 ? 1 : diffInSec;
    }

    public long getDiffInSecFromNow() {
        long currentTime = new Date(System.currentTimeMillis()).getTime();
        long oldTime = currentTime - this.getTime();
        return TimeUnit.MILLISECONDS.toSeconds(oldTime);
    }

    public boolean isOldLocation() {
        // Seconds from this fix's time to now. The result is true only when the fix is at least
        // one second ahead of the device clock. For example, a fix 1500 ms in the future gives -1
        // and true, while one 999 ms ahead gives 0 and false.
        long oldTime = System.currentTimeMillis() - this.getTime();
        long oldLocation = TimeUnit.MILLISECONDS.toSeconds(oldTime);
        Utils.logToMe("Location_to_update", "oldLocation = " + oldLocation);
        return oldLocation < 0;
    }

    public float speedBetween(AccurateLocation previousLocation) {
        android.location.Location thisLocation = new android.location.Location("gps");
        thisLocation.setLatitude(this.getLatitude());
        thisLocation.setLongitude(this.getLongitude());
        thisLocation.setTime(this.getTime());

        android.location.Location previous = new android.location.Location("gps");
        previous.setLatitude(previousLocation.getLatitude());
        previous.setLongitude(previousLocation.getLongitude());
        previous.setTime(previousLocation.getTime());
        // Metres between the two points; elapsed seconds come from getDiffTimeInSecBetween.
        float distance = thisLocation.distanceTo(previous);
        Utils.logToMe("Location_to_update_distance", "distance = " + distance);
        // Metres per second times 3.6 gives km/h. For example, 100 m over 10 s gives 36 km/h; 5 m
        // in 400 ms counts as 1 s, giving 18 km/h.
        this.speed = distance / this.getDiffTimeInSecBetween(previousLocation) * 3.6f;
        return this.speed;
    }

    public float distanceTo(AccurateLocation previousLocation) {
        android.location.Location thisLocation = new android.location.Location("gps");
        thisLocation.setLatitude(this.getLatitude());
        thisLocation.setLongitude(this.getLongitude());

        android.location.Location previous = new android.location.Location("gps");
        previous.setLatitude(previousLocation.getLatitude());
        previous.setLongitude(previousLocation.getLongitude());
        // Distance in metres from the coordinates alone; unlike speedBetween, time is ignored and
        // speed is left unchanged.
        return thisLocation.distanceTo(previous);
    }

    public String getProvider() {
        return provider;
    }

    public boolean isAccuracyAcceptedForTrip() {
        // Accepts a precise fix below 150 m with a speed below 180, or a rougher fix below 2000 m
        // with a speed below 140. For example, accuracy 100 m at 150 km/h passes the first rule.
        // Accuracy 500 m at 150 km/h fails both, since 500 is not below 150 and 150 is not below
        // 140.
        return (getAccuracy() < ACCEPTABLE_TRIP_LOCATION_ACCURACY && getSpeed() < ACCEPTABLE_USER_LOCATION_SPEED) || (getAccuracy() < ACCEPTABLE_USER_LOCATION_ACCURACY && getSpeed() < ACCEPTABLE_TRIP_LOCATION_SPEED);
    }

    public boolean isAccuracyAcceptedForUser() {
        // Uses only the looser user limits: accuracy below 2000 m and speed below 180 km/h.
        return getAccuracy() < ACCEPTABLE_USER_LOCATION_ACCURACY && getSpeed() < ACCEPTABLE_USER_LOCATION_SPEED;
    }

    public LatLng getLatLng() {
        return new LatLng(getLatitude(), getLongitude());
    }

    public float getGpsSpeed() {
        return gpsSpeed;
    }
}
