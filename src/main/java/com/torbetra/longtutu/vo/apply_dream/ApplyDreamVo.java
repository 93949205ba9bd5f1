/*
 * Read-only holder for photonums, videonums and audit. All three are kept as strings, so any
 * numeric use needs parsing by the caller.
 */
package com.torbetra.longtutu.vo.apply_dream;

public class ApplyDreamVo {
    private String photonums;
    private String videonums;
    private String audit;

    public String getPhotonums() {
        return photonums;
    }

    public String getAudit() {
        return audit;
    }

    public String getVideonums() {
        return videonums;
    }
}
