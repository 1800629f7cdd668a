/*
 * Gates CreateAcActivity.CaptureImage behind the camera, fine location and coarse location
 * permissions. CaptureImageWithPermissionCheck captures at once when all three are held, otherwise
 * it either passes the activity's rationale a request object or asks the system directly under
 * request code 1. The activity must forward its permission result here, where granting all three
 * captures and a refusal is reported as either a plain denial or a never-ask-again case.
 */
package com.fentevo.bharatdirect.Activitys;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CreateAcActivityPermissionsDispatcher {
  private static final int REQUEST_CAPTUREIMAGE = 1;

  private static final String[] PERMISSION_CAPTUREIMAGE = new String[] {"android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private CreateAcActivityPermissionsDispatcher() {
  }

  static void CaptureImageWithPermissionCheck(CreateAcActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAPTUREIMAGE)) {
      target.CaptureImage();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAPTUREIMAGE)) {
        target.showRationaleForCamera(new CreateAcActivityCaptureImagePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CAPTUREIMAGE, REQUEST_CAPTUREIMAGE);
      }
    }
  }

  static void onRequestPermissionsResult(CreateAcActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAPTUREIMAGE:
      // True only when every grant result for the three permissions is granted.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.CaptureImage();
      } else {
        // After a refusal, no rationale being offered means the user chose not to be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAPTUREIMAGE)) {
          target.showNeverAskForCamera();
        } else {
          target.showDeniedForCamera();
        }
      }
      break;
      default:
      break;
    }
  }

  /**
   * Holds the activity weakly so a pending rationale does not keep a destroyed activity alive;
   * proceed re-asks with the same permissions and code, cancel reports a denial, and both do
   * nothing once the activity is gone.
   */
  private static final class CreateAcActivityCaptureImagePermissionRequest implements PermissionRequest {
    private final WeakReference<CreateAcActivity> weakTarget;

    private CreateAcActivityCaptureImagePermissionRequest(CreateAcActivity target) {
      this.weakTarget = new WeakReference<CreateAcActivity>(target);
    }

    @Override
    public void proceed() {
      CreateAcActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CAPTUREIMAGE, REQUEST_CAPTUREIMAGE);
    }

    @Override
    public void cancel() {
      CreateAcActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }
  }
}
