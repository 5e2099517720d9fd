/*
 * Walks new drivers through the onboarding screens that MainActivity shows in its container,
 * typing and tapping as a user would and checking the outcome both in the stored User and on the
 * test server. The long test chains register, verify, registerCar and uploadDocuments, each
 * awaiting the next screen before handing it to the next step, then activates the account as the
 * admin. The other tests start from a driver made straight through the API, or from a failing
 * route, to check that documents survive a restart and that a failed list load does not crash the
 * form. Routes are made to fail through server.failing and always restored in a finally, and
 * crashesOf catches what RxJava reports while steps run.
 */
package com.raltafen.lutfidriver.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.dialogs.CarCategoryDialog;
import com.raltafen.lutfidriver.fragments.AccountActivationFragment;
import com.raltafen.lutfidriver.fragments.ChangeNumFragment;
import com.raltafen.lutfidriver.fragments.HomeFragment;
import com.raltafen.lutfidriver.fragments.LoginFragment;
import com.raltafen.lutfidriver.fragments.MobVerificationFragment;
import com.raltafen.lutfidriver.fragments.RegisterCarFragment;
import com.raltafen.lutfidriver.fragments.RegisterDocFragment;
import com.raltafen.lutfidriver.fragments.RegisterFragment;
import com.raltafen.lutfidriver.model.CarDetails;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.CountryPicker;
import com.raltafen.lutfidriver.utils.HijriCalendarDialog;
import com.raltafen.lutfidriver.utils.LutfiApp;

import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new driver from the login screen to home: register, verify the mobile, register the car,
 * upload the documents, wait for the admin.
 */
public class RegistrationTest extends OnboardingTest {

    @Test
    public void registerVerifyCarDocumentsActivationHome() throws Exception {
        MainActivity activity = launch();
        view(awaitScreen(activity, LoginFragment.class), R.id.btnRegister).performClick();
        String mobile = newMobile();
        register(activity, awaitScreen(activity, RegisterFragment.class), mobile);
        verify(activity, awaitScreen(activity, MobVerificationFragment.class), mobile);
        registerCar(activity, awaitScreen(activity, RegisterCarFragment.class));
        uploadDocuments(activity, awaitScreen(activity, RegisterDocFragment.class));

        AccountActivationFragment waiting = awaitScreen(activity, AccountActivationFragment.class);
        await("the account state", () -> User.getUser().getOther_data() != null);
        assertTrue(User.getUser().getOther_data().contains("Night shifts"));
        // Earlier starts are cleared so that the next started activity is the one the call button
        // fires.
        shadowOf(activity).clearNextStartedActivities();
        view(waiting, R.id.btnCall).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial number is the call centre of the driver's country as stored in the User.
        assertEquals("tel:" + User.getUser().getCountry().getCall_center(), dial.getDataString());
        // The admin activation goes straight to the server; the app learns of it only when opened
        // again.
        call("POST", "admin/driver/" + User.getUser().getId() + "/activate", null, null);
        // The driver opens the app again: the account state is asked for and home follows.
        awaitScreen(launch(), HomeFragment.class);
        assertEquals(1, User.getUser().getAdmin_active());
    }

