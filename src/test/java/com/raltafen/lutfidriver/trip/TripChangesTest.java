/*
 * Each test goes online on the home screen and gets a trip accepted or started through
 * DrivingTest's helpers. It then makes one change, either with the driver's buttons and dialogs or
 * by posting to the passenger's trip endpoints with call, as the passenger's app would. Because
 * replies arrive asynchronously, every check waits with await until the screen, HomeFragment's
 * static trip, User's status and the server's copy of the trip (passengerTrip) agree. Two tests
 * destroy the activity, and one also the service, then rebuild MainActivity, so they check how the
 * app reacts with no screen open.
 */
package com.raltafen.lutfidriver.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.fragments.HomeFragment;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.ChatUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What changes a running trip: the driver's cancel, the chat, and the passenger's cancel and new
 * destination.
 */
public class TripChangesTest extends DrivingTest {

    @Test
    public void driverCancelsWithAReason() {
        openHome();
        goOnline();
        long id = acceptOffer();
        assertTrue(activity.findViewById(R.id.btnCancel).isShown());

        activity.findViewById(R.id.btnCancel).performClick();
        await("the confirmation", () -> dialogView(R.id.btnYes) != null);
        dialogView(R.id.btnYes).performClick();
        // The reasons list lays out its rows after the dialog opens, so the test waits until the
        // three rows it expects exist before touching one.
        await("the reasons", () -> dialogView(R.id.rv_resons) != null && ((RecyclerView) dialogView(R.id.rv_resons)).getChildCount() == 3);

        // Neither a reason nor a note: nothing is sent.
        dialogView(R.id.btn_cancel).performClick();
        await("the notice", () -> onScreen(activity.getString(R.string.youShouldChoose)));
        // Status 2 is still the accepted trip, so the server got no cancel.
        assertEquals(2, passengerTrip(id).get("status").getAsInt());

        // The cancel flow is gone through again from the button, and this time the second row
        // (index 1) is chosen before confirming.
        activity.findViewById(R.id.btnCancel).performClick();
        await("the confirmation", () -> dialogView(R.id.btnYes) != null);
        dialogView(R.id.btnYes).performClick();
        await("the reasons", () -> dialogView(R.id.rv_resons) != null && ((RecyclerView) dialogView(R.id.rv_resons)).getChildCount() == 3);
        ((RecyclerView) dialogView(R.id.rv_resons)).getChildAt(1).performClick();
        dialogView(R.id.btn_cancel).performClick();
        await("idle", () -> !shown(R.id.btnArrived));
        // The server's status 7, the cleared static trip and the driver being available again must
        // all follow from the one cancel.
        assertEquals(7, passengerTrip(id).get("status").getAsInt());
        assertNull(HomeFragment.trip);
        assertEquals("available", User.getUser().getStatus());
        assertFalse(activity.findViewById(R.id.btnCancel).isShown());
    }

    @Test
    public void chatWithThePassenger() {
        openHome();
        goOnline();
        long id = acceptOffer();
        home(R.id.btnChat).performClick();
        // The chat is a dialog tracked by ChatUtils, so the wait polls it rather than a view.
        await("the chat", () -> ChatUtils.isChatDialogOpen());
        ((EditText) dialogView(R.id.et_message)).setText("On my way");
        dialogView(R.id.btn_send).performClick();
        RecyclerView messages = dialogView(R.id.rc_view);
        // The list must equal exactly one entry, so a sent message that is also shown again when
        // echoed back would fail the wait.
        await("the message shown", () -> shownMessages(messages).equals(List.of("On my way")));
        // The server keeps the driver's message as the first element of the trip's chats array.
        JsonArray chats = passengerTrip(id).getAsJsonArray("chats");
        assertEquals("On my way", chats.get(0).getAsJsonObject().get("text").getAsString());

        // A passenger message sent while the chat is open must be appended below the driver's, in
        // that order.
        call("POST", "passenger/trip/" + id + "/message", "{\"text\":\"I am at the gate\"}", null);
        await("the answer shown", () -> shownMessages(messages).equals(List.of("On my way", "I am at the gate")));

        // Closed, a message raises the count on the chat button.
        dialogView(R.id.btnExit).performClick();
        assertFalse(ChatUtils.isChatDialogOpen());
        call("POST", "passenger/trip/" + id + "/message", "{\"text\":\"Blue door\"}", null);
        // With the dialog closed, the one message sent raises tvPadge to "1".
        await("the unread count", () -> shown(R.id.tvPadge) && "1".equals(((TextView) home(R.id.tvPadge)).getText().toString()));
    }

