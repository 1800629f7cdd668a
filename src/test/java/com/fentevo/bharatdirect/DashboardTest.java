/*
 * Tests the dashboard for a member, a guest and a branch user, plus the location and permission
 * dialogs it raises. The home() helper grants location permissions, puts a last GPS fix into the
 * shadow LocationManager and logs in. It then builds the dashboard from the intent the login
 * screen started and steps it through its lifecycle by hand, so that the Geocoder the screen
 * creates can be given a result before the main looper runs the lookup. Tests then read views,
 * drawer menu items, the Login, Count, IsBranchUser and SavePincode preferences, and the local
 * cart table. Pause and resume calls are used to make the screen refresh its badge and popup and
 * to restart its banner timer.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.fentevo.bharatdirect.Activitys.CategoriesProdectDetails;
import com.fentevo.bharatdirect.Activitys.DashBoradActivity;
import com.fentevo.bharatdirect.Activitys.LoginActivity;
import com.fentevo.bharatdirect.Activitys.SplashActivity;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerSelect;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

/** Dashboard home and the branch user's controls on it. */
public class DashboardTest extends AppTestCase {

    /**
     * Logs in and opens the dashboard the login screen starts, with the device's last fix near
     * Janpath; Android's Geocoder (the one the screen made) names that place.
     */
    private ActivityController<DashBoradActivity> home(String mobile, String password) throws Exception {
        // Both location permissions are granted up front so that the screen can read the last
        // known fix without asking.
        shadowOf(context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // A GPS fix near Janpath, stamped with the current time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.6227);
        fix.setLongitude(77.2195);
        fix.setTime(System.currentTimeMillis());
        shadowOf(context().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.editNumber, mobile);
        type(login, R.id.editPassword, password);
        click(login, R.id.btnLogins);
        // The dashboard is built from the intent the login started rather than through follow, so
        // its lifecycle can be stopped before it becomes visible.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashBoradActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<DashBoradActivity> c = Robolectric.buildActivity(DashBoradActivity.class, next);
        // postCreate(null) runs between start and resume, as the framework would run it; at this
        // point the activity is resumed but not yet visible.
        c.create().start().postCreate(null).resume();
        // the fix is looked up once the main looper runs, with the Geocoder onResume made last
        Field geocoder = DashBoradActivity.class.getDeclaredField("geocoder");
        // geocoder is a private field, so it is read by reflection to reach the very instance the
        // activity created.
        geocoder.setAccessible(true);
        // These address parts build the location label checked in memberHome.
        Address place = new Address(Locale.getDefault());
        place.setFeatureName("45");
        place.setThoroughfare("Janpath Road");
        place.setSubLocality("Connaught Place");
        place.setLocality("New Delhi");
        place.setPostalCode("110001");
        shadowOf((Geocoder) geocoder.get(c.get())).setFromLocation(Collections.singletonList(place));
        // Making the activity visible and top-resumed lets the posted location work run; settle
        // then drains the looper.
        c.visible().topActivityResumed(true);
        settle();
        return c;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean menu(Activity a, int id) {
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        return menu.findItem(id).isVisible();
    }

    private static String header(Activity a) {
        NavigationView nav = a.findViewById(R.id.nav_view);
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.txUser)).getText().toString();
    }

