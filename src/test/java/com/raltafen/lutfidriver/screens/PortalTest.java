/*
 * Drives the captain portal and the card payment screen against the test server for a logged-in
 * driver. Trips, saved cards and debits are set up through direct server calls (finishedTrip,
 * savedCard, call). Each test then reaches its screen through home, the drawer or the portal,
 * usually via fromPortal or payScreen, waits for the lists to fill, and checks both the views and
 * the server's records. Tests that make an endpoint drop its connections through server.failing
 * undo it in a finally block, so later tests see the endpoint working.
 */
package com.raltafen.lutfidriver.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltafen.lutfidriver.Activity.CaptainPortalActivity;
import com.raltafen.lutfidriver.Activity.FragmentsActivity;
import com.raltafen.lutfidriver.Activity.HistoryActivity;
import com.raltafen.lutfidriver.Activity.ImagePreviewActivity;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.Activity.PayWithCreditActivity;
import com.raltafen.lutfidriver.Activity.SendReportActivity;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.fragments.BonusFragment;
import com.raltafen.lutfidriver.fragments.DocumentsFragment;
import com.raltafen.lutfidriver.model.User;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The captain portal from the drawer and the screens it opens: documents, trip history, gifts and
 * revenue; and paying the debit by card.
 */
public class PortalTest extends ScreensTest {

