/*
 * Tests login from the app's real start: the launcher intent builds the splash screen, its
 * permissions are granted and the clock is advanced so it moves on to login, then the dashboard is
 * checked for the session preferences, the local cart taken over from the server and totals from
 * the member's ledger. The second test checks that an empty password is caught locally with a
 * toast, and that a wrong password shows the server's alert and stores no session.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.fentevo.bharatdirect.Activitys.DashBoradActivity;
import com.fentevo.bharatdirect.Activitys.LoginActivity;
import com.fentevo.bharatdirect.Activitys.SplashActivity;
import com.fentevo.bharatdirect.databaseOperation.DataBaseHandlerSelect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Logging in (Login): the session, the saved cart, the member's totals; and what stops a login. */
public class LoginActivityTest extends AppTestCase {

    @Test
    public void loginFromStartStoresSessionMergesSavedCartAndShowsTotals() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        allowAsked(splash);
        // Advancing one second lets the splash screen move on to login before follow reads the
        // started activity.
        idleFor(1000);
        LoginActivity login = follow(splash, LoginActivity.class);
        type(login, R.id.editNumber, "9876543210");
        type(login, R.id.editPassword, "pass123");
        click(login, R.id.btnLogins);
        DashBoradActivity dash = follow(login, DashBoradActivity.class);

        SharedPreferences session = context().getSharedPreferences("Login", 0);
        assertEquals("INS", session.getString("Msg", ""));
        assertEquals("BD1001", session.getString("MemberID", ""));
        // The pincode is kept in its own preferences file, apart from the session.
        assertEquals("110001", context().getSharedPreferences("SavePincode", 0).getString("Pincode", ""));
        // the saved cart on the server (1 x item 106) is now the local cart
        assertTrue(DataBaseHandlerSelect.getInstance(context()).checkItemForExistence(106));
        assertEquals(1, DataBaseHandlerSelect.getInstance(context()).getItemCount(106));
        // totals from the member's ledger: credits 1909 - debits 196; BV 88 - 6; BM 35 - 2; three orders
        assertEquals("1713", text(dash, R.id.txTotalRs));
        // The dashboard shows balances as whole numbers, unlike the ledger screen's "82.0".
        assertEquals("82", text(dash, R.id.txBVBalance));
        assertEquals("33", text(dash, R.id.txBMBalance));
        assertEquals("3", text(dash, R.id.txtotalOrders));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldSendsNothing() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.editNumber, "9876543210");
        click(login, R.id.btnLogins);
        assertEquals("Please Enter Password .", ShadowToast.getTextOfLatestToast());
        // No alert means no server reply arrived, so the empty field stopped the request before it
        // was sent.
        assertNull(lastAlert());

        type(login, R.id.editPassword, "wrong-pass");
        click(login, R.id.btnLogins);
        assertEquals("Invalid mobile number or password.", lastAlert());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The session marker is still empty, so a failed login stores nothing.
        assertEquals("", context().getSharedPreferences("Login", 0).getString("Msg", ""));
    }
}
