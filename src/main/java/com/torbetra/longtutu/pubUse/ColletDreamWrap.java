/*
 * Posts a request carrying one dream id through RequestWrap and hands the returned ColletVo to a
 * caller-supplied ColletCallback. Failures go to the default RequestAbstraceCallBack handling, so
 * the caller hears only about successful responses that carry a body.
 */
package com.torbetra.longtutu.pubUse;

import android.app.Activity;
import android.content.Context;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.collet.ColletBody;
import com.torbetra.longtutu.vo.collet.ColletVo;

import java.util.HashMap;

/**
 * @说明：收藏我的梦工具类
 */
public class ColletDreamWrap {

    /**
     * 收藏指定的梦
     *
     * @param context 上下文
     */
    public void focusAction(Activity context,String dreamdi,final ColletCallback mColletCallback){

        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("dreamid",dreamdi);
        // The string resource is passed along as the progress dialog tip shown while the request
        // runs.
        RequestWrap commonRequestWrap = new RequestWrap(context,
                "F00.86",
                bodyMap,
                R.string.progress_dialog_tip_type1,
                new RequestAbstraceCallBack(){


                    @Override
                    public void requestServerFailure(Context cxt) {
                        super.requestServerFailure(cxt);
                    }

                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        // The cast relies on the response for this request code being parsed as a
                        // ColletBody.
                        ColletVo vo=((ColletBody)resultBody).getBody();
                        // If there is no body or no callback, the success is dropped silently and
                        // the caller is not notified.
                        if(vo!=null && null!=mColletCallback)
                        {
                            mColletCallback.Callback(vo);
                        }
                    }

                    @Override
                    public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                        super.requestServerResponseFailure(cxt, resultvo, resultBody);
                    }
                });
        // Nothing is sent until this call.
        commonRequestWrap.postCommonRequest();

    }


    public interface ColletCallback{
        public void Callback(ColletVo vo);
    }
}
