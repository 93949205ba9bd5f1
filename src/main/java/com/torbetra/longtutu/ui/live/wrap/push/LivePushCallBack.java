/*
 * Callbacks that LivePushWrap uses to tell its owner about stream success and about network, push,
 * camera or audio failures.
 */
package com.torbetra.longtutu.ui.live.wrap.push;

public interface LivePushCallBack {

    /**
     * 网络错误
     */
     void networkError();

    /**
     * 推流失败
     */
     void pushFailed();


    /**
     * 推流成功
     */
     void pushSucess();

    /**
     * 相机开启失败
     */
     void camerOpenFailed();


    /**
     * 音频开启失败
     */
     void audioOpenFailed();



}
