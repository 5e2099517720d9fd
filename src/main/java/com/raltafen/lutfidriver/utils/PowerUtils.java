package com.raltafen.lutfidriver.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public final class PowerUtils {

    private PowerUtils() {
    }

    /**
     * Battery charge in percent, 0 to 100, read from the sticky battery broadcast.
     */
    public static Float getBatteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level * 100f / scale;
    }
}
