/*
 * Runs as a long-lived background service that streams the device's location to a server over a
 * WebSocket and listens on two other WebSockets for chat, trip, ticket and session messages.
 * onStartCommand restores the saved waiting minutes and the queue of unsent fixes, opens the
 * sockets, registers a LocationManager listener and starts a 5-second watchdog timer. Each fix
 * goes through updateWithLastLocation, which filters it, posts it to the static LiveData fields,
 * queues it in locationList and calls runUpdateLocation to drain the queue into the location
 * socket. Shared preferences hold the state that outlives the service: "location", "trip",
 * "location_list", "waiting_minutes" and "trip_ids". Socket messages reach incomingMsg, which
 * dispatches on the payload's "type" and updates the cached trip and the UI through static
 * activity and fragment instances.
 */
package com.raltafen.lutfidriver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.MutableLiveData;

import com.raltafen.lutfidriver.Activity.ComplainActivity;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.apis.RXWebSocket;
import com.raltafen.lutfidriver.fragments.HomeFragment;
import com.raltafen.lutfidriver.fragments.SupportFragment;
import com.raltafen.lutfidriver.model.AccurateLocation;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.Chat;
import com.raltafen.lutfidriver.model.CountryCity;
import com.raltafen.lutfidriver.model.SupportTicket;
import com.raltafen.lutfidriver.model.Trip;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.ActivityUtils;
import com.raltafen.lutfidriver.utils.AlarmReceiver;
import com.raltafen.lutfidriver.utils.ChatUtils;
import com.raltafen.lutfidriver.utils.LocationResults;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.NotificationUtils;
import com.raltafen.lutfidriver.utils.PopupsUtils;
import com.raltafen.lutfidriver.utils.PowerUtils;
import com.raltafen.lutfidriver.apis.BaseNetwork.UnsafeOkHttpClient;
import com.raltafen.lutfidriver.utils.Utils;
import com.raltafen.lutfidriver.utils.WatingTimeAndSpeed;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

import timber.log.Timber;

public class MainService extends Service {
    /**
     * Minimum time in milliseconds between location updates passed to requestLocationUpdates,
     * which is called with a minimum distance of 0.
     */
    private static final int UPDATE_TIME_INTERVAL = 1000;
    /**
     * Last fix that got past the throttle in updateWithLastLocation; the timer in
     * updateLocationForElm posts it, and slow fixes (speed under 10) are replaced by it.
     */
    private AccurateLocation elmLocation;
    /**
     * Static so that updateWithLastLocation can stop this timer when no user is logged in; it is
     * set in onSubscribe of the timer's observer.
     */
    public static Disposable updateLocationForElmTimerDisposable;
    /**
     * RxJava interval with an initial delay: the first tick comes after 1 second, then one every
     * 30 seconds.
     */
    private final Observable<Long> updateLocationForElmTimer = Observable.interval(1, 30, TimeUnit.SECONDS);
    public static Disposable speedDisposable;
    /**
     * Single Gson instance used for every preference read and write in this class.
     */
    public static Gson gson = new Gson();
    private RXWebSocket.RxWebSocketImpl userMessageSocket;
    private RXWebSocket.RxWebSocketImpl tripMessageSocket;
    private RXWebSocket.RxWebSocketImpl userLocationSocket;
    private Disposable userMessageSocketDisposable;
    private Disposable tripMessageSocketDisposable;
    private Disposable userLocationSocketDisposable;
    private LocationManager locationManager;
    private Criteria criteria;
    private boolean gpsEnabled;
    private NotificationManager notificationManager;
    public boolean isChangePassword = false;
    public Disposable sendWaitingTimeDisposable;
    /**
     * Set in both onCreate and onStartCommand so other classes can reach the running service
     * through getinstance.
     */
    public static MainService instance;
    /**
     * Set by getCountryCityData from the server's reply; while true, a driver who is not busy and
     * has no trip stops at the check near the end of updateWithLastLocation and sends nothing.
     */
    public static boolean DOESNT_OPERATE_HERE;
    /**
     * These LiveData fields are filled with postValue because updates arrive on the main looper
     * and on RxJava io threads.
     */
    public static MutableLiveData<LocationResults> locationResult = new MutableLiveData<>();
    public static MutableLiveData<WatingTimeAndSpeed> waitingTimeAndSpeedLiveData = new MutableLiveData<>();
    public static MutableLiveData<String> operateHereLiveData = new MutableLiveData<>();
    /**
     * Speed in km/h of the latest fix, set in updateWithLastLocation and read by getWaitingtime to
     * decide whether the driver counts as waiting.
     */
    private float speed;
    /**
     * URL of the location socket; connectSockets must set it before connectSocketLocation builds
     * the request from it.
     */
    private String locationFeed = "";
    /**
     * Waiting counter mirrored to the "waiting_minutes" preference so a restarted service
     * continues from the saved value.
     */
    private int waitingMinutes = 0;
    /**
     * Incremented once per queued fix by checkRequestCountryCity and by 5 in the not-operating
     * case; above 50 it triggers a country and city refresh.
     */
    public int updateLocationCount = 0;
    /**
     * Time of the last call to updateWithLastLocation; the watchdog uses it to detect that no fix
     * has arrived for more than 20 seconds.
     */
    private long lastUpdateTime = System.currentTimeMillis();
    /**
     * First tick after 1 second, then one every 5 seconds.
     */
    private final Observable<Long> keepUpdateInBackGround = Observable.interval(1, 5, TimeUnit.SECONDS);
    private Disposable keepUpdateInBackGroundDisposable;
    /**
     * Queue of fixes not yet sent, persisted as "location_list" so it survives a restart;
     * runUpdateLocation removes entries as it sends them.
     */
    public List<AccurateLocation> locationList = new ArrayList<>();
    /**
     * Throttle counter for queueing: a fix is queued only when the value is at least 2, then it is
     * reset to 0. Starting at 2 queues the first accepted fix; afterwards fixes go 0→1 (skip), 1→2
     * (skip), 2→0 (queue), so one fix in three is queued.
     */
    private long updateLocationDelayCount = 2L;

