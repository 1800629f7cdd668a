/*
 * Static readers over a separate private preferences file named "IsBranchUser", holding a branch
 * name, code, mobile number and a full address. Each getter returns the stored String or "" when
 * the key is absent, and removeSessionIsBranchUser wipes the whole file. The address keys
 * ("Addresstype", "Addrsss", "Landmark", "Country", "State", "City", "ZipCode", "AID") plus "Name"
 * and "MobileNo" repeat keys in the "Login" file, but the files are distinct, so clearing one
 * leaves the other untouched.
 */
package com.fentevo.bharatdirect.SharedPreferenceManager;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUserIDBranch {

    /**
     * The file and this key share the name "IsBranchUser"; this reads that key from inside the
     * file.
     */
    static public String getBranchUserID(Context context){
        SharedPreferences preferences = context.getSharedPreferences("IsBranchUser", Context.MODE_PRIVATE);
        return preferences.getString("IsBranchUser","");
    }


    static public String getFullBNameCode(Context context){
        SharedPreferences preferences = context.getSharedPreferences("IsBranchUser", Context.MODE_PRIVATE);
        return preferences.getString("BNameCode","");
    }

    static public String getFullNameBranch(Context context){
        SharedPreferences preferences = context.getSharedPreferences("IsBranchUser", Context.MODE_PRIVATE);
        return preferences.getString("Name","");
    }


    static public String getBUAddressType(Context context){
        SharedPreferences preferences = context.getSharedPreferences("IsBranchUser", Context.MODE_PRIVATE);
        return preferences.getString("Addresstype","");
    }
    static public String getBUAddress(Context context){
        SharedPreferences preferences = context.getSharedPreferences("IsBranchUser", Context.MODE_PRIVATE);
        return preferences.getString("Addrsss","");
    }
    static public String getBULandMark(Context context){
        SharedPreferences preferences = context.getSharedPreferences("IsBranchUser", Context.MODE_PRIVATE);
        return preferences.getString("Landmark","");
    }
    static public String getBUCountry(Context context){
        SharedPreferences preferences = context.getSharedPreferences("IsBranchUser", Context.MODE_PRIVATE);
        return preferences.getString("Country","");
    }
    static public String getBUState(Context context){
        SharedPreferences preferences = context.getSharedPreferences("IsBranchUser", Context.MODE_PRIVATE);
        return preferences.getString("State","");
    }

    static public String getBUCity(Context context){
        SharedPreferences preferences = context.getSharedPreferences("IsBranchUser", Context.MODE_PRIVATE);
        return preferences.getString("City","");
    }

    static public String getBUPostal(Context context){
        SharedPreferences preferences = context.getSharedPreferences("IsBranchUser", Context.MODE_PRIVATE);
        return preferences.getString("ZipCode","");
    }
    /**
     * AID comes back as a String here, as in SharePref.AID.
     */
    static public String BUAID(Context context){
        SharedPreferences preferences = context.getSharedPreferences("IsBranchUser", Context.MODE_PRIVATE);
        return preferences.getString("AID","");
    }

    static public String getBUMobileNo(Context context){
        SharedPreferences preferences = context.getSharedPreferences("IsBranchUser", Context.MODE_PRIVATE);
        return preferences.getString("MobileNo","");
    }


    static public void removeSessionIsBranchUser(Context context){
        // commit() blocks until the clear is saved; SharePref.removeSession must be called
        // separately to clear the Login file.
        getIsBranchUser(context).edit().clear().commit();
    }

    static private SharedPreferences getIsBranchUser(Context context){
        return context.getSharedPreferences("IsBranchUser", Context.MODE_PRIVATE);
    }
}