    private void register(MainActivity activity, RegisterFragment register, String mobile) throws Exception {
        fillRegisterForm(register, mobile);
        type(view(register, R.id.etFName), "Sami");
        type(view(register, R.id.etLName), "Driver");
        view(register, R.id.spokenLanguage_layout).performClick();
        RecyclerView languages = view(register, R.id.rv_languages);
        await("the languages shown", () -> languages.getChildCount() > 0);
        // Child 1 is the second language row shown; one tap must leave exactly one spoken language
        // on the registered driver.
        languages.getChildAt(1).performClick();
        ((Spinner) view(register, R.id.spinnerAg)).setSelection(2);
        view(register, R.id.image_profile).performClick();
        pickPicture(activity);

        EditText password = view(register, R.id.etPassword);
        EditText confirm = view(register, R.id.etConfirmPassword);
        type(password, "secret1");
        type(confirm, "secret2");
        view(register, R.id.btnRegister).performClick();
        // Mismatched passwords block the request: no driver is stored until the confirmation is
        // retyped.
        assertEquals(activity.getString(R.string.password_didnt_match), String.valueOf(confirm.getError()));
        type(confirm, "secret1");
        view(register, R.id.btnRegister).performClick();
        await("the registered driver", () -> User.getUser() != null);
        User driver = User.getUser();
        assertEquals(mobile, driver.getMobile());
        // Agency spinner position 2, chosen above, must come back as reference_id 1 on the driver.
        assertEquals(1, driver.getReference_id());
        assertEquals(1, driver.getSpokenLanguageList().size());
        // The image comes from the cropped picture picked above, so a non-empty value shows the
        // upload went with the registration.
        assertFalse(driver.getImage().isEmpty());
    }

    /** A wrong code, a resend through the next gateway, a change of number, then the right code. */
    private void verify(MainActivity activity, MobVerificationFragment verification, String mobile) {
        EditText code = view(verification, R.id.etConfirmationCode);
        View send = view(verification, R.id.btnSendCode);
        type(code, "99999");
        send.performClick();
        await("the refused code", () -> "The activation code is not correct.".equals(shownMessage(activity)));
        // The refused code leaves the account inactive (0).
        assertEquals(0, User.getUser().getActive());
        // The failing activation check must end with the progress bar hidden and without any
        // exception whose stack reaches MobVerificationFragment.
        assertEquals(List.of(), crashesOf(MobVerificationFragment.class, () -> {
            server.failing("driver/active", FAILED);
            try {
                send.performClick();
                View progress = view(verification, R.id.progressBar);
                await("the failed check", () -> progress.getVisibility() == View.GONE);
            } finally {
                server.failing("driver/active", null);
            }
        }));

        // The resend link is checked only after 30 s of main-looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TextView resend = view(verification, R.id.tvResendSms);
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        await("the code sent again", () -> {
            JsonArray sent = call("GET", "outbox?to=" + mobile, null, null).getAsJsonArray("data");
            // Exactly two outbox entries for the number, the second through gateway 2: the first
            // send at registration and this resend.
            return sent.size() == 2 && sent.get(1).getAsJsonObject().get("gateway_id").getAsInt() == 2;
        });

        view(verification, R.id.tvMobile).performClick();
        ChangeNumFragment change = awaitScreen(activity, ChangeNumFragment.class);
        CountryPicker phone = view(change, R.id.lay_phone);
        await("the number to change", () -> phone.getSelectedCountry() != null);
        // The change screen is prefilled with the current local number, the mobile without its
        // first three characters.
        assertEquals(mobile.substring(3), phone.etPhone.getText().toString());
        String newMobile = newMobile();
        type(phone.etPhone, newMobile.substring(3));
        view(change, R.id.btnEditNum).performClick();
        MobVerificationFragment again = awaitScreen(activity, MobVerificationFragment.class);
        // The verification screen then shows the new number with a leading plus, and the code read
        // for that number finishes the verification.
        assertEquals("+" + newMobile, ((TextView) view(again, R.id.tvMobile)).getText().toString());
        type(view(again, R.id.etConfirmationCode), lastCode(newMobile));
        view(again, R.id.btnSendCode).performClick();
    }

