/*
 * Drives the dashboard's navigation drawer through the real screens: changing the profile picture
 * from a camera capture and from a gallery pick, opening the app with a stored session the server
 * no longer accepts, and signing out. Each test logs in through the login screen against freshly
 * reset server data. Helpers read the header picture's drawable to tell the default icon from an
 * image loaded from the server. The Gallery provider, registered under MediaStore's authority,
 * answers every query with one file path.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentevo.bharatdirect.Activitys.DashBoradActivity;
import com.fentevo.bharatdirect.Activitys.LoginActivity;
import com.fentevo.bharatdirect.Activitys.SplashActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The dashboard's drawer: the profile picture (GetSetProfileImage 3 and 1), the session check, sign-out. */
public class AccountDrawerTest extends AppTestCase {
    /**
     * A member the reset server knows, with password pass123; server.member looks up his stored
     * data by this number.
     */
    private static final String MOBILE = "9876543210";

    /** The device's gallery: answers a picked image's DATA column with a file on the device. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; it must be set before the screen
         * queries, or query throws NullPointerException.
         */
        static File picture;

        @Override public boolean onCreate() { return true; }
        /**
         * The URI and selection are ignored, so any picked item resolves to the single row
         * pointing at picture.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            rows.addRow(new Object[]{picture.getPath()});
            return rows;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }

    private static ImageView picture(Activity dashboard) {
        // The picture sits in the NavigationView's first header view, not in the activity's own
        // layout.
        return ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.img_candidate_profile_pic);
    }

    private static int shownResource(Activity dashboard) {
        // Robolectric records the resource id a drawable was created from, so comparing this with
        // ic_user tells the default icon from a loaded picture.
        return shadowOf(picture(dashboard).getDrawable()).getCreatedFromResId();
    }

    private static int shownWidth(Activity dashboard) {
        // Casts to BitmapDrawable, so call it only once a loaded picture is shown.
        return ((BitmapDrawable) picture(dashboard).getDrawable()).getBitmap().getWidth();
    }

    /** The launcher opens the app again (location allowed before) and its splash delay passes. */
    private SplashActivity startApp() {
        // Location is granted first so the splash screen moves on without a permission prompt.
        shadowOf(context()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Advances the main looper's clock past the splash delay so the splash starts its next
        // screen.
        idleFor(1000);
        return splash;
    }

    /** Taps the drawer's picture and picks one of "Take Photo", "Choose from Library". */
    private void choose(Activity dashboard, int item) throws Exception {
        picture(dashboard).performClick();
        // Only the first pick in a test raises the camera prompt; after allowAsked grants it,
        // later picks go straight to the chooser.
        if (dashboard.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            allowAsked(dashboard);
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        settle();
    }

    @Test
    public void pictureFromCameraAndGalleryIsKeptPerMember() throws Exception {
        // Without an activity that resolves the capture intent, Take Photo has nowhere to go.
        installCamera();
        Activity dash = login(MOBILE, "pass123");
        assertEquals(R.drawable.ic_user, shownResource(dash));

        choose(dash, 0);
        // answerCamera writes a 480 x 360 image where the intent asked and delivers RESULT_OK; its
        // settle waits for the upload and its alert.
        answerCamera(dash, 480, 360);
        assertEquals("Profile Picture Upload Successfully .", lastAlert());
        // Kept so the gallery step can prove the member's stored image was replaced, not added
        // beside it.
        String fromCamera = (String) server.member(MOBILE).get("ProfileImage");
        assertNotNull(fromCamera);
        assertNotEquals(R.drawable.ic_user, shownResource(dash));

        Gallery.picture = new File(context().getCacheDir(), "holiday.png");
        // 320 wide, so the picture read back can be told from the 480-wide capture.
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", Gallery.picture);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        choose(dash, 1);
        Intent pick = shadowOf(dash).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The item number in the URI is never read, since Gallery returns the same file for any
        // query.
        shadowOf(dash).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        settle();
        assertEquals("Profile Picture Upload Successfully .", lastAlert());
        assertNotEquals(fromCamera, server.member(MOBILE).get("ProfileImage"));
        assertEquals(160, shownWidth(dash)); // fetched back from the server, decoded at half size

        // another member has no picture; the first one gets his back at his next login
        assertEquals(R.drawable.ic_user, shownResource(login("9876500002", "priya123")));
        assertEquals(160, shownWidth(login(MOBILE, "pass123")));
    }

    @Test
    public void sessionCheckOnOpenLoadsHomeAndServerAskedLogoutEndsSession() throws Exception {
        Activity dash = login(MOBILE, "pass123");
        // the home (Home "Home") is asked for only when the check said the version and session are fine
        assertEquals(5, ((RecyclerView) dash.findViewById(R.id.mainCategioresRc)).getAdapter().getItemCount());

        // a session kept on the device for a mobile number the server no longer knows
        context().getSharedPreferences("Login", 0).edit().putString("Msg", "INS").putString("MobileNo", "9000000009")
                .putString("MemberID", "BD1999").putString("FName", "Old").commit();
        DashBoradActivity stale = follow(startApp(), DashBoradActivity.class);
        // An emptied Msg shows that the app dropped the stored session after the server's check.
        assertEquals("", context().getSharedPreferences("Login", 0).getString("Msg", ""));
        Menu menu = ((NavigationView) stale.findViewById(R.id.nav_view)).getMenu();
        // The drawer offers Login again and the header greets with Welcome: the signed-out state.
        assertTrue(menu.findItem(R.id.Login).isVisible());
        assertEquals("Welcome", ((TextView) ((NavigationView) stale.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.txUser)).getText().toString());
    }

    @Test
    public void drawerSignOutClearsSessionAndReturnsToLogin() throws Exception {
        Activity dash = login(MOBILE, "pass123");
        dash.findViewById(R.id.nav_logout).performClick();
        assertEquals("Are you sure you want to logout?", lastAlert());
        // press settles afterwards, so any request the sign-out sends is answered before the
        // checks.
        press(DialogInterface.BUTTON_POSITIVE);
        follow(dash, LoginActivity.class);
        assertTrue(dash.isFinishing());
        // Both preference files must be empty: the saved pincode is cleared along with the
        // session.
        assertTrue(context().getSharedPreferences("Login", 0).getAll().isEmpty());
        assertTrue(context().getSharedPreferences("SavePincode", 0).getAll().isEmpty());

        // With no session left, a fresh launch lands on the login screen instead of the dashboard.
        follow(startApp(), LoginActivity.class);
    }
}
