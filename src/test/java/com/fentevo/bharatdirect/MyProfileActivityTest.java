/*
 * Opens the profile from the dashboard drawer through profileOf and walks one full edit cycle: the
 * fields first show the member's stored data and are locked, the update button unlocks them,
 * typing into the bank name offers matching banks, and saving sends the changes to the server and
 * locks the fields again. The test then logs out and in again to prove the profile shown comes
 * from the server's copy rather than from values left in local preferences.
 */
package com.fentevo.bharatdirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.fentevo.bharatdirect.Activitys.DashBoradActivity;
import com.fentevo.bharatdirect.Activitys.LoginActivity;
import com.fentevo.bharatdirect.Activitys.MyProfileActivity;

import org.junit.Test;

/** My profile: shown from the login's Table4, edited with bank-name suggestions, saved (MenberRegister 3). */
public class MyProfileActivityTest extends AppTestCase {
    /**
     * The edited member's number; its password stays "pass123" throughout, so the second login
     * uses it again.
     */
    private static final String MOBILE = "9876543210";

    private MyProfileActivity profileOf(Activity dashboard) throws Exception {
        drawer(dashboard, R.id.Profile);
        return follow(dashboard, MyProfileActivity.class);
    }

    @Test
    public void profileEditedWithBankSuggestionsIsSavedAndComesBackAfterNextLogin() throws Exception {
        MyProfileActivity profile = profileOf(login(MOBILE, "pass123"));
        assertEquals("BD1001", text(profile, R.id.editMemberId));
        assertEquals("BD1000", text(profile, R.id.editReferralId));
        assertEquals("Verma", text(profile, R.id.editLastName));
        assertEquals("HDFC Bank", text(profile, R.id.editBankName));
        assertEquals("50100012345678", text(profile, R.id.editAccountNo));
        assertEquals("HDFC0000123", text(profile, R.id.editIFSCCode));
        // The bank name is checked as the sample field: read-only until UpdateProfile is clicked.
        assertFalse(profile.findViewById(R.id.editBankName).isEnabled());

        click(profile, R.id.UpdateProfile);
        assertTrue(profile.findViewById(R.id.editBankName).isEnabled());
        type(profile, R.id.editBankName, "Ba");
        // Settling lets the autocomplete filter run before its adapter is read.
        settle();
        ListAdapter banks = ((AutoCompleteTextView) profile.findViewById(R.id.editBankName)).getAdapter();
        // "Ba" matches two banks, returned in this order.
        assertEquals(2, banks.getCount());
        assertEquals("Bank of Baroda", banks.getItem(0));
        assertEquals("Bank of India", banks.getItem(1));
        type(profile, R.id.editBankName, "Bank of Baroda");
        type(profile, R.id.editFirstNme, "Rohit");
        type(profile, R.id.editLastName, "Varma");
        type(profile, R.id.editAccountName, "Rahul Varma");
        type(profile, R.id.editAccountNo, "22334455667");
        type(profile, R.id.editIFSCCode, "BARB0CONNAU");
        click(profile, R.id.btnUpdateProfile);
        assertEquals("Profile updated successfully.", lastAlert());
        assertFalse(profile.findViewById(R.id.editBankName).isEnabled());
        // Reading the server's record proves the save reached it, not just the screen.
        assertEquals("Bank of Baroda", server.member(MOBILE).get("BankName"));

        // log out from the profile, log in again (the password is untouched): the server's copy comes back
        click(profile, R.id.btnLogout);
        // The positive button confirms the logout dialog.
        press(DialogInterface.BUTTON_POSITIVE);
        LoginActivity login = follow(profile, LoginActivity.class);
        // Logout clears the cached profile from the Login preferences, so the values seen after
        // the next login must come from the server.
        assertEquals("", context().getSharedPreferences("Login", 0).getString("BankName", ""));
        type(login, R.id.editNumber, MOBILE);
        type(login, R.id.editPassword, "pass123");
        click(login, R.id.btnLogins);
        // A fresh profile screen is opened from the new dashboard, so nothing is carried over from
        // the first one.
        profile = profileOf(follow(login, DashBoradActivity.class));
        assertEquals("Rohit", text(profile, R.id.editFirstNme));
        assertEquals("Varma", text(profile, R.id.editLastName));
        assertEquals("Rahul Varma", text(profile, R.id.editAccountName));
        assertEquals("Bank of Baroda", text(profile, R.id.editBankName));
        assertEquals("22334455667", text(profile, R.id.editAccountNo));
        assertEquals("BARB0CONNAU", text(profile, R.id.editIFSCCode));
    }
}
