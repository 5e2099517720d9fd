/*
 * Drives the driver's profile screen, reached from the home drawer, and checks each change both on
 * screen and in the driver's record that the server returns for the driver's token. The helper
 * that opens the profile taps the drawer item and follows the FragmentsActivity it starts, so the
 * MainActivity behind it stays available. The first test enters edit mode, shows that a locked
 * field offers a call, saves three options, then taps the password, which hands over to a fragment
 * in the main screen. The second test changes the phone in ChangeNumberActivity with the code sent
 * to the new number.
 */
package com.raltafen.lutfidriver.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.raltafen.lutfidriver.Activity.ChangeNumberActivity;
import com.raltafen.lutfidriver.Activity.FragmentsActivity;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.fragments.ForgetPasswordFragment;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.CountryPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The driver's profile from the drawer: the options it saves, the fields it keeps locked, the
 * change of phone and the hand-over of the change of password.
 */
public class ProfileTest extends ScreensTest {

    /**
     * Sends only a down event, which reaches a touch listener; performClick would not call one.
     */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static FragmentsActivity profile(MainActivity main) {
        main.findViewById(R.id.navProfile).performClick();
        return follow(main, FragmentsActivity.class);
    }

    /**
     * The body is an empty JSON object; the "data" object is the profile as the server keeps it.
     */
    private static JsonObject onServer(User driver) {
        return call("POST", "api/v1/driver/getUserByToken", "{}", driver.getApi_token()).getAsJsonObject("data");
    }

    @Test
    public void profileSavesTheOptionsKeepsTheLockedFieldsAndHandsOnThePassword() {
        User driver = activeDriver();
        MainActivity main = home();
        FragmentsActivity profile = profile(main);
        Button save = profile.findViewById(R.id.btnSave);
        // "Edit" means viewing. The first click switches to editing ("Done"), and a tap while
        // editing saves and switches back to "Edit".
        assertEquals("Edit", save.getText().toString());
        // Each locked field draws its own background.
        assertNotSame(profile.findViewById(R.id.etFName).getBackground(), profile.findViewById(R.id.etLName).getBackground());
        save.performClick();
        assertEquals("Done", save.getText().toString());

        // The first name stays locked even in edit mode; touching it brings a dialog whose call
        // button dials.
        touch(profile.findViewById(R.id.etFName));
        Dialog locked = ShadowDialog.getLatestDialog();
        assertTrue(locked.isShowing());
        locked.findViewById(R.id.btnCall).performClick();
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:96880000000", dial.getDataString());

        ((CheckBox) profile.findViewById(R.id.chkCityToCity)).setChecked(true);
        ((CheckBox) profile.findViewById(R.id.chkdelivery_service)).setChecked(true);
        ((CheckBox) profile.findViewById(R.id.chkFemaleOnly)).setChecked(true);
        // Taps are repeated only while the progress bar is hidden, so no second save is sent while
        // one is running.
        tapUntil("the options saved", save, profile.findViewById(R.id.progressBar), () -> save.getText().toString().equals("Edit"));
        JsonObject saved = onServer(driver);
        // Each checked option is stored as 1; "prefer_type" is the field that holds the
        // female-only choice.
        assertEquals(1, saved.get("city_to_city").getAsInt());
        assertEquals(1, saved.get("delivery_service").getAsInt());
        assertEquals(1, saved.get("prefer_type").getAsInt());
        assertEquals(1, saved.getAsJsonArray("spokes_languages").get(0).getAsJsonObject().get("id").getAsInt());

        EditText password = profile.findViewById(R.id.etPassword);
        // No request is made to enter edit mode, so there is no busy view to wait on.
        tapUntil("the edit mode", save, null, password::isEnabled);
        password.performClick();
        // The fragment is looked for in the main screen's manager, not the profile's, which
        // finishes.
        await("the change of password", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ForgetPasswordFragment);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void phoneIsChangedWithTheCodeSentToTheNewNumber() {
        User driver = activeDriver();
        FragmentsActivity profile = profile(home());
        profile.findViewById(R.id.btnSave).performClick();
        // In edit mode, touching the phone field starts the change of number instead of letting it
        // be typed in place.
        touch(((CountryPicker) profile.findViewById(R.id.lay_phone_country)).etPhone);
        ChangeNumberActivity change = follow(profile, ChangeNumberActivity.class);
        CountryPicker phone = change.findViewById(R.id.lay_phone);
        // The country is filled in after the screen shows, so nothing is typed before it is set.
        await("the driver's country", () -> phone.getSelectedCountry() != null);
        String mobile = newMobile();
        // The first three characters are dropped because the chosen country supplies them; the
        // full number is what is saved in the end.
        phone.etPhone.setText(mobile.substring(3));
        View done = change.findViewById(R.id.btnDone);
        View busy = change.findViewById(R.id.progressBar);
        EditText code = change.findViewById(R.id.etVerificationCode);
        done.performClick();
        // The first Done sends a code and reveals the code field.
        await("the code sent", () -> code.getVisibility() == View.VISIBLE);

        // With the code still empty, Done sets an error on the field instead of sending it.
        tapUntil("the empty code refused", done, busy, () -> code.getError() != null);
        code.setText(lastCode(mobile));
        tapUntil("the new number", done, busy, change::isFinishing);
        // The new number is checked both in the app's stored user and on the server.
        assertEquals(mobile, User.getUser().getMobile());
        assertEquals(mobile, onServer(driver).get("mobile").getAsString());
    }
}
