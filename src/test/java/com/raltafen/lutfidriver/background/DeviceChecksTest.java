package com.raltafen.lutfidriver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.MainService;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.model.User;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 46 and the GPS prompt of job 38: what the app checks on the device before it tracks the
 * driver.
 */
public class DeviceChecksTest extends ServiceTest {

    @Test
    public void theLocationDisclosureComesBeforeThePermissionAndTheService() {
        activeDriver();
        MainActivity home = openHome();
        await("the disclosure", () -> dialogShows(R.id.tvMsg, app().getString(R.string.location_disclosure)));
        assertTrue(shadowOf(app()).getAllStartedServices().isEmpty());

        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // The driver allows it in the system's prompt.
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertEquals(MainService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aFakeLocationAppIsCalledOutOverTheScreen() {
        User driver = activeDriver();
        startService();
        openHome();
        double[] spot = LocationTrackingTest.spot(driver);
        standUntilHeard(driver, spot[0], spot[1]);

        mockFix(spot[0], spot[1]);
        await("the fake location notice", () -> dialogShows(R.id.tvMessage, app().getString(R.string.fake_gps_detected)));
        // Its OK ends the app, which a test can't do.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void withGpsOffAnOnlineDriverIsAskedToTurnItOn() {
        User driver = activeDriver();
        goOnline(driver);
        startService();
        openHome();

        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        await("the GPS prompt", () -> dialogShows(R.id.tvMessage, app().getString(R.string.enable_gps)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
    }
}
