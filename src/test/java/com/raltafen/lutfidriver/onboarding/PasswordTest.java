/*
 * Drives the password screens through MainActivity as a user would, checking what each screen does
 * against the test server. The forgotten-password path starts logged out with a location fix and
 * goes from login to the SMS code, the reset and home, meeting a dropped connection, a refused
 * code, a failed check and a resend on the way. The profile path starts logged in, reaches the
 * same three screens from the profile's host activity, and ends with the login endpoint accepting
 * the new password through logsIn.
 */
package com.raltafen.lutfidriver.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltafen.lutfidriver.Activity.FragmentsActivity;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.fragments.ForgetPasswordFragment;
import com.raltafen.lutfidriver.fragments.ForgetPasswordResetFragment;
import com.raltafen.lutfidriver.fragments.ForgetPasswordSMSFragment;
import com.raltafen.lutfidriver.fragments.HomeFragment;
import com.raltafen.lutfidriver.fragments.LoginFragment;
import com.raltafen.lutfidriver.fragments.ProfileFragment;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.CountryPicker;
import com.raltafen.lutfidriver.utils.LutfiApp;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A forgotten password (an SMS code, then a new password) and a change of password from the
 * profile, which takes the same steps with the driver's number locked.
 */
public class PasswordTest extends OnboardingTest {

    @Test
    public void forgotPasswordCodeThenReset() {
        // The driver's mobile and id are kept for the checks, then the stored login is removed so
        // that the launch below lands on LoginFragment.
        User driver = activeDriver();
        User.remove();
        // Before login the app knows the driver's country (and its SMS gateways) from where it is.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = launch();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.5880);
        here.setLongitude(58.3829);
        here.setTime(System.currentTimeMillis());
        // The simulated fix goes to the shadow LocationManager; the await below holds until the
        // app has turned a fix into a country and city.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(here);
        await("the country of the fix", () -> LutfiApp.getApplication().getCountryAndCity() != null);
        view(awaitScreen(activity, LoginFragment.class), R.id.tvForgetPassword).performClick();
        ForgetPasswordFragment forgot = awaitScreen(activity, ForgetPasswordFragment.class);
        CountryPicker phone = view(forgot, R.id.lay_phone);
        await("the countries", () -> phone.getSelectedCountry() != null);
        // substring(3) drops the first three characters of the stored mobile, the part the picker
        // holds as the country code, leaving the local number to type.
        type(phone.etPhone, driver.getMobile().substring(3));
        // With the network down the request is tried a few times, then given up.
        int tries = triesWhileDropped("driver/forgetPassword", view(forgot, R.id.btnResetPassword));
        // triesWhileDropped counts every attempt made in its 12 s window; a bound of 40 only
        // proves the retries stop, and the hidden progress bar proves the screen left its loading
        // state.
        assertTrue(tries + " tries", tries <= 40);
        assertEquals(View.GONE, view(forgot, R.id.progressBar).getVisibility());
        view(forgot, R.id.btnResetPassword).performClick();

        ForgetPasswordSMSFragment sms = awaitScreen(activity, ForgetPasswordSMSFragment.class);
        EditText code = view(sms, R.id.etSmsCode);
        type(code, "99999");
        view(sms, R.id.btnDone).performClick();
        // A wrong code is refused by the server with its own message, which the app shows as
        // given, not a connection error.
        await("the refused code", () -> "The code is not correct.".equals(shownMessage(activity)));
        // The finally restores the route even when the await times out, so the resend below
        // reaches a working server.
        server.failing("driver/check-activation-code", FAILED);
        try {
            view(sms, R.id.btnDone).performClick();
            await("the failed check", () -> view(sms, R.id.progressBar).getVisibility() == View.GONE
                    && activity.getString(R.string.connection_error_please_try_again).equals(shownMessage(activity)));
        } finally {
            server.failing("driver/check-activation-code", null);
        }
        // Not logged in, the code goes again by the number through the next gateway.
        view(sms, R.id.tvResendSms).performClick();
        await("the code sent again", () -> {
            // Only the newest outbox entry is read, so an earlier send through another gateway
            // cannot satisfy the check.
            JsonArray sent = call("GET", "outbox?to=" + driver.getMobile(), null, null).getAsJsonArray("data");
            JsonObject last = sent.get(sent.size() - 1).getAsJsonObject();
            return last.get("purpose").getAsString().equals("reset") && last.get("gateway_id").getAsInt() == 2;
        });
        type(code, lastCode(driver.getMobile()));
        view(sms, R.id.btnDone).performClick();

        ForgetPasswordResetFragment reset = awaitScreen(activity, ForgetPasswordResetFragment.class);
        EditText password = view(reset, R.id.etPassword);
        EditText confirm = view(reset, R.id.etConfirmPassword);
        type(password, "secret9");
        type(confirm, "secret8");
        view(reset, R.id.btnDone).performClick();
        // Differing password and confirmation stop the request and put the error on the
        // confirmation field.
        assertEquals(activity.getString(R.string.password_didnt_match), String.valueOf(confirm.getError()));
        type(confirm, "secret9");
        view(reset, R.id.btnDone).performClick();
        awaitScreen(activity, HomeFragment.class);
        // A successful reset logs the driver in: home shows and the stored user carries the
        // driver's id.
        assertEquals(driver.getId(), User.getUser().getId());
        assertTrue(logsIn(driver.getMobile(), "secret9"));
    }

