/*
 * Callbacks that RequestWrap calls over a request's life. requestStart is called when the request
 * starts. On failure or a response, the dialog is dismissed first and then requestSuccess or one
 * of the two failure methods is called. At the end the dialog is dismissed again and requestFinish
 * is called.
 */
package com.torbetra.longtutu.base.loopj;

import android.app.ProgressDialog;
import android.content.Context;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.torbetra.longtutu.vo.base.CommonResultBody;

public interface RequestInterCallBack {
	
	public void requestStart(ProgressDialog progressDialog);
	
	public void requestSuccess(CommonResultBody commonResult);
	
	public void requestServerFailure(Context cxt);

	public void requestServerResponseFailure(Context cxt,ResultHeaderVo resultvo,CommonResultBody resultBody);
	
	public void requestFinish();
	
	public void DismissProgressDialog(ProgressDialog progressDialog);
	
}
