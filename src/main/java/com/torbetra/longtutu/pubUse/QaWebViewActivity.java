/*
 * Shows an HTML page described by a BannerVo from the launching Intent inside a WebView with
 * JavaScript, DOM storage and no caching, and can add a share button. onCreate reads the BannerVo
 * before super.onCreate, so it is set before the base activity's setup runs. If the data is
 * missing, the screen closes 3 seconds after a toast; if there is no network, it closes at once;
 * otherwise the WebView is configured and starts loading. A WebViewClient switches between the
 * page and an error text and hides the progress dialog when loading ends. The WebView's pause,
 * resume and destroy follow the activity lifecycle, and activity results are passed on to the
 * ShareDialog.
 */
package com.torbetra.longtutu.pubUse;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.umShareUtils.ShareUtilCallBack;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestProgressDialogWrap;
import com.torbetra.longtutu.global.Global;
import com.torbetra.longtutu.pubUse.dialogs.ShareDialog;
import com.torbetra.longtutu.vo.banner.BannerVo;

import java.lang.reflect.Method;

public class QaWebViewActivity extends TopBarBaseActivity {

    private static final String TAG = QaWebViewActivity.class.getSimpleName();

    /**
     * The page URL, title, share text and logo all come from this object; it is null when the
     * extra is missing or is not a BannerVo.
     */
    BannerVo mBannervo;

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {

        // A missing extra leaves mBannervo null, and a ClassCastException from an extra of another
        // type is swallowed with the same result.
        try {
            mBannervo = (BannerVo) getIntent().getSerializableExtra(Global.WEB_BANNER_VO);
        } catch (Exception e){}
        super.onCreate(savedInstanceState);


        // Both a null banner and an empty URL end here; finish is delayed 3000 ms so the toast can
        // be read, and no WebView is loaded meanwhile.
        if (mBannervo == null || StringUtil.isEmpty(mBannervo.getHtmlurl())) {
            ToastTools.showToast(QaWebViewActivity.this, "数据出错了，请重试");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 3000);
        } else {
            //加载网络状态判断
            if (DeviceInfoUtil.isNetworkAvailable(mActivity)) {
                initwidget();
            } else {
                ToastTools.showToast(mActivity, R.string.network_failure);
                finish();
            }
        }