    /**
     * Casts the view to TextView, so an id that names another kind of view throws
     * ClassCastException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void portalShowsTheDriverAndOpensTheDocuments() {
        activeDriver();
        MainActivity main = home();
        main.findViewById(R.id.navCaptainPortal).performClick();
        CaptainPortalActivity portal = follow(main, CaptainPortalActivity.class);
        assertEquals("Sami", text(portal, R.id.tvNameNav));
        assertEquals("4321", text(portal, R.id.tv_car_plate_num_value));
        assertEquals("ARV", text(portal, R.id.tvCurrency));

        portal.findViewById(R.id.btnDocuments).performClick();
        FragmentsActivity documents = follow(portal, FragmentsActivity.class);
        await("the documents", () -> documents.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DocumentsFragment);
        RecyclerView grid = documents.findViewById(R.id.rv);
        // Exactly four cells are waited for, so that every index used next is laid out.
        await("the document cells", () -> grid.getChildCount() == 4);
        assertEquals("7788", ((TextView) grid.getChildAt(0).findViewById(R.id.tvValue)).getText().toString());
        // The third cell is the one whose preview is titled Licence photo.
        grid.getChildAt(2).performClick();
        ImagePreviewActivity preview = follow(documents, ImagePreviewActivity.class);
        assertEquals("Licence photo", preview.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void historyPagesOnScrollAndReportsATrip() {
        User driver = activeDriver();
        long first = finishedTrip(driver);
        // Twenty-one trips in all, one more than the first page of twenty, so scrolling must fetch
        // a second page holding a single trip; since the list runs newest first, that trip is the
        // oldest.
        for (int i = 0; i < 19; i++) finishedTrip(driver);
        // The passenger was waited for ten and a half minutes.
        long last = finishedTrip(driver, 630);
        FragmentsActivity history = fromPortal(R.id.btnHistory);
        RecyclerView trips = history.findViewById(R.id.rc_view);
        await("the first page", () -> trips.getAdapter() != null && trips.getAdapter().getItemCount() == 20);
        // The test expects scrolling to row 19, the last of the first page, to load the next page,
        // taking the count from 20 to 21.
        trips.scrollToPosition(19);
        await("the second page", () -> trips.getAdapter().getItemCount() == 21 && trips.getAdapter().getItemViewType(19) == 0);
        trips.scrollToPosition(20);
        await("the oldest trip", () -> trips.findViewHolderForAdapterPosition(20) != null);
        // Position 20 holds the first trip created, which shows the list runs from newest to
        // oldest.
        assertEquals("Trip no. " + first, ((TextView) trips.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.tvTripId)).getText().toString());

        trips.scrollToPosition(0);
        await("the newest trip", () -> trips.findViewHolderForAdapterPosition(0) != null);
        // Row 0 is the newest trip, last, the one with the long wait.
        trips.findViewHolderForAdapterPosition(0).itemView.performClick();
        HistoryActivity details = follow(history, HistoryActivity.class);
        // The fare is read from the server rather than fixed, and is shown as Java prints a double
        // followed by the currency, e.g. 12.0 becomes 12.0 ARV.
        double total = call("GET", "passenger/trip/" + last, null, null).getAsJsonObject("data").get("total").getAsDouble();
        await("the trip's fare", () -> text(details, R.id.tvRideFare).equals(total + " ARV"));
        assertEquals("Rana", text(details, R.id.tvName));
        details.findViewById(R.id.btnRideFare).performClick();
        RecyclerView fare = details.findViewById(R.id.rcTripFare);
        // Waits until each adapter item has a child view, so the loop below sees every fare line
        // and not only those laid out so far.
        await("the fare lines", () -> fare.getChildCount() > 0 && fare.getAdapter().getItemCount() == fare.getChildCount());
        boolean totalShown = false;
        String waited = null;
        for (int i = 0; i < fare.getChildCount(); i++) {
            View row = fare.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvField)).getText().toString().equals("Total"))
                totalShown = ((TextView) row.findViewById(R.id.tvValue)).getText().toString().equals(String.valueOf(total));
            if (((TextView) row.findViewById(R.id.tvField)).getText().toString().equals("Waiting time"))
                waited = ((TextView) row.findViewById(R.id.tvValue)).getText().toString();
        }
        assertTrue(totalShown);
        assertEquals("10.5 min", waited);

        details.findViewById(R.id.btnReport).performClick();
        SendReportActivity report = follow(details, SendReportActivity.class);
        EditText title = report.findViewById(R.id.etTitle);
        EditText message = report.findViewById(R.id.etMessage);
        title.setText("Fare");
        message.setText("Too high");
        // Sending with the short message Too high must set an error on the message field; the
        // longer text below is accepted.
        report.findViewById(R.id.btnSend).performClick();
        assertNotNull(message.getError());
        message.setText("The fare was too high");
        // tapUntil is given the send button, the report's progress bar and the condition that the
        // report screen is finishing.
        tapUntil("the report sent", report.findViewById(R.id.btnSend), report.findViewById(R.id.progressBar), report::isFinishing);
        // data[0] is taken as the newest ticket, the one just sent, which must be tied to the trip
        // the report was opened from.
        JsonObject ticket = call("GET", "api/v1/driver/tickets", null, driver.getApi_token()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(last, ticket.get("trip_id").getAsLong());
        assertEquals("The fare was too high", ticket.get("description").getAsString());
    }

    @Test
    public void giftsShowTheBonusAndTheGuaranteeOfAPickedDay() {
        User driver = activeDriver();
        // One finished trip, so the bonus shows 1 of its 30 rides.
        finishedTrip(driver);
        FragmentsActivity gifts = fromPortal(R.id.btnGifts);
        LinearLayout bonuses = gifts.findViewById(R.id.rv_bonus);
        await("the bonus", () -> bonuses.getChildCount() == 1);
        assertEquals("20 ARV", ((TextView) bonuses.getChildAt(0).findViewById(R.id.tvGift)).getText().toString());
        assertEquals("Rides\n1/30", ((TextView) bonuses.getChildAt(0).findViewById(R.id.tvAchievementRides)).getText().toString());

        LinearLayout guarantees = gifts.findViewById(R.id.rv_guarantee);
        await("the guarantee of today", () -> guarantees.getChildCount() == 1);
        View today = guarantees.getChildAt(0);
        assertEquals("Morning guarantee", ((TextView) today.findViewById(R.id.tvName)).getText().toString());
        TextView date = gifts.findViewById(R.id.tv_selectDate);
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.add rolls over month and year ends, e.g. the last day of a month becomes the
        // first day of the next.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // updateDate takes the zero-based month that Calendar.MONTH already holds, so no
        // adjustment is needed.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected label is formatted with Locale.US so the digits stay ASCII whatever the
        // default locale is.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime());
        await("the picked day", () -> date.getText().toString().equals(day));
        // Requiring a view other than today's row shows that the list was rebuilt for the picked
        // day, rather than still showing the old row.
        await("the guarantee of the picked day", () -> guarantees.getChildCount() == 1 && guarantees.getChildAt(0) != today);
        assertEquals("15.0 / 15 ARV", ((TextView) guarantees.getChildAt(0).findViewById(R.id.tvRemainigMoney)).getText().toString());
    }

    @Test
    public void revenueShowsTheWeekAndMarksItPaid() {
        User driver = activeDriver();
        finishedTrip(driver);
        FragmentsActivity revenue = fromPortal(R.id.btnRevenueHistory);
        RecyclerView cycles = revenue.findViewById(R.id.rv);
        // One cycle only, covering this week and the single trip finished above.
        await("this week's cycle", () -> cycles.getChildCount() == 1);
        View week = cycles.getChildAt(0);
        assertEquals("Paid trips X1", ((TextView) week.findViewById(R.id.tvtotalTripValueLabel)).getText().toString());
        // The expected amount comes from the server's first revenue cycle and is printed as a Java
        // double followed by the currency.
        JsonObject cycle = call("GET", "api/v1/driver/revenueHistory/50", null, driver.getApi_token()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(cycle.get("amount").getAsDouble() + " ARV", ((TextView) week.findViewById(R.id.tvRevenueValue)).getText().toString());
        week.findViewById(R.id.btnPaid).performClick();
        // Row 0 is fetched again on each check, and its Paid button must become GONE, not just
        // invisible.
        await("the cycle marked paid", () -> cycles.getChildAt(0).findViewById(R.id.btnPaid).getVisibility() == View.GONE);
        // The server's first cycle must now have the status paid as well.
        assertEquals("paid", call("GET", "api/v1/driver/revenueHistory/50", null, driver.getApi_token())
                .getAsJsonArray("data").get(0).getAsJsonObject().get("status").getAsString());
    }

    /** The card screen from the drawer; a closed row hides its Delete layer under the main one. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void debitIsPaidWithANewCardThenTheSavedOneWhichIsThenDeleted() {
        User driver = activeDriver();
        finishedTrip(driver);
        PayWithCreditActivity pay = payScreen();
        RecyclerView cards = pay.findViewById(R.id.rcCards);
        // With no saved card, the list holds only the new card form.
        await("the new card form", () -> cards.getChildCount() == 1);
        View form = cards.getChildAt(0);
        // NATIVE graphics mode makes row.draw produce real pixels; the row showing the blue colour
        // at the centre of the Delete button means the main layer covers it.
        assertEquals(pay.getColor(R.color.blue), shownOverDelete(form));
        form.findViewById(R.id.layPayment).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.layAddCard).getVisibility());
        Spinner type = form.findViewById(R.id.spCarrdType);
        // Item 1 of the card type spinner is VISA, which is then selected.
        assertEquals("VISA", type.getAdapter().getItem(1));
        type.setSelection(1);
        ((Spinner) form.findViewById(R.id.spExpireYear)).setSelection(1);
        EditText name = form.findViewById(R.id.etNameOnCreditCard);
        ((EditText) form.findViewById(R.id.etCreditCardNum)).setText("4111111111111111");
        ((EditText) form.findViewById(R.id.etCvv)).setText("123");
        ((CheckBox) form.findViewById(R.id.chkSave)).setChecked(true);
        // The first tap is made with no name on the card, so it must only set an error on the name
        // field.
        form.findViewById(R.id.btnPay).performClick();
        assertNotNull(name.getError());
        name.setText("Sami Driver");
        // With save checked, the paid card is kept: the list grows to two rows, with the saved
        // card first and the form after it.
        tapUntil("the saved card", form.findViewById(R.id.btnPay), form.findViewById(R.id.progressBar), () -> cards.getChildCount() == 2);
        assertEquals(0, balance(driver), 0);
        // The saved card is shown masked, ending in the last four digits of the number used.
        assertEquals("**********1111", ((TextView) cards.getChildAt(0).findViewById(R.id.tvPaymentName)).getText().toString());

        // A second finished trip creates a new debit, which the saved card then pays.
        finishedTrip(driver);
        assertTrue(balance(driver) < 0);
        View saved = cards.getChildAt(0);
        saved.findViewById(R.id.btnPay).performClick();
        // The screen loads the cards again after a payment, under its own progress bar.
        ViewGroup root = pay.findViewById(R.id.layRoot);
        // The last child of the root is expected to be the screen's progress bar; the wait checks
        // it through this reference.
        View loading = root.getChildAt(root.getChildCount() - 1);
        assertEquals(R.id.progressBar, loading.getId());
        // Both spinners must be down: the saved row's for the payment, and the screen's for the
        // reload that follows it.
        await("the debit paid with the saved card", () -> saved.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE
                && loading.getVisibility() != View.VISIBLE);
        assertEquals(0, balance(driver), 0);
        // Row 0 is looked up again, since the reload may have replaced the row held in saved.
        cards.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        await("the card deleted", () -> cards.getChildCount() == 1);
        // The server must hold no cards afterwards, not merely the list show none.
        assertEquals(0, call("GET", "api/v1/driver/getMyCards", null, driver.getApi_token()).getAsJsonArray("data").size());
    }

    @Test
    public void theSecondOfTwoCardsDeletedInTurnLeavesTheNewCardForm() {
        User driver = activeDriver();
        // Each savedCard call finishes a trip and pays its debit with the given card, so the
        // driver starts with two saved cards.
        savedCard(driver, "4111111111111111");
        savedCard(driver, "5555555555554444");
        PayWithCreditActivity pay = payScreen();
        RecyclerView cards = pay.findViewById(R.id.rcCards);
        await("the two saved cards and the form", () -> cards.getChildCount() == 3);
        cards.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        // The adapter count and the child count must agree before the next tap, so the second
        // click reaches a row bound to the remaining card.
        await("the first card deleted", () -> cards.getAdapter().getItemCount() == 2 && cards.getChildCount() == 2);
        cards.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        await("the second card deleted", () -> cards.getAdapter().getItemCount() == 1 && cards.getChildCount() == 1);
        // After both deletions, the only row is the new card form, recognised by its label.
        assertEquals(pay.getString(R.string.pay_with_new_card), ((TextView) cards.getChildAt(0).findViewById(R.id.tvPaymentName)).getText().toString());
    }

    /** The saved card was deleted on another device; the list the payment brings has the form alone. */
    @Test
    public void theNewCardFormTakesTheRowOfACardDeletedElsewhere() {
        User driver = activeDriver();
        long card = savedCard(driver, "4111111111111111");
        finishedTrip(driver);
        PayWithCreditActivity pay = payScreen();
        RecyclerView cards = pay.findViewById(R.id.rcCards);
        await("the saved card and the form", () -> cards.getChildCount() == 2);
        // The card is deleted directly on the server while the screen still lists it.
        call("GET", "api/v1/driver/deleteCard/" + card, null, driver.getApi_token());
        // The form is row 1, after the saved card.
        View form = cards.getChildAt(1);
        form.findViewById(R.id.layPayment).performClick();
        ((Spinner) form.findViewById(R.id.spExpireYear)).setSelection(1);
        ((EditText) form.findViewById(R.id.etNameOnCreditCard)).setText("Sami Driver");
        ((EditText) form.findViewById(R.id.etCreditCardNum)).setText("4012888888881881");
        ((EditText) form.findViewById(R.id.etCvv)).setText("123");
        // The payment is made from the form with neither a card type selected nor the save box
        // checked; the refreshed list then holds only the form.
        tapUntil("the debit paid", form.findViewById(R.id.btnPay), form.findViewById(R.id.progressBar),
                () -> cards.getAdapter().getItemCount() == 1 && cards.getChildCount() == 1);
        assertEquals(0, balance(driver), 0);
        View row = cards.getChildAt(0);
        // The single row is the form in its reset state: name enabled and empty, number empty,
        // save box visible.
        assertEquals(pay.getString(R.string.pay_with_new_card), ((TextView) row.findViewById(R.id.tvPaymentName)).getText().toString());
        EditText name = row.findViewById(R.id.etNameOnCreditCard);
        assertTrue(name.isEnabled());
        assertEquals("", name.getText().toString());
        assertEquals("", ((EditText) row.findViewById(R.id.etCreditCardNum)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.chkSave).getVisibility());
    }

