/*
 * Stand-in for FirebaseInstanceId (com.google.firebase.iid). The real library needs Google's
 * servers to hand out a token, which can't be reached here. This one makes the token on the
 * device (random, kept in the app's SharedPreferences so it stays the same across starts) and
 * hands it over through a real, already completed Task, so success listeners run as usual.
 */
package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid.standin";

    private static FirebaseInstanceId instance;

    private final String token;

    private FirebaseInstanceId(Context context) {
        String newToken = UUID.randomUUID().toString().replace("-", "");
        if (context == null) {
            token = newToken;
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("token")) {
            prefs.edit().putString("token", newToken).apply();
        }
        token = prefs.getString("token", newToken);
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId(currentApplication());
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    /** The real library takes its context from FirebaseApp; the app's process knows its Application. */
    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
