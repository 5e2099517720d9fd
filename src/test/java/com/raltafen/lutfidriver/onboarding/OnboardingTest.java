package com.raltafen.lutfidriver.onboarding;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.AppTest;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.fragments.RegisterFragment;
import com.raltafen.lutfidriver.utils.CountryPicker;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the account screens' tests share: starting the app, the screen in MainActivity's
 * container, and a picture picked from the gallery and cropped, as the host hands back both.
 */
abstract class OnboardingTest extends AppTest {

    /**
     * Facebook's provider of the manifest, which the host creates at start; and the user lets the
     * app read and write pictures when it asks.
     */
    @Before
    public void startFacebookAndGrantStorage() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.raltafen.lutfidriver.FacebookInitProvider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** MainActivity from the launcher intent, as the user opens the app. */
    static MainActivity launch() {
        return open().get();
    }

    /** The same, with the controller that closes the app again. */
    static ActivityController<MainActivity> open() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return closedAfter(Robolectric.buildActivity(MainActivity.class, launcher)).setup();
    }

    /** Waits until MainActivity's container shows a screen of this type, and returns it. */
    static <T extends Fragment> T awaitScreen(MainActivity activity, Class<T> type) {
        await(type.getSimpleName(), () -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container)));
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /** The message the app shows at the bottom of the screen, as it shows the server's refusals. */
    static String shownMessage(Activity activity) {
        TextView message = activity.findViewById(R.id.snackbar_text);
        return message == null ? null : message.getText().toString();
    }

    /** Types into a field, which the user can do only while it is shown and enabled. */
    static void type(TextView field, CharSequence text) {
        assertTrue("the field can be typed into", field.isShown() && field.isEnabled());
        field.setText(text);
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V view(Fragment screen, int id) {
        return (V) screen.requireView().findViewById(id);
    }

    /**
     * Waits for the lists the register form loads (country, agencies, languages), then fills the
     * fields every driver gives: e-mail, ID number, birth date (the picker's first offer), the
     * local part of the mobile, and the accepted terms.
     */
    static void fillRegisterForm(RegisterFragment register, String mobile) {
        CountryPicker phone = view(register, R.id.lay_phone);
        Spinner agencies = view(register, R.id.spinnerAg);
        RecyclerView languages = view(register, R.id.rv_languages);
        await("the register form's lists", () -> phone.getSelectedCountry() != null && agencies.getAdapter() != null
                && languages.getAdapter().getItemCount() > 0);
        type(view(register, R.id.etEmail), mobile + "@mail.test");
        type(view(register, R.id.etIdNumber), "1234567");
        view(register, R.id.etDate).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        confirmDate(register);
        type(phone.etPhone, mobile.substring(phone.getSelectedCountry().getPhone_code().length()));
        ((CheckBox) view(register, R.id.chTermsCond)).setChecked(true);
    }

    /** Confirms the date the screen's date picker offers. */
    static void confirmDate(Fragment screen) {
        await("the date picker", () -> screen.getChildFragmentManager().getFragments().size() == 1);
        DialogFragment picker = (DialogFragment) screen.getChildFragmentManager().getFragments().get(0);
        picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        await("the date picker closed", () -> screen.getChildFragmentManager().getFragments().isEmpty());
    }

    /**
     * With the app's chooser of camera, gallery or cancel open: picks the gallery, hands back a
     * picture in the cache directory, and crops it on the crop screen the app then starts.
     */
    static void pickPicture(MainActivity activity) throws Exception {
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = chooser.getListView();
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);

        ShadowActivity host = shadowOf(activity);
        Intent gallery = host.getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("picked", ".png", activity.getCacheDir());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        host.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        await("the crop screen", () -> host.peekNextStartedActivityForResult() != null);
        Intent crop = host.getNextStartedActivityForResult().intent;
        ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup();
        ViewGroup cropScreen = (ViewGroup) ((ViewGroup) cropper.get().findViewById(android.R.id.content)).getChildAt(0);
        cropScreen.getChildAt(cropScreen.getChildCount() - 1).performClick();
        cropper.pause().stop().destroy();
        host.receiveResult(crop, shadowOf(cropper.get()).getResultCode(), shadowOf(cropper.get()).getResultIntent());
    }

    /**
     * Taps with the route's connection dropped and lets 12 s pass, so the screen's retries run
     * out; returns how often the request was tried.
     */
    protected int triesWhileDropped(String path, View button) {
        AtomicInteger failed = server.failing(path, DROPPED);
        try {
            button.performClick();
            during(12000);
        } finally {
            server.failing(path, null);
        }
        return failed.get();
    }
}
