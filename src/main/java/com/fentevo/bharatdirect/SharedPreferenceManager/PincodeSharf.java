package com.fentevo.bharatdirect.SharedPreferenceManager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the "SavePincode" file in mode 0, MODE_PRIVATE. getPincode returns "" when no pincode is
 * stored.
 */
public class PincodeSharf {
    static public String getPincode(Context context) {
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("SavePincode", 0);
        String PIN = mediaEPSharedPreference.getString("Pincode", "");
        return PIN;
    }

    static public void removeSession(Context context) {
        // commit() writes synchronously, so the file is empty once this returns.
        mySharanceManager(context).edit().clear().commit();
    }

    static private SharedPreferences mySharanceManager(Context context) {
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("SavePincode", 0);
        return mediaEPSharedPreference;
    }
}