    @Test
    public void savedCardsShowWhenTheCardTypesFailToLoad() {
        User driver = activeDriver();
        savedCard(driver, "4111111111111111");
        // Empties the static types list so that no card types are held before the screen opens,
        // while the getCardType endpoint drops its connections.
        PayWithCreditActivity.types.clear();
        server.failing("driver/getCardType", DROPPED);
        try {
            PayWithCreditActivity pay = payScreen();
            RecyclerView cards = pay.findViewById(R.id.rcCards);
            // One row only, and it is the saved card, listed even though the card types never
            // arrived.
            await("the saved card", () -> cards.getChildCount() == 1);
            assertEquals("**********1111", ((TextView) cards.getChildAt(0).findViewById(R.id.tvPaymentName)).getText().toString());
            // The screen's progress bar must end up GONE after the failed type load.
            assertEquals(View.GONE, pay.findViewById(R.id.progressBar).getVisibility());
        } finally {
            server.failing("driver/getCardType", null);
        }
    }

    @Test
    public void aCardDeletionCutOffByTheNetworkSaysSo() {
        User driver = activeDriver();
        long card = savedCard(driver, "4111111111111111");
        PayWithCreditActivity pay = payScreen();
        RecyclerView cards = pay.findViewById(R.id.rcCards);
        await("the saved card and the form", () -> cards.getChildCount() == 2);
        // Only this card's delete endpoint drops connections, and only after the list has loaded.
        server.failing("driver/deleteCard/" + card, DROPPED);
        try {
            View saved = cards.getChildAt(0);
            saved.findViewById(R.id.btnDelete).performClick();
            await("the connection error", ScreensTest::connectionErrorShown);
            assertEquals(View.GONE, saved.findViewById(R.id.progressBar).getVisibility());
            // Both rows remain, the card and the form, since the deletion failed.
            assertEquals(2, cards.getChildCount());
        } finally {
            server.failing("driver/deleteCard/" + card, null);
        }
    }

