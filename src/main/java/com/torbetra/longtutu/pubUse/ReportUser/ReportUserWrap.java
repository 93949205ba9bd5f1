/*
 * Report wrapper whose report type is chosen on each call and whose video id is fixed when the
 * object is built; both go to the base request as type and id.
 */
package com.torbetra.longtutu.pubUse.ReportUser;

import android.app.Activity;

public class ReportUserWrap extends ReportUserInfoWrapBase {

    private Activity activity;

    public static  final String TYPE_BANNED = "0";
    public static  final String TYPE_REPORT = "1";
    private String reportUserType;
    String VideoID;
    public ReportUserWrap(Activity cxt, String userId,String videoID,ReportUserInfoWrapBase.ReportCallbackInterface reportInterface) {
        super(cxt, userId, reportInterface);
        activity = cxt;
        VideoID = videoID;
    }

    @Override
    public String getReportType() {
        return reportUserType;
    }

    private void setReportType(String reportUserType) {
        this.reportUserType = reportUserType;
    }

    @Override
    public String getReportId() {
        return VideoID;
    }


    /**
     * "-1" means nothing was chosen, and no request is sent. Any other value becomes the type that
     * reportUserInfo reads, so TYPE_BANNED sends type "0" along with the video id.
     */
    public void reportAction(String reportUserType) {
        if(!"-1".equals(reportUserType)) {
            setReportType(reportUserType);
            reportUserInfo();
        }
    }
}
