package com.fentevo.bharatdirect.Support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds, but does not show, a dialog with caller-given button texts. A null negative text means
 * there is no second button. Each button closes the dialog and then calls its listener.
 */
public class CustomAlertDialog {

    private static CustomAlertDialog instance = new CustomAlertDialog();

    private CustomAlertDialog() {
    }

    public static CustomAlertDialog getInstance() {
        return instance;
    }

    /**
     * The flag says whether back or an outside touch may also close the dialog.
     */
    public AlertDialog customAlertDialog(Context context, String title, String message, boolean cancelable,
                                         String negativeText, final CustomClickListener negativeListener,
                                         String positiveText, final CustomClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onCustomClick();
                }
            }
        });
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (negativeListener != null) {
                        negativeListener.onCustomClick();
                    }
                }
            });
        }
        return builder.create();
    }

    public interface CustomClickListener {
        void onCustomClick();
    }
}
