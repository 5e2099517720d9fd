/*
 * Launches MainActivity the way a launcher tap does, checks that the login fragment fills the
 * container, and renders the whole window into a PNG. Native graphics mode and the fixed 360 by
 * 640 dp screen give the picture real pixels and a fixed size.
 */
package com.raltafen.lutfidriver;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.fragments.LoginFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: LutfiApp, then MainActivity from the launcher intent. With no driver stored it shows
 * the login screen, which it leaves as a picture in target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsLoginWithNoDriverStored() throws Exception {
        // The intent carries ACTION_MAIN and the launcher category as a launcher tap would, with
        // its component set to MainActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() runs create, start, postCreate, resume and visible, so the window is laid out
        // before it is drawn.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity activity = controller.get();
        // The condition is handed to await rather than asserted once, since the login fragment may
        // land in R.id.container only after setup returns.
        await("the login screen", () -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        assertTrue(activity.findViewById(R.id.container).isShown());

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, four bytes per pixel in ARGB_8888.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if target is
        // absent, hence throws Exception.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tearing down in lifecycle order leaves no resumed activity behind.
        controller.pause().stop().destroy();
    }
}
