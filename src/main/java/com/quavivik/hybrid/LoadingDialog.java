/*
 * Singleton that holds at most one full-screen translucent loading dialog built from the
 * loading_dialog layout. Each show call first dismisses any dialog still held, so repeated calls
 * replace the dialog instead of stacking new ones. isShowing and both dismiss methods act on that
 * one held reference, which is cleared on dismiss.
 */
package com.quavivik.hybrid;

import android.app.Dialog;
import android.content.Context;

/**
 * loading框 单例
 */
public class LoadingDialog {

    private static LoadingDialog instance = new LoadingDialog();
    private Dialog dialog;

    public static LoadingDialog getInstance() {
        if (instance == null)
            instance = new LoadingDialog();
        return instance;
    }

    private LoadingDialog() {
    }

    public void show(Context mContext) {

        // Any exception while building or showing the dialog is printed and the field is reset, so
        // isShowing then returns false.
        try {
            dismiss();
            dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(R.layout.loading_dialog);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
    }

    /**
     * Unlike show, exceptions here reach the caller; cancelable controls both the back key and
     * touches outside the dialog.
     */
    public void showCancelable(Context mContext, boolean cancelable) {
        dismiss();
        dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.loading_dialog);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void dismissQuietly(){
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
