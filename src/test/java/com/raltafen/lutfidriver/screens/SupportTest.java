/*
 * Exercises the support screens from the drawer: messages and tickets on a tabbed pager, a
 * ticket's thread in ComplainActivity, and the contact-us form. Records are made through admin and
 * driver api calls before the screen opens and are read back afterwards. The list search returns
 * only a row inside a RecyclerView, so the same text outside a list is not mistaken for it. Each
 * test that makes an endpoint fail through the shared server clears the failure in a finally
 * block, so later tests are not affected.
 */
package com.raltafen.lutfidriver.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltafen.lutfidriver.Activity.ComplainActivity;
import com.raltafen.lutfidriver.Activity.FragmentsActivity;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.FirebaseMessagingService;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Messages and support tickets, and contact us, from the drawer.
 */
public class SupportTest extends ScreensTest {

    /**
     * Opens the drawer item on a new main screen and builds the FragmentsActivity it starts.
     */
    private static FragmentsActivity fromDrawer(int item) {
        MainActivity main = home();
        main.findViewById(item).performClick();
        return follow(main, FragmentsActivity.class);
    }

    /** The list row that shows the text, or null. */
    private static View row(View root, String text) {
        // Searches depth first. On a TextView with exactly this text, it climbs parents until the
        // parent is a RecyclerView and returns that child, which is the row. If no list is above
        // it, this branch gives null and the search goes on with the remaining siblings.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            View row = root;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void messageIsReadAndTicketAnswered() {
        User driver = activeDriver();
        String token = driver.getApi_token();
        // The message is addressed to this driver alone by its id.
        call("POST", "admin/message", "{\"text\":\"Office closed\",\"message\":\"The office is closed on Friday.\",\"driver_id\":" + driver.getId() + "}", null);
        // The ticket is added as the driver, with the driver's token; its id is then used for the
        // admin's reply.
        int ticket = call("POST", "api/v1/driver/ticket/add", "{\"contacttypes_id\":2,\"title\":\"Late payment\",\"description\":\"My revenue was not paid.\"}", token)
                .getAsJsonObject("data").get("id").getAsInt();
        call("POST", "admin/ticket/" + ticket + "/reply", "{\"description\":\"We are looking into it.\"}", null);

        FragmentsActivity support = fromDrawer(R.id.navSupport);
        // The screen loads its lists a moment after it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The lists fill in from the network after the delay, so the row is polled for.
        await("the message", () -> row(support.findViewById(R.id.pager), "Office closed") != null);
        row(support.findViewById(R.id.pager), "Office closed").performClick();
        // Clicking a message row opens a dialog with the full text.
        assertEquals("The office is closed on Friday.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        // Marking as read reaches the server after the dialog shows, so the server's history is
        // polled.
        await("the message marked read", () -> call("GET", "api/v1/driver/getMessageHistory", null, token)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("seen_int").getAsInt() == 1);

        TabLayout tabs = support.findViewById(R.id.tab_layout);
        // Tab 1 holds the tickets.
        tabs.getTabAt(1).select();
        await("the ticket", () -> row(support.findViewById(R.id.pager), "Late payment") != null);
        row(support.findViewById(R.id.pager), "Late payment").performClick();
        // The controller is kept so the thread screen can be destroyed at the end.
        ActivityController<ComplainActivity> threadScreen = closedAfter(Robolectric.buildActivity(ComplainActivity.class,
                shadowOf(support).getNextStartedActivity())).setup();
        ComplainActivity thread = threadScreen.get();
        RecyclerView replies = thread.findViewById(R.id.rc_view);
        // The thread shows the ticket's description and the support reply as rows of its own list.
        await("the thread", () -> row(replies, "My revenue was not paid.") != null && row(replies, "We are looking into it.") != null);

        EditText message = thread.findViewById(R.id.etMessage);
        // An empty reply is refused with an error on the field, before any request.
        thread.findViewById(R.id.btnSend).performClick();
        assertNotNull(message.getError());
        message.setText("Thank you, I will wait.");
        // Taps repeat only while the progress bar is hidden, until the new reply shows as a row.
        tapUntil("the reply", thread.findViewById(R.id.btnSend), thread.findViewById(R.id.progressBar), () -> row(replies, "Thank you, I will wait.") != null);
        JsonArray onServer = call("GET", "api/v1/driver/tickets", null, token).getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("replies");
        assertEquals("Thank you, I will wait.", onServer.get(1).getAsJsonObject().get("description").getAsString());

        // A reply of the support staff comes as a push while the thread is open.
        JsonObject answer = call("POST", "admin/ticket/" + ticket + "/reply", "{\"description\":\"Paid today.\"}", null).getAsJsonObject("data");
        JsonArray all = answer.getAsJsonArray("replies");
        // The push carries the last reply of the answer, which is the one just posted, as JSON
        // under "data"; the service passes it to the open thread.
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("lutfi").setData(java.util.Map.of(
                "type", "new-ticket-reply", "data", all.get(all.size() - 1).toString())).build());
        await("the pushed reply", () -> row(replies, "Paid today.") != null);

        // Closed, the thread is no longer handed the replies that come in.
        threadScreen.pause().stop().destroy();
        // Destroying the screen clears the static instance that the push handling reaches.
        assertNull(ComplainActivity.getInstance());
    }

