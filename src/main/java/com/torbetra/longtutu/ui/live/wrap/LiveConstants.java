package com.torbetra.longtutu.ui.live.wrap;

/**
 * 类描述:直播常量
 */
public interface LiveConstants {
    /**
     * 推流成功
     */
    public static final int PUSH_SUCCESS = 0;

    /**
     * 推流失败
     */
    public static final int PUSH_FAILED = 1;

    /**
     * presenter 跳转到 视频间使用的key 视频状态 推流，直播，点将
     */
    public static final String LIVE_STATE = "live_state";

    /**
     * 视频状态 推流，直播，点将
     */
    /**************************************************************************/
    public static final int STATE_PUSH = 0;

    /**
     * 直播
     */
    public static final int STATE_WATCH_REALTIME = 1;

    /**
     * 点将
     */
    public static final int STATE_WATCH_RECORD = 2;
    /**************************************************************************/

    /**
     * 参与的类型
     */
    /**************************************************************************/
    /**
     * 赞赏
     */
    public static final String OPERATION_PARISE = "1";

    /**
     * 分享
     */
    public static final String OPERATION_SHARE = "2";

    /**
     * 评论
     */
    public static final String OPERATION_COMMENT = "3";
    /**************************************************************************/

    /**
     * 视频点将的流详情
     */
    public static final String VIDEO_VOD = "DynamicVo";
}
