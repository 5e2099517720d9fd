/*
 * Exercises four drawer entries for a logged-in driver: the help list, sharing referral codes,
 * switching the language and logging out. Most tests start from the home screen and, through
 * fromDrawer, click an entry and take the FragmentsActivity it starts. The language test builds
 * its own MainActivity so it can see the instance that replaces it. The logout test follows the
 * new MainActivity to its login fragment.
 */
package com.raltafen.lutfidriver.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.raltafen.lutfidriver.Activity.FragmentsActivity;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.fragments.LoginFragment;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.LocationUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Help, sharing the app, the language and logging out, from the drawer.
 */
public class DrawerTest extends ScreensTest {

    /**
     * The entry is clicked without opening the drawer; the click is expected to start a
     * FragmentsActivity, which follow returns.
     */
    private static FragmentsActivity fromDrawer(int item) {
        MainActivity main = home();
        main.findViewById(item).performClick();
        return follow(main, FragmentsActivity.class);
    }

    @Test
    public void helpOpensTheAnswerOfAQuestion() {
        activeDriver();
        FragmentsActivity help = fromDrawer(R.id.navFaqs);
        RecyclerView questions = help.findViewById(R.id.recycler_faq);
        await("the questions", () -> questions.getChildCount() > 0);
        View first = questions.getChildAt(0);
        assertEquals("How do I go online?", ((TextView) first.findViewById(R.id.tv_q)).getText().toString());
        first.findViewById(R.id.faq_root).performClick();
        // Row 0 is looked up again on every check instead of reusing first, in case the click
        // makes the list rebind its rows.
        await("the answer", () -> questions.getChildAt(0).findViewById(R.id.tv_ans).getVisibility() == View.VISIBLE);
        assertEquals("Turn on the switch at the top of the home screen.",
                ((TextView) questions.getChildAt(0).findViewById(R.id.tv_ans)).getText().toString());
    }

    @Test
    public void shareCopiesAndSendsTheReferralCodes() {
        User driver = activeDriver();
        FragmentsActivity share = fromDrawer(R.id.navShare);
        TextView code = share.findViewById(R.id.tvCode);
        assertEquals(driver.getReferral_code_driver(), code.getText().toString());
        share.findViewById(R.id.btnPassengerTab).performClick();
        String passengerCode = driver.getReferral_code_passenger();
        assertEquals(passengerCode, code.getText().toString());
        // Tapping the code copies whichever code the tab shows, so after the tab switch the
        // clipboard must hold the passenger code.
        code.performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("try my referral code : " + passengerCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        share.findViewById(R.id.btnInvite).performClick();
        Intent invite = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        // Only the end of the shared text is checked: a newline, a space and the passenger link
        // with the passenger code as its referral parameter.
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n https://carrier.example/passenegr.html?referral=" + passengerCode));
    }

    @Test
    public void languageChangesWhileLoggedIn() {
        User driver = activeDriver();
        // Built through a controller rather than home(), so that controller.get() can be compared
        // with the English instance after the language change recreates the screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity english = controller.get();
        assertEquals("Profile", ((TextView) english.findViewById(R.id.navProfile)).getText().toString());
        // The server's copy of the driver, changed meanwhile, comes back with the new language.
        call("POST", "api/v1/driver/update/" + driver.getId(), "{\"city_to_city\":1}", driver.getApi_token());
        english.findViewById(R.id.navChangeLang).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the language list is the one that sets the language to ar, as the next
        // assertions require.
        shadowOf(picker.getListView()).performItemClick(1);
        await("the screen again", () -> controller.get() != english);
        assertEquals("ar", LocationUtils.getLang());
        assertEquals("الملف الشخصي", ((TextView) controller.get().findViewById(R.id.navProfile)).getText().toString());
        // city_to_city was set only on the server, so seeing it locally proves the driver was
        // saved from the server's reply to the change.
        await("the driver saved from the server's answer", () -> User.getUser().getCity_to_city() == 1);
    }

    @Test
    public void logoutLeadsToLogin() {
        activeDriver();
        MainActivity main = home();
        main.findViewById(R.id.navLogout).performClick();
        // Both the cleared user and the finishing screen are checked straight after the click,
        // before any wait.
        assertNull(User.getUser());
        assertTrue(main.isFinishing());
        MainActivity login = follow(main, MainActivity.class);
        await("the login screen", () -> login.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
    }
}