    @Test
    public void aPaymentCutOffByTheNetworkSaysSo() {
        activeDriver();
        PayWithCreditActivity pay = payScreen();
        RecyclerView cards = pay.findViewById(R.id.rcCards);
        await("the new card form", () -> cards.getChildCount() == 1);
        View form = cards.getChildAt(0);
        form.findViewById(R.id.layPayment).performClick();
        ((Spinner) form.findViewById(R.id.spExpireYear)).setSelection(1);
        ((EditText) form.findViewById(R.id.etNameOnCreditCard)).setText("Sami Driver");
        ((EditText) form.findViewById(R.id.etCreditCardNum)).setText("4111111111111111");
        ((EditText) form.findViewById(R.id.etCvv)).setText("123");
        // The payment endpoint fails only after the form is filled, so just the pay tap meets the
        // dropped connection.
        server.failing("driver/payDriverDebitWithCard", DROPPED);
        try {
            form.findViewById(R.id.btnPay).performClick();
            await("the connection error", ScreensTest::connectionErrorShown);
            // The form's spinner must be hidden again once the error shows.
            assertEquals(View.GONE, form.findViewById(R.id.progressBar).getVisibility());
        } finally {
            server.failing("driver/payDriverDebitWithCard", null);
        }
    }

    @Test
    public void noCardEntryWhereTheCountryTakesNoCards() {
        activeDriverInKedar();
        MainActivity main = openDrawer();
        // Waiting for the driver's name first makes sure the drawer has loaded, so a missing card
        // entry is not merely one not loaded yet.
        await("the drawer filled", () -> "Sami".equals(text(main, R.id.tvNameNav)));
        assertFalse(main.findViewById(R.id.navPayWithCredit).isShown());
    }

