/*
 * Reads back, through Robolectric's shadow AlarmManager, the alarms the app schedules: a restart
 * alarm once the service is destroyed, a daily token refresh plus the restart alarm after a boot,
 * and the restart screen that starts MainService and finishes. An alarm is found by the action of
 * the intent saved in its PendingIntent, so no test depends on request codes or on the order
 * alarms were set.
 */
package com.raltafen.lutfidriver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.raltafen.lutfidriver.Activity.RestartTripActivity;
import com.raltafen.lutfidriver.MainService;
import com.raltafen.lutfidriver.utils.AlarmReceiver;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Jobs 41 and 47: the alarms that bring the service back, and the screen that restarts it.
 */
public class AlarmsTest extends ServiceTest {

    @Test
    public void theRestartAlarmBringsTheServiceBackAfterItIsKilled() {
        activeDriver();
        startService();
        service.destroy();
        service = null;
        // Idling runs anything onDestroy posted to the main thread, so an alarm scheduled there is
        // in place before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ScheduledAlarm restart = alarm("app.too.captain.RESTART_SERVICE");
        assertNotNull("the restart alarm", restart);
        assertEquals(AlarmManager.RTC_WAKEUP, restart.getType());
        // Integer division floors the minutes: a trigger 90 s away gives 1, and one 179 s away
        // gives 2, so the check accepts roughly one to three minutes ahead.
        long inMinutes = (restart.getTriggerAtMs() - System.currentTimeMillis()) / 60000;
        assertTrue(inMinutes >= 1 && inMinutes <= 2);

        // Clearing the recorded starts means the started service checked next can only come from
        // firing the alarm.
        shadowOf(app()).clearStartedServices();
        // Firing sends the alarm's PendingIntent as the system would at its trigger time.
        alarmManager().fireAlarm(restart);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void afterABootTheDailyTokenAndRestartAlarmsAreArmed() {
        activeDriver();
        // The receiver is called directly with the boot broadcast the system sends after a
        // restart.
        new AlarmReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));

        ScheduledAlarm daily = alarm("app.too.captain.REFRESH_FCM_TOKEN");
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        Calendar at = Calendar.getInstance();
        // Calendar reads the trigger in the default time zone, so the alarm must be set for 06:30
        // local time.
        at.setTimeInMillis(daily.getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertNotNull("the restart alarm", alarm("app.too.captain.RESTART_SERVICE"));
    }

    @Test
    public void theRestartScreenStartsTheServiceAndCloses() {
        activeDriver();
        ActivityController<RestartTripActivity> restart = Robolectric.buildActivity(RestartTripActivity.class).setup();
        // isFinishing right after setup shows the activity called finish while being created or
        // resumed.
        assertTrue(restart.get().isFinishing());
        assertEquals(MainService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        restart.pause().stop().destroy();
    }

    private static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm the app set for this action. */
    private static ScheduledAlarm alarm(String action) {
        // The first alarm whose action matches wins; with no match the method returns null, which
        // assertNotNull reports by name.
        for (ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) return alarm;
        }
        return null;
    }
}
