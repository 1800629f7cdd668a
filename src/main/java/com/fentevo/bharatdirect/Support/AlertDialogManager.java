package com.fentevo.bharatdirect.Support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a message with one OK button. The context comes with each call and must be an Activity.
 */
public class AlertDialogManager {

    public AlertDialogManager() {
    }

    /**
     * The flag says whether back or an outside touch may also close the dialog.
     */
    public void showAlertDialog(Context context, String title, String message, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
