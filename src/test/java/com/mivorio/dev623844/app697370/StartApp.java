/*
 * Runs the app's launch flow as a Robolectric test. start drives it, launch turns an explicit
 * intent into a created, resumed activity and then drains its main-thread work, and screenshot
 * renders that activity's window to a PNG. The tap must come after the first launch has drained,
 * so that the recycler already holds a child to click.
 */
package com.mivorio.dev623844.app697370;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: launches the activity the manifest names for the launcher, as the system
 * would, then taps the first thumbnail and starts the screen that tap asks for. Screenshots of
 * both go to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity index = launch(launcher);
        screenshot(index, "index.png");

        ((ViewGroup) index.findViewById(R.id.recycler)).getChildAt(0).performClick();
        // The shadow records the intent the click passed to startActivity, and launch reads its
        // component, so that intent has to name a class.
        screenshot(launch(shadowOf(index).getNextStartedActivity()), "photo.png");
    }

    private static Activity launch(Intent intent) throws Exception {
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The photos decode in the background.
        for (int i = 0; i < 50; i++) {
            // Fifty rounds of 20 ms give background threads about a second of real time, and each
            // idle runs what they posted to the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view has a size only after setup has laid it out, and createBitmap rejects a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
