/*
 * Keeps at most one loading dialog in a static field. Showing a dialog closes any previous one
 * first, and the back button can't cancel it, so Dialog_close must be called to remove it.
 */
package com.example.administrator.tsposapp;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * One modal loading dialog at a time.
 */
public class LoadingUtil {

    private static Dialog mDialog;

    public static void Loading_show(Context context) {
        Dialog_close();
        mDialog = new Dialog(context, R.style.LoadingDialogStyle);
        mDialog.setContentView(new ProgressBar(context));
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public static void Dialog_close() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        mDialog = null;
    }
}
