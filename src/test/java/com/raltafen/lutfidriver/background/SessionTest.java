/*
 * Runs two refusal paths end to end on the ServiceTest helpers. In the first, a second login for
 * the same driver makes the server refuse this phone's token; the next call, from the status
 * switch, leads to the session-ended dialog, a cleared stored user, a stop of MainService, and,
 * after OK, MainActivity started again as a fresh task that shows the login screen. In the second,
 * a login with unknown credentials must show the server's own text in a Snackbar. Both tests leave
 * their activity in main, so ServiceTest's closeApp destroys it.
 */
package com.raltafen.lutfidriver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.MainService;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.fragments.LoginFragment;
import com.raltafen.lutfidriver.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 43 and 44: a token the server refuses ends the session; a refused call shows the server's
 * message.
 */
public class SessionTest extends ServiceTest {

    @Test
    public void aRefusedTokenEndsTheSessionAndLeadsToLogin() {
        User driver = activeDriver();
        MainActivity home = openHome();
        // Gives the home window focus, as a screen in front of the driver has, before anything is
        // clicked on it.
        main.windowFocusChanged(true);

        // The driver logs in on another phone, so this phone's token is refused from now on.
        call("POST", "api/v1/driver/login", "{\"mobile\":\"" + driver.getMobile() + "\",\"password\":\"secret1\"}", null);
        // Toggling the status sends a server call with the token the second login just
        // invalidated; that refusal is what ends the session.
        home.findViewById(R.id.switchDriverStatus).performClick();

        await("the session ended notice", () -> dialogShows(R.id.tvMessage, app().getString(R.string.session_ended)));
        assertNull(User.getUser());
        // getNextStoppedService pops the oldest recorded stop, so the session end must have
        // stopped MainService.
        assertEquals(MainService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());

        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Runs the work the OK button posted, so the activity start it asks for is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The start screen replaces the task, so Back finds none of the earlier screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(home.isFinishing());
        // Built from the recorded intent, so the new screen gets the same flags and extras; with
        // the stored user cleared, its container holds LoginFragment.
        ActivityController<MainActivity> login = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(login.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        // This controller is not kept in main, so closeApp would not destroy it.
        login.pause().stop().destroy();
    }

    @Test
    public void aRefusedCallShowsTheServersMessageInASnackbar() {
        // Assigned to main so that closeApp destroys it. The test stores no driver, so it waits
        // for the login button, not the home screen.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        await("the login screen", () -> activity.findViewById(R.id.btnLogin) != null);

        ((RadioButton) activity.findViewById(R.id.btnLoginWithMail)).setChecked(true);
        ((EditText) activity.findViewById(R.id.etEmail)).setText("nobody@mail.test");
        ((EditText) activity.findViewById(R.id.etPassword)).setText("wrong-password");
        activity.findViewById(R.id.btnLogin).performClick();

        await("the server's message", () -> {
            // Searching the whole decor view finds the Snackbar wherever it attaches, and isShown
            // also requires it to be visible.
            View text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
            return text != null && text.isShown()
                    && "The mobile, email or password is not correct.".contentEquals(((TextView) text).getText());
        });
    }
}