    /** The main screen with its drawer open, at once: Robolectric does not run the slide. */
    private static MainActivity openDrawer() {
        MainActivity main = home();
        ((DrawerLayout) main.findViewById(R.id.navView).getParent()).openDrawer(GravityCompat.START, false);
        return main;
    }

    /** The card screen, from the drawer of the main screen. */
    private static PayWithCreditActivity payScreen() {
        MainActivity main = openDrawer();
        // The card entry becomes shown only once the drawer is open and the driver's country
        // allows it, so the click waits for that.
        await("the card entry", () -> main.findViewById(R.id.navPayWithCredit).isShown());
        main.findViewById(R.id.navPayWithCredit).performClick();
        return follow(main, PayWithCreditActivity.class);
    }

    /** A debit of the driver paid with this card, which the server saves; returns the card's id. */
    private static long savedCard(User driver, String number) {
        finishedTrip(driver);
        // The card expires in January of next year, which is always in the future, and save 1
        // makes the server keep the card.
        call("POST", "api/v1/driver/payDriverDebitWithCard", "{\"type\":\"VISA\",\"number\":\"" + number + "\",\"name\":\"Sami Driver\","
                + "\"expireMonth\":\"01\",\"expireYear\":\"" + (Calendar.getInstance().get(Calendar.YEAR) + 1) + "\",\"cvv\":\"123\",\"save\":1}",
                driver.getApi_token());
        JsonArray saved = call("GET", "api/v1/driver/getMyCards", null, driver.getApi_token()).getAsJsonArray("data");
        // The last entry of getMyCards is taken as the card just saved.
        return saved.get(saved.size() - 1).getAsJsonObject().get("id").getAsLong();
    }

