package com.fentevo.bharatdirect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.fentevo.bharatdirect.Activitys.LoginActivity;
import com.fentevo.bharatdirect.Support.CustomVolley;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;

import javax.imageio.ImageIO;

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
        // FileProvider keeps the storage roots it read first, but each test has its own directories
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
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

    /** Logs in through the login screen, as a user would, and returns the screen it opens. */
    protected Activity login(String mobile, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.editNumber, mobile);
        type(login, R.id.editPassword, password);
        click(login, R.id.btnLogins);
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("login did not open a screen: " + lastAlert());
        }
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Answers the permission prompt the screen showed last as a user who allows it. */
    protected static void allowAsked(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
    }

    /** A camera app and mounted storage on the device, so that the screens' camera intents resolve. */
    protected void installCamera() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Answers the camera the screen started last, as the device would: a w x h picture is put where
     * the intent's EXTRA_OUTPUT asked, then the result is delivered. Returns the picture's bytes.
     */
    protected byte[] answerCamera(Activity activity, int w, int h) throws Exception {
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
            throw new AssertionError("expected the camera, got " + asked);
        }
        // the file behind the FileProvider's "pictures" root (res/xml/provider_paths.xml)
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(context().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                output.getPath().substring("/pictures/".length()));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", png);
        Files.write(file.toPath(), png.toByteArray());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        settle();
        return png.toByteArray();
    }

    /** Taps an item of the dashboard's drawer. */
    protected void drawer(Activity dashboard, int item) throws Exception {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    /** Presses a button of the alert shown last (DialogInterface.BUTTON_POSITIVE, ...). */
    protected void press(int button) throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row at a position of a list, laid out at a phone's width and tall enough for every row. */
    protected static View row(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }

    /** The message of the alert shown last, or null. */
    protected static String lastAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
