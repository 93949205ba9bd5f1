package com.torbetra.longtutu.global;

/**
 * 全局常量
 */
public class Global {

    /** Intent extra：网页页面要显示的BannerVo */
    public static final String WEB_BANNER_VO = "web_banner_vo";
}
