/*
 * Drives LoginFragment inside MainActivity through the OnboardingTest helpers. The first test
 * covers e-mail and phone login, with refusals by the form and by the server and retries while the
 * network is dropped. The second covers a language switch before login, which recreates the
 * activity with translated labels. The third covers social login: Facebook and Google only start
 * their sign-in activities, while a substituted TwitterAuthClient answers at once, first leading
 * to registration and then, once the account is activated, straight in.
 */
package com.raltafen.lutfidriver.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatSpinner;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.fragments.HomeFragment;
import com.raltafen.lutfidriver.fragments.LoginFragment;
import com.raltafen.lutfidriver.fragments.MobVerificationFragment;
import com.raltafen.lutfidriver.fragments.RegisterCarFragment;
import com.raltafen.lutfidriver.fragments.RegisterFragment;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.CountryPicker;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;


import org.junit.Test;

/**
 * The login screen: phone or e-mail with the password, the language chosen before login, and a
 * sign-in through a social provider.
 */
public class LoginTest extends OnboardingTest {

    @Test
    public void logInWithEmailOrPhoneAndPassword() {
        User driver = activeDriver();
        // The account stays on the server; clearing the stored user makes launch show the login
        // screen.
        User.remove();
        MainActivity activity = launch();
        LoginFragment login = awaitScreen(activity, LoginFragment.class);
        CountryPicker phone = view(login, R.id.lay_phone);
        EditText email = view(login, R.id.etEmail);
        EditText password = view(login, R.id.etPassword);
        Button send = view(login, R.id.btnLogin);
        // The country list loads after the screen shows, and the phone login needs a selected
        // country.
        await("the countries", () -> phone.getSelectedCountry() != null);

        // By e-mail: a malformed address is refused on the form, a wrong password by the server.
        view(login, R.id.btnLoginWithMail).performClick();
        type(email, "sami@mail");
        type(password, "secret1");
        send.performClick();
        // Checked right after the click, with no await, so the address is refused on the form
        // before any server call.
        assertEquals(activity.getString(R.string.error_invalid_email), String.valueOf(email.getError()));
        type(email, driver.getEmail());
        // The address is right and the password wrong, so only the server can refuse it; the user
        // stays unset and the login screen stays.
        type(password, "secret2");
        send.performClick();
        await("the refusal", () -> "The mobile, email or password is not correct.".equals(shownMessage(activity)));
        assertNull(User.getUser());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);

        // By phone with the right password: the driver is stored and, being active, sees home;
        // with the network down the login is tried a few times, then given up.
        view(login, R.id.btnLoginWithPhone).performClick();
        type(phone.etPhone, driver.getMobile().substring(3));
        type(password, "secret1");
        // triesWhileDropped clicks send while calls to driver/login fail and counts the attempts;
        // up to 40 pass, and a hidden progress bar afterwards shows the login gave up.
        int tries = triesWhileDropped("driver/login", send);
        assertTrue(tries + " tries", tries <= 40);
        assertEquals(View.GONE, view(login, R.id.progressBar).getVisibility());
        // With the network back, the same form logs in, and an active driver is taken to home.
        send.performClick();
        awaitScreen(activity, HomeFragment.class);
        assertEquals(driver.getId(), User.getUser().getId());
    }

    @Test
    public void languageChosenBeforeLogin() {
        MainActivity activity = launch();
        LoginFragment login = awaitScreen(activity, LoginFragment.class);
        // Before any choice the screen is in English.
        assertEquals("Log in", ((Button) view(login, R.id.btnLogin)).getText().toString());
        AppCompatSpinner languages = view(login, R.id.swLang);
        // A touch down reaches the spinner first, as a finger would, before item 1 is picked.
        languages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        languages.setSelection(1);
        // Picking a language recreates MainActivity, so this waits until getInstance returns a
        // different object.
        await("the app opened again", () -> MainActivity.getInstance() != null && MainActivity.getInstance() != activity);
        LoginFragment again = awaitScreen(MainActivity.getInstance(), LoginFragment.class);
        // The recreated login button carries the label for the chosen language, compared with a
        // fixed escaped string.
        assertEquals("\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644", ((Button) view(again, R.id.btnLogin)).getText().toString());
        // The stored language is "ar", so item 1 is that language.
        assertEquals("ar", LocationUtils.getLang());
    }

    /**
     * Facebook and Google open their sign-in screens, which can't answer here. Twitter answers
     * with its user: unknown to the server, the driver registers with the form filled from
     * Twitter; known, the driver is in.
     */
    @Test
    public void socialLogInAfterTheProviderAnswers() {
        // A fresh id each run keeps the Twitter user unknown to the server on the first sign-in.
        long twitterId = System.nanoTime();
        TwitterAuthClient twitter = new TwitterAuthClient() {
            @Override
            public void authorize(Activity activity, Callback<TwitterSession> callback) {
                // Answers at once and on the caller's thread, with a session for this id named
                // "Nadia Haddad".
                callback.success(new Result<>(new TwitterSession(new TwitterAuthToken("tw" + twitterId), twitterId, "Nadia Haddad")));
            }

            @Override
            public void requestEmail(TwitterSession session, Callback<String> callback) {
                callback.success(new Result<>("nadia@mail.test"));
            }
        };
        MainActivity activity = launch();
        LoginFragment login = awaitScreen(activity, LoginFragment.class);
        view(login, R.id.btnLoginFacebook).performClick();
        // Only the start request is checked; the Facebook screen is never run.
        assertEquals(FacebookActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        view(login, R.id.btnLoginGoogle).performClick();
        assertEquals(SignInHubActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Set before the click, so the Twitter button uses this client instead of a real one.
        activity.twitterAuthClient = twitter;
        view(login, R.id.btnLoginTwitter).performClick();

        RegisterFragment register = awaitScreen(activity, RegisterFragment.class);
        String mobile = newMobile();
        fillRegisterForm(register, mobile);
        assertEquals("Nadia", ((EditText) view(register, R.id.etFName)).getText().toString());
        assertEquals("Haddad", ((EditText) view(register, R.id.etLName)).getText().toString());
        // The password field is hidden, since this account signs in through Twitter.
        assertEquals(View.GONE, view(register, R.id.inpPassword).getVisibility());
        view(register, R.id.btnRegister).performClick();
        awaitScreen(activity, MobVerificationFragment.class);
        // Registration stored the new driver; its id is kept to compare with the second sign-in.
        int id = User.getUser().getId();
        // Activates the account with the last code the server sent to this mobile.
        call("POST", "api/v1/driver/active", "{\"mobile\":\"" + mobile + "\",\"code\":\"" + lastCode(mobile) + "\"}", null);

        User.remove();
        MainActivity again = launch();
        again.twitterAuthClient = twitter;
        view(awaitScreen(again, LoginFragment.class), R.id.btnLoginTwitter).performClick();
        // Now known to the server, the same Twitter user lands on car registration, and the stored
        // id matches the registered driver.
        awaitScreen(again, RegisterCarFragment.class);
        assertEquals(id, User.getUser().getId());
    }
}
