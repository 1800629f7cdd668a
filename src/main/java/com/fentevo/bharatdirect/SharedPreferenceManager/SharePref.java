/*
 * Static accessors for one user's session values kept in the private "Login" preferences file,
 * where each getter opens the file and reads a single String key. getSharedPreferencesExitances
 * checks for the "Initialized" key, and removeSession clears every key at once. Some pairs read
 * the same key: getMemberID and MemberId both read "MemberID", and getMobileNo and MobileNo both
 * read "MobileNo", so either name returns the same value. Balances, totals and flags are all
 * returned as Strings.
 */
package com.fentevo.bharatdirect.SharedPreferenceManager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Read-only accessors over the "Login" file (MODE_PRIVATE). Each getter returns "" when
 * its key is absent, so callers must treat "" as unset.
 */
public class SharePref {

    /**
     * True only when the "Initialized" key exists, whatever its value; within this class it is the
     * only way to tell a never-written file from one holding empty strings.
     */
    static public boolean getSharedPreferencesExitances(Context context) {
        return getBharat(context).contains("Initialized");
    }

    /**
     * Returns "IsDefault" as text, not a boolean, so callers must compare the String themselves.
     */
    static public String getIsDefault(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("IsDefault","");
    }

    /**
     * Item and Qty are read as plain Strings; this class does no splitting or parsing of them.
     */
    static public String getItem(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("Item","");
    }
    static public String getQty(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("Qty","");
    }

    /**
     * Reads "AID" as a String, while ChooseAddress holds AID as a double, so matching the two
     * needs a conversion.
     */
    static public String AID(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("AID","");
    }
    /**
     * Reads the key "Msg"; an empty result means no message has been stored.
     */
    static public String getLoginStatus(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("Msg","");
    }
    /**
     * Same key as MemberId below, so both methods always return the same value.
     */
    static public String getMemberID(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("MemberID","");
    }
    static public String getCompany(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("Company","");
    }
    /**
     * "FName" is a separate key from "FirstName" (read by FirstName) and "Name" (read by
     * getFullName), so each can hold its own value.
     */
    static public String getFName(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("FName","");
    }

    /**
     * Reads "Email"; EmailId reads the separate key "EmailId", so the two can differ.
     */
    static public String getEmail(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("Email","");
    }

    /**
     * Same "MobileNo" key as MobileNo below.
     */
    static public String getMobileNo(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("MobileNo","");
    }

    /**
     * The key must be spelled exactly "RefferalId"; a value stored under any other spelling leaves
     * this returning "".
     */
    static public String getRefferalId(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("RefferalId","");
    }
    static public String getPasswords(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("Password","");
    }
    static public String getUID(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("UID","");
    }
    /**
     * Totals and balances come back as Strings, and "" when unset; Double.parseDouble("") throws
     * NumberFormatException, so parsing callers must check for "" first.
     */
    static public String getTotalPurchase(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("TotalPurchase","");
    }
    /**
     * The key is "TotalOrder", singular, while the method is TotalOrders.
     */
    static public String TotalOrders(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("TotalOrder","");
    }
    /**
     * Like the other balances, the value is a String and needs parsing before any arithmetic.
     */
    static public String getBVBalance(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("BVBalance","");
    }

    static public String getBMBalance(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("BMBalance","");
    }
    static public String getCurrentMonthBV(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("CurrentMonthBV","");
    }
    static public String getBVMsg(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("BVMsg","");
    }

    /**
     * The key is "Addresstype" with a lowercase t, the same key the "IsBranchUser" file uses.
     */
    static public String getAddressType(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("Addresstype","");
    }
    /**
     * The key "Addrsss" matches the field name used in ChooseAddress and OrderDetails.
     */
    static public String getAddress(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("Addrsss","");
    }
    static public String getLandMark(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("Landmark","");
    }
    static public String getCountry(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("Country","");
    }

    /**
     * The "IsBranchUser" file also has a "Name" key, read by
     * SharePrefUserIDBranch.getFullNameBranch; the files are separate, so the values do not mix.
     */
    static public String getFullName(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("Name","");
    }

    static public String getState(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("State","");
    }

    static public String getCity(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("City","");
    }

    /**
     * Postal code is stored under the "ZipCode" key.
     */
    static public String getPostal(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("ZipCode","");
    }

    static public String FirstName(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("FirstName","");
    }

    static public String LastName(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("LastName","");
    }


    /**
     * Reads the same file and key as getMobileNo.
     */
    static public String MobileNo(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("MobileNo","");
    }

    static public String EmailId(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("EmailId","");
    }

    /**
     * The key is "SponsorID" with a capital D, though the method is SponsorId.
     */
    static public String SponsorId(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("SponsorID","");
    }
    /**
     * Same key as getMemberID.
     */
    static public String MemberId(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("MemberID","");
    }


    /**
     * NameInBack reads the key "NameInBank", and BackName below reads "BankName"; method names and
     * keys differ.
     */
    static public String NameInBack(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("NameInBank","");
    }

    static public String BackName(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("BankName","");
    }

    static public String AccountNo(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("AccountNo","");
    }

    static public String IFSCCode(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("IFSCCode","");
    }

    /**
     * PopImageURL reads the key "ImageUrl"; the String is returned as stored, with no URL check.
     */
    static public String PopImageURL(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("ImageUrl","");
    }

    /**
     * Reads "IsBranchUser" from the Login file; SharePrefUserIDBranch.getBranchUserID reads a key
     * of the same name from its own file, so the two can disagree.
     */
    static public String getBranchUserID(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        return preferences.getString("IsBranchUser","");
    }


    /**
     * Clears every key in "Login" and commits synchronously; afterwards each getter returns "" and
     * getSharedPreferencesExitances returns false, while files such as "IsBranchUser" are left
     * intact.
     */
    static public void removeSession(Context context){
        getBharat(context).edit().clear().commit();
    }

    /**
     * Only the existence check and removeSession use this helper; each getter opens "Login"
     * itself, so renaming the file means editing every method.
     */
    static private SharedPreferences getBharat(Context context){
        return context.getSharedPreferences("Login", Context.MODE_PRIVATE);
    }
}
