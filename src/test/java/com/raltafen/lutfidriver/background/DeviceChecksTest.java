/*
 * Opens the home screen and the tracking service under Robolectric to check what the app asks of
 * the device: the location disclosure and permission request, network time, the battery
 * optimization dialog, a mock location and GPS being off. Most tests wait for a dialog recognised
 * by the text in one of its views, click its buttons, then inspect the activities, services and
 * toasts the shadows recorded. awaitDialog searches ShadowDialog's list of shown dialogs and keeps
 * only those still showing, because dismissed ones stay in that list.
 */
package com.raltafen.lutfidriver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.MainService;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.PowerOptionsDialog;
import com.raltafen.lutfidriver.utils.SharedData;

import java.util.Arrays;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        // No service may start while the disclosure is up; tracking waits for the driver's
        // consent.
        assertTrue(shadowOf(app()).getAllStartedServices().isEmpty());

        // The latest dialog is the disclosure just awaited; Accept leads to the runtime permission
        // request, which the shadow records instead of showing a system prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // The driver allows it in the system's prompt.
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        // Robolectric shows no prompt, so the result callback is called by hand with every
        // requested permission granted, matching the grant on the shadow application so permission
        // checks agree.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // getNextStartedService takes the recorded starts in order, so the first start after
        // consent must be MainService.
        assertEquals(MainService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aDeniedLocationPermissionStartsNoService() {
        activeDriver();
        MainActivity home = openHome();
        await("the disclosure", () -> dialogShows(R.id.tvMsg, app().getString(R.string.location_disclosure)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();

        // The driver allows the first permission in the system's prompt and denies the next.
        shadowOf(app()).grantPermissions(request.requestedPermissions[0]);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // With three permissions requested the results are GRANTED, DENIED, DENIED, so every
        // permission after the first is refused.
        results[0] = PackageManager.PERMISSION_GRANTED;
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // A single refusal is enough to keep the service stopped and to show the toast asking for
        // the permission.
        assertTrue(shadowOf(app()).getAllStartedServices().isEmpty());
        assertEquals(app().getString(R.string.if_u_need_to_take_this_action_accept_the_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkTimeTheNoticeOpensTheDateSettings() {
        // AUTO_TIME is set to 0 before the home screen opens, so the check made on opening sees
        // network time switched off.
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AUTO_TIME, 0);
        activeDriver();
        MainActivity home = openHome();
        // tvMessage is checked for null first because other dialogs lack that view; contentEquals
        // compares the string against the CharSequence that getText returns.
        Dialog notice = awaitDialog("the time notice", dialog -> dialog.findViewById(R.id.tvMessage) != null
                && app().getString(R.string.please_set_time_automaticly).contentEquals(((TextView) dialog.findViewById(R.id.tvMessage)).getText()));
        notice.findViewById(R.id.btnOk).performClick();
        // OK starts the date settings for a result, and request code 78 is what the activity gets
        // back when the driver returns.
        IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_DATE_SETTINGS, settings.intent.getAction());
        assertEquals(78, settings.requestCode);
    }

    @Test
    public void thePowerDialogShowsUntilTheDriverAsksNotToSeeItAgain() {
        // Deleting the stored choice makes the app treat the power dialog as never turned off, so
        // it shows on opening.
        SharedData.delete(Constants.AUTO_START_PREF_KEY);
        activeDriver();
        MainActivity home = openHome();
        Dialog power = awaitDialog("the power dialog", dialog -> dialog instanceof PowerOptionsDialog);
        ((CheckBox) power.findViewById(R.id.chDidntShow)).setChecked(true);
        power.findViewById(R.id.btnSettings).performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(power.isShowing());

        // Closing and reopening home shows whether the choice outlived the activity; the check
        // looks only at PowerOptionsDialog instances that are still showing.
        main.close();
        openHome();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof PowerOptionsDialog && dialog.isShowing()));
    }

    /**
     * The same predicate is given to await and then to the search, so the search finds the dialog
     * await saw, provided it has not been dismissed in between.
     */
    private static Dialog awaitDialog(String what, Predicate<Dialog> wanted) {
        await(what, () -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing() && wanted.test(dialog)));
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.isShowing() && wanted.test(dialog)).findFirst().get();
    }

    @Test
    public void aFakeLocationAppIsCalledOutOverTheScreen() {
        User driver = activeDriver();
        startService();
        openHome();
        double[] spot = LocationTrackingTest.spot(driver);
        // The driver stands at its own spot until the server has heard it, so tracking is already
        // running when the mock fix arrives.
        standUntilHeard(driver, spot[0], spot[1]);

        mockFix(spot[0], spot[1]);
        await("the fake location notice", () -> dialogShows(R.id.tvMessage, app().getString(R.string.fake_gps_detected)));
        // Its OK ends the app, which a test can't do.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void withGpsOffAnOnlineDriverIsAskedToTurnItOn() {
        User driver = activeDriver();
        // The driver is online, the service running and home open before GPS is turned off.
        goOnline(driver);
        startService();
        openHome();

        // The shadow disables the GPS provider, and idling delivers that change to listeners on
        // the main thread.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        await("the GPS prompt", () -> dialogShows(R.id.tvMessage, app().getString(R.string.enable_gps)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
    }
}
