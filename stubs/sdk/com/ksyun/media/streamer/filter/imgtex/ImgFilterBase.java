/*
 * Stand-in for KSYun's image filter (com.ksyun.media.streamer.filter.imgtex.ImgFilterBase): a
 * beauty filter that holds its ratios; nothing is filtered, as no picture is captured here.
 */
package com.ksyun.media.streamer.filter.imgtex;

public class ImgFilterBase {

    private final int type;
    private float grindRatio;
    private float whitenRatio;
    private float ruddyRatio;

    ImgFilterBase(int type) {
        this.type = type;
    }

    public void setGrindRatio(float ratio) {
        grindRatio = ratio;
    }

    public void setWhitenRatio(float ratio) {
        whitenRatio = ratio;
    }

    public void setRuddyRatio(float ratio) {
        ruddyRatio = ratio;
    }
}
