package com.fentevo.bharatdirect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.RequestQueue;
import com.fentevo.bharatdirect.Support.CustomVolley;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;

import shopstub.ShopServer;

/**
 * Base of the app's tests: the server stand-in runs on the code's own host names (mapped to this
 * machine by the hosts file in surefire's argLine) and is re-seeded before each test; the app's
 * singletons, which would keep the previous test's context, are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static ShopServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ShopServer.start(80, 443);
        }
        server.reset();
        for (String name : new String[]{"Support.CustomVolley", "databaseOperation.DataBaseHandlerSelect",
                "databaseOperation.DataBaseHandlerInsert", "databaseOperation.DataBaseHandlerDelete",
                "databaseOperation.DataBaseHandlerUpdate", "Activitys.DashBoradActivity",
                "Activitys.CartActivity", "Activitys.SearchProductActivity"}) {
            Field field = Class.forName("com.fentevo.bharatdirect." + name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "com.fentevo.bharatdirect.com.squareup.picasso");
    }

    protected Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until every request the app sent has been answered and handled. */
    protected void settle() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pendingRequests() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            Thread.sleep(15);
        }
    }

    private int pendingRequests() throws Exception {
        Field queueField = CustomVolley.class.getDeclaredField("requestQueue");
        queueField.setAccessible(true);
        RequestQueue queue = (RequestQueue) queueField.get(CustomVolley.getInstance());
        if (queue == null) {
            return 0;
        }
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Collection<?> requests = (Collection<?>) current.get(queue);
        synchronized (requests) {
            return requests.size();
        }
    }

    /** Lets delayed posts run (splash delay, countdowns). */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T open(Class<T> type) throws Exception {
        return open(type, new Intent(context(), type));
    }

    /** Opens the screen that {@code from} started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return open(expected, next);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The message of the alert shown last, or null. */
    protected static String lastAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
