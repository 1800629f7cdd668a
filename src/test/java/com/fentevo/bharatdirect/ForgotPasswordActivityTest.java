/*
 * Exercises the forgot-password flow against the test server: askOtp goes from the login screen to
 * the forgot screen and requests an OTP, reset enters that OTP with a matching new password, and
 * logIn submits credentials on the login screen. The helpers run in that order, because reset
 * reads the OTP the server recorded for MOBILE during askOtp. One test proves the new password
 * logs in and the old one is refused; the other proves a wrong OTP leaves the stored password
 * unchanged.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.fentevo.bharatdirect.Activitys.DashBoradActivity;
import com.fentevo.bharatdirect.Activitys.ForgotPasswordActivity;
import com.fentevo.bharatdirect.Activitys.LoginActivity;

import org.junit.Test;

/** Forgot password (ForgotPassword 1 and 2): an OTP to the member's mobile, then a new password. */
public class ForgotPasswordActivityTest extends AppTestCase {
    /**
     * Every request uses this number, and the server's member with it must start with the password
     * "pass123", which both tests rely on.
     */
    private static final String MOBILE = "9876543210";

    private ForgotPasswordActivity askOtp() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.txForgotPassword);
        ForgotPasswordActivity forgot = follow(login, ForgotPasswordActivity.class);
        type(forgot, R.id.editRegisterMobile, MOBILE);
        click(forgot, R.id.btnSentOTp);
        // No alert after sending means the request went through, and the server now holds an OTP
        // for this number, which reset needs.
        assertNull(lastAlert());
        assertNotNull(server.lastOtp(MOBILE));
        return forgot;
    }

    private void reset(ForgotPasswordActivity forgot, String otp) throws Exception {
        type(forgot, R.id.editOtp, otp);
        type(forgot, R.id.editNewPassword, "fresh456");
        type(forgot, R.id.editConfrimPassword, "fresh456");
        click(forgot, R.id.btnResetPassword);
    }

    private void logIn(LoginActivity login, String password) throws Exception {
        type(login, R.id.editNumber, MOBILE);
        type(login, R.id.editPassword, password);
        click(login, R.id.btnLogins);
    }

    @Test
    public void newPasswordSetWithOtpLogsInAndOldOneFails() throws Exception {
        ForgotPasswordActivity forgot = askOtp();
        reset(forgot, server.lastOtp(MOBILE));
        assertEquals("Password Changed Successfully .", lastAlert());
        press(DialogInterface.BUTTON_POSITIVE);
        LoginActivity login = follow(forgot, LoginActivity.class);

        logIn(login, "pass123");
        assertEquals("Invalid mobile number or password.", lastAlert());
        // No started activity proves the refused login stayed on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        logIn(login, "fresh456");
        follow(login, DashBoradActivity.class);
        // "Msg" set to "INS" in the Login preferences is the session marker a successful login
        // stores.
        assertEquals("INS", context().getSharedPreferences("Login", 0).getString("Msg", ""));
    }

    @Test
    public void wrongOtpKeepsTheOldPassword() throws Exception {
        ForgotPasswordActivity forgot = askOtp();
        // The OTP sent always differs from the one issued: if the server issued 111111 the test
        // sends 222222, otherwise 111111, so the test cannot pass by luck.
        reset(forgot, server.lastOtp(MOBILE).equals("111111") ? "222222" : "111111");
        assertEquals("Invalid OTP.", lastAlert());
        assertNull(shadowOf(forgot).getNextStartedActivity());
        assertEquals("pass123", server.member(MOBILE).get("Password"));
    }
}
