/*
 * Callback for a single upload: the resulting key, a failure, or a progress value.
 */
package com.obnovan.base.utils.uploadQiniu;

public interface UploadSingleQiniuDelegate {

    public void uploadPhotoSuccess(String key);

    public void uploadFailed();

    public void uploadPhotoProgress(double progress);

}
