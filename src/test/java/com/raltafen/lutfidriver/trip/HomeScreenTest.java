/*
 * Tests the home screen around a trip, each test opening it through the base class except the
 * last, which needs location not yet allowed. The online switch is checked against the driver
 * status read from the server. The ads test swaps RxJava's computation scheduler for a
 * TestScheduler, so the 5-second waits between tries pass on a clock the test moves. That test
 * resets the scheduler and the endpoint failure in a finally block. The GPS test closes the screen
 * so that only the running service is left to react when GPS is turned off.
 */
package com.raltafen.lutfidriver.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltafen.lutfidriver.Activity.FragmentsActivity;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.ads.AdView;
import com.raltafen.lutfidriver.fragments.HomeFragment;
import com.raltafen.lutfidriver.fragments.ProfileFragment;
import com.raltafen.lutfidriver.model.User;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The home screen around the trip: the online switch, the drawer with its header, the ads, the
 * GPS prompt, and the service that starts once location is allowed.
 */
public class HomeScreenTest extends DrivingTest {

    /**
     * Reads the status the server keeps for the driver, using the driver's token.
     */
    private String serverStatus() {
        return call("GET", "api/v1/driver/getDriverStatus", null, driver.getApi_token()).getAsJsonObject("data").get("status").getAsString();
    }

    @Test
    public void switchTakesTheDriverOnlineAndOffline() {
        openHome();
        SwitchMaterial online = activity.findViewById(R.id.switchDriverStatus);
        // A driver opens the app offline. goOnline waits for the local user's status, and the
        // server is asked afterwards.
        assertFalse(online.isChecked());
        goOnline();
        assertTrue(online.isChecked());
        assertEquals("available", serverStatus());

        online.performClick();
        // The local user changes first and the server is read after it.
        await("offline", () -> "offline".equals(User.getUser().getStatus()));
        assertEquals("offline", serverStatus());
        assertFalse(online.isChecked());
    }

    @Test
    public void drawerShowsTheDriverAndOpensHisScreens() {
        openHome();
        // The drawer slides open in draw passes, which the host does not make; its header and
        // items are read where they are.
        View header = ((NavigationView) activity.findViewById(R.id.navView)).getHeaderView(0);
        assertEquals(driver.getName(), ((TextView) header.findViewById(R.id.tvNameNav)).getText().toString());
        assertEquals("4321", ((TextView) header.findViewById(R.id.tv_car_plate_num_value)).getText().toString());
        assertEquals(String.valueOf(driver.getBalance()), ((TextView) header.findViewById(R.id.tvBalanceValue)).getText().toString());

        activity.findViewById(R.id.navProfile).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentsActivity.class.getName(), opened.getComponent().getClassName());
        // The profile is opened as a FragmentsActivity whose "data" extra names the fragment
        // class.
        assertEquals(ProfileFragment.class.getSimpleName(), opened.getStringExtra("data"));
    }

    @Test
    public void adsShowOnHomeAndInTheDrawer() {
        openHome();
        RecyclerView homeAds = adsList(home(R.id.adView));
        // The ad loads from the server after the screen shows; one ad fills one row.
        await("the home ad", () -> homeAds.getChildCount() == 1);
        // An ad without a web page shows its text.
        ((ViewGroup) homeAds.getChildAt(0)).getChildAt(0).performClick();
        await("the ad's text", () -> dialogShows("Drive more at rush hour and earn a bonus: from 7 to 9 each trip pays 10% more."));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();

        View header = ((NavigationView) activity.findViewById(R.id.navView)).getHeaderView(0);
        RecyclerView menuAds = adsList(header.findViewById(R.id.adView));
        await("the drawer's ad", () -> menuAds.getChildCount() == 1);
        ((ViewGroup) menuAds.getChildAt(0)).getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/drivers"), opened.getData());
    }

    @Test
    public void adsTheServerKeepsFailingAreAskedForAThousandTimes() throws InterruptedException {
        openHome();
        // The ads wait 5 s between tries on the app's clock.
        TestScheduler clock = new TestScheduler();
        // The handler makes every use of the computation scheduler run on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        AtomicInteger failed = server.failing("advertisements/driver", FAILED);
        try {
            ((AdView) home(R.id.adView)).loadAd(AdView.AD_TYPE_HOME);
            // The helper moves the clock and returns the failed tries counted once they stop;
            // loading gives up after exactly 1000.
            assertEquals(1000, failuresUntilTheyStop(clock, failed));
        } finally {
            server.failing("advertisements/driver", null);
            // Puts back RxJava's default schedulers for the tests that follow.
            RxJavaPlugins.reset();
        }
    }

    private static RecyclerView adsList(View adView) {
        return adView.findViewById(R.id.rv_adds);
    }

    @Test
    public void gpsTurnedOffWithTheScreenClosedBringsThePrompt() {
        openHome();
        goOnline();
        // With the activity destroyed and the driver online, only the service is left to notice
        // GPS going off.
        controller.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The service reopens the app with the enable-GPS action, and the new activity is built
        // from that intent.
        await("the app opened", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Constants.ACTION_ENABLE_GPS, started.getAction());
        activity = closedAfter(Robolectric.buildActivity(MainActivity.class, started)).setup().get();
        await("the prompt", () -> dialogShows(activity.getString(R.string.enable_gps)));
        dialogView(R.id.btnOk).performClick();
    }

    @Test
    public void serviceStartsOnceLocationIsAllowed() {
        // Permissions are not granted here, unlike in openHome, so the notice comes first.
        driver = activeDriver();
        HomeFragment.trip = null;
        controller = closedAfter(Robolectric.buildActivity(MainActivity.class)).setup();
        activity = controller.get();
        // A notice comes before the system's question.
        await("the notice", () -> dialogShows(activity.getString(R.string.location_disclosure)));
        // No service is started before the driver accepts the notice.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        dialogView(R.id.btnAccept).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // The host does not answer the system's question by itself, so the permissions are granted
        // and the result is given to the activity as all granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // The app starts its service.
        createService();
    }
}
