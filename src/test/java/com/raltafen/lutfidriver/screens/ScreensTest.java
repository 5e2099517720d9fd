package com.raltafen.lutfidriver.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.AppTest;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.Utils;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.robolectric.Robolectric;

/**
 * The screens reached from the drawer and the captain portal: the main screen of an active
 * driver, the activities the app starts from it, and trips the driver has finished.
 */
public abstract class ScreensTest extends AppTest {
    private static final OkHttpClient feeds = new OkHttpClient();

    /** The main screen of a stored driver, with its drawer. */
    protected static MainActivity home() {
        return closedAfter(Robolectric.buildActivity(MainActivity.class)).setup().get();
    }

    /**
     * Starts the next activity the given one asked for, from the very intent it sent, and checks
     * it is of the expected class.
     */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return closedAfter(Robolectric.buildActivity(expected, intent)).setup().get();
    }

    /**
     * Taps a button whose taps the screen throttles, as on a device a second tap soon after the
     * first is dropped, while the screen is not busy, until it has done what it should.
     */
    protected static void tapUntil(String what, View button, View busy, BooleanSupplier done) {
        await(what, () -> {
            if (!done.getAsBoolean() && (busy == null || busy.getVisibility() != View.VISIBLE)) button.performClick();
            return done.getAsBoolean();
        });
    }

    /**
     * A cash trip of the driver from a passenger's request through accept, arrival, start, finish,
     * the payment of its total and the rating, over the stand-in's HTTP api as the app calls it.
     * The driver is placed at the pickup over its location feed and goes offline afterwards, so
     * no other trip is offered to it. Returns the trip's id.
     */
    protected static long finishedTrip(User driver) {
        return finishedTrip(driver, 0);
    }

    /** The same, with the driver reporting the seconds the passenger was waited for. */
    protected static long finishedTrip(User driver, int waitedSeconds) {
        String token = driver.getApi_token();
        double lat = 23.55 + (driver.getId() % 500) / 10000.0;
        double lng = 58.35 + (driver.getId() % 700) / 10000.0;
        String at = "?lat=" + lat + "&lng=" + lng;
        call("POST", "api/v1/driver/changeDriverStatus", "{\"status\":\"available\"}", token);
        WebSocket feed = feeds.newWebSocket(new Request.Builder().url(server.url() + "/feeds/location/" + driver.getId()).build(),
                new WebSocketListener() {
                });
        feed.send("{\"lat\":" + lat + ",\"lng\":" + lng + "}");
        String[] trip = new String[1];
        // Until the position reaches the stand-in a request finds nobody, or another driver left
        // online, from whom the passenger takes it back.
        await("a trip accepted by the driver", () -> {
            JsonObject request = call("POST", "passenger/trip", "{\"mobile\":\"96871" + driver.getId() + "\",\"name\":\"Rana\",\"lat\":" + lat
                    + ",\"lng\":" + lng + ",\"lat_to\":" + (lat + 0.02) + ",\"lng_to\":" + lng + ",\"payment\":\"cash\"}", null).getAsJsonObject("data");
            if (request.get("status").getAsInt() != 1) return false;
            trip[0] = request.get("id").getAsLong() + "/" + request.getAsJsonObject("passenger").get("id").getAsInt();
            if (call("GET", "api/v1/trip/accept/" + trip[0] + at, null, token).get("status").getAsBoolean()) return true;
            call("POST", "passenger/trip/" + request.get("id").getAsLong() + "/cancel", null, null);
            return false;
        });
        feed.close(1000, null);
        call("GET", "api/v1/trip/driverArrived/" + trip[0] + at, null, token);
        if (waitedSeconds > 0) call("POST", "api/v1/trip/update-wait-time/" + trip[0], "{\"wait_time\":" + waitedSeconds + "}", token);
        call("GET", "api/v1/trip/startTrip/" + trip[0] + at, null, token);
        JsonObject finished = call("POST", "api/v1/trip/finishTrip/" + trip[0], "{\"lat\":" + (lat + 0.02) + ",\"lng\":" + lng + "}", token);
        call("POST", "api/v1/trip/updatePayPrice/" + trip[0], "{\"price\":" + finished.getAsJsonObject("data").get("price").getAsDouble() + "}", token);
        long id = Long.parseLong(trip[0].substring(0, trip[0].indexOf('/')));
        call("POST", "api/v1/driver/rate", "{\"trip_id\":" + id + ",\"rate\":5}", token);
        call("POST", "api/v1/driver/changeDriverStatus", "{\"status\":\"offline\"}", token);
        return id;
    }

    /** Whether the screen on top, where the app shows its messages, shows the connection error. */
    protected static boolean connectionErrorShown() {
        Activity top = Utils.getTopActivity();
        TextView message = top == null ? null : top.findViewById(R.id.snackbar_text);
        return message != null && top.getString(R.string.connection_error_please_try_again).equals(message.getText().toString());
    }
}
