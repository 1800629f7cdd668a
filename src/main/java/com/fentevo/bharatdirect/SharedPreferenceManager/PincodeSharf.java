/*
 * Static helpers over the private "SavePincode" preferences file: one reads the "Pincode" key, one
 * wipes the whole file, and the class has no setter.
 */
package com.fentevo.bharatdirect.SharedPreferenceManager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the "SavePincode" file in MODE_PRIVATE. getPincode returns "" when no pincode is
 * stored.
 */
public class PincodeSharf {
    static public String getPincode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SavePincode", Context.MODE_PRIVATE);
        return preferences.getString("Pincode", "");
    }

    static public void removeSession(Context context) {
        // clear() drops every key in the file, and commit() writes synchronously, blocking the
        // calling thread until the change is saved.
        mySharanceManager(context).edit().clear().commit();
    }

    static private SharedPreferences mySharanceManager(Context context) {
        return context.getSharedPreferences("SavePincode", Context.MODE_PRIVATE);
    }
}
