/*
 * Groups the WeChat, Sina Weibo and QQ identifiers as string constants. WeixinPay registers with
 * WX_APP_PAY_ID and falls back to it when the order JSON has no appid.
 */
package com.torbetra.longtutu.global;

/**
 * 第三方平台（微信、新浪微博、QQ）的应用标识。这里只是占位值，发布时换成在各平台申请的值
 */
public class PlatfromContants {

    public static final String WX_APP_ID = "WX_APP_ID";
    public static final String WX_APP_SECRET = "WX_APP_SECRET";
    /** 微信支付用的应用id */
    public static final String WX_APP_PAY_ID = "WX_APP_PAY_ID";

    public static final String SINA_APP_ID = "SINA_APP_ID";
    public static final String SINA_APP_Key = "SINA_APP_KEY";
    public static final String SINA_CALLBACK_URL = "SINA_CALLBACK_URL";

    public static final String QQ_APP_ID = "QQ_APP_ID";
    public static final String QQ_APP_KEY = "QQ_APP_KEY";
}
