package com.raltafen.lutfidriver.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.raltafen.lutfidriver.databinding.ViewNetworkErrorBinding;

/**
 * Shows the offline overlay over the activity in front, one at a time.
 */
public final class ConnectionUtils {

    private static ViewNetworkErrorBinding networkErrorBinding;
    private static Activity networkErrorActivity;

    private ConnectionUtils() {
    }

    /**
     * False lays the overlay over the content of the resumed activity, once; true removes it.
     */
    public static void errorNetworkConnection(boolean isConnected) {
        runOnMainThread(() -> {
            if (isConnected) {
                removeNetworkError();
                return;
            }
            Activity activity = LutfiApp.getCurrentActivity();
            if (activity == null || activity.isFinishing() || activity == networkErrorActivity)
                return;
            removeNetworkError();
            ViewGroup content = activity.findViewById(android.R.id.content);
            networkErrorBinding = ViewNetworkErrorBinding.inflate(activity.getLayoutInflater(), content, true);
            networkErrorActivity = activity;
        });
    }

    /**
     * Removes the overlay when it lies over this activity, and lets go of the activity.
     */
    public static void hideCurrentNetworkError(Activity activity) {
        runOnMainThread(() -> {
            if (activity == networkErrorActivity)
                removeNetworkError();
        });
    }

    private static void removeNetworkError() {
        if (networkErrorBinding != null) {
            ViewGroup parent = (ViewGroup) networkErrorBinding.getRoot().getParent();
            if (parent != null)
                parent.removeView(networkErrorBinding.getRoot());
        }
        networkErrorBinding = null;
        networkErrorActivity = null;
    }

    private static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper())
            runnable.run();
        else
            new Handler(Looper.getMainLooper()).post(runnable);
    }
}
