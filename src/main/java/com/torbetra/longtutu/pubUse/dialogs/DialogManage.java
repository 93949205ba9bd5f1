/*
 * Shows a bottom sheet of actions on a user, with a ban option that asks for confirmation and then
 * sends a ban report for the given user and video. The flow runs from showDialog to a DialogCustom
 * confirmation, then to ReportUserWrap.reportAction with TYPE_BANNED. When the request succeeds,
 * the sheet is dismissed and DialogBanned is called. The user and video ids given to showDialog
 * are captured only by that dialog's click handlers.
 */
package com.torbetra.longtutu.pubUse.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.widgets.DialogCustom;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.ReportUser.ReportUserInfoWrapBase;
import com.torbetra.longtutu.pubUse.ReportUser.ReportUserWrap;

public class DialogManage {

    private Activity context;
    private AlertDialog dialog;
    /**
     * May be null; the ban flow checks it before calling.
     */
    DialogBannedCallBack mDialogBanned;

    public DialogManage(Activity cxt, DialogBannedCallBack dialogBannedCallBack) {
        this.context = cxt;
        this.mDialogBanned = dialogBannedCallBack;
    }

    /**
     * Each call overwrites the dialog field with a new dialog, bound to these ids.
     */
    public void showDialog(String user_id,String videoid) {
        dialog = generateLoginDialog();
        dialog.show();
        setDialoglayout();
        setDialogContentView(user_id,videoid);
    }

    private AlertDialog generateLoginDialog() {
        Builder builder = new Builder(context);
        return builder.create();
    }

    private void setDialoglayout() {
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        LayoutParams lp = dialog.getWindow().getAttributes();
        // Full display width, placed at the bottom, background dimmed by 0.5, and cancelable by
        // back press or an outside touch.
        lp.width = display.getWidth();
        lp.flags = LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
    }

    private void setDialogContentView(final String userid, final String videoid) {
        View view = View.inflate(context, R.layout.dialog_manage, null);
        TextView tv_banned = (TextView) view.findViewById(R.id.tv_banned);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
            }
        });

        tv_banned.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // In the confirmation, leftButtonClicked sends the ban, and rightButtonClicked
                // closes the sheet without reporting.
                DialogCustom.showAlignCenterDoubleDialog(context, R.string.banned_dialog_comfirm_tip_title, R.string.banned_dialog_comfirm_tip_toast, R.string.no, R.string.yes, new DialogCustom.CustomDialogDouble() {
                    @Override
                    public void rightButtonClicked() {
                        dialogDismiss();
                    }

                    @Override
                    public void leftButtonClicked() {

                        // A new wrapper is made for each confirmation, and it sends type "0" with
                        // this user and video id. The callback runs only when the request
                        // succeeds, so a failed request leaves the sheet open.
                        new ReportUserWrap(context, userid,videoid, new ReportUserInfoWrapBase.ReportCallbackInterface() {
                            @Override
                            public void reportCallback(String type) {
                                // The sheet is closed before the ban is reported to the caller.
                                dialogDismiss();
                                if (mDialogBanned != null) {
                                    mDialogBanned.DialogBanned();
                                }
                            }
                        }).reportAction(ReportUserWrap.TYPE_BANNED);
                    }
                });
            }
        });
        dialog.getWindow().setContentView(view);
    }

    /**
     * Dismissing clears the field so isShowing reports false and the next showDialog starts from a
     * new dialog.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    /**
     * Called after a ban request succeeds.
     */
    public interface DialogBannedCallBack {
        void  DialogBanned();
    }
}
