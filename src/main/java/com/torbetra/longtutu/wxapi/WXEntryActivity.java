package com.torbetra.longtutu.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信登录/分享回调Activity需在包名下的wxapi包
 */
public class WXEntryActivity extends WXCallbackActivity {
}
