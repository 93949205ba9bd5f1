/*
 * Builds and posts a report request about one user, and leaves the report type and target id to
 * subclasses. reportUserInfo reads getReportType and getReportId at the moment it runs, so a
 * subclass must set its type before calling it. When the request succeeds, the same type is passed
 * to the callback.
 */
package com.torbetra.longtutu.pubUse.ReportUser;

import android.app.Activity;

import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.vo.base.CommonResultBody;

import java.util.HashMap;

/**
 * <p/>
 * 举报基类
 */
public abstract class ReportUserInfoWrapBase {

    // context
    private Activity cxt;

    // user id
    private String userId;

    /**
     * Gets the report type after the request succeeds. The success callback calls it without a
     * null check, so it has to be non-null.
     */
    private ReportCallbackInterface reportUserPicturInterface;

    public ReportUserInfoWrapBase(Activity cxt, String userId, ReportCallbackInterface reportUserPicturInterface) {
        this.cxt = cxt;
        this.userId = userId;
        this.reportUserPicturInterface = reportUserPicturInterface;
    }

    protected Activity getContext() {
        return this.cxt;
    }

    /**
     * The user id goes into both "fuid" and "showid". "type" and "id" are left out when empty. The
     * body is posted under the request code "F00.77", with the progress tip resource shown while
     * it runs.
     */
    protected void reportUserInfo() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("fuid", userId);
        bodyMap.put("showid", userId);
        if (!StringUtil.isEmpty(getReportType()))
            bodyMap.put("type", getReportType());
        if (!StringUtil.isEmpty(getReportId())) {
            bodyMap.put("id", getReportId());
        }
        RequestWrap commonRequestWrap = new RequestWrap(cxt, "F00.77", bodyMap,
                R.string.progress_dialog_tip_type2, new RequestAbstraceCallBack() {

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                reportUserPicturInterface.reportCallback(getReportType());
            }
        });
        commonRequestWrap.postCommonRequest();
    }

    /**
     * 获取需要上报的type
     * @return
     */
    public abstract String getReportType();

    /**
     * 获取需要举报的ID 如视频ID
     * @return
     */
    public abstract String getReportId();

    public interface  ReportCallbackInterface {

        /**
         * 回调
         */
        void reportCallback(String type);
    }
}
