package com.raltafen.lutfidriver;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void resources() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("Lutfi Driver", c.getString(R.string.app_name));
        assertEquals(2131165584, c.getResources().getIdentifier("p1", "dimen", c.getPackageName()));
    }
}
