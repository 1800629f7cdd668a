/*
 * Reads and clears the private "OrderID" preferences file; getOrderID returns the "Orderid" key's
 * value, or an empty string when it is unset.
 */
package com.fentevo.bharatdirect.SharedPreferenceManager;

import android.content.Context;
import android.content.SharedPreferences;

public class SharPerOrderId {
    static public String getOrderID(Context context){
        SharedPreferences preferences = context.getSharedPreferences("OrderID", Context.MODE_PRIVATE);
        return preferences.getString("Orderid","");
    }


    static public void removeSession(Context context){
        // Empties the whole "OrderID" file synchronously on the calling thread, after which
        // getOrderID returns "".
        mySharanceManager(context).edit().clear().commit();
    }

    static private SharedPreferences mySharanceManager(Context context){
        return context.getSharedPreferences("OrderID", Context.MODE_PRIVATE);
    }
}
