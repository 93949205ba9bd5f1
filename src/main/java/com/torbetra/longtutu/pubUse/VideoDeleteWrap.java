/*
 * Sends a delete request for one video, identified by its id, through RequestWrap while a progress
 * dialog is shown. When the request reports success, it notifies the VideoDeleteInterface given to
 * the constructor.
 */
package com.torbetra.longtutu.pubUse;

import android.content.Context;

import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.vo.base.CommonResultBody;

import java.util.HashMap;

/**
 * 视频删除操作封装类
 */
public class VideoDeleteWrap {

	private VideoDeleteInterface deleteInterface;

	public VideoDeleteWrap(VideoDeleteInterface deletewarp) {
		this.deleteInterface = deletewarp;
	}

	public void operaterAction(Context context, String videoid) {

		HashMap<String, String> bodyMap = new HashMap<String, String>();

		// The video id is sent under the key id.
		bodyMap.put("id", videoid);

		RequestWrap commonRequestWrap = new RequestWrap(context, "F00.46", bodyMap, R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// A null listener is allowed: the request still runs, but its success is not
				// reported.
				if (deleteInterface != null) {
					deleteInterface.DeleteSucesed();
				}
			}
		});
		commonRequestWrap.postCommonRequest();
	}

	public interface VideoDeleteInterface {
		void DeleteSucesed();
	}

}
