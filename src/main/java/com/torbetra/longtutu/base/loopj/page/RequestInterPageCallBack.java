/*
 * Callback contract that the paging request wrapper calls through one request's lifecycle: start,
 * progress-dialog dismissal, success with the parsed body, transport or server-result failure, and
 * finish.
 */
package com.torbetra.longtutu.base.loopj.page;

import android.app.ProgressDialog;
import android.content.Context;

import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.paging.vo.ResultHeaderVo;

public interface RequestInterPageCallBack {
	void requestStart(ProgressDialog dialog);

	void DismissProgressDialog(ProgressDialog dialog);

	void requestSuccess(ResponseBodyBase resultBody);

	void requestFinish();

	void requestServerFailure(Context cxt);

	void requestServerResponseFailure(Context cxt, ResultHeaderVo resultVo, ResponseBodyBase resultBody);
}
