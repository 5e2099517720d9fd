package com.raltafen.lutfidriver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.LutfiApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.schedulers.TestScheduler;

import stubserver.StubServer;

/**
 * Runs the app in Robolectric against the server stand-in, which starts once and is set as the
 * app's server before NetworkUtils builds its clients.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer server = startServer();
    /** What the stand-in answers to fail a request: a dropped connection, or a server error. */
    protected static final MockResponse DROPPED = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
    protected static final MockResponse FAILED = new MockResponse().setResponseCode(500);

    private static StubServer startServer() {
        try {
            StubServer server = StubServer.start();
            System.setProperty("lutfi.server", server.url());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host creates the providers of the manifest at start; Robolectric leaves that to the test. */
    @Before
    public void startProviders() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.raltafen.lutfidriver.firebaseinitprovider");
    }

    /**
     * The device sets its clock from the network, and the driver has ticked "don't show again"
     * under the battery dialog, so neither notice covers the home screen; DeviceChecksTest undoes
     * each where it looks at it.
     */
    @Before
    public void passDeviceChecks() {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        LutfiApp.getApplication().getsharedData().savePref(Constants.AUTO_START_PREF_KEY, true);
    }

    /**
     * The app keeps its dialogs in static fields and opens one only while the last is not showing,
     * so a dialog a test leaves open would keep the next test's from opening.
     */
    @After
    public void dismissDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) dialog.dismiss();
        }
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The screen, to be closed after the test: the app keeps some screens in static fields. */
    protected static <T extends Activity> ActivityController<T> closedAfter(ActivityController<T> screen) {
        opened.add(screen);
        return screen;
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) screen.close();
        opened.clear();
    }

    private static final OkHttpClient http = new OkHttpClient();
    private static final AtomicInteger drivers = new AtomicInteger((int) (System.nanoTime() % 1000000));

    /**
     * Calls the stand-in over plain HTTP, as the passenger, the admin or a reader of its SMS
     * outbox does (json may be null for a GET), with the driver's token where one is given.
     */
    protected static JsonObject call(String method, String path, String json, String token) {
        Request.Builder request = new Request.Builder().url(server.url() + "/" + path)
                .method(method, method.equals("GET") ? null : RequestBody.create(MediaType.get("application/json"), json == null ? "{}" : json));
        if (token != null) request.header("Authorization", "Bearer " + token);
        try (okhttp3.Response response = http.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last code the stand-in "sent" to this mobile or e-mail. */
    protected static String lastCode(String to) {
        com.google.gson.JsonArray sent = call("GET", "outbox?to=" + to, null, null).getAsJsonArray("data");
        return sent.get(sent.size() - 1).getAsJsonObject().get("code").getAsString();
    }

    /** A new mobile number of the seed's first country (code 968, eight digits). */
    protected static String newMobile() {
        return "968" + (90000000 + drivers.incrementAndGet() % 10000000);
    }

    /**
     * A driver registered in city 1 with its password "secret1", verified, with a car and the
     * country's documents, activated by the admin and stored as the app stores a logged-in driver.
     */
    protected static User activeDriver() {
        return activeDriver(newMobile(), "\"country_id\":1,\"city_id\":1,\"agency\":1",
                new String[][]{{"licence_number", "7788"}, {"licence_expiry", "2030-01-01"}, {"licence_image", IMAGE}, {"notes", ""}});
    }

    protected static final String IMAGE = java.util.Base64.getEncoder().encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G', 0});

    /** The same for the given mobile, place ("country_id", "city_id" and "agency" fields) and documents. */
    protected static User activeDriver(String mobile, String place, String[][] documents) {
        JsonObject user = registered(mobile, place);
        String token = user.get("api_token").getAsString();
        call("POST", "api/v1/driver/active", "{\"mobile\":\"" + mobile + "\",\"code\":\"" + lastCode(mobile) + "\"}", null);
        call("POST", "api/v1/car/add", "{\"carmodel_id\":1,\"carcolor_id\":1,\"year\":2020,\"number\":\"4321\"}", token);
        for (int i = 0; i < documents.length; i++) {
            call("POST", "api/v1/driver/addOtherData", "{\"field_reference\":\"" + documents[i][0] + "\",\"field_value\":\""
                    + documents[i][1] + "\",\"finish_request\":\"" + (i == documents.length - 1 ? "yes" : "no") + "\"}", token);
        }
        call("POST", "admin/driver/" + user.get("id").getAsLong() + "/activate", null, null);
        JsonObject state = call("POST", "api/v1/driver/getUserByToken", "{\"id\":" + user.get("id").getAsLong() + "}", token);
        User driver = new Gson().fromJson(state.get("data"), User.class);
        User.saveUser(driver);
        return driver;
    }

    /** An active driver of Kedar City (country 2, mobile code 966) with that country's documents. */
    protected static User activeDriverInKedar() {
        return activeDriver("966" + newMobile().substring(2), "\"country_id\":2,\"city_id\":3,\"agency\":3",
                new String[][]{{"national_id", "1099"}, {"birth_date_hijri", "1410-01-01"}, {"licence_image", IMAGE}});
    }

    /** The server's answer to a driver registered with this mobile and place, not yet verified. */
    protected static JsonObject registered(String mobile, String place) {
        return call("POST", "api/v1/driver/register", "{" + place + ","
                + "\"password\":\"secret1\",\"name\":\"Sami\",\"last_name\":\"Driver\",\"mobile\":\"" + mobile
                + "\",\"email\":\"" + mobile + "@mail.test\",\"gender\":1,\"birth_date\":\"1990-01-01\","
                + "\"id_number\":\"1234567\",\"spokes_languages\":[1]}", null).getAsJsonObject("data");
    }

    /**
     * Runs the main looper until the condition holds; the app's calls answer on other threads.
     */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits as long in real time, running the app's main thread meanwhile. */
    protected static void during(long millis) {
        long end = System.currentTimeMillis() + millis;
        await("the time to pass", () -> System.currentTimeMillis() > end);
    }

    /**
     * Runs the retries of a request the stand-in fails, 5 s of the clock at a time, until no
     * new failure comes for 5 s of real time (or past 1000); gives the count of failures.
     */
    protected static int failuresUntilTheyStop(TestScheduler clock, AtomicInteger failures) throws InterruptedException {
        int seen = 0;
        long since = System.currentTimeMillis();
        while (failures.get() <= 1000 && System.currentTimeMillis() - since < 5000) {
            // Answers that come to the main thread are run too.
            shadowOf(Looper.getMainLooper()).idle();
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            if (failures.get() != seen) {
                seen = failures.get();
                since = System.currentTimeMillis();
            }
            Thread.sleep(1);
        }
        return failures.get();
    }
}
