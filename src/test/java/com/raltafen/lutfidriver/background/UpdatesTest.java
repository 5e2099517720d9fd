package com.raltafen.lutfidriver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.raltafen.lutfidriver.AppTest;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.Activity.UrgentUpdateActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 45: the urgent update screen, started as its manifest entry is. Each loop of its animation
 * asks the store for an update (Robolectric plays a looping animation twice, so once here); the
 * store has none here.
 */
public class UpdatesTest extends AppTest {

    @Test
    public void theUrgentUpdateScreenHoldsTheDriverWhileNoUpdateIsFound() {
        ActivityController<UrgentUpdateActivity> urgent = Robolectric.buildActivity(UrgentUpdateActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        urgent.get().onBackPressed();
        assertFalse(urgent.get().isFinishing());
        assertNull("no update flow started", shadowOf(urgent.get()).getNextStartedActivityForResult());
        urgent.pause().stop().destroy();
    }

    /** A finished immediate update starts the app afresh, with the screens before it cleared. */
    @Test
    public void aFinishedUpdateStartsTheAppInANewTask() {
        ActivityController<UrgentUpdateActivity> urgent = Robolectric.buildActivity(UrgentUpdateActivity.class).setup();
        shadowOf(urgent.get()).callOnActivityResult(234, Activity.RESULT_OK, null);
        Intent next = shadowOf(urgent.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clearTask, next.getFlags() & clearTask);
        assertTrue(urgent.get().isFinishing());
        urgent.pause().stop().destroy();
    }
}