    /**
     * Presses the positive button, then lets posted work run before anything is checked.
     */
    private void press(AlertDialog dialog) throws Exception {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Counts shown dialogs that contain the popup image view, so a test can tell whether a return
     * to the screen raised another popup.
     */
    private static int popups() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d.findViewById(R.id.PopImage) != null ? 1 : 0;
        }
        return n;
    }

    private SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, 0);
    }

    private int cartRows() {
        return new DataBaseHandlerSelect(context()).getTotlaInsertedRow("MyCart");
    }

    @Test
    public void memberHome() throws Exception {
        ActivityController<DashBoradActivity> c = home("9876543210", "pass123");
        DashBoradActivity home = c.get();
        // the catalogue tree: each main category's categories, in the server's order
        RecyclerView grid = home.findViewById(R.id.mainCategioresRc);
        assertTrue(shown(home, R.id.mainCategioresRc));
        String[] names = {"Staples", "Beverages", "Skin Care", "Hair Care", "Cleaning"};
        assertEquals(names.length, grid.getAdapter().getItemCount());
        // Each grid child is compared in order, so the adapter must list the five categories in
        // the server's order.
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.txSubCatItemName)).getText());
        }
        // the banners and their page indicator
        ViewPager banners = home.findViewById(R.id.viewpagers);
        assertEquals(3, banners.getAdapter().getCount());
        CirclePageIndicator indicator = home.findViewById(R.id.indicator);
        // Moving the indicator moves the pager to page 2.
        indicator.setCurrentItem(2);
        assertEquals(2, banners.getCurrentItem());
        // the popup, once: it is remembered, and a return to the screen doesn't show it again
        assertEquals(1, popups());
        // The popup count is stored as the string "1" in the Count preferences, and with that
        // value stored the pause and resume raise no second popup.
        assertEquals("1", prefs("Count").getString("ImageCount", ""));
        c.pause().resume();
        settle();
        assertEquals(1, popups());
        // the banners turn one page every ten seconds, also after a return to the screen
        int page = banners.getCurrentItem();
        // The wait is in real time, 11 s being just past the ten-second period, and the expected
        // page wraps around: from page 2 it goes to (2 + 1) % 3 = 0.
        Thread.sleep(11000);
        settle();
        assertEquals((page + 1) % 3, banners.getCurrentItem());
        // the location label from the last fix, the badge from the cart the login brought back
        assertEquals("45 Janpath Road, Connaught Place, New Delhi..", text(home, R.id.txLocation));
        // The badge counts the one cart row the login restored.
        assertEquals("1", text(home, R.id.txtCart));
        // a member's drawer; a plain member has no branch controls
        assertEquals("Welcome Rahul [BD1001]", header(home));
        assertTrue(menu(home, R.id.Profile) && menu(home, R.id.OrderDetails) && menu(home, R.id.bharatLink));
        assertFalse(menu(home, R.id.Login) || menu(home, R.id.Create));
        assertFalse(shown(home, R.id.btnBranchUserID) || shown(home, R.id.btndelivery));
        // A plain member is stored as "NO" under IsBranchUser in the Login preferences.
        assertEquals("NO", prefs("Login").getString("IsBranchUser", ""));
        // a category of the grid opens its subcategories as tabs
        grid.getChildAt(1).performClick();
        // The second grid entry, Beverages, opens with a single Tea & Coffee tab.
        CategoriesProdectDetails tabs = follow(home, CategoriesProdectDetails.class);
        assertEquals("Beverages", text(tabs, R.id.appBarNmae));
        TabLayout tl = tabs.findViewById(R.id.tablayout);
        assertEquals(1, tl.getTabCount());
        assertEquals("Tea & Coffee", tl.getTabAt(0).getText());
    }

    /** A stored session whose member the server no longer knows ends there: the screen goes on as a guest's. */
    @Test
    public void guestHome() throws Exception {
        // A session is planted in the Login preferences for a mobile number the server does not
        // know, with Msg set to INS.
        prefs("Login").edit().putString("Msg", "INS").putString("FName", "Gone")
                .putString("MobileNo", "9000000009").commit();
        shadowOf(context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The splash screen is built and idled for one second, after which it has started the
        // dashboard.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(1000);
        DashBoradActivity home = follow(splash, DashBoradActivity.class);
        // The stored Msg is cleared, so the session is dropped, and the drawer shows the guest
        // header with Login and Create but none of the member items.
        assertEquals("", prefs("Login").getString("Msg", ""));
        assertEquals("Welcome", header(home));
        assertTrue(menu(home, R.id.Login) && menu(home, R.id.Create));
        assertFalse(menu(home, R.id.Profile) || menu(home, R.id.OrderDetails) || menu(home, R.id.bharatLink)
                || menu(home, R.id.share));
        // A guest sees no branch buttons and no cart badge, but the same five categories.
        assertFalse(shown(home, R.id.btnBranchUserID) || shown(home, R.id.btndelivery) || shown(home, R.id.txtCart));
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.mainCategioresRc)).getAdapter().getItemCount());
    }

    @Test
    public void branchUserPicksLocalMember() throws Exception {
        DashBoradActivity home = home("9811111111", "branch123").get();
        assertTrue(shown(home, R.id.btnBranchUserID) && shown(home, R.id.btndelivery));
        assertEquals("YES", prefs("Login").getString("IsBranchUser", ""));
        click(home, R.id.btnBranchUserID);
        // The branch picker lists local members as "id:name" entries, and two are offered.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        AutoCompleteTextView member = picker.findViewById(R.id.editAutoTextField);
        assertEquals(2, member.getAdapter().getCount());
        assertEquals("BD1002:Priya Singh", member.getAdapter().getItem(0));
        // The second entry is chosen by putting its text into the field before Go is pressed.
        member.setText(String.valueOf(member.getAdapter().getItem(1)));
        picker.findViewById(R.id.btnUserId).performClick();
        settle();
        // Choosing a member stores the member's code, name, address, city, pincode and AID in the
        // IsBranchUser preferences and copies the pincode to SavePincode.
        SharedPreferences chosen = prefs("IsBranchUser");
        assertEquals("BD1003", chosen.getString("BNameCode", ""));
        assertEquals("Amit Kumar", chosen.getString("Name", ""));
        assertEquals("21 Marine Drive", chosen.getString("Addrsss", ""));
        assertEquals("Mumbai", chosen.getString("City", ""));
        assertEquals("400001", chosen.getString("ZipCode", ""));
        assertEquals("5.0", chosen.getString("AID", ""));
        assertEquals("400001", prefs("SavePincode").getString("Pincode", ""));
        // the picker shows the chosen member's address once it is stored
        assertEquals(View.VISIBLE, picker.findViewById(R.id.alreadyexitsAddress).getVisibility());
        // The picker stays open and now shows the stored member and an address line made of city,
        // pincode and mobile number.
        assertEquals("Selected Member: BD1003Amit Kumar",
                ((TextView) picker.findViewById(R.id.txtCurrentMember)).getText().toString());
        assertEquals("Mumbai , 400001 , 9876500003", ((TextView) picker.findViewById(R.id.txAddressComplete)).getText().toString());
    }

    @Test
    public void changedPincodeEmptiesCart() throws Exception {
        ActivityController<DashBoradActivity> c = home("9811111111", "branch123");
        DashBoradActivity home = c.get();
        // a product goes into the cart from the first category's list
        ((RecyclerView) home.findViewById(R.id.mainCategioresRc)).getChildAt(0).performClick();
        // The product is added from the first tab of the first grid category.
        CategoriesProdectDetails tabs = follow(home, CategoriesProdectDetails.class);
        Fragment first = tabs.getSupportFragmentManager().getFragments().get(0);
        ((RecyclerView) first.getView().findViewById(R.id.recyclerCateory)).getChildAt(0).findViewById(R.id.btnAdd).performClick();
        // Pause and resume make the dashboard refresh its badge for the new row.
        c.pause().resume();
        settle();
        assertEquals("1", text(home, R.id.txtCart));
        // the dialog offers the stored pincode; OK with it keeps the cart
        click(home, R.id.btndelivery);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView pin = dialog.findViewById(R.id.editPin);
        // The dialog is filled with the stored pincode; OK without a change closes it and keeps
        // the one cart row.
        assertEquals("110001", pin.getText().toString());
        dialog.findViewById(R.id.btnOkay).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals(1, cartRows());
        // another pincode empties the cart
        click(home, R.id.btndelivery);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.editPin)).setText("400001");
        // A different pincode is saved and clears the cart table, so the badge hides.
        dialog.findViewById(R.id.btnOkay).performClick();
        settle();
        assertEquals("400001", prefs("SavePincode").getString("Pincode", ""));
        assertEquals(0, cartRows());
        assertFalse(shown(home, R.id.txtCart));
    }

    /** GPS off asks to turn it on; the profile picture's permission dialogs (they used a null adm). */
    @Test
    public void locationAndPermissionDialogs() throws Exception {
        // The GPS provider is switched off before login so that the dashboard raises its GPS
        // prompt.
        shadowOf(context().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity home = login("9876543210", "pass123");
        AlertDialog gps = null;
        // Shown dialogs are searched by message, since other dialogs may be open too; the last
        // match is kept.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "Your GPS seems to be disabled, please enable it .".equals(
                    String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                gps = (AlertDialog) d;
            }
        }
        assertNotNull(gps);
        // The positive button starts the location settings, and idleFor(0) runs whatever that
        // posted.
        gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        // back from the settings before the answer came: no loader is left on the screen
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        settle();
        // The pause and resume above imitate a return from settings before any answer came; after
        // them, no dialog holding the loading message may still be showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing() && d.findViewById(R.id.id_tv_loadingmsg) != null);
        }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        View picture = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.img_candidate_profile_pic);
        // With a rationale due for CAMERA, tapping the profile picture first shows the explanation
        // alert, and its positive button then requests permissions that include CAMERA.
        shadowOf(context().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        picture.performClick();
        assertEquals("Read/Write permission required to read/write content from sdcard.", lastAlert());
        press(ShadowAlertDialog.getLatestAlertDialog());
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // denied with "don't ask again": the dialog leads to the app's settings
        shadowOf(context().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // The request is answered with two denials, -1 being PERMISSION_DENIED, while no rationale
        // is due, which the screen treats as never ask again.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        assertEquals("Read/Write permission denied with never ask again.", lastAlert());
        press(ShadowAlertDialog.getLatestAlertDialog());
        // That alert's positive button opens the app's details settings and finishes the
        // dashboard.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertTrue(home.isFinishing());
    }
}
