/*
 * Turns the storage permission request of BharartLinkActivity into calls on that activity. When
 * the permissions are missing, it either shows the rationale dialog or asks the system directly,
 * and it later maps the system's answer to the granted, denied or never-ask method. Request code 0
 * links the request to its answer, so the activity must forward onRequestPermissionsResult here.
 * On the rationale path, a weakly held PermissionRequest lets the dialog resume the request or
 * cancel it.
 */
package com.fentevo.bharatdirect.Activitys;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BharartLinkActivityPermissionsDispatcher {

  /**
   * The switch below handles only this code; results carrying any other request code are ignored.
   */
  private static final int REQUEST_GETWRITEFILEPERMISSION = 0;

  /**
   * Both permissions are always checked and requested together under the one request code.
   */
  private static final String[] PERMISSION_GETWRITEFILEPERMISSION = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private BharartLinkActivityPermissionsDispatcher() {
  }

  static void getWriteFilePermissionWithPermissionCheck(BharartLinkActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETWRITEFILEPERMISSION)) {
      target.getWriteFilePermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETWRITEFILEPERMISSION)) {
        target.showRationaleForLocation(new BharartLinkActivityGetWriteFilePermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETWRITEFILEPERMISSION, REQUEST_GETWRITEFILEPERMISSION);
      }
    }
  }

  static void onRequestPermissionsResult(BharartLinkActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETWRITEFILEPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getWriteFilePermission();
        } else {
          // After a denial, the absence of a rationale is taken to mean the user chose never to be
          // asked again, so the settings route is used; otherwise it is a plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETWRITEFILEPERMISSION)) {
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

  private static final class BharartLinkActivityGetWriteFilePermissionPermissionRequest implements PermissionRequest {
    /**
     * Held weakly, so a dialog that outlives its activity does not keep it in memory; proceed and
     * cancel then do nothing once it has been collected.
     */
    private final WeakReference<BharartLinkActivity> weakTarget;

    private BharartLinkActivityGetWriteFilePermissionPermissionRequest(BharartLinkActivity target) {
      this.weakTarget = new WeakReference<BharartLinkActivity>(target);
    }

    @Override
    public void proceed() {
      BharartLinkActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETWRITEFILEPERMISSION, REQUEST_GETWRITEFILEPERMISSION);
    }

    @Override
    public void cancel() {
      BharartLinkActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForLocation();
    }
  }
}
