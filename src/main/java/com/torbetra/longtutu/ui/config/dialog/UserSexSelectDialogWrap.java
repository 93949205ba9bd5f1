/*
 * Shows a bottom popup with male, female and cancel options and reports the choice to a delegate.
 * Each showSelectDialog call inflates a fresh layout, wires the three buttons and shows a new
 * popup at the bottom of the activity's decor view. Picking a sex dismisses the popup and hands
 * the delegate the matching localized string; cancel only dismisses. Every dismissal is relayed
 * through onDismiss to the optional OnBottomPopupWindowDismiss listener.
 */
package com.torbetra.longtutu.ui.config.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.widgets.popupwindow.BottomPopupWindow;
import com.torbetra.longtutu.R;

public class UserSexSelectDialogWrap implements PopupWindow.OnDismissListener {

    /**
     * Holds the popup from the latest showSelectDialog call; it stays null until the first call,
     * which dialogDismiss checks for.
     */
    private BottomPopupWindow dialog;
    private TextView manSexSet;
    private TextView femaleSexSet;
    private TextView cancel;
    private Activity context;
    private OnBottomPopupWindowDismiss dismiss;
    private UserSexSelectDialogWrapDelegate userSexSelectDialogWrapDelegate;

    public UserSexSelectDialogWrap(Activity context, UserSexSelectDialogWrapDelegate userSexSelectDialogWrapDelegate) {
        this.context = context;
        this.userSexSelectDialogWrapDelegate = userSexSelectDialogWrapDelegate;
    }

    public void showSelectDialog() {
        View view = View.inflate(context, R.layout.dialog_choose_sex, null);
        manSexSet = (TextView) view.findViewById(R.id.user_set_sex_man);
        femaleSexSet = (TextView) view.findViewById(R.id.user_set_sex_female);
        cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
            }
        });

        manSexSet.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
                // The delegate gets the resource text itself, such as the string of
                // R.string.user_sex_man_tip, not a code.
                userSexSelectDialogWrapDelegate.showUserSexSelect(context.getString(R.string.user_sex_man_tip));
            }
        });

        femaleSexSet.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
                userSexSelectDialogWrapDelegate.showUserSexSelect(context.getString(R.string.user_sex_woman_tip));
            }
        });
        dialog = new BottomPopupWindow(context, view);
        dialog.setAnimationStyle(R.style.bottomPopupAnimation);
        dialog.showAtLocation(context.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
        // The listener is attached after showing and relays each later dismissal, whether it comes
        // from a button or otherwise.
        dialog.setOnDismissListener(this);
        dialog.update();
    }

    public void setOnBottomPopupWindowDismiss(OnBottomPopupWindowDismiss dismiss) {
        this.dismiss = dismiss;
    }

    /**
     * Does nothing if no popup has been built yet or it has already closed.
     */
    private void dialogDismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // The listener is read at dismissal time, so it may be set before or after the popup is
        // shown.
        if (dismiss != null) {
            dismiss.onDismiss();
        }
    }

    public interface OnBottomPopupWindowDismiss {
        void onDismiss();
    }

    public interface UserSexSelectDialogWrapDelegate {
        void showUserSexSelect(String sex);
    }
}