    private void registerCar(MainActivity activity, RegisterCarFragment car) throws Exception {
        Spinner brands = view(car, R.id.spinnerBrand);
        Spinner models = view(car, R.id.spinnerModel);
        Spinner colours = view(car, R.id.spinnerColor);
        // The colour adapter having more than one item is taken as the sign that brands and
        // colours have loaded together.
        await("the brands and colours", () -> colours.getAdapter() != null && colours.getAdapter().getCount() > 1);
        brands.setSelection(2);
        await("the second brand's models", () -> "Orvo City".equals(models.getItemAtPosition(0)));
        // Switching brand 2 then back to brand 1 proves the model list is reloaded on each brand
        // change, not kept from the first load.
        brands.setSelection(1);
        await("the first brand's models", () -> "K1".equals(models.getItemAtPosition(0)));
        // The second model and year, then back to the first of each.
        Spinner years = view(car, R.id.spinnerYear);
        models.setSelection(1);
        years.setSelection(1);
        // Models and years are moved to position 1 and back to 0, so the values saved later come
        // from a changed selection, not the initial one.
        await("the second model and year", () -> models.getSelectedItemPosition() == 1 && years.getSelectedItemPosition() == 1);
        models.setSelection(0);
        years.setSelection(0);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < colours.getCount(); i++) offered.add(((CarDetails) colours.getItemAtPosition(i)).getName());
        assertEquals(List.of("White", "Black", "Silver"), offered);
        // A row of the list that showed the black car shows the white one in the layout's colour.
        SpinnerAdapter shown = colours.getAdapter();
        int plain = activity.getColor(R.color.blue_grey_dark);
        // Row 1 is built first and passed as the recycled view for row 0, once for the drop-down
        // and once for the closed spinner; both must show the plain colour.
        assertEquals(plain, ((TextView) shown.getDropDownView(0, shown.getDropDownView(1, null, colours), colours)).getCurrentTextColor());
        assertEquals(plain, ((TextView) shown.getView(0, shown.getView(1, null, colours), colours)).getCurrentTextColor());
        colours.setSelection(2);
        await("silver chosen", () -> colours.getSelectedItemPosition() == 2);
        colours.setSelection(0);
        EditText number = view(car, R.id.etPlateNumEn);
        view(car, R.id.btnAddCar).performClick();
        assertEquals(activity.getString(R.string.required_field), String.valueOf(number.getError()));
        type(number, "4321");
        type(view(car, R.id.etPlateLetterEn), "AB");
        view(car, R.id.btnAddImage).performClick();
        pickPicture(activity);
        server.failing("car/add", FAILED);
        try {
            view(car, R.id.btnAddCar).performClick();
            // With car/add failing the app shows connection_error and stays on the form, so the
            // next tap sends the car again.
            await("the failed add", () -> activity.getString(R.string.connection_error).equals(shownMessage(activity)));
        } finally {
            server.failing("car/add", null);
        }
        view(car, R.id.btnAddCar).performClick();

