/*
 * Post-processes the header of each parsed reply and, for two result codes, shows a one-button
 * dialog whose button logs the user out and opens the login screen. processResult is the entry
 * point; DialogLogic filters on the calling context and replaces any earlier dialog before
 * showDialog builds the new one. The static dialog field tracks only the latest dialog and is
 * cleared by its dismiss listener.
 */
package com.torbetra.longtutu.base.jsonparser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.obnovan.base.buildconfig.BuildConfig;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.umShareUtils.UmPushUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ThisApplication;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.global.ResultCodeUtil;
import com.torbetra.longtutu.rongClouds.IMHelper;
import com.torbetra.longtutu.ui.userguide.UserLoginActivity;

/**
 * Static state shared by all callers: dialog is the result-code dialog shown until dismissed, and
 * lastContextRef weakly holds the context of the previous DialogLogic call.
 */
public class InterfaceResultParserBase {
    private static WeakReference<Context> lastContextRef = null;
    static Dialog dialog;

    /**
     * Mutates the given header in place and returns it; a null header skips every step and comes
     * back as null.
     */
    public static ResultHeaderVo processResult(Context context, ResultHeaderVo resultHeaderVo, String requestType, String string) {
        if (resultHeaderVo != null) {
            resultHeaderVo.setRequestType(requestType);
            resultHeaderVo.setStr(string);

            // Only empty info is replaced, so text sent by the server takes precedence;
            // ResultCodeUtil derives fallback text from the header.
            if (TextUtils.isEmpty(resultHeaderVo.getInfo())) {
                ResultCodeUtil mResultCodeUtil = ResultCodeUtil.getInstance();
                resultHeaderVo.setInfo(mResultCodeUtil.getCommonResult(resultHeaderVo));
            }

        }


        // Only results "-18" and "-199" reach the dialog path; every other result is returned
        // without any UI.
        if (resultHeaderVo != null && ("-18".equals(resultHeaderVo.getResult())
                || "-199".equals(resultHeaderVo.getResult())
        )) {
            DialogLogic(context, resultHeaderVo);
        }


        return resultHeaderVo;
    }

    private static void DialogLogic(Context context, ResultHeaderVo resultHeaderVo) {
        try {
            // Skips a repeat from the same context, so one Activity does not stack dialogs.
            // lastContextRef is updated even when nothing is shown.
            if (context != null && (lastContextRef == null || !context.equals(lastContextRef.get())) && context instanceof Activity && !((Activity) context).isFinishing()) {

                // The old dialog is dismissed only if the Activity it was built on is not
                // finishing, but the field is dropped in every case. A Dialog wraps its context in
                // a themed wrapper, so getBaseContext yields the Context that showDialog received.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        Context mcontext = ((ContextWrapper) dialog.getContext()).getBaseContext();
                        if (mcontext instanceof Activity) {
                            if (!((Activity) mcontext).isFinishing())
                                dialog.dismiss();
                        } else
                            dialog.dismiss();
                    }
                    dialog = null;
                }

                showDialog(context, resultHeaderVo.getInfo());
            }
            lastContextRef = new WeakReference<>(context);
        } catch (Exception e) {
            // Any exception on this path falls back to a toast: debug builds show the whole
            // header, release builds only its info text.
            if (BuildConfig.DEBUG)
                ToastTools.showToast(context, resultHeaderVo.toString());
            else
                ToastTools.showToast(context, resultHeaderVo.getInfo());
        }
    }

    private static void showDialog(final Context context, String toast) {
        dialog = new Dialog(context, R.style.DialogStyle);
        // Not cancelable, so back presses and outside touches cannot close it; the button is the
        // only way out.
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        dialog.setContentView(view);

        TextView dialogtitle = (TextView) view.findViewById(R.id.dialgo_title);
        dialogtitle.setVisibility(View.GONE);

        TextView mToast = ((TextView) view.findViewById(R.id.toast));
        mToast.setText(toast);
        mToast.setGravity(Gravity.CENTER);

        TextView single_button = ((TextView) view.findViewById(R.id.single_button));
        single_button.setText("确定");
        single_button.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Logout and navigation run only while the Activity is alive; the dialog is
                // dismissed either way.
                if (!((Activity) context).isFinishing()) {
                    BackToLoginSelect(context);
                }

                if (dialog != null)
                    dialog.dismiss();
            }
        });

        View divider = view.findViewById(R.id.divider);
        divider.setVisibility(View.VISIBLE);

        View left_button = view.findViewById(R.id.left_button);
        left_button.setVisibility(View.GONE);

        View right_button = view.findViewById(R.id.right_button);
        right_button.setVisibility(View.GONE);

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();

        int windowWidth;
        // Width is 80% of the screen width in portrait, or of the height without status bar in
        // landscape, divided first: 1085 gives 1085 / 10 * 8 = 864.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            windowWidth = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context) / 10 * 8;
        } else {
            windowWidth = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
        }

        lp.width = windowWidth;
        mWindow.setAttributes(lp);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The parameter shadows the field; the field is cleared only while it still points
                // to this dialog, so dismissing an older dialog cannot null out a newer one.
                if (InterfaceResultParserBase.dialog == dialog) {
                    InterfaceResultParserBase.dialog = null;
                }
            }
        });
        dialog.show();
    }


    /**
     * The context must be an Activity. The push alias (it reads the stored user id) is removed and
     * IM logged out, then stored user info is cleared before the login screen is started.
     */
    public static void BackToLoginSelect(Context mcontext) {
        UmPushUtil.getInstance().deleteAlias(mcontext);
        IMHelper.getInstance(mcontext).LoginOut();
        UserInfoPreUtil useInfoUtil = UserInfoPreUtil.getInstance(mcontext);
        useInfoUtil.clearSpUserInfo();

        ThisApplication.getInstance().exit();
        Intent it = new Intent();
        it.setClass(mcontext, UserLoginActivity.class);
        mcontext.startActivity(it);
        ((Activity) mcontext).finish();
    }
}