    /** The texts of the rows the chat's list has laid out, as the driver sees them. */
    private static List<String> shownMessages(RecyclerView messages) {
        // Only the rows the RecyclerView has laid out are read, which is enough for these short
        // chats.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < messages.getChildCount(); i++)
            shown.add(((TextView) messages.getChildAt(i).findViewById(R.id.tv_message)).getText().toString());
        return shown;
    }

    @Test
    public void passengerCancels() {
        openHome();
        goOnline();
        long id = acceptOffer();
        call("POST", "passenger/trip/" + id + "/cancel", null, null);
        // Both parts are needed: the OK button can be found before the latest dialog is showing.
        await("the notice", () -> dialogView(R.id.btnOk) != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shown(R.id.btnArrived));
        assertEquals("available", User.getUser().getStatus());
        dialogView(R.id.btnOk).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The static trip is checked only after the notice is dismissed.
        assertNull(HomeFragment.trip);
    }

    @Test
    public void passengerChangesTheDestination() {
        openHome();
        goOnline();
        long id = startTrip();
        // The drop-off moves 0.02 in latitude from the test's position, at the same longitude.
        call("POST", "passenger/trip/" + id + "/destination", "{\"lat\":" + (lat + 0.02) + ",\"lng\":" + lng + ",\"adress\":\"Airport\"}", null);
        await("the new destination", () -> "Airport".equals(((TextView) home(R.id.tvClientAddress)).getText().toString()));
        assertEquals(lat + 0.02, HomeFragment.trip.getLat_to(), 1e-9);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        boolean notified = false;
        // Any active notification with id 304 counts; the |= keeps a match found earlier in the
        // loop.
        for (StatusBarNotification n : notifications.getActiveNotifications()) notified |= n.getId() == 304;
        assertTrue(notified);
    }

    @Test
    public void passengerCancelsWhileTheScreenIsClosed() {
        openHome();
        goOnline();
        long id = acceptOffer();
        // Only the activity goes; the service keeps running, so it still hears the cancel.
        controller.pause().stop().destroy();
        call("POST", "passenger/trip/" + id + "/cancel", null, null);
        // peekNextStartedActivity waits without taking the intent, which getNextStartedActivity
        // then takes.
        await("the app opened", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The relaunch uses the intent the app itself started, so the notice comes from that
        // intent's path.
        activity = closedAfter(Robolectric.buildActivity(MainActivity.class, started)).setup().get();
        await("the notice", () -> dialogView(R.id.btnOk) != null && ShadowDialog.getLatestDialog().isShowing());
        await("home", () -> HomeFragment.getInstance() != null && HomeFragment.getInstance().isAdded());
        assertFalse(shown(R.id.btnArrived));
        assertEquals("available", User.getUser().getStatus());
        dialogView(R.id.btnOk).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The app dies during a trip and the passenger changes the destination meanwhile; opened
     * again, Home shows the started trip as the server has it.
     */
    @Test
    public void runningTripResumesAfterARestart() {
        openHome();
        goOnline();
        long id = startTrip();
        // Activity, service and the static trip are all dropped, so only stored or fetched state
        // can bring the trip back.
        controller.pause().stop().destroy();
        service.destroy();
        service = null;
        HomeFragment.trip = null;
        // The destination changes while no screen or service is running, so only a fresh read from
        // the server can show Harbour.
        call("POST", "passenger/trip/" + id + "/destination", "{\"lat\":" + (lat + 0.03) + ",\"lng\":" + lng + ",\"adress\":\"Harbour\"}", null);

        controller = closedAfter(Robolectric.buildActivity(MainActivity.class)).setup();
        activity = controller.get();
        await("the trip on home", () -> HomeFragment.getInstance() != null && shown(R.id.btnFinish));
        await("the server's destination", () -> "Harbour".equals(((TextView) home(R.id.tvClientAddress)).getText().toString()));
        // The resumed trip must be the same one, by id, not a new one.
        assertEquals(id, HomeFragment.trip.getId());
    }
}
