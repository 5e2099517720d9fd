package com.raltafen.lutfidriver.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.utils.LutfiApp;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The offer sheet's other ends: refused, left to time out, or withdrawn by the passenger. With
 * nobody else near, a passed-on offer finds no driver (status 8).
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

    private static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