        // This check does not depend on the outcome above, so the share button can appear even
        // while the screen is finishing.
        if (mBannervo != null && mBannervo.hasShare()){
            next = (ImageButton) findViewById(R.id.btn_right);
            next.setImageResource(R.drawable.active_share);
            next.setVisibility(View.VISIBLE);
            next.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View view) {
                    showShareDialog();
                }
            });
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_qa_webview;
    }

    @Override
    protected String getViewTitle() {
        // Returns an empty title when there is no banner or its title is empty.
        return mBannervo  != null && !StringUtil.isEmpty(mBannervo.getHtmltitle()) ? mBannervo.getHtmltitle() : "";
    }


    private WebView videowebview;
    protected ProgressDialog progressDialog;

    /**
     * 弹出进度条
     */
    @Override
    protected void showProgressDialog(int msg) {
        // The dialog is created lazily; hideProgressDialog drops the reference, so the next show
        // builds a fresh one.
        if (progressDialog == null) {
            progressDialog = RequestProgressDialogWrap.createProgressDialog(this, msg, true);
        }
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }

    /**
     * 收起进度条
     */
    @Override
    protected void hideProgressDialog() {
        RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
        progressDialog = null;
    }

    @Override
    public void onPause() {

        super.onPause();
        // videowebview is null whenever initwidget was skipped because of missing data or no
        // network.
        if (videowebview != null) {
            videowebview.onPause();
        }


        try {
            Method m = videowebview.getClass().getMethod("onPause");
            m.invoke(videowebview, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {

        super.onResume();

        isClicked = false;
        if (videowebview != null) {
            videowebview.onResume();
        }


        try {
            Method m = videowebview.getClass().getMethod("onResume");
            m.invoke(videowebview, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Destroyed after super.onDestroy and set to null, so later calls that null-check it skip
        // the freed WebView.
        if (videowebview != null) {
            videowebview.destroy();
            videowebview = null;
        }


    }

    private TextView tv_load_error;
    /**
     * Shared by the two WebViewClient callbacks: onReceivedError writes it and onPageFinished
     * reads it.
     */
    private int mErrorCode = 0;

    private void initwidget() {

        videowebview = (WebView) findViewById(R.id.video_webview);

        tv_load_error = (TextView) findViewById(R.id.tv_load_error);

        WebSettings ws = videowebview.getSettings();

        // 是否可以缩放，默认true
        ws.setBuiltInZoomControls(false);

        // Caching is disabled both for the app cache and for each request, so every visit fetches
        // the page from the network.
        ws.setAppCacheEnabled(false);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport with overview mode lays the page out at its own declared width, then
        // zooms out so it fits the screen.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSaveFormData(true);

        // webview 是否加载 js ,默认不加载
        ws.setJavaScriptEnabled(true);
        ws.setGeolocationEnabled(true);
        ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        ws.setDomStorageEnabled(true);


        // Loading runs asynchronously, so the client set just below still receives this load's
        // callbacks.
        videowebview.loadUrl(mBannervo.getHtmlurl());

        showProgressDialog(R.string.progress_dialog_tip_type3);

        videowebview.setWebViewClient(new WebViewClient() {

            // Returning true stops the WebView from following any link tapped inside the page; it
            // only logs the URL and makes the page visible again.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogApp.e(TAG, "跳转  url : " + url);

                view.setVisibility(View.VISIBLE);
                tv_load_error.setVisibility(View.GONE);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // 0 means no error was received (error codes are negative). After any load error the error text
                // stays in place of the page.
                if (mErrorCode == 0) {
                    view.setVisibility(View.VISIBLE);
                    tv_load_error.setVisibility(View.GONE);
                }

                // The dialog is hidden whether the load succeeded or failed.
                hideProgressDialog();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Kept so onPageFinished can tell whether the load failed.
                mErrorCode = errorCode;

                // The page is swapped for the error text.
                view.setVisibility(View.GONE);
                tv_load_error.setVisibility(View.VISIBLE);

            }
        });


    }

    public class xWebViewClientent extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogApp.i("webviewtest", "shouldOverrideUrlLoading: " + url);
            return false;
        }
    }

    boolean isClicked = false;


    @Override
    public void onBackPressed() {
        // The current page is replaced with a blank one before the activity closes, so the page's
        // content stops running.
        if (videowebview != null)
            videowebview.loadUrl("about:blank");
        super.onBackPressed();
    }


    // 取出url中第一个参数的值
    private String getUserId(String url) {

        String userId = "";

        try {
            userId = url.split("\\?")[1].split("\\&")[0].split("\\=")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userId;
    }

    ShareDialog shareDialog;

    /**
     * The dialog is built once and reused; its success, failure and cancel callbacks do nothing.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(mActivity, new ShareUtilCallBack() {
                @Override
                public void shareSuccess() {

                }

                @Override
                public void shareFailed() {

                }

                @Override
                public void shareCancel() {

                }
            });
        }

        // Shares the page URL with the current user's ID and name, the banner logo, and the share
        // title and content, as the H5 share type.
        shareDialog.showDiglog(mBannervo.getHtmlurl(), getUserInfoUtil().getSpUserId(), getUserInfoUtil().getSpUserName(), mBannervo.getLogourl(), ShareDialog.TYPE_H5, mBannervo.getSharetitle(), mBannervo.getSharecontent());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the ShareDialog can finish a share flow that returns through
        // another activity; they are ignored when no share dialog was ever opened.
        if (shareDialog != null) {
            shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
    }

}
