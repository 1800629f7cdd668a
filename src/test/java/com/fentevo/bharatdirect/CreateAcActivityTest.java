/*
 * Walks through account creation, starting from the login screen. A served pincode unlocks the
 * form and fills in city and state, and touching the sponsor name field looks up the sponsor id.
 * Submit then sends an OTP, which must be entered before the account exists on the server. The
 * helper methods carry out those steps in that order. Each test checks both the screen and the
 * server, so a refused step is shown to leave no OTP or no member behind.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.fentevo.bharatdirect.Activitys.CreateAcActivity;
import com.fentevo.bharatdirect.Activitys.DashBoradActivity;
import com.fentevo.bharatdirect.Activitys.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Creating an account: pincode, sponsor, the form with the shop photo, the OTP; and the refusals. */
public class CreateAcActivityTest extends AppTestCase {
    /**
     * One fixed mobile number is used for the new account, so the server's OTP and member lookups
     * can find it.
     */
    private static final String MOBILE = "9000000001";

    private CreateAcActivity openFromLogin() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btnCreateAc);
        return follow(login, CreateAcActivity.class);
    }

    private void pincode(CreateAcActivity reg, String pin) throws Exception {
        type(reg, R.id.editPincode, pin);
        click(reg, R.id.btnGo);
    }

    private void sponsor(CreateAcActivity reg, String id) throws Exception {
        type(reg, R.id.editRefferalId, id);
        // The sponsor lookup is started by a touch on the name field, so a bare ACTION_DOWN event
        // at time 0 and position 0,0 is dispatched instead of a click; settle then lets the reply
        // fill in the name.
        reg.findViewById(R.id.editReffername).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        settle();
    }

    /**
     * Fills every text field of the form; the two passwords are parameters so that a test can make
     * them differ.
     */
    private void form(CreateAcActivity reg, String password, String confirm) {
        type(reg, R.id.editFirstNme, "Neha");
        type(reg, R.id.editLastName, "Sharma");
        type(reg, R.id.editEmail, "neha@example.com");
        type(reg, R.id.editMobileNo, MOBILE);
        type(reg, R.id.editAddress1, "4 Colaba Causeway");
        type(reg, R.id.editAddress2, "Near Regal Cinema");
        type(reg, R.id.editPassword, password);
        type(reg, R.id.editConfirmPassword, confirm);
        type(reg, R.id.editNameofTheShop, "Neha General Store");
    }

    private static int shown(CreateAcActivity reg, int id) {
        return reg.findViewById(id).getVisibility();
    }

    @Test
    public void registrationWithShopPhotoAndOtpThenLoginWithTheNewAccount() throws Exception {
        CreateAcActivity reg = openFromLogin();
        Spinner nature = reg.findViewById(R.id.spn_NatureOfBussiness);
        // The spinner has six entries; index 1 is Kirana Store, the choice picked later and
        // checked on the server.
        assertEquals(6, nature.getCount());
        assertEquals("Kirana Store", nature.getItemAtPosition(1));

        pincode(reg, "400001");
        // A served pincode swaps the pincode panel for the form.
        assertEquals(View.VISIBLE, shown(reg, R.id.llnCreateAc));
        assertEquals(View.GONE, shown(reg, R.id.llnPincode));
        assertEquals("Mumbai", text(reg, R.id.editCity));
        assertEquals("Maharashtra", text(reg, R.id.editState));
        sponsor(reg, "BD1001");
        assertEquals("Rahul Verma", text(reg, R.id.editReffername));
        form(reg, "neha123", "neha123");
        nature.setSelection(1);
        reg.findViewById(R.id.txtOpeningTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:05 is shown as "9:5", with the minutes unpadded, and the same text reaches the server.
        picker.updateTime(9, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("9:5", text(reg, R.id.txtOpeningTime));

        installCamera();
        reg.findViewById(R.id.takePicture).performClick();
        allowAsked(reg);
        // The 480 by 360 camera result ends up as the form's image drawable.
        answerCamera(reg, 480, 360);
        assertNotNull(((ImageView) reg.findViewById(R.id.image)).getDrawable());

        click(reg, R.id.btnSubmit);
        // Submit only asks for an OTP: the OTP panel appears and Submit and Resend hide.
        String firstOtp = server.lastOtp(MOBILE);
        assertNotNull(firstOtp);
        assertEquals(View.VISIBLE, shown(reg, R.id.llnOtp));
        assertEquals(View.GONE, shown(reg, R.id.btnSubmit));
        assertEquals(View.GONE, shown(reg, R.id.btnResend));
        int left = Integer.parseInt(text(reg, R.id.txtCountdown));
        idleFor(10000);
        // The countdown drops by 10 after ten seconds; after 45 seconds in all it is hidden and
        // Resend shows, and pressing Resend starts the countdown again.
        assertEquals(left - 10, Integer.parseInt(text(reg, R.id.txtCountdown)));
        idleFor(35000);
        assertEquals(View.GONE, shown(reg, R.id.txtCountdown));
        assertEquals(View.VISIBLE, shown(reg, R.id.btnResend));
        click(reg, R.id.btnResend);
        assertEquals(View.VISIBLE, shown(reg, R.id.txtCountdown));
        assertEquals(View.GONE, shown(reg, R.id.btnResend));
        // Even after a resend, the member exists only once the OTP is entered.
        assertNull(server.member(MOBILE));

        // The most recent OTP, the one from the resend, is the one entered.
        type(reg, R.id.editOtp, server.lastOtp(MOBILE));
        click(reg, R.id.btnLogin);
        LoginActivity login = follow(reg, LoginActivity.class);
        Map<String, Object> member = server.member(MOBILE);
        assertEquals("BD1001", member.get("Sponsor"));
        @SuppressWarnings("unchecked")
        Map<String, String> shop = (Map<String, String>) member.get("Shop");
        assertEquals("Kirana Store", shop.get("NatureOfBusiness"));
        assertEquals("9:5", shop.get("ShopOpeningTime"));
        // The photo is stored with the shop details as a non-empty string.
        assertFalse(shop.get("PhotoOfTheShop").isEmpty());

        // the login screen opened by registration carries an extra; logging in there must work
        type(login, R.id.editNumber, MOBILE);
        type(login, R.id.editPassword, "neha123");
        click(login, R.id.btnLogins);
        follow(login, DashBoradActivity.class);
        // Logging in stores the new member id and the registration pincode in the Login
        // preferences.
        assertEquals(member.get("MemberID"), context().getSharedPreferences("Login", 0).getString("MemberID", ""));
        assertEquals("400001", context().getSharedPreferences("Login", 0).getString("ZipCode", ""));
    }

    @Test
    public void unservedPincodeAndUnknownSponsorShowTheServersMessage() throws Exception {
        CreateAcActivity reg = openFromLogin();
        pincode(reg, "999999");
        // The server's refusal text is shown as it is, and the form stays hidden.
        assertEquals("Sorry, we do not deliver to pincode 999999 yet.", lastAlert());
        assertEquals(View.VISIBLE, shown(reg, R.id.llnPincode));
        assertEquals(View.GONE, shown(reg, R.id.llnCreateAc));

        pincode(reg, "110001");
        sponsor(reg, "BD9999");
        assertEquals("Invalid Sponsor ID.", lastAlert());
        // An unknown sponsor leaves the name field empty.
        assertEquals("", text(reg, R.id.editReffername));
    }

    @Test
    public void differentPasswordsAndWrongOtpMakeNoAccount() throws Exception {
        CreateAcActivity reg = openFromLogin();
        pincode(reg, "110001");
        form(reg, "neha123", "neha124");
        click(reg, R.id.btnSubmit);
        // Mismatched passwords are stopped on the device: a toast appears, no OTP is requested and
        // the OTP panel stays hidden.
        assertEquals("Password and confirm password are not same. please enter same password.",
                ShadowToast.getTextOfLatestToast());
        assertNull(server.lastOtp(MOBILE));
        assertEquals(View.GONE, shown(reg, R.id.llnOtp));

        type(reg, R.id.editConfirmPassword, "neha123");
        click(reg, R.id.btnSubmit);
        String otp = server.lastOtp(MOBILE);
        // Whichever of the two fixed codes differs from the real OTP is typed, so the entered code
        // is always wrong.
        type(reg, R.id.editOtp, otp.equals("111111") ? "222222" : "111111");
        click(reg, R.id.btnLogin);
        assertEquals("Invalid OTP.", lastAlert());
        // The wrong OTP starts no screen and makes no member, and it leaves the registration
        // screen open for another try.
        assertNull(shadowOf(reg).getNextStartedActivity());
        assertNull(server.member(MOBILE));
        assertFalse(reg.isFinishing());
    }
}