        await("the car category", () -> ShadowDialog.getLatestDialog() instanceof CarCategoryDialog);
        CarCategoryDialog category = (CarCategoryDialog) ShadowDialog.getLatestDialog();
        assertEquals("Economy", ((TextView) category.findViewById(R.id.tvCarCategory)).getText().toString());
        category.findViewById(R.id.btnContinue).performClick();
        assertFalse(category.isShowing());
        assertEquals("K1", User.getUser().getCar().getCarModel().getName());
        // Year position 0 is the year after the current one, for example 2031 when the calendar
        // says 2030.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1), User.getUser().getCar().getYear());
        assertEquals("White", User.getUser().getCar().getCarColor().getName());
    }

    /**
     * The country asks for a number, a Gregorian date, a photo and optional notes. Saving with
     * the required ones empty marks them; filled, they are sent and the activation screen follows.
     */
    private void uploadDocuments(MainActivity activity, RegisterDocFragment documents) throws Exception {
        LinearLayout cards = view(documents, R.id.cardsContainer);
        // The cards are in the order the country asks for them: 0 the number, 1 the date, 2 the
        // photo, 3 the notes.
        EditText number = cards.getChildAt(0).findViewById(R.id.etDoc);
        TextView date = cards.getChildAt(1).findViewById(R.id.tvDate);
        EditText notes = cards.getChildAt(3).findViewById(R.id.etDoc);
        // Save with nothing filled must mark the number as required and send nothing.
        view(documents, R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.required_field), String.valueOf(number.getError()));

        // Each text card gets focus before typing, as it would from a user's tap.
        number.requestFocus();
        type(number, "7788");
        date.performClick();
        confirmDate(documents);
        assertFalse(date.getText().toString().isEmpty());
        // The photo card's attach button opens the same chooser that pickPicture answers.
        cards.getChildAt(2).findViewById(R.id.btnAttach).performClick();
        pickPicture(activity);
        notes.requestFocus();
        type(notes, "Night shifts");
        view(documents, R.id.btnSave).performClick();
    }

    /**
     * A country that asks for a Hijri date. What the driver entered is kept when the save stops
     * at the missing photo, shown again when the app is opened again, and sent with the photo;
     * a save the server keeps failing gives the Save button back after its retries, and the next
     * Save sends the photo as the last document.
     */
    @Test
    public void documentsKeptUntilSentWithHijriDate() throws Exception {
        // The driver is made through the API so that the app opens straight on the documents
        // screen.
        driverWithCarInKedar();
        ActivityController<MainActivity> first = open();
        RegisterDocFragment documents = awaitScreen(first.get(), RegisterDocFragment.class);
        LinearLayout cards = view(documents, R.id.cardsContainer);
        EditText number = cards.getChildAt(0).findViewById(R.id.etDoc);
        TextView date = cards.getChildAt(1).findViewById(R.id.tvDate);
        number.requestFocus();
        type(number, "1023456789");
        date.performClick();
        // This country shows a HijriCalendarDialog instead of the date picker that confirmDate
        // answers.
        HijriCalendarDialog calendar = (HijriCalendarDialog) ShadowDialog.getLatestDialog();
        dayOne(calendar.findViewById(R.id.calendarView)).performClick();
        // Picking a day closes the dialog and writes the date to the card.
        assertFalse(calendar.isShowing());
        String hijri = date.getText().toString();
        // The pattern takes a year from 1300 to 1499, any month and day 1, for example "1445-9-1".
        assertTrue(hijri, hijri.matches("1[34][0-9][0-9]-[0-9]+-1"));
        view(documents, R.id.btnSave).performClick();
        TextView photo = cards.getChildAt(2).findViewById(R.id.tvDocTitle);
        // The save stops at the photo card, marking its title as required.
        assertEquals(first.get().getString(R.string.required_field), String.valueOf(photo.getError()));
        // The typed number is still kept under pending_docs in the app's shared data although the
        // save stopped.
        await("the number sent on its own", () -> LutfiApp.getApplication().getsharedData().getPref("pending_docs", "").contains("1023456789"));
        // The first activity is destroyed before the relaunch, so what shows next can only come
        // from what was stored.
        first.pause().stop().destroy();

        MainActivity again = launch();
        RegisterDocFragment kept = awaitScreen(again, RegisterDocFragment.class);
        LinearLayout keptCards = view(kept, R.id.cardsContainer);
        assertEquals("1023456789", ((EditText) keptCards.getChildAt(0).findViewById(R.id.etDoc)).getText().toString());
        assertEquals(hijri, ((TextView) keptCards.getChildAt(1).findViewById(R.id.tvDate)).getText().toString());
        View save = view(kept, R.id.btnSave);
        server.failing("driver/addOtherData", FAILED);
        try {
            keptCards.getChildAt(2).findViewById(R.id.btnAttach).performClick();
            pickPicture(again);
            save.performClick();
            // Twelve seconds let the save's retries against the failing route run out before Save
            // is expected again.
            during(12000);
            await("the save offered again", () -> save.getVisibility() == View.VISIBLE);
        } finally {
            server.failing("driver/addOtherData", null);
        }
        // With the route restored this Save sends the photo, and the activation screen follows.
        save.performClick();
        awaitScreen(again, AccountActivationFragment.class);
        await("the documents on the server", () -> User.getUser().getOther_data() != null);
        assertTrue(User.getUser().getOther_data().contains(hijri));
        // isFinish_other_data shows the photo closed the set of documents.
        assertTrue("the photo, sent last by Save, closes the set", User.getUser().isFinish_other_data());
    }

    /** The spoken languages answered with a server error: the form opens with none to pick. */
    @Test
    public void registerFormWhenLanguagesFail() {
        assertEquals(List.of(), crashesOf(RegisterFragment.class, () -> {
            // The counter shows the app did ask for the languages, so the empty list comes from
            // the failure, not from a request never made.
            AtomicInteger asked = server.failing("driver/spokes/languages", FAILED);
            try {
                MainActivity activity = launch();
                view(awaitScreen(activity, LoginFragment.class), R.id.btnRegister).performClick();
                RegisterFragment register = awaitScreen(activity, RegisterFragment.class);
                await("the languages asked for", () -> asked.get() > 0);
                // One more second lets the failed answer reach the form before the list is
                // checked.
                during(1000);
                assertEquals(0, ((RecyclerView) view(register, R.id.rv_languages)).getAdapter().getItemCount());
            } finally {
                server.failing("driver/spokes/languages", null);
            }
        }));
    }

    /**
     * What a screen's callbacks throw on the main thread while the steps run; RxJava hands it to
     * the thread, which on a device ends the app.
     */
    private static List<Throwable> crashesOf(Class<?> screen, Runnable steps) {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Only throwables whose stack trace text contains the screen's class name are kept; others
        // are dropped while the steps run.
        RxJavaPlugins.setErrorHandler(e -> {
            if (Arrays.toString(e.getStackTrace()).contains(screen.getName())) crashes.add(e);
        });
        try {
            steps.run();
        } finally {
            // The reset in finally gives later tests the default handler back even when a step
            // throws.
            RxJavaPlugins.reset();
        }
        return crashes;
    }

    /** A driver of Kedar City, verified and with a car, stored as the app stores a logged-in driver. */
    private static void driverWithCarInKedar() {
        // The mobile keeps newMobile's part after the first three characters, puts 966 before it
        // and appends a 1, one digit longer than the source.
        String mobile = "966" + newMobile().substring(3) + "1";
        JsonObject user = call("POST", "api/v1/driver/register", "{\"country_id\":2,\"city_id\":3,\"password\":\"secret1\","
                + "\"name\":\"Huda\",\"last_name\":\"Driver\",\"mobile\":\"" + mobile + "\",\"email\":\"" + mobile
                + "@mail.test\",\"gender\":1,\"birth_date\":\"1990-01-01\",\"id_number\":\"7654321\"}", null).getAsJsonObject("data");
        String token = user.get("api_token").getAsString();
        // The account is activated with the code read for the new mobile before the car is added
        // with the register answer's api_token.
        call("POST", "api/v1/driver/active", "{\"mobile\":\"" + mobile + "\",\"code\":\"" + lastCode(mobile) + "\"}", null);
        call("POST", "api/v1/car/add", "{\"carmodel_id\":3,\"carcolor_id\":2,\"year\":2021,\"number\":\"5511\"}", token);
        User driver = new Gson().fromJson(call("POST", "api/v1/driver/getUserByToken", "{}", token).get("data"), User.class);
        // The stored driver comes from getUserByToken, as the app stores a logged-in driver.
        User.saveUser(driver);
    }

    /** The first day of the month the Hijri calendar shows. */
    private static View dayOne(View view) {
        // Depth-first search: the first enabled TextView reading "1" is returned; a disabled "1"
        // is passed over and the search goes on.
        if (view instanceof TextView && "1".contentEquals(((TextView) view).getText()) && view.isEnabled()) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View day = dayOne(((ViewGroup) view).getChildAt(i));
            if (day != null) return day;
        }
        // null when no such day lies under the view.
        return null;
    }
}
