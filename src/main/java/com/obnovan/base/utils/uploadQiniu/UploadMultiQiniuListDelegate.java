/*
 * Receives a finished batch upload's server entry list, or a failure notice.
 */
package com.obnovan.base.utils.uploadQiniu;

import com.torbetra.longtutu.vo.uploadpic_vo.UpLoadPicVo;

import java.util.ArrayList;

public interface UploadMultiQiniuListDelegate {
    void uploadPhotoSuccess(ArrayList<UpLoadPicVo> key);

    void uploadFailed();
}
