/*
 * Shows the registration screen on top of UserRegistBaseActivity. It supplies the layout, the
 * title, the swipe flag and the two interface codes that the base class asks for. onCreate shows
 * the sex selector, links the agreement row to UserAgreementActivity and then starts the same
 * keyboard watch used by the login screen. That watch hides the go-to-login link, message and
 * title while the keyboard is up and shows them again when it closes.
 */
package com.torbetra.longtutu.ui.userguide;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.config.UserAgreementActivity;

/**
 * 注册界面
 */
public class UserRegistActivity extends UserRegistBaseActivity {
    private ImageView guide_qubo_logo;
    private View mRootView;

    private View tv_go_login;
    private ImageView login_title;
    private View guide_qubo_msg;
    final int INPUT_INVTERID_BACK=100;
    private TextView user_input_invite_id;
    /**
     * Holds the gap from the last layout pass; a drop of more than 50 px since then is treated as
     * the keyboard closing.
     */
    int previousHeightDiffrence = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class runs its
        // setup.
        setOpenUm(false);
        super.onCreate(savedInstanceState);
        // Must be found before checkKeyboardHeight at the end of onCreate, because the listener
        // reads mRootView on every layout pass.
        mRootView = findViewById(R.id.root_view);
        findViewById(R.id.select_sex_layout).setVisibility(View.VISIBLE);
        //用户协议
        LinearLayout user_agreement_layout = (LinearLayout) findViewById(R.id.user_agreement_layout);
        user_agreement_layout.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                jumpEnvent(UserAgreementActivity.class);
            }
        });
        checkKeyboardHeight();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_regist_layout;
    }

    @Override
    protected boolean getSwipeAble() {
        // Returning true opts this screen into the swipe behaviour that the base class controls.
        return true;
    }

    @Override
    protected String getViewTitle() {
        return "注册";
    }

    @Override
    public String getRequestInterfaceUrl() {
        return "F00.04";
    }
    @Override
    public String getRequestCodeIinterfaceUrl() {
        return "F00.03";
    }





    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // References are cleared after super.onDestroy, so the base class can still use them
        // during its teardown.
        super.onDestroy();
        if(login_title !=null){
            login_title.destroyDrawingCache();
            login_title =null;
        }
        if(guide_qubo_logo !=null){
            guide_qubo_logo.destroyDrawingCache();
            guide_qubo_logo =null;
        }
        if(mRootView != null){
            mRootView = null;
        }
        if(tv_go_login != null){
            tv_go_login = null;
        }

        if(guide_qubo_msg != null){
            guide_qubo_msg = null;
        }
        if(user_input_invite_id != null){
            user_input_invite_id = null;
        }
    }

    /**
     * 监听大小的变化自动处理
     */
    public void checkKeyboardHeight() {
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Worked case: with a root height of 2000 and a visible bottom of 1200 the gap is
                // 800, which is over 100, so views hide. When the keyboard closes the gap falls to
                // 0, and 800 - 0 > 50 restores them.
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                mRootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = mRootView.getRootView().getHeight();
                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int heightDifference = screenHeight - r.bottom;
                //自动收回键盘，不用再做收回键盘处理
                if (previousHeightDiffrence-heightDifference>50) {//此处收上键盘
                    HidenMoveView();
                }
                // Updated after the close check, so each pass compares only with the one before
                // it.
                previousHeightDiffrence=heightDifference;
                // 键盘变化处理
                if (heightDifference > 100) {
                    changeKeyboardHeight(heightDifference);
                }
            }
        });
    }

    /**
     * The repeated height check means a call with 100 or less changes nothing. The null checks
     * skip any view that has not been set.
     */
    private void changeKeyboardHeight(int height) {
        if (height > 100) {
            if (tv_go_login != null) {
                tv_go_login.setVisibility(View.GONE);
            }
            if (guide_qubo_msg != null) {
                guide_qubo_msg.setVisibility(View.GONE);
            }
            if (login_title != null) {
                login_title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reverses changeKeyboardHeight by making the same three views visible again.
     */
    private void HidenMoveView() {
        if (tv_go_login != null) {
            tv_go_login.setVisibility(View.VISIBLE);
        }
        if (guide_qubo_msg != null) {
            guide_qubo_msg.setVisibility(View.VISIBLE);
        }
        if (login_title != null) {
            login_title.setVisibility(View.VISIBLE);
        }
    }

}
