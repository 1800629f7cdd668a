/*
 * Builds and shows modal alert dialogs with an OK button and an optional second button, each of
 * which dismisses the dialog before running its caller-supplied callback. Both show methods follow
 * the same steps: configure an AlertDialog.Builder, consume the back key, turn off dismissal by
 * touching outside, and show the dialog only while the host Activity is not finishing. They read
 * the context field, which only the Context constructor sets, and cast it to Activity, so that
 * field must hold an Activity.
 */
package com.fentevo.bharatdirect.Support.Permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.fentevo.bharatdirect.R;
import com.fentevo.bharatdirect.Support.IOnClickListner;

public class AlertDialogManager {

    /**
     * Built eagerly through the private no-argument constructor, which leaves context unset;
     * objects made with the public constructor are separate from this shared one.
     */
    private static AlertDialogManager instance = new AlertDialogManager();

    private AlertDialogManager() {
    }

    public static AlertDialogManager getInstance() {
        return instance;
    }

    Context context;

    public AlertDialogManager(Context context) {
        this.context = context;
    }

    /**
     * The positive label is fixed to OK and the builder uses R.style.MyDialogTheme;
     * iCustomClickListnerNegative is wired up only when isNeedCancelButton is true, otherwise it
     * is ignored.
     */
    public void showDialog(String title, String message, boolean isNeedCancelButton,
                           final IOnClickListner iCustomClickListnerPositive,
                           final IOnClickListner iCustomClickListnerNegative) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, final int which) {
                if (iCustomClickListnerPositive != null) {
                    // Both branches dismiss the dialog first, so the callback runs after the
                    // dialog has closed; a null listener just closes it.
                    dialog.dismiss();
                    iCustomClickListnerPositive.onClick();
                } else {
                    dialog.dismiss();
                }
            }
        });

        if (isNeedCancelButton) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                public void onClick(final DialogInterface dialog, final int which) {
                    if (iCustomClickListnerNegative != null) {
                        dialog.dismiss();
                        iCustomClickListnerNegative.onClick();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

        // Together with setCanceledOnTouchOutside(false) below, this leaves the buttons as the
        // only way to close the dialog; other keys return false and keep their default handling.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consume the back key so the dialog cannot be dismissed with it
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // Showing is skipped while the Activity is finishing; the cast throws ClassCastException
        // if context is any Context other than an Activity.
        if (!((Activity) context).isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }


    /**
     * Same steps as showDialog, but both button labels come from the caller and the builder is
     * given no explicit theme, so the context's default alert dialog theme applies.
     */
    public void showDialogWithButtonTitle(String positiveButtontitle, String negativeButtontitle, String title, String message, boolean isNeedCancelButton,
                                          final IOnClickListner iCustomClickListnerPositive,
                                          final IOnClickListner iCustomClickListnerNegative) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtontitle, new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, final int which) {
                if (iCustomClickListnerPositive != null) {
                    dialog.dismiss();
                    iCustomClickListnerPositive.onClick();
                } else {
                    dialog.dismiss();
                }
            }
        });

        if (isNeedCancelButton) {
            builder.setNegativeButton(negativeButtontitle, new DialogInterface.OnClickListener() {

                public void onClick(final DialogInterface dialog, final int which) {
                    if (iCustomClickListnerNegative != null) {
                        dialog.dismiss();
                        iCustomClickListnerNegative.onClick();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consume the back key so the dialog cannot be dismissed with it
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        if (!((Activity) context).isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }
}