    @Test
    public void changePasswordFromProfile() {
        User driver = activeDriver();
        MainActivity activity = launch();
        awaitScreen(activity, HomeFragment.class);
        // The profile opens in a FragmentsActivity, which Robolectric only records as started; the
        // test builds it from that intent to reach the ProfileFragment in its container.
        activity.findViewById(R.id.navProfile).performClick();
        Intent profileScreen = shadowOf(activity).getNextStartedActivity();
        FragmentsActivity host = Robolectric.buildActivity(FragmentsActivity.class, profileScreen).setup().get();
        ProfileFragment profile = (ProfileFragment) host.getSupportFragmentManager().findFragmentById(R.id.container);
        view(profile, R.id.btnEdit6).performClick();
        view(profile, R.id.etPassword).performClick();
        assertTrue(host.isFinishing());

        // The same ForgetPasswordFragment serves the change, titled change_password, with the
        // number filled from the stored driver and the field disabled.
        ForgetPasswordFragment change = awaitScreen(activity, ForgetPasswordFragment.class);
        CountryPicker phone = view(change, R.id.lay_phone);
        assertEquals(activity.getString(R.string.change_password), ((TextView) view(change, R.id.tvTitle)).getText().toString());
        assertFalse(phone.etPhone.isEnabled());
        await("the countries", () -> phone.getSelectedCountry() != null);
        assertEquals(driver.getMobile().substring(3), phone.etPhone.getText().toString());
        view(change, R.id.btnResetPassword).performClick();
        ForgetPasswordSMSFragment sms = awaitScreen(activity, ForgetPasswordSMSFragment.class);
        type(view(sms, R.id.etSmsCode), lastCode(driver.getMobile()));
        view(sms, R.id.btnDone).performClick();
        ForgetPasswordResetFragment reset = awaitScreen(activity, ForgetPasswordResetFragment.class);
        type(view(reset, R.id.etPassword), "secret7");
        type(view(reset, R.id.etConfirmPassword), "secret7");
        view(reset, R.id.btnDone).performClick();
        awaitScreen(activity, HomeFragment.class);
        assertTrue(logsIn(driver.getMobile(), "secret7"));
    }

    private static boolean logsIn(String mobile, String password) {
        // Mobile and password are spliced into the JSON as they are, so neither may hold a quote;
        // the result is the answer's status flag, true when the server accepts the pair.
        return call("POST", "api/v1/driver/login", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\"}", null)
                .get("status").getAsBoolean();
    }
}
