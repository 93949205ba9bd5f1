/*
 * Shares one web page, described by a URL, title, text and thumbnail image, to QQ, Qzone, WeChat,
 * WeChat Moments or Sina Weibo through the Umeng ShareAction builder. Each share goes through
 * shareListener, which shows a toast with the outcome, forwards it to the optional
 * ShareUtilCallBack and closes the progress dialog that onStart opened. For both WeChat targets
 * the code first checks that the WeChat app is installed; if it is missing, shareFailed is
 * reported directly and the listener is never used. The hosting activity must forward its activity
 * results to initActivityResultSsoHandler and call onPause to hide a dialog left open.
 */
package com.obnovan.umShareUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obnovan.base.utils.ToastTools;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.global.PlatfromContants;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UMShareUtil extends UmDialog {

    private String title = "";
    private String content = "";
    private Activity mAct;
    private ShareUtilCallBack shareUtilCallBack;
    private String contentUrl;
    private String shareImgUrl;

    public UMShareUtil(ShareUtilCallBack shareUtilCallBack, Activity mAct, String contentUrl, String title, String content, String shareImgUrl) {
        this.shareUtilCallBack = shareUtilCallBack;
        this.mAct = mAct;
        this.contentUrl = contentUrl;
        this.title = title;
        this.content = content;
        this.shareImgUrl = shareImgUrl;

        // A null image URL stays null. Otherwise every "0_0" substring is replaced, so
        // "a/0_0/b.jpg" becomes "a/200_200/b.jpg".
        if (shareImgUrl != null)
            this.shareImgUrl = shareImgUrl.replace("0_0", "200_200");

    }

    /**
     * Depict:分享对话框点击事件
     */
    public void shareDialogClick(SHARE_MEDIA mShareMedia) {
        startShare(mShareMedia);
    }

    /**
     * Wraps shareImgUrl in a UMImage bound to the activity and uses it as the thumbnail, or as the
     * attached image for Weibo.
     */
    public void startShare(SHARE_MEDIA shareMedia) {
        UMImage uImg = new UMImage(mAct, shareImgUrl);
        startShare(shareMedia, uImg);
    }

    public void startShare(SHARE_MEDIA shareMedia, UMImage uImg) {
        ShareAction shaAction = new ShareAction(mAct);

        // Each branch tags the link with a sharep parameter naming the target, appended with "&"
        // so it joins an existing query: "page?id=1" becomes "page?id=1&sharep=qq". A SHARE_MEDIA
        // value other than the five handled here shares nothing and fires no callback.
        if (shareMedia == SHARE_MEDIA.QQ) {
            UMWeb umweb = new UMWeb(contentUrl+"&sharep=qq");
            umweb.setTitle(title);
            umweb.setDescription(content);
            umweb.setThumb(uImg);
            shaAction.setPlatform(SHARE_MEDIA.QQ).withMedia(umweb).setCallback(shareListener).share();
        } else if (shareMedia == SHARE_MEDIA.QZONE) {
            UMWeb umweb = new UMWeb(contentUrl+"&sharep=qzone");
            umweb.setTitle(title);
            umweb.setDescription(content);
            umweb.setThumb(uImg);
            shaAction.setPlatform(SHARE_MEDIA.QZONE).withMedia(umweb).setCallback(shareListener).share();
        } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
            if (isWXAppInstalledAndSupported(mAct)) {
                UMWeb umweb = new UMWeb(contentUrl+"&sharep=wx");
                umweb.setTitle(title);
                umweb.setDescription(content);
                umweb.setThumb(uImg);
                shaAction.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umweb).setCallback(shareListener).share();
            } else {
                // No toast is needed here because isWXAppInstalledAndSupported has already shown
                // one. The callback is optional, so it is null-checked.
                if (this.shareUtilCallBack != null) {
                    this.shareUtilCallBack.shareFailed();
                }
            }
        } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (isWXAppInstalledAndSupported(mAct)) {
                UMWeb umweb = new UMWeb(contentUrl+"&sharep=wxc");
                umweb.setTitle(title);
                umweb.setDescription(content);
                umweb.setThumb(uImg);
                shaAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umweb).setCallback(shareListener).share();
            } else {
                if (this.shareUtilCallBack != null) {
                    this.shareUtilCallBack.shareFailed();
                }
            }
        } else if (shareMedia == SHARE_MEDIA.SINA) {
                // Weibo gets plain text plus the image instead of a web card. The text is the
                // title, a newline, then the content followed directly by the tagged URL, for
                // example "T\nBodypage?id=1&sharep=sina".
                shaAction.setPlatform(SHARE_MEDIA.SINA).withText(title+"\n"+content+contentUrl+"&sharep=sina").withMedia(uImg).setCallback(shareListener).share();
        }
    }

    /**
     * 分享回调
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            ToastTools.showToast(mAct, "分享取消");
            if (shareUtilCallBack != null)
                shareUtilCallBack.shareCancel();
            hideProgressDialog();
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            if (shareUtilCallBack != null)
                shareUtilCallBack.shareFailed();
            ToastTools.showToast(mAct, "分享失败");
            hideProgressDialog();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showProgressDialog(mAct, R.string.progress_dialog_tip_type3);
        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            ToastTools.showToast(mAct, "分享成功");
            if (shareUtilCallBack != null)
                shareUtilCallBack.shareSuccess();
            hideProgressDialog();
        }
    };

    public void initActivityResultSsoHandler(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(mAct).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @Title: isWXAppInstalledAndSupported
     * @Description: 判断是否安装微信，未安装时提示用户
     */
    public static boolean isWXAppInstalledAndSupported(Context context) {
        // Creates a fresh WeChat API handle for the configured app id on every call and returns
        // whether the app is installed. When it is not, it shows a toast itself, so callers need
        // not.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, PlatfromContants.WX_APP_ID);
        boolean sIsWXAppInstalledAndSupported = wxapi.isWXAppInstalled();
        if (!sIsWXAppInstalledAndSupported) {
            ToastTools.showToast(context, "您未安装微信或版本不支持");
            return false;
        }
        return true;
    }

    public void onPause() {
        hideProgressDialog();
    }
}
