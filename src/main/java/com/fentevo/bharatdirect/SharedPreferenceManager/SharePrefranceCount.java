/*
 * Reads and clears the private "Count" preferences file; getImageCount returns "ImageCount" as a
 * String, or "" when unset, so parsing it as an int needs a guard for that case.
 */
package com.fentevo.bharatdirect.SharedPreferenceManager;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefranceCount {
    static public String getImageCount(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Count", Context.MODE_PRIVATE);
        return preferences.getString("ImageCount","");
    }

    static public void removeSession(Context context){
        mySharanceManager(context).edit().clear().commit();
    }

    static private SharedPreferences mySharanceManager(Context context){
        return context.getSharedPreferences("Count", Context.MODE_PRIVATE);
    }
}
