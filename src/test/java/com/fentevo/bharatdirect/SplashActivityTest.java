/*
 * Uses Robolectric to check where SplashActivity goes after the location prompt. Each test opens
 * it with a launcher intent. The test either answers the recorded permission request with one
 * result code or grants the permissions beforehand, then lets the main looper run for a second. It
 * then checks the next activity the splash started, or that it is finishing. context() and idleFor
 * come from AppTestCase.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fentevo.bharatdirect.Activitys.DashBoradActivity;
import com.fentevo.bharatdirect.Activitys.LoginActivity;
import com.fentevo.bharatdirect.Activitys.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The start: the launcher opens SplashActivity, which asks for the location permission. */
public class SplashActivityTest extends AppTestCase {

    /**
     * setup() takes the activity through its start-up lifecycle, so a permission request made
     * during start-up is already recorded on its shadow when answer() reads it.
     */
    private SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Needs a permission request to have been made, or request is null and this throws. On a
     * grant, the permissions are granted to the application first, so a later permission check
     * agrees with the result array. Every requested permission gets the same code: two permissions
     * asked and denied give {-1, -1}. The looper then runs for 1000 ms so work posted with a delay
     * by the callback takes place.
     */
    private void answer(SplashActivity splash, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idleFor(1000);
    }

    /**
     * getNextStartedActivity removes the intent it returns and gives null if nothing was started,
     * in which case this throws instead of failing an assertion.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void allowedLocationOpensLoginScreen() {
        SplashActivity splash = launch();
        answer(splash, PackageManager.PERMISSION_GRANTED);
        assertEquals(LoginActivity.class.getName(), started(splash));
    }

    @Test
    public void storedLoginOpensDashboard() {
        // "INS" is the Msg that Accounts.login returns on a good login. commit() writes
        // synchronously, so the value is stored before the splash reads it.
        context().getSharedPreferences("Login", 0).edit().putString("Msg", "INS").commit();
        // Permissions are granted before launch and no prompt is answered, so the splash must move
        // on without any permission result.
        shadowOf(context()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = launch();
        idleFor(1000);
        assertEquals(DashBoradActivity.class.getName(), started(splash));
    }

    @Test
    public void deniedLocationClosesTheTask() {
        SplashActivity splash = launch();
        // a plain "deny" (not "never ask again") leaves Android willing to show a rationale
        shadowOf(context().getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_COARSE_LOCATION, true);
        // Denied for every permission, with the rationale flag set above, the splash is expected
        // to finish instead of starting another screen.
        answer(splash, PackageManager.PERMISSION_DENIED);
        assertTrue(splash.isFinishing());
    }
}
