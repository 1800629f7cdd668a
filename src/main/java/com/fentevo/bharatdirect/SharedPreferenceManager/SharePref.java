package com.fentevo.bharatdirect.SharedPreferenceManager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Read-only accessors over the "Login" file, mode 0 (MODE_PRIVATE). Each getter returns "" when
 * its key is absent, so callers must treat "" as unset.
 */
public class SharePref {

    /**
     * True whenever the "Initialized" key exists, whatever its value. removeSession deletes it, so
     * this turns false afterwards.
     */
    static public boolean getSharedPreferencesExitances(Context context) {
        return getBharat(context).contains("Initialized");
    }

    /**
     * Returns text, not a boolean; callers compare the string.
     */
    static public String getIsDefault(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String PopImageUrl = mediaEPSharedPreference.getString("IsDefault","");
        return PopImageUrl;
    }

    static public String getItem(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String PopImageUrl = mediaEPSharedPreference.getString("Item","");
        return PopImageUrl;
    }
    static public String getQty(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String PopImageUrl = mediaEPSharedPreference.getString("Qty","");
        return PopImageUrl;
    }

    static public String AID(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String AID = mediaEPSharedPreference.getString("AID","");
        return AID;
    }
    /**
     * Reads key "Msg".
     */
    static public String getLoginStatus(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String Msg = mediaEPSharedPreference.getString("Msg","");
        return Msg;
    }
    /**
     * Same key as MemberId(); both return the same value.
     */
    static public String getMemberID(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String NatureofBusinessCode = mediaEPSharedPreference.getString("MemberID","");
        return NatureofBusinessCode;
    }
    static public String getCompany(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String NatureofBusinessCode = mediaEPSharedPreference.getString("Company","");
        return NatureofBusinessCode;
    }
    /**
     * "FName", "FirstName" and "Name" are three separate keys that can hold different values.
     */
    static public String getFName(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String NatureofBusinessCode = mediaEPSharedPreference.getString("FName","");
        return NatureofBusinessCode;
    }

    /**
     * Key "Email" differs from "EmailId" read by EmailId(); the two can disagree.
     */
    static public String getEmail(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String NatureofBusinessCode = mediaEPSharedPreference.getString("Email","");
        return NatureofBusinessCode;
    }

    /**
     * Same key as MobileNo(); both return the same value.
     */
    static public String getMobileNo(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String NatureofBusinessCode = mediaEPSharedPreference.getString("MobileNo","");
        return NatureofBusinessCode;
    }

    static public String getRefferalId(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String NatureofBusinessCode = mediaEPSharedPreference.getString("RefferalId","");
        return NatureofBusinessCode;
    }
    static public String getPasswords(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String NatureofBusinessCode = mediaEPSharedPreference.getString("Password","");
        return NatureofBusinessCode;
    }
    static public String getUID(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String NatureofBusinessCode = mediaEPSharedPreference.getString("UID","");
        return NatureofBusinessCode;
    }
    /**
     * Amounts are stored as text. Parsing "" throws NumberFormatException, so check for empty
     * first.
     */
    static public String getTotalPurchase(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String NatureofBusinessCode = mediaEPSharedPreference.getString("TotalPurchase","");
        return NatureofBusinessCode;
    }
    /**
     * Key is "TotalOrder", without the trailing s.
     */
    static public String TotalOrders(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String NatureofBusinessCode = mediaEPSharedPreference.getString("TotalOrder","");
        return NatureofBusinessCode;
    }
    static public String getBVBalance(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String NatureofBusinessCode = mediaEPSharedPreference.getString("BVBalance","");
        return NatureofBusinessCode;
    }

    static public String getBMBalance(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String NatureofBusinessCode = mediaEPSharedPreference.getString("BMBalance","");
        return NatureofBusinessCode;
    }
    static public String getCurrentMonthBV(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String NatureofBusinessCode = mediaEPSharedPreference.getString("CurrentMonthBV","");
        return NatureofBusinessCode;
    }
    static public String getBVMsg(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String NatureofBusinessCode = mediaEPSharedPreference.getString("BVMsg","");
        return NatureofBusinessCode;
    }

    /**
     * Key "Addresstype" has a lower-case t; a key spelled "AddressType" would not be found.
     */
    static public String getAddressType(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String AddressType = mediaEPSharedPreference.getString("Addresstype","");
        return AddressType;
    }
    /**
     * Key is spelled "Addrsss" to match the stored key.
     */
    static public String getAddress(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String Address = mediaEPSharedPreference.getString("Addrsss","");
        return Address;
    }
    static public String getLandMark(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String LandMark = mediaEPSharedPreference.getString("Landmark","");
        return LandMark;
    }
    static public String getCountry(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String Country = mediaEPSharedPreference.getString("Country","");
        return Country;
    }

    static public String getFullName(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String Name = mediaEPSharedPreference.getString("Name","");
        return Name;
    }

    static public String getState(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String State = mediaEPSharedPreference.getString("State","");
        return State;
    }

    static public String getCity(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String City = mediaEPSharedPreference.getString("City","");
        return City;
    }

    /**
     * Reads key "ZipCode".
     */
    static public String getPostal(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String PostalCode = mediaEPSharedPreference.getString("ZipCode","");
        return PostalCode;
    }

    static public String FirstName(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String FirstName = mediaEPSharedPreference.getString("FirstName","");
        return FirstName;
    }

    static public String LastName(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String LastName = mediaEPSharedPreference.getString("LastName","");
        return LastName;
    }


    static public String MobileNo(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String MobileNo = mediaEPSharedPreference.getString("MobileNo","");
        return MobileNo;
    }

    static public String EmailId(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String MobileNo = mediaEPSharedPreference.getString("EmailId","");
        return MobileNo;
    }

    /**
     * Key is "SponsorID" with capital ID.
     */
    static public String SponsorId(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String MobileNo = mediaEPSharedPreference.getString("SponsorID","");
        return MobileNo;
    }
    static public String MemberId(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String MobileNo = mediaEPSharedPreference.getString("MemberID","");
        return MobileNo;
    }


    /**
     * Reads key "NameInBank".
     */
    static public String NameInBack(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String NameInBack = mediaEPSharedPreference.getString("NameInBank","");
        return NameInBack;
    }

    /**
     * Reads key "BankName".
     */
    static public String BackName(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String BankName = mediaEPSharedPreference.getString("BankName","");
        return BankName;
    }

    static public String AccountNo(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String AccountNo = mediaEPSharedPreference.getString("AccountNo","");
        return AccountNo;
    }

    static public String IFSCCode(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String IFSCCode = mediaEPSharedPreference.getString("IFSCCode","");
        return IFSCCode;
    }

    /**
     * Reads key "ImageUrl".
     */
    static public String PopImageURL(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String PopImageUrl = mediaEPSharedPreference.getString("ImageUrl","");
        return PopImageUrl;
    }

    /**
     * Reads "IsBranchUser" from the "Login" file. SharePrefUserIDBranch reads the same key from
     * its own file, which can hold a different value.
     */
    static public String getBranchUserID(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        String PopImageUrl = mediaEPSharedPreference.getString("IsBranchUser","");
        return PopImageUrl;
    }


    /**
     * Clears every key in "Login", including "Initialized", synchronously. The "SavePincode",
     * "OrderID", "IsBranchUser" and "Count" files are left untouched.
     */
    static public void removeSession(Context context){
        getBharat(context).edit().clear().commit();
    }

    static private SharedPreferences getBharat(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("Login",0);
        return mediaEPSharedPreference;
    }
}
