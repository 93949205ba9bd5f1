/*
 * Base class that keeps at most one progress dialog per instance for the share and login helpers,
 * creating it lazily on show and discarding it on hide.
 */
package com.obnovan.umShareUtils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.torbetra.longtutu.base.loopj.RequestProgressDialogWrap;

public class UmDialog {

    private ProgressDialog progressDialog;

    protected void showProgressDialog(Activity mAct,int msg) {
        if (progressDialog == null) {
            progressDialog = RequestProgressDialogWrap.createProgressDialog(mAct, msg, true);
            if (progressDialog != null){
                progressDialog.setCanceledOnTouchOutside(true);
            }
        }
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }

    protected void hideProgressDialog() {
        if (progressDialog != null) {
            RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
            // Clearing the reference makes the next show build a new dialog, so a dismissed dialog
            // is never reused.
            progressDialog = null;
        }
    }

}
