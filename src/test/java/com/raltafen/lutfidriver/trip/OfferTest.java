package com.raltafen.lutfidriver.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.utils.FirebaseMessagingService;
import com.raltafen.lutfidriver.utils.LutfiApp;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The offer sheet from a push, and its other ends: refused, left to time out, or withdrawn by the
 * passenger. With nobody else near, a passed-on offer finds no driver (status 8).
 */
public class OfferTest extends DrivingTest {

    @After
    public void realTime() {
        RxJavaPlugins.reset();
    }

    @Test
    public void rejectedOfferGoesBackToTheServer() {
        openHome();
        goOnline();
        long id = requestTrip(newMobile());
        await("the offer sheet", () -> activity.tripDialog != null && activity.tripDialog.isShowing());
        activity.tripDialog.btnReject.performClick();
        await("the sheet closed", () -> !activity.tripDialog.isShowing());
        await("the offer passed on", () -> passengerTrip(id).get("status").getAsInt() == 8);
        assertFalse(LutfiApp.getApplication().getsharedData().isPrefExists("trip"));
        assertFalse(shown(R.id.btnArrived));
    }

    @Test
    public void unansweredOfferTimesOut() {
        openHome();
        goOnline();
        // The sheet waits the city's driver_waiting_time (30 s) on the app's clock.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        long id = requestTrip(newMobile());
        await("the offer sheet", () -> activity.tripDialog != null && activity.tripDialog.isShowing());
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        shadowIdle();
        assertEquals(1, passengerTrip(id).get("status").getAsInt());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        await("the sheet closed", () -> !activity.tripDialog.isShowing());
        await("the offer passed on", () -> passengerTrip(id).get("status").getAsInt() == 8);
    }

    @Test
    public void offerWithdrawnByThePassengerCloses() {
        openHome();
        goOnline();
        long id = requestTrip(newMobile());
        await("the offer sheet", () -> activity.tripDialog != null && activity.tripDialog.isShowing());
        call("POST", "passenger/trip/" + id + "/cancel", null, null);
        await("the sheet closed", () -> !activity.tripDialog.isShowing());
        assertFalse(LutfiApp.getApplication().getsharedData().isPrefExists("trip"));
    }

    /**
     * With the service gone (its sockets with it) the server still knows where the driver is, and
     * its offers reach him as pushes, which open the sheet. One withdrawn meanwhile is refused on
     * accept; the next is taken.
     */
    @Test
    public void offersFromPushesOpenTheSheet() {
        openHome();
        goOnline();
        long first = requestTrip(newMobile());
        await("the first offer", () -> activity.tripDialog != null && activity.tripDialog.isShowing());
        activity.tripDialog.btnReject.performClick();
        // The server takes another offer for the driver only once it has his refusal.
        await("the refusal heard", () -> passengerTrip(first).get("status").getAsInt() != 1);
        service.destroy();

        long withdrawn = pushOffer();
        call("POST", "passenger/trip/" + withdrawn + "/cancel", null, null);
        activity.tripDialog.btnAccept.performClick();
        await("the refusal", () -> onScreen(activity.getString(R.string.this_trip_accepted_before)));
        assertFalse(activity.tripDialog.isShowing());
        assertFalse(shown(R.id.btnArrived));

        long id = pushOffer();
        activity.tripDialog.btnAccept.performClick();
        await("the trip on home", () -> shown(R.id.btnArrived));
        assertEquals(2, passengerTrip(id).get("status").getAsInt());
    }

    /** A passenger's request offered to the driver, pushed as the server pushes it; the sheet shows it. */
    private long pushOffer() {
        JsonObject trip = passengerRequest(newMobile()).getAsJsonObject("data");
        assertEquals(1, trip.get("status").getAsInt());
        long id = trip.get("id").getAsLong();
        Map<String, String> data = new HashMap<>();
        data.put("type", "new-trip");
        data.put("trip_id", String.valueOf(id));
        data.put("pa_id", trip.getAsJsonObject("passenger").get("id").getAsString());
        data.put("delivery", "0");
        data.put("push_time", new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US).format(new Date()));
        Robolectric.buildService(FirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("driver@fcm.googleapis.com").setData(data).build());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Constants.ACTION_NEW_TRIP, started.getAction());
        controller.newIntent(started);
        await("the offer sheet", () -> activity.tripDialog != null && activity.tripDialog.isShowing());
        return id;
    }

    private static void shadowIdle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
