package com.raltafen.lutfidriver.utils;

import android.app.ActivityManager;
import android.content.Context;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Moves the given task to the front. Needs REORDER_TASKS; a refusal is logged, not thrown.
     */
    public static void bringTaskToFront(int taskId) {
        try {
            ActivityManager activityManager = (ActivityManager) LutfiApp.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(taskId, 0);
        } catch (Exception e) {
            Utils.logToMe("bringTaskToFront", e);
        }
    }
}
