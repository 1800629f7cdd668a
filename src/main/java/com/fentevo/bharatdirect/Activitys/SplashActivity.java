/*
 * Shows a splash layout and routes location-permission handling through
 * SplashActivityPermissionsDispatcher. Once both location permissions are granted, it waits one
 * second and then opens DashBoradActivity when the stored login status is "INS", or LoginActivity
 * otherwise. The rationale, denied and never-ask methods are called back by the dispatcher, and
 * the denied and never-ask paths close the whole task with finishAffinity.
 */
package com.fentevo.bharatdirect.Activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.SharedPreferenceManager.SharePref;
import com.fentevo.bharatdirect.Support.IOnClickListner;
import com.fentevo.bharatdirect.Support.Permission.AlertDialogManager;

import permissions.dispatcher.PermissionRequest;

public class SplashActivity extends AppCompatActivity {

    private AlertDialogManager adm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adm = new AlertDialogManager(this);
        // Depending on the current grant state, the dispatcher calls getPermissions directly,
        // shows the rationale, or requests permissions; the answer comes back through
        // onRequestPermissionsResult.
        SplashActivityPermissionsDispatcher.getPermissionsWithPermissionCheck(this);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs only once permission is held. It does not request anything: it schedules navigation
     * 1000 ms later on the Handler of the current, main thread.
     */
    public void getPermissions() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The comparison ignores case, so "ins" also counts as logged in.
                if (SharePref.getLoginStatus(SplashActivity.this).equalsIgnoreCase("INS")) {
                    startActivity(new Intent(SplashActivity.this, DashBoradActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                }

            }
        }, 1000);
    }

    /**
     * Positive re-issues the system request through the dispatcher's PermissionRequest. Negative
     * cancels, which calls showDeniedForLocation, and then closes the task.
     */
    void showRationaleForLocation(final PermissionRequest request) {
        adm.showDialog("Location permission required!", "Permission required to get location.", true, new IOnClickListner() {
            @Override
            public void onClick() {
                request.proceed();
            }
        }, new IOnClickListner() {
            @Override
            public void onClick() {
                request.cancel();
                finishAffinity();
            }
        });

    }

    /**
     * finishAffinity closes every activity in this task, so the app cannot continue without the
     * permission.
     */
    void showDeniedForLocation() {
        Toast.makeText(SplashActivity.this,"Location permission denied.",Toast.LENGTH_SHORT).show();
        Toast.makeText(SplashActivity.this,"For Continue You need To give Permission to App.",Toast.LENGTH_SHORT).show();
        finishAffinity();


    }

    /**
     * The positive button opens the system details page for this package, so the user can grant
     * the permission by hand; no negative action is given.
     */
    void showNeverAskForLocation() {
        adm.showDialog("Location permission required!", "Location permission denied with never ask again.", true, new IOnClickListner(){
            @Override
            public void onClick() {
                Intent settings=new Intent();
                settings.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                settings.setData(Uri.fromParts("package",getPackageName(), null));
                startActivity(settings);
                finishAffinity();
            }
        }, null);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults is forwarded; the dispatcher checks the request code and reads the
        // permission state itself.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
