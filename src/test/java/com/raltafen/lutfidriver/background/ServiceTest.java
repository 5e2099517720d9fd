package com.raltafen.lutfidriver.background;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raltafen.lutfidriver.AppTest;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.MainService;
import com.raltafen.lutfidriver.fragments.HomeFragment;
import com.raltafen.lutfidriver.model.Trip;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.Utils;

import java.time.Duration;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The service as the app runs it: started through Utils.startSrvIfNRunning, fed fixes from the
 * location manager, and read back from what the server stand-in heard.
 */
public abstract class ServiceTest extends AppTest {
    protected ServiceController<MainService> service;
    protected ActivityController<MainActivity> main;

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the service the way the app does, once location may be read, on a phone 80% charged. */
    protected MainService startService() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Utils.startSrvIfNRunning(app());
        Intent started = shadowOf(app()).getNextStartedService();
        service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
        return service.get();
    }

    /** The driver opens the app: MainActivity shows the home screen. */
    protected MainActivity openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        await("the home screen", () -> HomeFragment.getInstance() != null && HomeFragment.getInstance().isResumed());
        return main.get();
    }

    /** The app is not running: its screen was opened once and closed, and no activity lives. */
    protected static void closedApp() {
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
    }

    /** Closes what the test opened, so no screen or service outlives it. */
    @After
    public void closeApp() {
        if (main != null) main.pause().stop().destroy();
        if (service != null) service.destroy();
    }

    /** One second later, a GPS fix at the point, 5 m accurate. */
    protected static void fix(double lat, double lng) {
        fix(lat, lng, 5, false);
    }

    /** One second later, a GPS fix at the point with this accuracy in metres. */
    protected static void fix(double lat, double lng, float accuracy) {
        fix(lat, lng, accuracy, false);
    }

    /** One second later, a fix at the point from a fake location app. */
    protected static void mockFix(double lat, double lng) {
        fix(lat, lng, 5, true);
    }

    // Fixes come a second apart on the device's clock, however fast the test runs.
    private static long fixTime;

    private static void fix(double lat, double lng, float accuracy, boolean mock) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fixTime = Math.max(fixTime + 1000, System.currentTimeMillis());
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setTime(fixTime);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setMock(mock);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stands at the point until the server has it from the location socket. While the car stands
     * still the service repeats the position it sent last, so this is for the first position.
     */
    protected static void standUntilHeard(User driver, double lat, double lng) {
        await("the server to hear " + lat + "," + lng, () -> {
            fix(lat, lng);
            JsonObject heard = heard(driver);
            return heard.get("lat").getAsDouble() == lat && heard.get("lng").getAsDouble() == lng;
        });
    }

    /** What the server heard from the driver's device. */
    protected static JsonObject heard(User driver) {
        return call("GET", "admin/driver/" + driver.getId(), null, null).getAsJsonObject("data");
    }

    /**
     * A driver of Kedar City (country 2, whose cars the tracking host follows), activated and
     * online, stored as the app stores a logged-in driver.
     */
    protected static User activeKedarDriver() {
        User driver = activeDriverInKedar();
        goOnline(driver);
        return driver;
    }

    /** The driver goes online, as the switch of the home screen does once the server agrees. */
    protected static void goOnline(User driver) {
        call("POST", "api/v1/driver/changeDriverStatus", "{\"status\":\"available\"}", driver.getApi_token());
        User.changeStatus("available");
    }

    /** A passenger at the point asks for a ride 2 km north; the server offers it to the nearest available driver. */
    protected static JsonObject passengerRequest(double lat, double lng) {
        return call("POST", "passenger/trip", "{\"mobile\":\"" + newMobile() + "\",\"name\":\"Rana\",\"lat\":" + lat + ",\"lng\":" + lng
                + ",\"lat_to\":" + (lat + 0.02) + ",\"lng_to\":" + lng + ",\"payment\":\"cash\"}", null).getAsJsonObject("data");
    }

    /**
     * One step of the driver's side of the trip through the server ("accept", "driverArrived",
     * "startTrip"), as the trip screens take it; the trip is stored as the app stores it.
     */
    protected static Trip tripStep(User driver, String step, JsonObject trip) {
        JsonObject answer = call("GET", "api/v1/trip/" + step + "/" + trip.get("id").getAsLong() + "/"
                + trip.getAsJsonObject("passenger").get("id").getAsLong(), null, driver.getApi_token());
        Trip stored = new Gson().fromJson(answer.get("data"), Trip.class);
        LutfiApp.getApplication().getsharedData().savePref("trip", new Gson().toJson(stored));
        return stored;
    }

    /** The dialog in front shows this text in that view. */
    protected static boolean dialogShows(int view, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return false;
        TextView message = dialog.findViewById(view);
        return message != null && text.contentEquals(message.getText());
    }

    protected static Notification notification(int id) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    protected static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
