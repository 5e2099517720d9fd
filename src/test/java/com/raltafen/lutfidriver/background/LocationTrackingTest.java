package com.raltafen.lutfidriver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.MainService;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.model.User;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * Job 38: the location tracking service, from the fixes it reads to what reaches the server.
 */
public class LocationTrackingTest extends ServiceTest {

    @Test
    public void runsInTheForegroundAndSendsFixesOverTheLocationSocket() {
        User driver = activeDriver();
        MainService running = startService();

        assertEquals(989, shadowOf(running).getLastForegroundNotificationId());
        Notification notice = shadowOf(running).getLastForegroundNotification();
        assertEquals("Lutfi_Driver_Runnnig", notice.getChannelId());
        assertEquals(app().getString(R.string.lutfi_is_running), notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        double[] spot = spot(driver);
        standUntilHeard(driver, spot[0], spot[1]);
        JsonObject point = lastPoint(driver);
        assertEquals(1, point.get("srv_id").getAsInt());
        assertEquals(1, point.get("city_id").getAsInt());
        assertEquals(5, point.get("accuracy").getAsInt());
        assertEquals(80, point.get("battery_per").getAsInt());
        assertEquals(0, point.get("speed").getAsInt());
        assertFalse(point.has("trip"));
    }

    @Test
    public void mockAndInaccurateFixesNeverReachTheServer() {
        User driver = activeDriver();
        startService();
        double[] spot = spot(driver);
        standUntilHeard(driver, spot[0], spot[1]);

        // Fixes moving north at about 40 km/h: three from a fake location app, then three poor ones.
        double[] lat = {spot[0]};
        for (int i = 0; i < 3; i++) mockFix(lat[0] += 0.0001, spot[1]);
        Notification fake = notification(Constants.NOT_ID_FAKE_GPS);
        assertNotNull("the fake location notice", fake);
        assertEquals(app().getString(R.string.fake_gps_detected), text(fake));
        for (int i = 0; i < 3; i++) fix(lat[0] += 0.0001, spot[1], 2500);

        // Then good fixes, the car driving east at about 70 km/h.
        double[] lng = {spot[1]};
        await("the server to hear the drive", () -> {
            fix(spot[0], lng[0] += 0.0002);
            return heard(driver).get("lng").getAsDouble() > spot[1];
        });
        for (JsonElement point : heard(driver).getAsJsonArray("points")) {
            assertEquals("a rejected fix reached the server", spot[0], point.getAsJsonObject().get("lat").getAsDouble(), 0);
        }
    }

    @Test
    public void outsideEveryCityItStopsSendingUntilBackInOne() {
        User driver = activeDriver();
        MainService running = startService();
        // Just north of the edge of city 1 (40 km around 23.5880, 58.3829).
        double outside = 23.5880 + 0.3600;
        double lng = 58.3829 + driver.getId() % 997 * 0.00001;
        standUntilHeard(driver, outside, lng);

        // The server is asked about the place every ~50 queued fixes, that is every ~150 fixes.
        await("doesn't operate here", () -> {
            for (int i = 0; i < 10; i++) fix(outside, lng);
            return "We don't operate here yet.".equals(MainService.operateHereLiveData.getValue());
        });

        // Driving south at about 80 km/h, back into the city: the fixes wait in the queue until
        // the next question to the server finds the city.
        double[] lat = {outside};
        for (int i = 0; i < 3; i++) fix(lat[0] -= 0.0002, lng);
        assertTrue("a fix waits in the queue", running.locationList.stream().anyMatch(l -> l.getLatitude() < outside));
        assertEquals(outside, heard(driver).get("lat").getAsDouble(), 0);
        await("the server to hear the drive", () -> {
            for (int i = 0; i < 10; i++) fix(lat[0] -= 0.0002, lng);
            return heard(driver).get("lat").getAsDouble() < outside;
        });
        assertEquals("", MainService.operateHereLiveData.getValue());
    }

    @Test
    public void duringATripTheWaitingTimeReachesTheServer() {
        // The offer finds the app closed, so no trip sheet counts down over this test.
        closedApp();
        User driver = activeDriver();
        goOnline(driver);
        startService();
        double[] spot = spot(driver);
        standUntilHeard(driver, spot[0], spot[1]);
        JsonObject trip = passengerRequest(spot[0], spot[1]);
        tripStep(driver, "accept", trip);
        tripStep(driver, "driverArrived", trip);
        tripStep(driver, "startTrip", trip);

        // Stuck at the pickup: every fix at a walking pace counts, and the count goes to the
        // server with the ~50th queued fix. A first update cut off by the network is let go.
        String update = "trip/update-wait-time/" + trip.get("id").getAsLong() + "/" + trip.getAsJsonObject("passenger").get("id").getAsLong();
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        AtomicInteger cut = server.failing(update, DROPPED);
        try {
            await("the waiting time sent", () -> {
                for (int i = 0; i < 10; i++) fix(spot[0], spot[1]);
                return cut.get() > 0;
            });
            long sent = System.currentTimeMillis();
            await("the failure", () -> !unhandled.isEmpty() || System.currentTimeMillis() > sent + 3000);
        } finally {
            server.failing(update, null);
            RxJavaPlugins.reset();
        }
        assertEquals(List.of(), unhandled);
        String path = "passenger/trip/" + trip.get("id").getAsLong();
        await("the waiting time on the server", () -> {
            for (int i = 0; i < 10; i++) fix(spot[0], spot[1]);
            return call("GET", path, null, null).getAsJsonObject("data").get("waiting_time").getAsInt() > 0;
        });
        JsonObject point = lastPoint(driver);
        assertTrue(point.get("trip").getAsBoolean());
        assertEquals(trip.get("id").getAsLong(), point.get("trip_id").getAsLong());
        assertEquals("start", point.get("status").getAsString());
    }

    @Test
    public void inKedarTheCarIsTrackedByItsVehicleReference() {
        User driver = activeKedarDriver();
        startService();
        double[] spot = {24.70 + driver.getId() % 997 * 0.0001, 46.66};
        standUntilHeard(driver, spot[0], spot[1]);

        // The host starts the service again (its restart alarm); the tracking call follows a
        // second later and then every 30 s.
        service.startCommand(0, 2);
        await("the tracking host to hear the car", () -> heard(driver).has("tracked"));
        JsonObject tracked = heard(driver).getAsJsonObject("tracked");
        assertEquals(spot[0], tracked.get("lat").getAsDouble(), 0);
        assertEquals(spot[1], tracked.get("lng").getAsDouble(), 0);
        assertEquals(driver.getCar().getVehicle_reference(), tracked.get("vehicle-reference-number").getAsInt());
    }

    /** A point of city 1 that only this driver uses. */
    static double[] spot(User driver) {
        return new double[]{23.50 + driver.getId() % 997 * 0.0001, 58.40 + driver.getId() % 991 * 0.0001};
    }

    private static JsonObject lastPoint(User driver) {
        JsonArray points = heard(driver).getAsJsonArray("points");
        return points.get(points.size() - 1).getAsJsonObject();
    }
}
