package com.raltafen.lutfidriver.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.raltafen.lutfidriver.Constants;
import com.raltafen.lutfidriver.model.CountryCity;
import com.raltafen.lutfidriver.model.ReasonModel;
import com.raltafen.lutfidriver.model.User;
import com.google.gson.Gson;

/**
 * The application: holds the shared preferences, applies the saved language at start and tracks
 * the activity in front.
 */
public class LutfiApp extends Application {

    private static LutfiApp instance;
    // Written on the main thread by the lifecycle callbacks and read from any thread.
    private static volatile Activity currentActivity;
    private SharedData sharedData;
    private final Gson gson = new Gson();

    public static LutfiApp getApplication() {
        return instance;
    }

    /**
     * The activity resumed last, or null while none is resumed.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        // Set before anything else, since every later step reads prefs through the instance.
        instance = this;
        super.onCreate();
        sharedData = new SharedData(this);
        LocaleManager.setLocale(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (currentActivity == activity)
                    currentActivity = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity)
                    currentActivity = null;
            }
        });
    }

    public SharedData getsharedData() {
        return sharedData;
    }

    public CountryCity getCountryAndCity() {
        return User.getCountryAndCity();
    }

    /**
     * Keeps the cancel reasons as JSON under Constants.KEY_REASONS, since prefs hold only
     * primitives and strings. A null body leaves the saved reasons as they were.
     */
    public void saveReasons(ReasonModel reasons) {
        if (reasons != null)
            sharedData.savePref(Constants.KEY_REASONS, gson.toJson(reasons));
    }

    /**
     * The reasons last saved, or null when none are saved.
     */
    public ReasonModel getReasons() {
        return gson.fromJson(sharedData.getPref(Constants.KEY_REASONS, ""), ReasonModel.class);
    }
}
