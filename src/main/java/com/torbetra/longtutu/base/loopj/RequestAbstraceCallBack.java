/*
 * Gives request callbacks default behaviour, so subclasses only have to write requestSuccess.
 * Progress dialogs are shown and dismissed through RequestProgressDialogWrap. A generic failure
 * text is toasted when the server could not be reached or parsed, and the server's own message is
 * toasted when it returns an error code.
 */
package com.torbetra.longtutu.base.loopj;

import android.app.ProgressDialog;
import android.content.Context;

import com.obnovan.base.buildconfig.BuildConfig;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.base.CommonResultBody;

public abstract class RequestAbstraceCallBack implements RequestInterCallBack{

	@Override
	public void requestStart(ProgressDialog progressDialog) {
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}
	
	@Override
	public abstract void requestSuccess(CommonResultBody commonResult);
	
	@Override
	public void requestServerFailure(Context cxt) {
		if (cxt !=null) {
			ToastTools.showToast(cxt, R.string.request_failure);
		}
	}
	
	@Override
	public void requestServerResponseFailure(Context cxt,ResultHeaderVo resultvo,CommonResultBody resultBody) {
		// Result codes "-18" and "-199" produce no toast. Any other code toasts the whole header
		// in debug builds and only its info text otherwise. resultvo is dereferenced, so it must
		// not be null; RequestWrap only calls this with a non-null header.
		if (!"-18".equals(resultvo.getResult()) 
				&& !"-199".equals(resultvo.getResult())
				&& !"-18".equals(resultvo.getResult()) 
				&& !"-199".equals(resultvo.getResult())) {
			if (BuildConfig.DEBUG) {
				ToastTools.showToast(cxt, resultvo.toString());
			} else {
				ToastTools.showToast(cxt, resultvo.getInfo());
			}
		} 
	}
	
	@Override
	public void requestFinish() {
		
	}
	
	@Override
	public void DismissProgressDialog(ProgressDialog progressDialog) {
		RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
	}
	
}