    /**
     * Returns the last instance stored by onCreate or onStartCommand; null until the service has
     * been created.
     */
    public static MainService getinstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // The static reference is set before super.onCreate so callers can reach the service as
        // early as possible.
        instance = this;
        Utils.logToMe("mainService", "onCreate");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utils.logToMe("mainService", "onStartCommand");
        instance = this;
        // Must be assigned before foregroundNotification, because createNotificationChannel
        // registers the channel through this field.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, so the foreground notification is set
        // up only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) foregroundNotification();
        // Restores the counter so waiting time keeps growing across service restarts instead of
        // restarting at 0.
        this.waitingMinutes = LutfiApp.getApplication().getsharedData().getPref("waiting_minutes", 0);
        connectSockets();
        // The default "[]" gives an empty list when nothing has been saved, so locationList is
        // never null after this line.
        locationList = gson.fromJson(LutfiApp.getApplication().getsharedData().getPref("location_list", "[]"), new TypeToken<List<AccurateLocation>>() {
        }.getType());
        setupLocationManager();
        // The timer in updateLocationForElm runs only for an active, non-idle driver whose country
        // id is 2 and whose car has a non-zero vehicle reference; the same test is repeated inside
        // that method and on every tick.
        if (User.isDriverActiveAndNoIdle() && User.getUser().getCountry().getId() == 2 && User.getUser().getCar().getVehicle_reference() != 0) {
            updateLocationForElm();
        }
        keepLocationInBackground();
        // Schedules the alarm through AlarmReceiver on each start command.
        AlarmReceiver.setServiceefreshAlarm(this);
        // START_NOT_STICKY means the system does not recreate the service by itself after killing
        // it.
        return START_NOT_STICKY;
    }

    /**
     * Disposes any running drain first so it stops working on the list, then removes the saved
     * queue and empties the in-memory one. Called on a new trip, on a trip taken or cancelled
     * elsewhere, on passenger cancel and on token expiry.
     */
    public void clearLocationList() {
        Utils.disposeObserver(sendpoints);
        LutfiApp.getApplication().getsharedData().delete("location_list");
        if (locationList != null) {
            locationList.clear();
        }
    }

    private void keepLocationInBackground() {
        // Disposing the old subscription keeps repeated onStartCommand calls from stacking several
        // watchdog timers.
        if (keepUpdateInBackGroundDisposable != null) {
            keepUpdateInBackGroundDisposable.dispose();
        }
        keepUpdateInBackGroundDisposable = keepUpdateInBackGround.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(tick -> {
            // Runs only after at least one fix has been accepted and saved as "location".
            if (LutfiApp.getApplication().getsharedData().isPrefExists("location")) {
                // Example: a last update 25 000 ms ago gives 25 seconds, which is over 20, so the
                // fallback below runs; 15 seconds would do nothing this tick.
                long secondsSinceLastUpdate = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastUpdateTime);
                Utils.logToMe("Location_to_update", "last location time" + secondsSinceLastUpdate);
                if (secondsSinceLastUpdate > 20) {
                    try {
                        if (locationManager != null && LutfiApp.getApplication().getsharedData().isPrefExists("location")) {
                            Location best = null;
                            Location lastKnownNetworkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            Location lastKnownGPSLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            // Picks the better last-known fix: if one provider has none, the other
                            // is taken. If both exist and both report accuracy, the one with the
                            // smaller accuracy value wins when it is within 20 m of the other or
                            // has a smaller getDiffInSecFromNow; otherwise the other wins.
                            // Example: GPS at 8 m and network at 30 m, 50 m apart, GPS 10 s by
                            // getDiffInSecFromNow and network 3 s, so the network fix is taken.
                            // With equal accuracies or a missing accuracy, best stays null.
                            if (lastKnownNetworkLocation == null && lastKnownGPSLocation != null)
                                best = lastKnownGPSLocation;
                            else if (lastKnownNetworkLocation != null && lastKnownGPSLocation == null)
                                best = lastKnownNetworkLocation;
                            else if (lastKnownNetworkLocation != null) {
                                if (lastKnownGPSLocation.hasAccuracy() && lastKnownNetworkLocation.hasAccuracy() && lastKnownGPSLocation.getAccuracy() < lastKnownNetworkLocation.getAccuracy()) {
                                    if (lastKnownGPSLocation.distanceTo(lastKnownNetworkLocation) < 20 || AccurateLocation.from(lastKnownGPSLocation).getDiffInSecFromNow() < AccurateLocation.from(lastKnownNetworkLocation).getDiffInSecFromNow()) {
                                        best = lastKnownGPSLocation;
                                    } else
                                        best = lastKnownNetworkLocation;
                                } else if (lastKnownGPSLocation.hasAccuracy() && lastKnownNetworkLocation.hasAccuracy() && lastKnownNetworkLocation.getAccuracy() < lastKnownGPSLocation.getAccuracy()) {
                                    if (lastKnownNetworkLocation.distanceTo(lastKnownGPSLocation) < 20 || AccurateLocation.from(lastKnownNetworkLocation).getDiffInSecFromNow() < AccurateLocation.from(lastKnownGPSLocation).getDiffInSecFromNow()) {
                                        best = lastKnownNetworkLocation;
                                    } else
                                        best = lastKnownGPSLocation;
                                }
                            }
                            // When fixes are still queued, this tick only retries sending them;
                            // the last-known fix is not used.
                            if (!locationList.isEmpty()) {
                                runUpdateLocation();
                            } else {
                                // 3 is above the throttle threshold of 2, so the fallback fix
                                // passed in below skips the throttle and is queued at once.
                                updateLocationDelayCount = 3;
                                if (sendpoints != null)
                                    sendpoints.dispose();
                                // The list is already empty in this branch; the drain is disposed
                                // so the next runUpdateLocation starts a fresh one.
                                locationList.clear();
                                if (best != null) updateWithLastLocation(AccurateLocation.from(best));
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions are caught inside the tick so an error does not reach the
                        // subscriber and end the interval.
                        Utils.logToMe("hhbhg", e);
                    }
                }
            }
        });
    }

    /**
     * Unregisters the listener and nulls the manager; setupLocationManager depends on the null to
     * fetch a fresh manager.
     */
    public void stopLocationManager() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
            locationManager = null;
        }
    }

    /**
     * Always starts by unregistering, so calling it again (as onProviderEnabled does) never leaves
     * two registrations of the listener.
     */
    public void setupLocationManager() {
        stopLocationManager();
        try {
            if (locationManager == null)
                locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
            checkGpsEnabled();
            // The criteria are built once and reused: fine accuracy, high power, speed required,
            // bearing not required.
            if (criteria == null) {
                criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setPowerRequirement(Criteria.POWER_HIGH);
                criteria.setSpeedRequired(true);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
                criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
                criteria.setSpeedAccuracy(Criteria.ACCURACY_HIGH);
            }
            requestUpdatesFromProvider(criteria);
        } catch (Exception e) {
            Utils.logToMe("setupLocationMger", e);
        }
    }

    /**
     * Location permission is not checked here; a SecurityException from the request is caught and
     * logged.
     */
    @SuppressLint("MissingPermission")
    private void requestUpdatesFromProvider(Criteria criteria) {
        try {
            // Listener callbacks are delivered on the main looper, so fixes from the listener
            // reach updateWithLastLocation on the main thread, while watchdog fallbacks reach it
            // on an io thread.
            locationManager.requestLocationUpdates(UPDATE_TIME_INTERVAL, 0, criteria, listener, Looper.getMainLooper());
        } catch (Exception e) {
            Utils.logToMe("requestUpdatesFromProvider", e);
        }
    }

    /**
     * Uses its own LocationManager instead of the field, so it still works after
     * stopLocationManager has nulled the field.
     */
    private void checkGpsEnabled() {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Timber.d("Gps Enabled = %s", gpsEnabled);
            // GPS off only matters for an active, non-idle driver. A live MainActivity is brought
            // to the front and shows the dialog on its UI thread; otherwise MainActivity is
            // started with action "cap_enable_gps", and FLAG_ACTIVITY_NEW_TASK is required to
            // start an activity from a service.
            if (!gpsEnabled && User.isDriverActiveAndNoIdle()) {
                if (MainActivity.getInstance() != null) {
                    ActivityUtils.bringTaskToFront(MainActivity.getInstance().getTaskId());
                    MainActivity.getInstance().runOnUiThread(() -> {
                        PopupsUtils.openGpsDialog(MainActivity.getInstance(), getString(R.string.enable_gps));
                    });
                } else {
                    Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("cap_enable_gps");
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            Utils.logToMe("setupLocationManger", e);
        }
    }


    /**
     * Drains a snapshot of locationList into the location socket, one JSON text per fix.
     */
    private void runUpdateLocation() {
        try {
            // Only one drain runs at a time; a call made while sendpoints is still active does
            // nothing, and the queued fixes are picked up by a later call.
            if (sendpoints == null || sendpoints.isDisposed()) {
                // One JSONObject is reused for every fix; the battery level is read once per drain
                // and the other fields are overwritten per fix.
                final JSONObject point = new JSONObject();
                try {
                    point.put("battery_per", PowerUtils.getBatteryLevel(this).floatValue());
                } catch (Exception e) {
                    Utils.logToMe("battery_per", e);
                }
                // Iterating over a copy lets the code below remove entries from locationList while
                // the drain is running.
                final List<AccurateLocation> temp = new ArrayList();
                temp.addAll(locationList);
                sendpoints = Observable.fromIterable(temp).flatMap(location -> {
                    Utils.logToMe("Location_to_update", location.getLatitude() + "," + location.getLongitude());
                    point.put("lat", location.getLatitude());
                    point.put("lng", location.getLongitude());
                    point.put("srv_id", LutfiApp.getApplication().getCountryAndCity().getCountry().getId());
                    point.put("speed", Math.round(location.getSpeed()));
                    point.put("city_id", LutfiApp.getApplication().getCountryAndCity().getCity().getId());
                    point.put("accuracy", Math.round(location.getAccuracy()));
                    point.put("time", location.getUnixTime());
                    if (LutfiApp.getApplication().getsharedData().isPrefExists("trip")) {
                        Trip trip = gson.fromJson(LutfiApp.getApplication().getsharedData().getPref("trip", ""), Trip.class);
                        // The trip fields are added only when the cached trip's status is at least
                        // accepted and below finished.
                        if (trip.getStatus() >= Constants.STATUS_ACCEPTED && trip.getStatus() < Constants.STATUS_TRIP_FINISHED) {
                            point.put("trip", true);
                            point.put("trip_id", trip.getId());
                            // Accepted maps to "accept", driver arrived to "arrived", and any
                            // other status in the range to "start".
                            point.put("status", trip.getStatus() == Constants.STATUS_ACCEPTED ? "accept" : trip.getStatus() == Constants.STATUS_DRIVER_ARRIVED ? "arrived" : "start");
                            Utils.logToMe("Location_to_update_isAccuracyTrip", String.valueOf(location.isAccuracyAcceptedForTrip()));
                            // During a trip, a fix that fails isAccuracyAcceptedForTrip is removed
                            // from the queue and the saved list and is never sent.
                            if (!location.isAccuracyAcceptedForTrip()) {
                                locationList.remove(location);
                                updateLocationListInCache();
                                return Observable.empty();
                            }
                        }
                    }
                    Utils.logToMe("Location_to_update_SOCKER_OPENED : ", String.valueOf(!(userLocationSocket == null || !userLocationSocket.isConnected())));
                    Utils.logToMe("Location_to_update_point", point.toString());
                    // With no connected socket the fix returns empty and stays in locationList, so
                    // a later drain sends it.
                    if (userLocationSocket == null || !userLocationSocket.isConnected()) {
                        Utils.disposeObserver(sendpoints);
                        return Observable.empty();
                    }
                    return Observable.just(location);
                }).subscribe(location -> {
                    if (location != null) {
                        // The fix leaves the queue and the saved list before the send result is
                        // known; point.toString() is evaluated now, so the text carries this fix's
                        // fields even though point is refilled for the next one.
                        locationList.remove(location);
                        updateLocationListInCache();
                        userLocationSocket.sendText(point.toString()).singleOrError().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new DisposableSingleObserver<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                // Success and error both only dispose this one-shot observer.
                                dispose();
                            }

                            @Override
                            public void onError(Throwable e) {
                                dispose();
                            }
                        });

                    }
                });
            }
        } catch (
                Exception e) {
            Utils.logToMe("Location_to_update_exeption", e);
            // A failure while no user is logged in stops the service.
            if (User.getUser() == null) {
                stopSelf();
            }
        }
    }

    /**
     * Asks the server which country and city contain the given coordinates, in the language from
     * LocationUtils.getLang.
     */
    private void getCountryCityData(Double latitude, Double longitude) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("lat", latitude);
        map.put("lng", longitude);
        map.put("lang", LocationUtils.getLang());
        NetworkUtils.unCachedApi_Laravel.getCountryAndCity(map).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new DisposableObserver<Response<ApiResponse<CountryCity>>>() {
            @Override
            public void onNext(Response<ApiResponse<CountryCity>> response) {
                if (response.body() != null) {
                    // Success clears DOESNT_OPERATE_HERE, saves the reply as "country_city" and
                    // posts an empty string, which observers receive as no restriction message.
                    if (response.isSuccessful() && response.body().getStatus()) {
                        try {
                            DOESNT_OPERATE_HERE = false;
                            LutfiApp.getApplication().getsharedData().savePref("country_city", gson.toJson(response.body().getData()));
                            try {
                                operateHereLiveData.postValue("");
                            } catch (Exception e) {
                                Utils.logToMe("operateHereLiveData", e);
                            }
                        } catch (Exception e) {
                            Utils.logToMe(MainActivity.class.getName(), e);
                        }
                    } else if (response.body() != null && response.body().getCode().toString().equalsIgnoreCase("get-country-city-by-lat-lng-404")) {
                        DOESNT_OPERATE_HERE = true;
                        try {
                            operateHereLiveData.postValue((String) ((List) response.body().getError().get("message")).get(0));
                        } catch (Exception e) {
                            Utils.logToMe("operateHereLiveData", e);
                        }
                    }

                }
                // The observer disposes itself after the first reply, whatever its content.
                dispose();
            }

            @Override
            public void onError(Throwable e) {
                dispose();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /*
    Validates a new location fix, publishes it to observers and queues it for sending.
     */
    private void updateWithLastLocation(AccurateLocation receivedLocation) {
        // The timestamp is taken before any filter, so the watchdog measures time since the last
        // fix received, not since the last one accepted.
        try {
            Timber.tag("Update_Location_drv_act").e(String.valueOf(User.isActive()));
            AccurateLocation location = receivedLocation;
            lastUpdateTime = System.currentTimeMillis();
            // With no logged-in user everything is torn down: drains and the timer disposed,
            // sockets closed, location updates removed, foreground state dropped and the service
            // stopped.
            if (User.getUser() == null) {
                Utils.logToMe("mainService", "stop cus user location feed null");
                Utils.disposeObserver(sendpoints, updateLocationForElmTimerDisposable);
                stopSocketsIfRunning();
                stopLocationManager();
                // stopForeground with STOP_FOREGROUND_REMOVE needs API 24.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) stopForeground(STOP_FOREGROUND_REMOVE);
                stopSelf();
                return;
            }
            if (location == null) return;
            // A fix with latitude or longitude exactly 0 is dropped.
            if (location.getLatitude() == 0 || location.getLongitude() == 0) {
                Log.e("Update_Location_drv_act", "Can't update with latLng=0");
                return;
            }
            // A fix older than the saved "location" fix is dropped; the very first fix has no
            // reference, so it is stamped with the current time.
            if (LutfiApp.getApplication().getsharedData().isPrefExists("location")) {
                AccurateLocation lastLocation = gson.fromJson(LutfiApp.getApplication().getsharedData().getPref("location", ""), AccurateLocation.class);
                if (location.getTimeDate().before(lastLocation.getTimeDate())) {
                    Log.e("Location_to_update_NEW", "Time in new Location is Old");
                    return;
                }
            } else {
                location.setTime(System.currentTimeMillis());
            }
            Log.d("Location_to_update_NEW", location.getLatitude() + ", " + location.getLongitude());
            Utils.logToMe("Location_to_update_MOCK", String.valueOf(location.isFromMockProvider()));

            // A fix from a mock provider is dropped and LocationUtils.clseFakeGpsDialog is called.
            if (location.isFromMockProvider()) {
                LocationUtils.clseFakeGpsDialog();
                return;
            }
            Trip trip = null;
            if (LutfiApp.getApplication().getsharedData().isPrefExists("trip")) {
                trip = gson.fromJson(LutfiApp.getApplication().getsharedData().getPref("trip", ""), Trip.class);
            }

            // With a previous fix, speed comes from speedBetween and the fix's own speed is left
            // unchanged. The first fix uses GPS speed times 18/5, which turns metres per second
            // into km/h: 10 m/s gives 36 km/h.
            if (LutfiApp.getApplication().getsharedData().isPrefExists("location")) {
                AccurateLocation lastLocation = gson.fromJson(LutfiApp.getApplication().getsharedData().getPref("location", ""), AccurateLocation.class);
                speed = location.speedBetween(lastLocation);
                Utils.logToMe("Location_to_update_speed_between", String.valueOf(speed));
            } else {
                location.setSpeed(speed = location.getGpsSpeed() * 18 / 5.0f);
            }
            // Accepted fixes become the new "location" reference before the throttle, so every
            // accepted fix moves the time and speed baseline even when it is not queued.
            if (location.isAccuracyAcceptedForUser()) {
                Utils.logToMe("Location_to_update_SPEED", speed + " km/hr");
                LutfiApp.getApplication().getsharedData().savePref("location", gson.toJson(location));
                // Under 10 the last queued position is reused with the new time and speed;
                // location then refers to the same object as elmLocation, so setTime and setSpeed
                // change that object.
                if (location.getSpeed() < 10 && elmLocation != null) {
                    long time = location.getTime();
                    location = elmLocation;
                    location.setTime(time);
                    location.setSpeed(speed);
                }
                // Observers get every accepted fix; only queueing for the server is throttled
                // below.
                waitingTimeAndSpeedLiveData.postValue(new WatingTimeAndSpeed(getWaitingtime(), speed));
                locationResult.postValue(new LocationResults(location, true));
                if (updateLocationDelayCount < 2) {
                    updateLocationDelayCount++;
                    return;
                }
                updateLocationDelayCount = 0L;
                elmLocation = location;
                Utils.logToMe("Location_to_update", "Location List Size = " + locationList.size());
                // With no trip the queue is cut to its newest entry before adding, so at most two
                // fixes are pending; during a trip every queued fix is kept.
                if (trip == null && locationList.size() > 1) {
                    AccurateLocation lastLocation = locationList.get(locationList.size() - 1);
                    locationList.clear();
                    locationList.add(lastLocation);
                }
                // A fix equal, by AccurateLocation.equals, to one already queued is not added
                // again.
                if (!locationList.contains(location)) {
                    locationList.add(location);
                    updateLocationListInCache();
                } else Utils.logToMe("Location_to_update", "existing in list");
                checkRequestCountryCity(trip, location);
            } else {
                Utils.logToMe("Location_to_update", "Rejected because Speed  = " + speed + " and accuracy = " + location.getAccuracy());
                if (LutfiApp.getApplication().getsharedData().isPrefExists("location")) {
                    Utils.logToMe("Location_to_update", "uppdate with the old location = " + speed + " and accuracy = " + location.getAccuracy());
                    location = gson.fromJson(LutfiApp.getApplication().getsharedData().getPref("location", ""), AccurateLocation.class);
                    if (receivedLocation.getSpeed() < 180) {
                        receivedLocation.setSpeed(speed = receivedLocation.getGpsSpeed() * 18 / 5.0f);
                        waitingTimeAndSpeedLiveData.postValue(new WatingTimeAndSpeed(getWaitingtime(), speed));
                        locationResult.postValue(new LocationResults(receivedLocation, true));
                    } else {
                        speed = location.getSpeed();
                        waitingTimeAndSpeedLiveData.postValue(new WatingTimeAndSpeed(getWaitingtime(), speed));
                        locationResult.postValue(new LocationResults(location, true));
                    }
                    if (updateLocationDelayCount < 2) {
                        updateLocationDelayCount++;
                        return;
                    }
                    updateLocationDelayCount = 0L;
                    Utils.logToMe("Location_to_update", "Location List Size = " + locationList.size());
                    if (trip == null && locationList.size() > 1) {
                        AccurateLocation lastLocation = locationList.get(locationList.size() - 1);
                        locationList.clear();
                        locationList.add(lastLocation);
                    }
                    if (!locationList.contains(location)) {
                        locationList.add(location);
                    }
                    checkRequestCountryCity(trip, location);
                }

            }
            // In an unserved area a driver who is not busy and has no trip sends nothing. An
            // active and available driver adds 5 more to the counter: from 0 that is 6 per queued
            // fix, so the country and city check fires on the tenth queued fix instead of the
            // 51st.
            if (DOESNT_OPERATE_HERE && User.getUser() != null && !User.isBusy() && trip == null) {
                Log.e("Update_Location_drv_act", "Doesn't operate here");
                if (User.isActiveAndAvailable()) {
                    updateLocationCount += 5;
                }
                return;
            } else operateHereLiveData.postValue("");
            runUpdateLocation();

        } catch (Exception e) {
            Utils.logToMe("Location_to_update", e);
        }
    }

    /**
     * Every call adds 1; the call that takes the counter above 50 resets it, refreshes the country
     * and city for this fix and, during a trip, sends the waiting time.
     */
    private void checkRequestCountryCity(Trip trip, AccurateLocation location) {
        updateLocationCount++;
        if (updateLocationCount > 50) {
            updateLocationCount = 0;
            getCountryCityData(location.getLatitude(), location.getLongitude());
            if (trip != null) sendWaitingTime(trip);
        }
    }

    /**
     * Handle of the running drain; null or disposed means no drain is active.
     */
    private Disposable sendpoints;
    /**
     * Registered in requestUpdatesFromProvider and removed in stopLocationManager.
     */
    private final LocationListener listener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            updateWithLastLocation(AccurateLocation.from(location));
        }

        @Override
        public void onProviderDisabled(String provider) {
            Utils.logToMe("Location_listener", "onProviderDisabled" + provider);
            // A disabled provider re-checks GPS, which may show the enable-GPS dialog, and posts a
            // result with no fix and false.
            checkGpsEnabled();
            MainService.this.locationResult.postValue(new LocationResults(null, false));
        }

        @Override
        public void onProviderEnabled(String provider) {
            Utils.logToMe("Location_listener", "onProviderEnabled" + provider);
            MainService.this.locationResult.postValue(new LocationResults(null, true));

            // Registering again lets the criteria pick the provider that has just been enabled.
            setupLocationManager();
        }

        @Override
        public void onStatusChanged(String provider, int status, final Bundle extras) {
            Utils.logToMe("Location_listener", "onStatusChanged");
        }
    };

    /**
     * Called each time a WatingTimeAndSpeed is posted, so the counter grows once per posted fix,
     * not once per clock minute. It counts only for a started trip, or a driver-arrived trip with
     * isValidToCalculateWaitingMinute, at a speed from 0 up to the city's speed limit. Example:
     * counter 3, trip waiting time 5, speed 4, limit 10 gives 5 then 6, which is saved. Any other
     * case resets to 0 and deletes the preference.
     */
    private Integer getWaitingtime() {
        if (!LutfiApp.getApplication().getsharedData().getPref("trip", "").isEmpty()) {
            Trip trip = gson.fromJson(LutfiApp.getApplication().getsharedData().getPref("trip", ""), Trip.class);
            if (trip != null && (trip.getStatus() == Constants.STATUS_TRIP_STARTED || (trip.getStatus() == Constants.STATUS_DRIVER_ARRIVED && trip.isValidToCalculateWaitingMinute()))) {
                if (trip.getWaiting_time() > waitingMinutes)
                    waitingMinutes = trip.getWaiting_time();
                if (speed >= 0 && speed <= LutfiApp.getApplication().getCountryAndCity().getCity().getSpeed_limit())
                    waitingMinutes++;
                LutfiApp.getApplication().getsharedData().savePref("waiting_minutes", waitingMinutes);
            } else {
                waitingMinutes = 0;
                LutfiApp.getApplication().getsharedData().delete("waiting_minutes");
            }
        } else {
            waitingMinutes = 0;
            LutfiApp.getApplication().getsharedData().delete("waiting_minutes");
        }
        return waitingMinutes;
    }

    /**
     * Sends the saved counter only for a started trip, and only when it is positive and above the
     * trip's own waiting time; a previous request is disposed first, the response is ignored and
     * errors are printed.
     */
    private void sendWaitingTime(Trip trip) {
        int savedWaitingMinutes = LutfiApp.getApplication().getsharedData().getPref("waiting_minutes", 0);

        if (trip.getStatus() == Constants.STATUS_TRIP_STARTED) {
            if (savedWaitingMinutes > 0 && savedWaitingMinutes > trip.getWaiting_time()) {
                if (sendWaitingTimeDisposable != null) sendWaitingTimeDisposable.dispose();
                sendWaitingTimeDisposable = NetworkUtils.unCachedApi_Laravel.updateWaitingTime(User.getApiToken(), trip.getId(), trip.getPassenger().getId(), savedWaitingMinutes).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(response -> {
                }, Throwable::printStackTrace);
            }
        }
    }

    /**
     * Deletes only the saved queue; the in-memory locationList is left as it is.
     */
    public static void removeCachedPoints() {
        LutfiApp.getApplication().getsharedData().delete("location_list");
    }

    /**
     * Drops the cached trip and the saved queue together.
     */
    public static void removeTripCached() {
        LutfiApp.getApplication().getsharedData().delete("trip");
        MainService.removeCachedPoints();
    }

    private void updateLocationListInCache() {
        LutfiApp.getApplication().getsharedData().savePref("location_list", gson.toJson(locationList));
    }

    /**
     * Only called from the Android O and later path. The channel has high importance but no
     * vibration, sound, lights or badge; creating a channel with an existing id again does not
     * change its user-visible settings.
     */
    private String createNotificationChannel() {
        String channelName = getString(R.string.app_name);
        String channelId = "Lutfi_Driver_Runnnig";
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        channel.enableVibration(false);
        channel.setSound(null, null);
        channel.enableLights(false);
        channel.setShowBadge(false);
        notificationManager.createNotificationChannel(channel);
        return channelId;
    }

    /**
     * Starts the service in the foreground with notification id 989 on the channel above.
     */
    public void foregroundNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, createNotificationChannel()).setOngoing(false).setSmallIcon(R.mipmap.ic_launcher).setPriority(NotificationCompat.PRIORITY_MAX).setContentTitle(getString(R.string.lutfi_is_running)).setCategory(NotificationCompat.CATEGORY_SERVICE);
        Utils.logToMe("mainService", "startForeground(109, notification)");
        startForeground(989, builder.build());
    }

    /**
     * Each close method does nothing when its socket is already null, so this can be called in any
     * state.
     */
    public void stopSocketsIfRunning() {
        Utils.logToMe("mainservice", "stopSocketsIfRunning");
        closeUserMessageSocket();
        closeSocketLocation();
        closeTripMessageSocket();
    }

    /**
     * Disposes any earlier timer before subscribing; the new Disposable is captured in onSubscribe
     * and stored in the static field.
     */
    private void updateLocationForElm() {
        if (User.isDriverActiveAndNoIdle() && User.getUser().getCountry().getId() == 2 && User.getUser().getCar().getVehicle_reference() != 0) {
            Utils.disposeObserver(updateLocationForElmTimerDisposable);
            updateLocationForElmTimer.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            updateLocationForElmTimerDisposable = d;
                        }

                        @Override
                        public void onNext(Long t) {
                            // Each tick re-checks every condition and does nothing without a
                            // queued position with non-zero latitude.
                            if (elmLocation == null || elmLocation.getLatitude() == 0 || !User.isDriverActiveAndNoIdle() || User.getUser().getCountry().getId() != 2 || User.getUser().getCar().getVehicle_reference() == 0) {
                                return;
                            }
                            boolean hasTrip = false;
                            // The trip flag is 1 only when the cached trip's status is trip
                            // started.
                            if (!TextUtils.isEmpty(LutfiApp.getApplication().getsharedData().getPref("trip", ""))) {
                                Trip trip = gson.fromJson(LutfiApp.getApplication().getsharedData().getPref("trip", ""), Trip.class);
                                if (trip.getStatus() == Constants.STATUS_TRIP_STARTED)
                                    hasTrip = true;
                            }
                            if (elmLocation != null) {
                                NetworkUtils.trackingService.updateLocationElm(elmLocation.getLatitude(), elmLocation.getLongitude(), User.getUser().getCar().getVehicle_reference(), hasTrip ? 1 : 0).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new DisposableObserver<Response<ResponseBody>>() {
                                    @Override
                                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                                        // The request observer disposes itself after the first
                                        // response; errors are ignored and the timer keeps
                                        // ticking.
                                        dispose();
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                            } else {
                                Utils.disposeObserver(updateLocationForElmTimerDisposable);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * For an active user the message and location sockets are opened, and the trip socket is
     * opened for a cached trip whose status is above waiting-for-drivers and below finished. With
     * no cached trip the trip socket is closed, and an inactive user gets every socket closed.
     * Each connect method is a no-op if its socket already exists, so a changed feed URL only
     * applies after that socket is closed.
     */
    public void connectSockets() {
        try {
            Utils.logToMe("USER_SOCKET_FEED" + "_isDAct", String.valueOf(User.isActive()));
            if (User.isActive()) {
                // locationFeed is set here because connectSocketLocation builds its request from
                // it.
                this.locationFeed = User.getUser() != null ? User.getUser().getLocationFeed() : "";
                connectMessageSocket(User.getUser().getMessageFeed());
                connectSocketLocation();
                if (!LutfiApp.getApplication().getsharedData().getPref("trip", "").isEmpty() && User.getUser() != null) {
                    Trip trip = gson.fromJson(LutfiApp.getApplication().getsharedData().getPref("trip", ""), Trip.class);
                    if (trip != null && trip.getStatus() > Constants.STATUS_TRIP_WAIT_DRIVERS && trip.getStatus() < Constants.STATUS_TRIP_FINISHED) {
                        connectTripMessageSocket(trip.getMessageFeed());
                    }

                } else closeTripMessageSocket();
            } else stopSocketsIfRunning();
        } catch (Exception e) {
            Utils.logToMe("ConnectSOckets", e);
        }
    }

    //---------------------------------------------------------------------User_socket_Message_feed--------------------------------------------------------------------------------------------------
    private void connectMessageSocket(String userFeed) {
        // The socket is created once; its events are handled on io threads, and text messages go
        // to incomingMsg.
        if (userMessageSocket == null) {
            this.userMessageSocket = new RXWebSocket.RxWebSocketImpl("USER_SOCKET_FEED", UnsafeOkHttpClient.getUnsafeOkHttpClient(), new Request.Builder().url(userFeed).build());
            userMessageSocketDisposable = userMessageSocket.onOpen().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(rxWebSocketEvent -> {
                Utils.logToMe("USER_SOCKET_FEED", rxWebSocketEvent.toString());
                if (rxWebSocketEvent instanceof RXWebSocket.RxWebSocketEvent.RxWebSocketMessage)
                    incomingMsg(((RXWebSocket.RxWebSocketEvent.RxWebSocketMessage) rxWebSocketEvent).getMessage());
            });
        }
    }

    /**
     * Disposes the subscription, destroys the socket and nulls the field so the next connect call
     * builds a new socket.
     */
    public void closeUserMessageSocket() {
        Utils.logToMe("USER_SOCKET_FEED", "closeUSerSocket method");
        if (userMessageSocket != null) {
            userMessageSocketDisposable.dispose();
            userMessageSocket.onDestroy();
            userMessageSocket = null;
        }
    }

    //---------------------------------------------------------------------------LOCATION_FEED_Socket------------------------------------------------------------------------------------
    private void connectSocketLocation() {
        // Events on this socket are only logged; location points are sent through it by
        // runUpdateLocation with sendText.
        if (userLocationSocket == null) {
            this.userLocationSocket = new RXWebSocket.RxWebSocketImpl("USER_LOCATION_SOCKET_FEED", UnsafeOkHttpClient.getUnsafeOkHttpClient(), new Request.Builder().url(locationFeed).build());
            userLocationSocketDisposable = userLocationSocket.onOpen().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(rxWebSocketEvent -> {
                Utils.logToMe("USER_LOCATION_SOCKET_FEED", rxWebSocketEvent.toString());
            });
        }
    }

    public void closeSocketLocation() {
        Utils.logToMe("USER_LOCATION_SOCKET_FEED", "closeLocationSocket method");

        if (userLocationSocket != null) {
            userLocationSocketDisposable.dispose();
            userLocationSocket.onDestroy();
            userLocationSocket = null;
        }
    }

    //---------------------------------------------------------------------Trip_socket_Message_feed--------------------------------------------------------------------------------------------------
    public void connectTripMessageSocket(String tripFeed) {
        // Trip messages go through the same incomingMsg dispatcher as user messages.
        if (tripMessageSocket == null) {
            tripMessageSocket = new RXWebSocket.RxWebSocketImpl("TRIP_SOCKET_FEED", UnsafeOkHttpClient.getUnsafeOkHttpClient(), new Request.Builder().url(tripFeed).build());
            tripMessageSocketDisposable = tripMessageSocket.onOpen().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(rxWebSocketEvent -> {
                Utils.logToMe("TRIP_SOCKET_FEED", rxWebSocketEvent.toString());
                if (rxWebSocketEvent instanceof RXWebSocket.RxWebSocketEvent.RxWebSocketMessage)
                    incomingMsg(((RXWebSocket.RxWebSocketEvent.RxWebSocketMessage) rxWebSocketEvent).getMessage());

            });
        }
    }

    public void closeTripMessageSocket() {
        Utils.logToMe("TRIP_SOCKET_FEED", "closeTripSocket method");
        // Same close order as the other sockets: subscription, socket, then the null that lets a
        // later connect recreate it.
        if (tripMessageSocket != null) {
            tripMessageSocketDisposable.dispose();
            tripMessageSocket.onDestroy();
            tripMessageSocket = null;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Utils.logToMe("mainService", "onTaskRemoved");
        // The alarm is scheduled when the app's task is removed.
        restartServiceInSeconds();
        super.onTaskRemoved(rootIntent);
        Utils.logToMe("mainService", "onTaskRemoved");
    }

    @Override
    public void onTrimMemory(int level) {
        Utils.logToMe("mainService", "onTrimMemory");
        // A memory-trim callback of any level also schedules the alarm.
        restartServiceInSeconds();
        super.onTrimMemory(level);
    }

    @Override
    public void onDestroy() {
        Utils.logToMe("mainService", "onDestroy");
        // Sockets are closed and the alarm scheduled before location updates are removed; the
        // counter is reset and any running drain disposed.
        stopSocketsIfRunning();
        restartServiceInSeconds();
        stopLocationManager();
        updateLocationCount = 0;
        Utils.disposeObserver(speedDisposable, sendpoints
        );
        super.onDestroy();
    }

    private void restartServiceInSeconds() {
        Utils.logToMe("mainService", "RestartService");
        addAlarm();
    }

    public void addAlarm() {
        try {
            // A failure to schedule the alarm is only logged.
            AlarmReceiver.setServiceefreshAlarm(this);
        } catch (Exception e) {
            Utils.logToMe("addAlaram", e);
        }
    }

    void removeTripNotifications() {
        // Cancels the private chat and trip update notifications.
        notificationManager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(Constants.NOT_ID_PRIVATE_CHAT);
        notificationManager.cancel(Constants.NOT_ID_TRIPUPDATE);
    }

    /**
     * The message is JSON whose "payload" string holds another JSON object with "type", an
     * optional "data" and a "message" or "text". Nothing is handled while no user is logged in.
     */
    private void incomingMsg(String msg) {
        Utils.logToMe("new_msg", msg);
        if (User.getUser() == null) return;
        try {
            JSONObject jsObject = new JSONObject(msg);
            JSONObject jsObjectMessage = new JSONObject(jsObject.getString("payload"));
            String type = jsObjectMessage.getString("type");
            try {
                // Reads as: "data" is present and the type is neither of the two whose data is a
                // bare trip id. The delivery_details and car_category values arrive as JSON
                // strings and are replaced by parsed objects so Gson can map them into the trip
                // later.
                if (!jsObjectMessage.has("data") || type.equalsIgnoreCase("trip-accepted-or-canceled") || type.equalsIgnoreCase("trip-accepted-form-another-driver") ? false : true) {
                    JSONObject data = new JSONObject(jsObjectMessage.getString("data"));
                    if (data.has("delivery_details") && data.isNull("delivery_details") != true) {
                        String jsonStr = data.getString("delivery_details");
                        data.put("delivery_details", new JSONObject(jsonStr));
                        jsObjectMessage.put("data", data);
                    }

                    if (data.has("car_category")) {
                        String jsonStr = data.getString("car_category");
                        data.put("car_category", new JSONObject(jsonStr));
                        jsObjectMessage.put("data", data);
                    }
                }
            } catch (Exception e) {
                Utils.logToMe("ifMessage", e);
            }
            // Title and message both take "message" when present, otherwise "text"; with neither,
            // the outer catch logs the error and drops the message.
            String title = jsObjectMessage.has("message") ? jsObjectMessage.getString("message") : jsObjectMessage.getString("text");
            String message = jsObjectMessage.has("message") ? jsObjectMessage.getString("message") : jsObjectMessage.getString("text");
            if (type.equalsIgnoreCase("dashboard_messages")) {
                title = getString(R.string.msg_from_lutfi);
                // Dashboard messages go straight into an open SupportFragment on its activity's UI
                // thread; otherwise they become a notification.
                if (SupportFragment.getInstance() != null && SupportFragment.getInstance().isAdded() && SupportFragment.isOpen) {
                    SupportFragment.getInstance().getActivity().runOnUiThread(() -> SupportFragment.getInstance().reciveMessage(msg
                    ));
                } else {
                    NotificationUtils.pushNotification(this, title, message, type, Constants.NOT_ID_DASHBOARD_MESSAGE, null, null);
                }
            } else if (type.equalsIgnoreCase("marketing_messages")) {
                // The notification id is the text's length, so a 12-character text uses id 12 and
                // replaces an earlier notification of the same length.
                NotificationUtils.pushNotification(this, getString(R.string.app_name), jsObjectMessage.getString("text"), jsObjectMessage.getString("type"), jsObjectMessage.getString("text").length(), null, jsObjectMessage.getString("text"));
            } else if (type.equalsIgnoreCase("private_chat")) {
                Chat chat = gson.fromJson(jsObjectMessage.getJSONObject("data").toString(), Chat.class);
                ChatUtils.updateChats(chat);
                // Chat messages return here, which skips the trip-update handling below.
                return;
            } else {
                if (type.equals("new-trip")) {
                    try {
                        // A new trip is handled only when no trip is cached; its id is checked
                        // against "trip_ids" so a repeated offer is ignored. The waiting counter
                        // is zeroed and the ids and trip saved, then MainActivity shows the trip
                        // dialog or is started with the trip as an extra.
                        if (!LutfiApp.getApplication().getsharedData().isPrefExists("trip")) {
                            clearLocationList();
                            Utils.logToMe("USER_SOCKET_FEED", "last trip empty");
                            Trip trip = gson.fromJson(jsObjectMessage.getJSONObject("data").toString(), Trip.class);
                            List<Long> cachedIds;
                            try {
                                // A corrupt "trip_ids" value falls back to an empty list instead
                                // of aborting the offer.
                                cachedIds = gson.fromJson(LutfiApp.getApplication().getsharedData().getPref("trip_ids", "[]"), new TypeToken<List<Long>>() {
                                }.getType());
                            } catch (Exception e) {
                                cachedIds = new ArrayList<>();
                                Utils.logToMe("cahcedTripIds", e);
                            }
                            Utils.logToMe("LAST_TRIPS_ID", LutfiApp.getApplication().getsharedData().getPref("trip_ids", "[]"));
                            if (!cachedIds.contains(trip.getId())) {
                                try {
                                    cachedIds.add(trip.getId());
                                    Utils.logToMe("USER_SOCKET_FEED", "OPEN NEW TRIP");
                                    Utils.logToMe("trip_msg_new_id", String.valueOf(trip.getId()));
                                    LutfiApp.getApplication().getsharedData().savePref("waiting_minutes", 0);
                                    LutfiApp.getApplication().getsharedData().savePref("trip_ids", gson.toJson(cachedIds));
                                    LutfiApp.getApplication().getsharedData().savePref("trip", gson.toJson(trip));
                                    if (MainActivity.getInstance() != null) {
                                        ActivityUtils.bringTaskToFront(MainActivity.getInstance().getTaskId());
                                        MainActivity.getInstance().runOnUiThread(() -> MainActivity.getInstance().openNewTripDialog(trip));
                                    } else {
                                        Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("trip", trip);
                                        intent.setAction("app.too.captain.NEW_TRIP");
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    // Any failure while opening the offer removes the cached trip
                                    // and its saved queue, so the next offer is not blocked by the
                                    // cached trip.
                                    removeTripCached();
                                    Utils.logToMe("USER_SOCKET_FEED", e);
                                }
                            } else Utils.logToMe("USER_SOCKET_FEED", "Same last Trip id");
                        }
                    } catch (Exception e) {
                        removeTripCached();
                        Utils.logToMe("cahcedTripIds", e);
                    }
                } else if (type.equals("trip-accepted-form-another-driver") || type.equals("trip-accepted-or-canceled")) {
                    // For these two types "data" is the trip id as a string; the open trip dialog
                    // is given it through closeIfAcceptedDromAnother.
                    long tripId = Long.parseLong(jsObjectMessage.getString("data"));
                    Utils.logToMe("trip_msg_cancel_id", jsObjectMessage.getString("data"));
                    Utils.logToMe("USER_SOCKET_FEED", "Cancel trip screen because the passenger cancel it");

                    if (MainActivity.getInstance() != null && !MainActivity.getInstance().isDestroyed()) {
                        if (MainActivity.getInstance().tripDialog != null) {
                            MainActivity.getInstance().tripDialog.closeIfAcceptedDromAnother(tripId);
                        }
                    }
                    clearLocationList();
                } else if (type.equalsIgnoreCase("new-ticket-reply")) {
                    // For ticket replies "text" holds a JSON object; an open ComplainActivity
                    // showing the same ticket gets it directly, otherwise a notification is
                    // posted.
                    JSONObject jsonObject = new JSONObject(jsObjectMessage.getJSONObject("text").toString());
                    SupportTicket.Replay p = gson.fromJson(jsonObject.toString(), SupportTicket.Replay.class);
                    if (ComplainActivity.getInstance() != null && !ComplainActivity.getInstance().isDestroyed() && ComplainActivity.getInstance().isSameTicket(p.getTicket_id())) {
                        ComplainActivity.getInstance().receiveTicket(p);
                    } else {
                        NotificationUtils.pushNotification(this, getString(R.string.n_ticket_replay), p.getDescription(), type, Constants.NOT_ID_TICKET_REPLAY, null, String.valueOf(p.getTicket_id()));
                    }
                } else if (type.equalsIgnoreCase("token-expired")) {
                    clearLocationList();
                    // isChangePassword consumes one token-expired message and resets itself.
                    // Otherwise, if the expired token is the current one: with no activity on top
                    // the user, saved points and preferences are wiped, a notification posted and
                    // the service stopped; with an activity on top
                    // Utils.tokenVerificationFailed(401) is called.
                    if (isChangePassword) {
                        isChangePassword = false;
                    } else if (User.getUser() != null && jsObjectMessage.getJSONObject("data").getString("token_expired").equalsIgnoreCase(User.getUser().getApi_token())) {
                        if (Utils.getTopActivity() == null) {
                            User.remove();
                            MainService.removeCachedPoints();
                            MainService.getinstance().clearLocationList();
                            LutfiApp.getApplication().getsharedData().reset();
                            NotificationUtils.pushNotification(this, "", message, type, Constants.NOT_ID_SESSION_ENDED, null, null);
                            stopForeground(true);
                            stopSelf();
                            if (MainActivity.getInstance() != null)
                                MainActivity.getInstance().finish();
                        } else Utils.tokenVerificationFailed(401);
                    }
                }
            }
            try {
                // Every type not listed here that reaches this point (chat returned earlier) is
                // treated as a trip update. The trip is "data" itself, or "data"."trip" when
                // present; a missing "data" makes getJSONObject throw and the catch logs it.
                if (!type.equalsIgnoreCase("marketing_messages") && !type.equalsIgnoreCase("dashboard_messages") && !type.equalsIgnoreCase("token-expired") && !type.equalsIgnoreCase("new-ticket-reply") && !type.equalsIgnoreCase("new-trip") && !type.equalsIgnoreCase("trip-accepted-or-canceled") && !type.equalsIgnoreCase("trip-accepted-form-another-driver")) {
                    Trip trip;
                    if (!jsObjectMessage.has("data") || !jsObjectMessage.getJSONObject("data").has("trip"))
                        trip = gson.fromJson(jsObjectMessage.getJSONObject("data").toString(), Trip.class);
                    else
                        trip = gson.fromJson(jsObjectMessage.getJSONObject("data").getJSONObject("trip").toString(), Trip.class);
                    if (trip != null) {
                        // The previous trip JSON is kept before saving the new one, so a passenger
                        // cancel can be matched to the trip that was held.
                        String current = LutfiApp.getApplication().getsharedData().getPref("trip", "");
                        LutfiApp.getApplication().getsharedData().savePref("trip", gson.toJson(trip));
                        // Terminal updates: passenger cancel, driver cancel, or trip cost with a
                        // driver rate above 0. Driver cancel and cost clear both trip
                        // notifications; passenger cancel clears only the chat one.
                        if (trip.getStatus() == Constants.STATUS_TRIP_PASSENGER_CANCEL
                                || trip.getStatus() == Constants.STATUS_DRIVER_CANCEL
                                || (trip.getStatus() == Constants.STATUS_TRIP_COST && trip.getDriver_rate() > 0)) {
                            if (trip.getStatus() == Constants.STATUS_DRIVER_CANCEL || trip.getStatus() == Constants.STATUS_TRIP_COST) {
                                removeTripNotifications();
                            } else {
                                notificationManager.cancel(Constants.NOT_ID_PRIVATE_CHAT);
                            }
                            // On passenger cancel the queue is cleared and the trip socket closed;
                            // only if the held trip has the same id are the caches removed, the
                            // status set to available and the UI told.
                            if (trip.getStatus() == Constants.STATUS_TRIP_PASSENGER_CANCEL) {
                                clearLocationList();
                                closeTripMessageSocket();
                                if (LutfiApp.getApplication().getsharedData().isPrefExists("trip")) {
                                    Trip heldTrip = new Gson().fromJson(current, Trip.class);
                                    if (heldTrip != null && trip.getId() == heldTrip.getId()) {
                                        removeTripCached();
                                        User.changeStatus("available");
                                        if (MainActivity.getInstance() != null) {
                                            ActivityUtils.bringTaskToFront(MainActivity.getInstance().getTaskId());
                                            MainActivity.getInstance().runOnUiThread(() -> {
                                                MainActivity.getInstance().getCancelButton().setVisibility(View.GONE);
                                                PopupsUtils.passengerCancelDialog(MainActivity.getInstance());
                                                // Without a visible HomeFragment the trip state is
                                                // cleared directly; otherwise the fragment ends the
                                                // trip itself and any open chat is closed.
                                                if (HomeFragment.getInstance() == null || !HomeFragment.getInstance().isAdded()) {
                                                    LutfiApp.getApplication().getsharedData().delete("trip");
                                                    LutfiApp.getApplication().getsharedData().savePref("chats_count", 0);
                                                    HomeFragment.trip = null;
                                                    if (HomeFragment.getInstance() != null) HomeFragment.getInstance().view = null;
                                                } else {
                                                    HomeFragment.getInstance();
                                                    Utils.disposeObserver(HomeFragment.dislogDisposable);
                                                    HomeFragment.getInstance().tripEndedToMainActivity();
                                                    ChatUtils.closeChatisOpen();
                                                }
                                                if (PopupsUtils.cancelDialog != null && PopupsUtils.cancelDialog.isShowing())
                                                    PopupsUtils.cancelDialog.dismiss();
                                            });
                                        } else
                                            startActivity(new Intent(this, MainActivity.class).putExtra("type", "passenger-cancel").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    }
                                }
                            }
                        }
                        // Pickup or destination changes re-route the map, if HomeFragment exists,
                        // and always post a trip update notification.
                        boolean isRoute = type.equalsIgnoreCase("change-destination-location") || type.equalsIgnoreCase("change-pickup-location");
                        if (isRoute) {
                            if (HomeFragment.getInstance() != null) {
                                HomeFragment.getInstance().foucesedOnMyLocation = true;
                                HomeFragment.getInstance().foucesedOnWholeRoute = true;
                                MainActivity.getInstance().runOnUiThread(() -> HomeFragment.getInstance().reRoute(trip));
                            }
                            NotificationUtils.pushNotification(this, title, message, type, Constants.NOT_ID_TRIPUPDATE, null, null);
                        }
                        // Every trip update, terminal or not, is passed to
                        // HomeFragment.currentTripStatus on the UI thread when the fragment is
                        // added and MainActivity exists.
                        if (HomeFragment.getInstance() != null && HomeFragment.getInstance().isAdded() && MainActivity.getInstance() != null)
                            MainActivity.getInstance().runOnUiThread(() -> HomeFragment.getInstance().currentTripStatus(trip));
                    }
                }
            } catch (Exception e) {
                Utils.logToMe("TripMessage", e);
            }

        } catch (
                Exception e) {
            Utils.logToMe("TripMessage", e);
        }
    }
}
