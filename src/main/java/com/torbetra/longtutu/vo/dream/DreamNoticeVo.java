/*
 * Holds one string, untreated, with a getter and setter and no other state.
 */
package com.torbetra.longtutu.vo.dream;

public class DreamNoticeVo {
    private String untreated;

    public String getUntreated() {
        return untreated;
    }

    public void setUntreated(String untreated) {
        this.untreated = untreated;
    }
}
