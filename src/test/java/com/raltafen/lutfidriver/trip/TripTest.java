/*
 * A single test drives one trip through every status the server reports: 2 after accepting, 3
 * after arriving, 4 once started, 5 once finished and 9 once paid. After each button press it
 * waits for the home screen's next button, then compares the server's copy of the trip. At the end
 * the rating must clear the trip from HomeFragment and from the shared preferences, and set the
 * driver available again.
 */
package com.raltafen.lutfidriver.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.fragments.HomeFragment;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.LutfiApp;

import org.junit.Test;

/**
 * A trip from the offer to the rating, each step through the home screen's buttons.
 */
public class TripTest extends DrivingTest {

    @Test
    public void acceptedOfferRunsToTheRating() {
        openHome();
        goOnline();
        long id = acceptOffer();
        assertEquals("Rana", ((TextView) home(R.id.tvClientName)).getText().toString());
        assertEquals(2, passengerTrip(id).get("status").getAsInt());
        assertEquals("busy", User.getUser().getStatus());
        // Directions to the pickup open in a maps app.
        home(R.id.btn_navigation).performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        // The directions intent's data must end at the test's own lat and lng, the pickup point.
        assertTrue(directions.getData().toString().contains("destination=" + lat + "," + lng));

        home(R.id.btnArrived).performClick();
        await("arrived", () -> shown(R.id.btnStart));
        assertEquals(3, passengerTrip(id).get("status").getAsInt());
        // The waiting timer appears only once the driver has arrived.
        assertTrue(shown(R.id.waitingTimer));

        home(R.id.btnStart).performClick();
        await("started", () -> shown(R.id.btnFinish));
        assertEquals(4, passengerTrip(id).get("status").getAsInt());
        // Once the trip has started the cancel button is no longer shown.
        assertFalse(activity.findViewById(R.id.btnCancel).isShown());
        fix();
        // After fix() the speed field must read 0 followed by the app's km_h string.
        await("the speed", () -> shown(R.id.tvSpeed) && ((TextView) home(R.id.tvSpeed)).getText().toString().equals("0 " + activity.getString(R.string.km_h)));

        home(R.id.btnFinish).performClick();
        await("the bill", () -> shown(R.id.rcBill));
        JsonObject finished = passengerTrip(id);
        assertEquals(5, finished.get("status").getAsInt());
        // The fee text only has to start with the total, so "12.5" matches "12.5" followed by a
        // currency.
        String total = String.valueOf(finished.get("total").getAsDouble());
        assertTrue(((TextView) home(R.id.tvTripFee)).getText().toString().startsWith(total));
        RecyclerView bill = home(R.id.rcBill);
        // The adapter can hold its lines before any row is laid out, so the laid-out rows are
        // awaited separately.
        assertTrue(bill.getAdapter().getItemCount() >= 5);
        await("the bill's lines", () -> bill.getChildCount() > 0);
        // The tax lines come first.
        assertEquals("VAT", ((TextView) bill.getChildAt(0).findViewById(R.id.tvField)).getText().toString());

        // The amount is typed twice; two that differ are not sent.
        home(R.id.btnGotoCollect).performClick();
        ((EditText) home(R.id.etAmountPaid)).setText(total);
        ((EditText) home(R.id.etAmountPaidConfirm)).setText("1" + total);
        home(R.id.btnDone).performClick();
        // A confirmation such as "112.5" against "12.5" sets an error on the second field and
        // sends nothing, so the status stays 5.
        assertTrue(((EditText) home(R.id.etAmountPaidConfirm)).getError() != null);
        assertEquals(5, passengerTrip(id).get("status").getAsInt());

        ((EditText) home(R.id.etAmountPaidConfirm)).setText(total);
        home(R.id.btnDone).performClick();
        await("the rating", () -> shown(R.id.btnRate));
        JsonObject paid = passengerTrip(id);
        assertEquals(9, paid.get("status").getAsInt());
        // The driver's balance in the app must match the server's balance for the paid trip.
        assertEquals(paid.getAsJsonObject("driver").get("balance").getAsDouble(), User.getUser().getBalance(), 0.001);
        assertTrue(User.getUser().getBalance() != 0);

        ((RatingBar) home(R.id.ratingBar)).setRating(4);
        home(R.id.btnRate).performClick();
        await("idle", () -> !shown(R.id.btnRate));
        // The server stores the 4 set on the rating bar as driver_rate.
        assertEquals(4, passengerTrip(id).get("driver_rate").getAsDouble(), 0.001);
        assertNull(HomeFragment.trip);
        assertFalse(LutfiApp.getApplication().getsharedData().isPrefExists("trip"));
        assertEquals("available", User.getUser().getStatus());
        assertFalse(shown(R.id.btnFinish));
    }
}
