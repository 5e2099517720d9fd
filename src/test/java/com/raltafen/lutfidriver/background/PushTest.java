/*
 * Feeds data-only RemoteMessages to the app's FirebaseMessagingService, one push type at a time,
 * and checks what each leads to: the notification posted under each ID, the activity started, the
 * stored trip and session, the push token sent to the test server, and the screen a tapped
 * notification opens. Each push builds a new service instance, calls onMessageReceived directly,
 * then idles the main looper so posted work finishes before the assertions. Server failures come
 * from server.failing; each test undoes them in finally together with RxJavaPlugins.reset, because
 * those hooks are static and would otherwise carry over into later tests.
 */
package com.raltafen.lutfidriver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.raltafen.lutfidriver.Activity.FragmentsActivity;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.MainService;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.fragments.SupportFragment;
import com.raltafen.lutfidriver.model.Trip;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.FirebaseMessagingService;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.NotificationReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 40: pushes handed to utils.FirebaseMessagingService as the host hands them, by type, and
 * the taps on what they post.
 */
public class PushTest extends ServiceTest {

    /**
     * Arguments alternate key and value: push("type", "x", "text", "y") gives {type=x, text=y}; an
     * odd count throws ArrayIndexOutOfBoundsException at pairs[i + 1].
     */
    private static void push(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        // Robolectric builds the service so it has a context; only create() runs before the
        // message is handed over.
        Robolectric.buildService(FirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("driver@fcm.googleapis.com").setData(data).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachPushTypePostsItsNotification() {
        activeDriver();

        push("text", "Your trip was updated.");
        // Plain text, bonus and pickup change pushes all post under ID 304, each replacing the
        // last, so every check reads the newest one.
        assertEquals("Your trip was updated.", text(notification(304)));
        push("type", "bonus-reached", "message", "You reached the weekly bonus.");
        assertEquals("You reached the weekly bonus.", text(notification(304)));
        push("type", "change-pickup-location", "trip_id", "99", "text", "The pickup moved.");
        assertEquals("The pickup moved.", text(notification(304)));

        String offer = "Half fare from 8 to 11 tonight.";
        push("type", "marketing_messages", "text", offer);
        // A marketing push is posted under an ID equal to its text's length, 31 for this offer.
        assertEquals(offer, text(notification(offer.length())));

        push("type", "dashboard_messages", "id", "7", "text", "Documents", "message", "Renew your licence.");
        assertEquals("Renew your licence.", text(notification(Constants.NOT_ID_DASHBOARD_MESSAGE)));
        push("type", "dashboard_messages", "id", "6", "text", "Old", "message", "An older message.");
        // The message with id 6 arrives after id 7 and leaves the newer text in place, so an older
        // dashboard message never replaces a newer one.
        assertEquals("Renew your licence.", text(notification(Constants.NOT_ID_DASHBOARD_MESSAGE)));

        // The chat payload is a JSON string nested inside the data map, with an empty image.
        push("type", "private_chat", "data", "{\"image\":\"\",\"user_name\":\"Rana\",\"text\":\"I am at the gate\"}");
        Notification chat = notification(Constants.NOT_ID_PRIVATE_CHAT);
        assertEquals("Rana", chat.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("I am at the gate", text(chat));

        push("type", "new-ticket-reply", "data", "{\"ticket_id\":41,\"id\":5,\"user\":\"Support\",\"description\":\"Refunded today.\"}");
        Notification reply = notification(302);
        assertEquals(app().getString(R.string.n_ticket_replay), reply.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Refunded today.", text(reply));
    }

    @Test
    public void aFreshTripOfferOpensTheTripSheetAndAStaleOneDoesNot() {
        activeDriver();
        // The driver is made available first, so an offer is one the app can show.
        User.changeStatus("available");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);

        // A push_time 86,400,000 ms, one day, in the past makes the offer stale, so no activity is
        // started.
        push("type", "new-trip", "trip_id", "501", "pa_id", "12", "delivery", "0", "push_time", format.format(new Date(System.currentTimeMillis() - 86400000L)));
        assertNull(shadowOf(app()).getNextStartedActivity());

        push("type", "new-trip", "trip_id", "502", "pa_id", "12", "delivery", "0", "push_time", format.format(new Date()));
        Intent offer = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(Constants.ACTION_NEW_TRIP, offer.getAction());
        // The started intent carries the offer as a serialized Trip with the pushed trip_id.
        assertEquals(502, ((Trip) offer.getSerializableExtra("trip")).getId());

        // The activity is built from the very intent the push started, so the trip sheet opens as
        // it would on a phone.
        main = Robolectric.buildActivity(MainActivity.class, offer).setup();
        assertTrue(main.get().tripDialog.isShowing());
        main.get().tripDialog.dismiss();
    }

    @Test
    public void anOfferTakenBeforeThePhoneHasAPositionGetsTheServersAnswer() {
        activeDriver();
        User.changeStatus("available");
        push("type", "new-trip", "trip_id", "503", "pa_id", "12", "delivery", "0", "push_time", new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US).format(new Date()));
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        // No stored "location" preference means the phone has no position yet, which is the case
        // under test.
        assertFalse(LutfiApp.getApplication().getsharedData().isPrefExists("location"));

        main.get().tripDialog.btnAccept.performClick();
        // The server knows no trip 503 and refuses it as taken, which closes the sheet.
        await("the sheet closed", () -> !main.get().tripDialog.isShowing());
    }

    @Test
    public void aPassengerCancelPushEndsTheStoredTripWhileTheAppIsClosed() {
        closedApp();
        activeDriver();
        Trip trip = new Trip(777);
        trip.setStatus(2);
        // A stored trip 777 with status 2 and a busy driver are the state a passenger cancel must
        // undo.
        LutfiApp.getApplication().getsharedData().savePref("trip", new Gson().toJson(trip));
        User.changeStatus("busy");

        push("type", "passenger-cancel", "trip_id", "777");
        // After the cancel the stored trip is gone, the driver is available again, and
        // MainActivity opens carrying the cancel type.
        assertFalse(LutfiApp.getApplication().getsharedData().isPrefExists("trip"));
        assertEquals("available", User.getUser().getStatus());
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Constants.TYPE_PASSENGER_CANCEL, opened.getStringExtra("type"));
    }

    @Test
    public void aTokenExpiredPushEndsOnlyTheSessionOfTheStoredToken() {
        User driver = activeDriver();

        push("type", "token-expired", "text", "Your session has ended.", "data", "{\"token_expired\":\"an-older-token\"}");
        // A token that is not the driver's own leaves the session in place.
        assertNotNull(User.getUser());

        push("type", "token-expired", "text", "Your session has ended.", "data", "{\"token_expired\":\"" + driver.getApi_token() + "\"}");
        // The matching token logs the driver out, posts notice 404 and stops MainService.
        assertNull(User.getUser());
        assertEquals("Your session has ended.", text(notification(404)));
        assertEquals(MainService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aNewPushTokenReachesTheServer() {
        User driver = activeDriver();
        // onNewToken is called directly with a token unique to this driver, so the value the
        // server heard can only come from this test.
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onNewToken("push-token-" + driver.getId());
        await("the server to have the token", () -> ("push-token-" + driver.getId()).equals(heard(driver).get("push_token").getAsString()));
    }

    @Test
    public void aPushTokenTheServerKeepsFailingIsSentAThousandTimes() throws InterruptedException {
        User driver = activeDriver();
        // The upload waits 5 s between tries on the app's clock.
        TestScheduler clock = new TestScheduler();
        // The TestScheduler replaces the computation scheduler, so the 5 s waits pass only when
        // the test moves the clock; a real clock would need about 1000 × 5 s, over 80 minutes.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Every upload to updatePushToken now fails, and the returned counter records each
        // failure.
        AtomicInteger failed = server.failing("driver/updatePushToken", FAILED);
        try {
            Robolectric.buildService(FirebaseMessagingService.class).create().get().onNewToken("push-token-" + driver.getId());
            // Exactly 1000 failed uploads must occur before the retries end.
            assertEquals(1000, failuresUntilTheyStop(clock, failed));
        } finally {
            server.failing("driver/updatePushToken", null);
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void tappingANotificationOpensItsScreen() {
        activeDriver();
        push("type", "new-ticket-reply", "data", "{\"ticket_id\":41,\"id\":5,\"user\":\"Support\",\"description\":\"Refunded today.\"}");
        Intent screen = tap(notification(302));
        assertEquals(FragmentsActivity.class.getName(), screen.getComponent().getClassName());
        ActivityController<FragmentsActivity> support = Robolectric.buildActivity(FragmentsActivity.class, screen).setup();
        // The support screen shows the ticket from the push, its id 41 passed as a string
        // argument.
        SupportFragment shown = (SupportFragment) support.get().getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("41", shown.requireArguments().getString("ticket_id"));
        support.pause().stop().destroy();

        push("type", "private_chat", "data", "{\"image\":\"\",\"user_name\":\"Rana\",\"text\":\"I am at the gate\"}");
        screen = tap(notification(Constants.NOT_ID_PRIVATE_CHAT));
        assertEquals(MainActivity.class.getName(), screen.getComponent().getClassName());
        // A chat tap opens MainActivity carrying the private chat type instead of a support
        // screen.
        assertEquals(Constants.TYPE_PRIVATE_CHAT, screen.getStringExtra(Constants.EXTRA_TYPE));
    }

    /** The host sends the notification's intent, which NotificationReceiver gets; returns the screen it opens. */
    private static Intent tap(Notification notification) {
        // contentIntent is the notification's PendingIntent; its shadow returns the wrapped intent
        // without sending it.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        // Taps are routed through NotificationReceiver rather than straight to an activity.
        assertEquals(NotificationReceiver.class.getName(), tapped.getComponent().getClassName());
        // The receiver is called by hand, as the system would deliver the tap; the activity it
        // starts is then the next recorded one.
        new NotificationReceiver().onReceive(app(), tapped);
        return shadowOf(app()).getNextStartedActivity();
    }
}
