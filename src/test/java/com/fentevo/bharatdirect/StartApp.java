/*
 * Runs the app under Robolectric with native graphics and stops at the first real screen instead
 * of asserting anything. ShopServer is started first and is stopped in the finally block whatever
 * happens. SplashActivity is launched, every permission it asks for is granted and answered as
 * allowed, and the looper runs for a second. If the splash started another activity, that activity
 * is built from the same intent and given time to settle. The resulting screen is then laid out at
 * 480×800, drawn into a bitmap and written as a PNG.
 */
package com.fentevo.bharatdirect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fentevo.bharatdirect.Activitys.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import shopstub.ShopServer;

/**
 * The app's start, not a test: `mvn -B test -Dtest=StartApp` starts the server stand-in, opens
 * SplashActivity as the launcher would, allows the location prompt as a user, follows the screen it
 * opens and saves a picture of it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Ports 80 and 443 are passed to ShopServer.start. It must be running before the splash,
        // since it is stopped only in the finally block.
        ShopServer server = ShopServer.start(80, 443);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            // Throws if the splash made no permission request during setup().
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            shadowOf(splash.getApplication()).grantPermissions(asked);
            // A new int array is all zeros, which is PERMISSION_GRANTED, so every asked permission
            // is reported as allowed.
            int[] allow = new int[asked.length];
            splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, allow);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            Activity screen = splash;
            // Null when the splash started nothing within that second. The picture is then of the
            // splash itself.
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                // asSubclass throws ClassCastException if the named class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                // Fifty rounds advance the looper 5 s in total. The 20 ms sleeps add about 1 s of
                // real time, so work on other threads can post its results back before drawing.
                for (int i = 0; i < 50; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
            }
            View root = screen.getWindow().getDecorView();
            // The decor view is measured and laid out at exactly 480×800, the same size as the
            // bitmap, so the drawing fills it.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File out = new File("target/start-screen.png");
            // The path is relative to the working directory. mkdirs creates target if it is
            // absent.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so Android ignores the quality value of 100.
                picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screen reached: " + screen.getClass().getSimpleName() + ", picture: " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
