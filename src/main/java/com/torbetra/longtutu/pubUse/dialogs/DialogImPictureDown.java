/*
 * Shows a bottom sheet with download and cancel actions for a picture, and notifies the listener
 * when download is chosen. showDialog builds a new dialog, shows it, then sets its window layout
 * and content. Both buttons close the dialog; the download button calls picDown only after closing
 * it.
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
import com.torbetra.longtutu.R;

/**
 * <p/>
 * <p/>
 * 图片下载dialog
 */
public class DialogImPictureDown {


    private Activity mActivity;

    // Dialog
    private AlertDialog dialog;

    /**
     * A null listener makes the download button just close the dialog.
     */
    PictureDownLinsten mPictureDownLinsten;

    public DialogImPictureDown (Activity context, PictureDownLinsten pictureDownLinsten) {
        this.mActivity = context;
        this.mPictureDownLinsten = pictureDownLinsten;
    }

    /**
     * 展示dialog
     */
    public void showDialog() {
        dialog = generateLoginDialog();
        dialog.show();
        setDialoglayout();
        setDialogContentView();
    }

    private AlertDialog generateLoginDialog() {
        Builder builder = new Builder(mActivity);
        return builder.create();
    }

    private void setDialoglayout() {
        WindowManager windowManager = mActivity.getWindowManager();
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

    private void setDialogContentView() {
        View view = View.inflate(mActivity, R.layout.dialog_im_pic, null);
        TextView tv_down = (TextView) view.findViewById(R.id.tv_down);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
            }
        });

        tv_down.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // The dialog is dismissed first, so the listener runs when the dialog is already
                // closed and isShowing returns false.
                dialogDismiss();
                if (mPictureDownLinsten != null) {
                    mPictureDownLinsten.picDown();
                }
            }
        });
        dialog.getWindow().setContentView(view);
    }

    public void dialogDismiss() {
        // Dismissing clears the field so the next showDialog starts from a new dialog; a dialog
        // that is already hidden keeps its reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }


    /**
     * Called once for each confirmed download tap.
     */
    public interface PictureDownLinsten {
        void picDown();
    }
}