    /** The colour the row shows at the middle of its Delete button, drawn as the screen draws it. */
    private static int shownOverDelete(View row) {
        View delete = row.findViewById(R.id.btnDelete);
        // The bitmap has the row's size, so pixel coordinates are relative to the row's top left
        // corner.
        Bitmap drawn = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(drawn));
        int[] rowAt = new int[2];
        int[] deleteAt = new int[2];
        row.getLocationInWindow(rowAt);
        delete.getLocationInWindow(deleteAt);
        // The Delete button's offset from the row plus half its size gives its centre: a row at
        // (0, 300) and a 120 by 80 button at (900, 310) give pixel (960, 50).
        return drawn.getPixel(deleteAt[0] - rowAt[0] + delete.getWidth() / 2, deleteAt[1] - rowAt[1] + delete.getHeight() / 2);
    }

    private static double balance(User driver) {
        // The balance is read from the data of the server's getUserByToken reply; callers expect 0
        // once a debit is paid and a negative value while one is owed.
        return call("POST", "api/v1/driver/getUserByToken", "{}", driver.getApi_token()).getAsJsonObject("data").get("balance").getAsDouble();
    }

    @Test
    public void revenueIsLoadedAgainAfterAFailedLoad() {
        User driver = activeDriver();
        finishedTrip(driver);
        // failing returns a counter that the test reads to see that the screen has tried the
        // revenue load at least once.
        AtomicInteger tries = server.failing("driver/revenueHistory/50", DROPPED);
        try {
            FragmentsActivity revenue = fromPortal(R.id.btnRevenueHistory);
            await("the failed load", () -> tries.get() > 0);
            during(1000);
            // The endpoint works again only after a failed try, so the cycle can appear only
            // through a later load.
            server.failing("driver/revenueHistory/50", null);
            RecyclerView cycles = revenue.findViewById(R.id.rv);
            // Advancing the main looper's clock by two seconds lets a load the screen posted with
            // a delay run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            await("this week's cycle", () -> cycles.getChildCount() == 1);
            assertEquals(View.GONE, revenue.findViewById(R.id.progressBar).getVisibility());
        } finally {
            server.failing("driver/revenueHistory/50", null);
        }
    }

    @Test
    public void failedLoadsOfBonusAndHistoryEndTheirSpinners() {
        activeDriver();
        // Both the bonus load and the first history page load drop their connections.
        server.failing("driver/bounce", DROPPED);
        server.failing("driver/tripHistory/20/0", DROPPED);
        try {
            MainActivity main = home();
            main.findViewById(R.id.navCaptainPortal).performClick();
            CaptainPortalActivity portal = follow(main, CaptainPortalActivity.class);
            portal.findViewById(R.id.btnGifts).performClick();
            FragmentsActivity gifts = follow(portal, FragmentsActivity.class);
            // The BonusFragment may not be in the manager at first, so its view is waited for
            // before its spinner is checked.
            await("the bonus page", () -> bonusPage(gifts) != null);
            await("the bonus spinner gone", () -> bonusPage(gifts).findViewById(R.id.progressBar).getVisibility() == View.GONE);
            // The same portal instance is used for history, without going back to the home screen.
            portal.findViewById(R.id.btnHistory).performClick();
            FragmentsActivity history = follow(portal, FragmentsActivity.class);
            // The history spinner is visible right after opening, so its later GONE state comes
            // from the failed load ending.
            assertEquals(View.VISIBLE, history.findViewById(R.id.pbar).getVisibility());
            await("the history spinner gone", () -> history.findViewById(R.id.pbar).getVisibility() == View.GONE);
        } finally {
            server.failing("driver/bounce", null);
            server.failing("driver/tripHistory/20/0", null);
        }
    }

    private static View bonusPage(FragmentsActivity gifts) {
        // Searches every fragment of the gifts screen for the BonusFragment and returns its view;
        // the result is null until that fragment has been added.
        for (Fragment page : gifts.getSupportFragmentManager().getFragments()) {
            if (page instanceof BonusFragment) return page.getView();
        }
        return null;
    }

    /** The portal's button opens its screen in FragmentsActivity. */
    private static FragmentsActivity fromPortal(int button) {
        // Every call starts from a fresh home screen and passes through the portal.
        MainActivity main = home();
        main.findViewById(R.id.navCaptainPortal).performClick();
        CaptainPortalActivity portal = follow(main, CaptainPortalActivity.class);
        portal.findViewById(button).performClick();
        return follow(portal, FragmentsActivity.class);
    }
}
