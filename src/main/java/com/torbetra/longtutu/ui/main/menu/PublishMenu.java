/*
 * Drives the floating publish button and the pop-up menu it opens, taking every view from the host
 * activity's layout and reporting choices to a PublishMenuDelegate. Tapping the button rotates it
 * 45 degrees and then fades in a backdrop and the menu. Tapping the backdrop, the button again or
 * any entry rotates it back and fades both out. isExplan records whether the menu is open and is
 * set or cleared only when a rotation ends, while the button stays disabled during each rotation;
 * in live-only mode, set by showPublishBtn, the button skips the menu and calls MenuLiveClick
 * directly.
 */
package com.torbetra.longtutu.ui.main.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.utils.AnimiUtils;
import com.obnovan.base.utils.OnClickLimitListener;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;

public class PublishMenu {


    private ImageView ivPublish;
    private LinearLayout pubMenu;
    private TextView tvPubImage;
    private TextView tvPubLive;
    private TextView tvPubVideo;
    private View pubBack;
    private Activity mAct;
    private PublishMenuDelegate menuDelegate;

    /**
     * True only from the end of the opening rotation until the end of the closing rotation; it
     * decides whether a button tap opens or closes the menu.
     */
    boolean isExplan = false;
    /**
     * When true, a tap on the publish button goes straight to MenuLiveClick with no menu;
     * showPublishBtn sets it and hidePublishBtn resets it.
     */
    boolean isJustLive = false;

    /**
     * The activity's content view must already hold all six view ids, since initView looks them up
     * at once and calls methods on each result.
     */
    public PublishMenu(Activity act,PublishMenuDelegate menuDelegate) {

        this.mAct = act;
        this.menuDelegate = menuDelegate;
        initView();
    }

    public void initView()
    {


        // The backdrop behind the menu starts hidden and serves as a tap-outside area that closes
        // the menu.
        pubBack = mAct.findViewById(R.id.pub_back);
        pubBack.setVisibility(View.GONE);
        pubBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });

        pubMenu = (LinearLayout)mAct.findViewById(R.id.pub_menu);
        pubMenu.setVisibility(View.GONE);
        tvPubImage = (TextView)mAct.findViewById(R.id.tv_pub_image);

        // Each menu entry starts closing the menu before telling the delegate, so the rotation and
        // fades run while the delegate acts; with a null delegate the tap only closes the menu.
        tvPubImage.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                hideMenu();
                if(menuDelegate!=null)
                {
                    menuDelegate.MenuImgClick();
                }
            }
        });

        tvPubLive = (TextView) mAct.findViewById(R.id.tv_pub_live);

        // The live entry is offered only when the stored live type is the string "1"; it is read
        // once here, so a later change to the preference shows only when a new PublishMenu is
        // built.
        if("1".equals(UserInfoPreUtil.getInstance(mAct).getLiveTypeValue()))
        {
            tvPubLive.setVisibility(View.VISIBLE);
        }
        else {
            tvPubLive.setVisibility(View.GONE);
        }
        tvPubLive.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                hideMenu();
                if(menuDelegate!=null)
                {
                    menuDelegate.MenuLiveClick();
                }

            }
        });

        tvPubVideo = (TextView)mAct.findViewById(R.id.tv_pub_video);

        tvPubVideo.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                hideMenu();
                if(menuDelegate!=null)
                {
                    menuDelegate.MenuVideoClick();
                }
            }
        });

        ivPublish = (ImageView)mAct.findViewById(R.id.iv_publish);
        ivPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Live-only mode bypasses the menu and its animation entirely.
                if(isJustLive)
                {
                    if(menuDelegate!=null)
                    {
                        menuDelegate.MenuLiveClick();
                    }

                }
                else {
                    if(isExplan) {

                        hideMenu();
                    }
                    else {
                        menuClick();
                    }
                }
            }
        });
    }

    /**
     * Opens the menu in two stages: the 0 to 45 degree rotation must end before showMenu fades the
     * menu in and isExplan becomes true. Disabling the button for those 300 ms keeps a second tap
     * from starting another rotation midway.
     */
    public void menuClick()
    {
        // Drops any leftover view animation on the button before the new rotation starts.
        ivPublish.clearAnimation();
        Animator animato = AnimiUtils.playRotationAnimi(ivPublish,300,0,45);
        ivPublish.setEnabled(false);
        animato.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isExplan = true;
                ivPublish.setEnabled(true);
                showMenu();
            }
        });
        animato.start();
    }

    /**
     * Shows the button and picks its icon by mode: the live icon in live-only mode, otherwise the
     * plain publish icon.
     */
    public void showPublishBtn(boolean JusLive)
    {
        isJustLive = JusLive;
        if(ivPublish!=null)
        {
            ivPublish.setVisibility(View.VISIBLE);
            if(isJustLive)
            {
                ivPublish.setImageResource(R.drawable.icon_publish_live);
            }
            else {
                ivPublish.setImageResource(R.drawable.icon_publish);
            }

        }
    }

    public void hidePublishBtn()
    {
        isJustLive = false;
        if(ivPublish!=null)
            ivPublish.setVisibility(View.GONE);
    }

    /**
     * Fades the backdrop and the menu from alpha 0 to 1 together over 300 ms; each is made visible
     * when its fade starts, so it appears at zero alpha and does not flash at full opacity.
     */
    private void showMenu()
    {
        Animator alphaPb = AnimiUtils.playAlphaAnimi(pubBack,300,0,1);
        alphaPb.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                pubBack.setVisibility(View.VISIBLE);
            }
        });
        alphaPb.start();


        Animator alphaPm = AnimiUtils.playAlphaAnimi(pubMenu,300,0,1);
        alphaPm.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                pubMenu.setVisibility(View.VISIBLE);
            }
        });
        alphaPm.start();

    }

    /**
     * Reverses menuClick: rotates the button from 45 back to 0 degrees while both overlays fade
     * from 1 to 0 over the same 300 ms. The overlays become GONE only when their fades end, so
     * they stay on screen until fully transparent; isExplan clears only when the rotation ends,
     * and the button is disabled until then, so it cannot reopen the menu early.
     */
    private void hideMenu()
    {
        Animator animato = AnimiUtils.playRotationAnimi(ivPublish,300,45,0);
        ivPublish.setEnabled(false);
        animato.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ivPublish.setEnabled(true);
                isExplan = false;
            }
        });
        animato.start();


        Animator alphaPb = AnimiUtils.playAlphaAnimi(pubBack,300,1,0);
        alphaPb.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                pubBack.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        alphaPb.start();

        Animator alphaPm = AnimiUtils.playAlphaAnimi(pubMenu,300,1,0);
        alphaPm.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                pubMenu.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        alphaPm.start();

    }


    /**
     * Callbacks for the three publish choices; MenuLiveClick is reached both from the live entry
     * and from the button itself in live-only mode.
     */
    public interface PublishMenuDelegate
{
    void MenuImgClick();
    void MenuVideoClick();
    void MenuLiveClick();
}

}
