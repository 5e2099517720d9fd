/*
 * Checks that pushes from the server over the user socket and the trip socket take effect while
 * MainService runs. On the user feed, marketing, dashboard and ticket-reply messages become
 * notifications, and a token-expired push for the stored token ends the session and stops the
 * service. An offer to an online driver opens the activity's trip sheet, which the passenger's
 * cancel closes. On an accepted trip, the trip feed updates the stored pickup, raises chat
 * notifications, and on cancel clears the stored trip. Admin posts are repeated until the server
 * reports delivered > 0, which waits out the socket connect.
 */
package com.raltafen.lutfidriver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.MainService;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.model.Trip;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.LutfiApp;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 39: what the server pushes over the user's and the trip's message sockets reaches its
 * effect from the service.
 */
public class SocketMessagesTest extends ServiceTest {

    @Test
    public void userFeedMessagesBecomeNotifications() {
        User driver = activeDriver();
        // Started after the driver exists, so the sockets it opens belong to this driver.
        startService();

        String offer = "Half fare from 8 to 11 tonight.";
        // A post sent before the user socket connects reaches no device, so it is repeated until
        // the server counts a delivery.
        await("the marketing message", () -> call("POST", "admin/marketing", "{\"driver_id\":" + driver.getId()
                + ",\"text\":\"" + offer + "\"}", null).get("delivered").getAsInt() > 0);
        // The marketing notification is looked up under an id equal to the text's length, 31 for
        // this offer.
        await("its notification", () -> notification(offer.length()) != null);
        assertEquals(offer, text(notification(offer.length())));

        // Sent only once, because the delivery above already proved the socket is connected.
        call("POST", "admin/message", "{\"driver_id\":" + driver.getId() + ",\"text\":\"Documents\",\"message\":\"Renew your licence this month.\"}", null);
        await("the dashboard notification", () -> notification(Constants.NOT_ID_DASHBOARD_MESSAGE) != null);
        Notification dashboard = notification(Constants.NOT_ID_DASHBOARD_MESSAGE);
        // The title is the app's own msg_from_lutfi string, not the message's "Documents" title,
        // and the body is its message field.
        assertEquals(app().getString(R.string.msg_from_lutfi), dashboard.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Renew your licence this month.", text(dashboard));

        // The driver opens the ticket with its own token, and the admin reply is then pushed to
        // the device.
        long ticket = call("POST", "api/v1/driver/ticket/add", "{\"contacttypes_id\":1,\"title\":\"Fare\",\"description\":\"Charged twice\"}",
                driver.getApi_token()).getAsJsonObject("data").get("id").getAsLong();
        call("POST", "admin/ticket/" + ticket + "/reply", "{\"description\":\"Refunded today.\"}", null);
        await("the ticket reply notification", () -> notification(302) != null);
        assertEquals("Refunded today.", text(notification(302)));
        // The tap intent carries the ticket id as a string in EXTRA_DATA, so opening the
        // notification can find that ticket.
        assertEquals(String.valueOf(ticket), shadowOf(notification(302).contentIntent).getSavedIntent().getStringExtra(Constants.EXTRA_DATA));
    }

    @Test
    public void anOfferOpensTheTripSheetWhichClosesWhenThePassengerCancels() {
        User driver = activeDriver();
        goOnline(driver);
        startService();
        MainActivity activity = openHome();
        double[] spot = LocationTrackingTest.spot(driver);
        // The server offers trips to the nearest available driver, so the position must be known
        // there before the passenger asks.
        standUntilHeard(driver, spot[0], spot[1]);

        JsonObject trip = passengerRequest(spot[0], spot[1]);
        await("the trip sheet", () -> activity.tripDialog != null && activity.tripDialog.isShowing());
        // trip_ids is a JSON array of offered trip ids; the "[]" default parses to an empty array,
        // so a missing pref fails anyMatch instead of throwing.
        long[] offered = new Gson().fromJson((String) LutfiApp.getApplication().getsharedData().getPref("trip_ids", "[]"), long[].class);
        assertTrue(Arrays.stream(offered).anyMatch(id -> id == trip.get("id").getAsLong()));

        call("POST", "passenger/trip/" + trip.get("id").getAsLong() + "/cancel", null, null);
        await("the sheet to close", () -> !activity.tripDialog.isShowing());
    }

    @Test
    public void theTripFeedMovesThePickupBringsChatAndEndsTheTripOnCancel() {
        // The offer finds the app closed, so no trip sheet counts down over this test.
        closedApp();
        User driver = activeDriver();
        goOnline(driver);
        // Kept so the trip socket can be connected by hand once the trip is accepted.
        MainService running = startService();
        double[] spot = LocationTrackingTest.spot(driver);
        standUntilHeard(driver, spot[0], spot[1]);
        JsonObject offered = passengerRequest(spot[0], spot[1]);
        // The accepted trip is saved under "trip", which storedTrip reads back later.
        Trip trip = tripStep(driver, "accept", offered);
        openHome();
        // As the trip sheet does once the trip is accepted.
        running.connectTripMessageSocket(trip.getMessageFeed());

        String path = "passenger/trip/" + trip.getId();
        // Moves the pickup 0.001 degrees north, about 111 m, repeating until the trip socket has
        // delivered it.
        await("the pickup change", () -> call("POST", path + "/pickup", "{\"lat\":" + (spot[0] + 0.001) + ",\"lng\":" + spot[1] + "}", null)
                .get("delivered").getAsInt() > 0);
        await("the route notification", () -> notification(304) != null);
        // A delta of 0 requires the stored trip to hold exactly the latitude that was sent.
        assertEquals(spot[0] + 0.001, storedTrip().getLat(), 0);

        call("POST", path + "/message", "{\"text\":\"I am at the gate\"}", null);
        await("the chat notification", () -> notification(Constants.NOT_ID_PRIVATE_CHAT) != null);
        assertEquals("I am at the gate", text(notification(Constants.NOT_ID_PRIVATE_CHAT)));
        // One pushed message leaves the chat counter pref at 1.
        assertEquals(1, (int) LutfiApp.getApplication().getsharedData().getPref(Constants.CHATS_COUNT, 0));

        call("POST", path + "/cancel", null, null);
        // After the notice shows, the same cancel must also have cleared the stored trip, reset
        // the driver to available and removed the chat notification.
        await("the cancel notice", () -> dialogShows(R.id.tvMsg, app().getString(R.string.passenger_cancelled_trip)));
        assertFalse(LutfiApp.getApplication().getsharedData().isPrefExists("trip"));
        assertEquals("available", User.getUser().getStatus());
        assertNull("the chat notification is gone", notification(Constants.NOT_ID_PRIVATE_CHAT));
        // Dismisses the notice; closeApp then destroys the home screen and the service.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void aTokenExpiredForTheStoredTokenEndsTheSession() {
        User driver = activeDriver();
        MainService running = startService();
        // The "Welcome" push only proves the user socket is connected; a token-expired push sent
        // earlier would reach no device.
        await("the user socket", () -> call("POST", "admin/marketing", "{\"driver_id\":" + driver.getId()
                + ",\"text\":\"Welcome\"}", null).get("delivered").getAsInt() > 0);

        // The driver logs in on another phone: the server sends token-expired with the old token.
        call("POST", "api/v1/driver/login", "{\"mobile\":\"" + driver.getMobile() + "\",\"password\":\"secret1\"}", null);
        await("the session to end", () -> User.getUser() == null);
        await("the session notice", () -> notification(404) != null);
        assertEquals("Your session has ended, please log in again.", text(notification(404)));
        // isStoppedBySelf requires the service to have called stopSelf, not merely to have been
        // stopped from outside.
        await("the service to stop", () -> shadowOf(running).isStoppedBySelf());
    }

    /**
     * Read only while a trip is stored; it parses the JSON the app saved under "trip".
     */
    private static Trip storedTrip() {
        return new Gson().fromJson((String) LutfiApp.getApplication().getsharedData().getPref("trip", ""), Trip.class);
    }
}
