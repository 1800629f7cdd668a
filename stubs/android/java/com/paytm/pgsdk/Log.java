/*
 * Stand-in for the log helper of Paytm's Android payment SDK (com.paytm.pgsdk), which no package
 * registry serves. It writes to Android's log under the tag given.
 */
package com.paytm.pgsdk;

public class Log {

    public static void d(String inTag, String inMessage) {
        android.util.Log.d(inTag, inMessage);
    }

    public static void e(String inTag, String inMessage) {
        android.util.Log.e(inTag, inMessage);
    }
}
