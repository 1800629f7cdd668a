/*
 * Gates DashBoradActivity.browseImage behind the camera and external-storage write permissions.
 * browseImageWithPermissionCheck browses at once when both are held, otherwise it either passes
 * the activity's rationale a request object or asks the system directly under request code 2. The
 * activity must forward its permission result here, where granting both browses and a refusal is
 * reported as either a plain denial or a never-ask-again case.
 */
package com.fentevo.bharatdirect.Activitys;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DashBoradActivityPermissionsDispatcher {
  private static final int REQUEST_BROWSEIMAGE = 2;

  private static final String[] PERMISSION_BROWSEIMAGE = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private DashBoradActivityPermissionsDispatcher() {
  }

  static void browseImageWithPermissionCheck(DashBoradActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_BROWSEIMAGE)) {
      target.browseImage();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_BROWSEIMAGE)) {
        target.showRationaleForStorage(new DashBoradActivityBrowseImagePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_BROWSEIMAGE, REQUEST_BROWSEIMAGE);
      }
    }
  }

  static void onRequestPermissionsResult(DashBoradActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_BROWSEIMAGE:
      // True only when every grant result for the two permissions is granted.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.browseImage();
      } else {
        // After a refusal, no rationale being offered means the user chose not to be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_BROWSEIMAGE)) {
          target.showNeverAskForStorage();
        } else {
          target.showDeniedForStorage();
        }
      }
      break;
      default:
      break;
    }
  }

  /**
   * Holds the activity weakly so a pending rationale does not keep a destroyed activity alive;
   * proceed re-asks with code 2, cancel reports a denial, and both do nothing once the activity is
   * gone.
   */
  private static final class DashBoradActivityBrowseImagePermissionRequest implements PermissionRequest {
    private final WeakReference<DashBoradActivity> weakTarget;

    private DashBoradActivityBrowseImagePermissionRequest(DashBoradActivity target) {
      this.weakTarget = new WeakReference<DashBoradActivity>(target);
    }

    @Override
    public void proceed() {
      DashBoradActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_BROWSEIMAGE, REQUEST_BROWSEIMAGE);
    }

    @Override
    public void cancel() {
      DashBoradActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForStorage();
    }
  }
}
