/*
 * Receives a finished batch upload's comma-joined keys, or a failure notice.
 */
package com.obnovan.base.utils.uploadQiniu;

public interface UploadMultiQiniuStrDelegate {
    void uploadPhotoSuccess(String key);

    void uploadFailed();
}
