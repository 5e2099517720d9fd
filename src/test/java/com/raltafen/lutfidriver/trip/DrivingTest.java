package com.raltafen.lutfidriver.trip;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltafen.lutfidriver.AppTest;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.MainService;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.fragments.HomeFragment;
import com.raltafen.lutfidriver.model.User;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A driver on the home screen with the service the app starts there, online at a spot of his own
 * in city 1, and a passenger who asks for a trip at that spot.
 */
abstract class DrivingTest extends AppTest {
    private static final AtomicInteger spots = new AtomicInteger();

    protected User driver;
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;
    protected ServiceController<MainService> service;
    protected double lat;
    protected double lng;
    private final long firstFix = System.currentTimeMillis();
    private long fixTime = firstFix;

    /**
     * An activated driver with location allowed opens the app; it shows Home and starts its
     * service, which the host then creates.
     */
    protected void openHome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        driver = activeDriver();
        // A new process holds no trip of an earlier test's driver.
        HomeFragment.trip = null;
        // Each test drives at its own spot, 20 to 27 km north of the city's centre, apart from
        // the others and from where the other tests drive, so the passenger's nearest driver is
        // this one.
        int spot = spots.incrementAndGet() % 100;
        lat = 23.7680 + spot * 0.0007;
        lng = 58.3829;
        controller = closedAfter(Robolectric.buildActivity(MainActivity.class)).setup();
        activity = controller.get();
        await("the home screen", () -> HomeFragment.getInstance() != null && HomeFragment.getInstance().isAdded());
        createService();
    }

    /** The host creates the service the app has started. */
    protected void createService() {
        await("the service started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
    }

    /** Turns the online switch on and waits for the server's yes. */
    protected void goOnline() {
        activity.findViewById(R.id.switchDriverStatus).performClick();
        await("online", () -> "available".equals(User.getUser().getStatus()));
    }

    /** One GPS fix at the driver's spot, a second after the last one. */
    protected void fix() {
        fixTime += 1000;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(8);
        location.setTime(fixTime);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + (fixTime - firstFix) * 1000000L);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /**
     * The passenger asks for a trip at the driver's spot; until the driver's position has reached
     * the server nobody is found, and the passenger asks again. Returns the trip's id.
     */
    protected long requestTrip(String mobile) {
        long[] id = new long[1];
        await("an offer to the driver", () -> {
            fix();
            JsonObject reply = passengerRequest(mobile);
            if (!reply.get("status").getAsBoolean()) return false;
            JsonObject trip = reply.getAsJsonObject("data");
            if (reply.get("delivered").getAsInt() > 0) {
                id[0] = trip.get("id").getAsLong();
                return true;
            }
            if (trip.get("status").getAsInt() == 1) call("POST", "passenger/trip/" + trip.get("id").getAsLong() + "/cancel", null, null);
            return false;
        });
        return id[0];
    }

    /** The passenger's request of a trip at the driver's spot, as the server answers it. */
    protected JsonObject passengerRequest(String mobile) {
        return call("POST", "passenger/trip", "{\"mobile\":\"" + mobile + "\",\"name\":\"Rana\",\"lat\":" + lat + ",\"lng\":" + lng
                + ",\"adress\":\"Corniche 1\",\"lat_to\":" + (lat + 0.01) + ",\"lng_to\":" + (lng + 0.01) + ",\"adress_to\":\"Souq\",\"payment\":\"cash\"}", null);
    }

    /** A view of the home screen. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T home(int id) {
        return (T) HomeFragment.getInstance().view.findViewById(id);
    }

    protected static boolean shown(int id) {
        View view = home(id);
        return view != null && view.isShown();
    }

    /** The trip as the passenger's app gets it. */
    protected static JsonObject passengerTrip(long id) {
        return call("GET", "passenger/trip/" + id, null, null).getAsJsonObject("data");
    }

    /** Offered, shown in the sheet, accepted: the trip runs on home at status 2. */
    protected long acceptOffer() {
        long id = requestTrip(newMobile());
        await("the offer sheet", () -> activity.tripDialog != null && activity.tripDialog.isShowing());
        activity.tripDialog.btnAccept.performClick();
        await("the trip on home", () -> shown(R.id.btnArrived));
        return id;
    }

    /** An accepted trip taken through arrival to its start. */
    protected long startTrip() {
        long id = acceptOffer();
        home(R.id.btnArrived).performClick();
        await("arrived", () -> shown(R.id.btnStart));
        home(R.id.btnStart).performClick();
        await("started", () -> shown(R.id.btnFinish));
        return id;
    }

    /** A view of the dialog shown last. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T dialogView(int id) {
        return (T) ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Whether a view showing this text is on the activity's screen. */
    protected boolean onScreen(String text) {
        return hasText(activity.getWindow().getDecorView(), text);
    }

    /** Whether the dialog shown last is up and shows this text. */
    protected static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text);
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The app's sockets close with its service; the driver takes no more offers. */
    @After
    public void closeService() {
        if (service != null) service.destroy();
        if (driver != null) call("POST", "api/v1/driver/changeDriverStatus", "{\"status\":\"offline\"}", driver.getApi_token());
    }
}