    @Test
    public void failedListsAreTriedAgainAfterAPause() {
        User driver = activeDriver();
        call("POST", "admin/message", "{\"text\":\"Office closed\",\"message\":\"The office is closed on Friday.\",\"driver_id\":" + driver.getId() + "}", null);
        call("POST", "api/v1/driver/ticket/add", "{\"contacttypes_id\":2,\"title\":\"Late payment\",\"description\":\"My revenue was not paid.\"}", driver.getApi_token());
        // Each counter counts the requests to its endpoint, all of which are dropped for now.
        AtomicInteger messageTries = server.failing("driver/getMessageHistory", DROPPED);
        AtomicInteger ticketTries = server.failing("driver/tickets", DROPPED);
        try {
            FragmentsActivity support = fromDrawer(R.id.navSupport);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            during(2000);
            // At least one try, but no more than 8 in 2 s, shows that failed loads are retried
            // with a pause between tries.
            assertTrue(messageTries.get() + " tries in 2 s", messageTries.get() > 0 && messageTries.get() <= 8);
            // Passing null stops the failure, so the next retry succeeds.
            server.failing("driver/getMessageHistory", null);
            await("the message", () -> row(support.findViewById(R.id.pager), "Office closed") != null);

            // The tickets load once the messages have come.
            int before = ticketTries.get();
            during(2000);
            // Only the tries made after the messages arrived are counted against the limit of 8.
            assertTrue(ticketTries.get() + " tries in 2 s", ticketTries.get() - before <= 8);
            server.failing("driver/tickets", null);
            ((TabLayout) support.findViewById(R.id.tab_layout)).getTabAt(1).select();
            await("the ticket", () -> row(support.findViewById(R.id.pager), "Late payment") != null);
        } finally {
            server.failing("driver/getMessageHistory", null);
            server.failing("driver/tickets", null);
        }
    }

    @Test
    public void contactUsCallsOrSendsAMessageOfTheChosenType() {
        User driver = activeDriver();
        MainActivity main = home();
        main.findViewById(R.id.navContactUs).performClick();
        // The controller is kept so the screen can be destroyed once its message is sent.
        ActivityController<FragmentsActivity> screen = closedAfter(Robolectric.buildActivity(FragmentsActivity.class, shadowOf(main).getNextStartedActivity())).setup();
        FragmentsActivity contact = screen.get();
        Spinner type = contact.findViewById(R.id.spType);
        // The two message types come from the server, so the spinner is filled later.
        await("the message types", () -> type.getAdapter().getCount() == 2);
        contact.findViewById(R.id.btnCall).performClick();
        assertEquals("tel:96880000000", shadowOf(contact).getNextStartedActivity().getDataString());
        // The second choice in the spinner is stored as type id 2, as the check below shows.
        type.setSelection(1);
        EditText title = contact.findViewById(R.id.etTitle);
        EditText message = contact.findViewById(R.id.etMessage);
        title.setText("Late payment");
        message.setText("Not paid");
        View send = contact.findViewById(R.id.btnSend);
        // A message as short as "Not paid" is refused with an error on the field.
        send.performClick();
        assertNotNull(message.getError());
        message.setText("My revenue was not paid this week.");
        // A successful send finishes the screen.
        tapUntil("the message sent", send, null, contact::isFinishing);
        JsonObject ticket = call("GET", "api/v1/driver/tickets", null, driver.getApi_token()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(2, ticket.get("contacttypes_id").getAsInt());
        assertEquals("Late payment", ticket.get("title").getAsString());
        // The finished screen goes, and the second that the screen had also given itself passes.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void contactUsKeepsTheMessageTheServerFailed() {
        activeDriver();
        // Adding a ticket fails while every other endpoint answers normally.
        server.failing("driver/ticket/add", FAILED);
        try {
            FragmentsActivity contact = fromDrawer(R.id.navContactUs);
            Spinner type = contact.findViewById(R.id.spType);
            await("the message types", () -> type.getAdapter().getCount() == 2);
            EditText title = contact.findViewById(R.id.etTitle);
            EditText message = contact.findViewById(R.id.etMessage);
            title.setText("Late payment");
            message.setText("My revenue was not paid this week.");
            contact.findViewById(R.id.btnSend).performClick();
            // The failure shows as the connection error in the snackbar of the screen on top.
            await("the failure shown", ScreensTest::connectionErrorShown);
            // The typed title and message stay, and the screen stays open, so the driver can send
            // again.
            assertEquals("Late payment", title.getText().toString());
            assertEquals("My revenue was not paid this week.", message.getText().toString());
            assertFalse(contact.isFinishing());
        } finally {
            // The failure is cleared even if a check above fails.
            server.failing("driver/ticket/add", null);
        }
    }
}
