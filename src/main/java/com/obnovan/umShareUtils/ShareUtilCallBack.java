package com.obnovan.umShareUtils;

/**
 * Share outcome hooks, called from UMShareUtil's listener, or shareFailed when WeChat is missing.
 */
public interface ShareUtilCallBack {

    /**
     * @Title: shareSuccess
     * @Description: 分享成功
     */
    public void shareSuccess();

    /**
     * @Title: shareFailed
     * @Description: 分享失败
     */
    public void shareFailed();

    /**
     * @Title: shareCancel
     * @Description: 分享取消
     */
    public void shareCancel();

}
