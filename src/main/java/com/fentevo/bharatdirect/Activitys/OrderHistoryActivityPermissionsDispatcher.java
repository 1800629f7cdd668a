/*
 * Routes the storage permission request for OrderHistoryActivity. When read and write external
 * storage are both already granted, it calls getWriteFilePermission at once. When a rationale is
 * due, it hands the activity a PermissionRequest to proceed or cancel; otherwise it asks the
 * system directly. The activity has to forward its permission result to
 * onRequestPermissionsResult, which maps the answer back to the same activity callbacks.
 */
package com.fentevo.bharatdirect.Activitys;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class OrderHistoryActivityPermissionsDispatcher {
    /**
     * Request code that onRequestPermissionsResult matches; any other code is ignored there.
     */
    private static final int REQUEST_GETWRITEFILEPERMISSION = 3;

    private static final String[] PERMISSION_GETWRITEFILEPERMISSION = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private OrderHistoryActivityPermissionsDispatcher() {
    }

    static void getWriteFilePermissionWithPermissionCheck(OrderHistoryActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETWRITEFILEPERMISSION)) {
            target.getWriteFilePermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETWRITEFILEPERMISSION)) {
            target.showRationaleForLocation(new OrderHistoryActivityGetWriteFilePermissionPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETWRITEFILEPERMISSION, REQUEST_GETWRITEFILEPERMISSION);
        }
    }

    /**
     * getWriteFilePermission runs only when every grant result is granted. After a denial, a
     * missing rationale means the user chose not to be asked again, so showNeverAskForLocation
     * runs; otherwise showDeniedForLocation runs.
     */
    static void onRequestPermissionsResult(OrderHistoryActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETWRITEFILEPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getWriteFilePermission();
                } else {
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

    /**
     * Holds the activity weakly, so a pending rationale does not keep it alive. proceed repeats
     * the system request and cancel reports a denial; both do nothing once the activity is gone.
     */
    private static final class OrderHistoryActivityGetWriteFilePermissionPermissionRequest implements PermissionRequest {
        private final WeakReference<OrderHistoryActivity> weakTarget;

        private OrderHistoryActivityGetWriteFilePermissionPermissionRequest(OrderHistoryActivity target) {
            this.weakTarget = new WeakReference<OrderHistoryActivity>(target);
        }

        @Override
        public void proceed() {
            OrderHistoryActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GETWRITEFILEPERMISSION, REQUEST_GETWRITEFILEPERMISSION);
        }

        @Override
        public void cancel() {
            OrderHistoryActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForLocation();
        }
    }
}
