/*
 * Decides how SplashActivity gets coarse and fine location permission. When both are already held
 * it calls getPermissions at once; otherwise it shows the rationale or asks the system. The
 * system's answer comes back through onRequestPermissionsResult and maps to getPermissions,
 * showNeverAskForLocation or showDeniedForLocation.
 */
package com.fentevo.bharatdirect.Activitys;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
  /**
   * Results are acted on only when they carry this code; any other code falls to the default case
   * and is ignored.
   */
  private static final int REQUEST_GETPERMISSIONS = 4;

  private static final String[] PERMISSION_GETPERMISSIONS = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private SplashActivityPermissionsDispatcher() {
  }

  static void getPermissionsWithPermissionCheck(@NonNull SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPERMISSIONS)) {
      target.getPermissions();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPERMISSIONS)) {
        target.showRationaleForLocation(new SplashActivityGetPermissionsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETPERMISSIONS, REQUEST_GETPERMISSIONS);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull SplashActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETPERMISSIONS:
      // Every entry in grantResults must be granted for the flow to continue.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getPermissions();
      } else {
        // After a denial, a false rationale flag means the user chose never to be asked again, so
        // only the settings route is left.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPERMISSIONS)) {
          target.showNeverAskForLocation();
        } else {
          target.showDeniedForLocation();
        }
      }
      break;
      default:
      break;
    }
  }

  /**
   * Holds the activity through a WeakReference, so a pending rationale dialog does not keep it
   * alive; once the activity has been collected, proceed and cancel do nothing.
   */
  private static final class SplashActivityGetPermissionsPermissionRequest implements PermissionRequest {
    private final WeakReference<SplashActivity> weakTarget;

    private SplashActivityGetPermissionsPermissionRequest(SplashActivity target) {
      this.weakTarget = new WeakReference<SplashActivity>(target);
    }

    @Override
    public void proceed() {
      SplashActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      ActivityCompat.requestPermissions(target, PERMISSION_GETPERMISSIONS, REQUEST_GETPERMISSIONS);
    }

    @Override
    public void cancel() {
      SplashActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.showDeniedForLocation();
    }
  }
}
