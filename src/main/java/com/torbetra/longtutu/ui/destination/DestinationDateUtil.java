/*
 * Holds one shared, app-wide grouping of destinations fetched from the server and split by their
 * domestic flag. getInstace creates the single instance on first use and replaces the stored
 * Context on every call, so it must run before loadDate, which uses that Context to post request
 * "F00.20". On success the reply's detail list is regrouped by initDate, and only then is the
 * caller's callback told. getmDestinationDateVo and hasDate read the grouped result, which stays
 * empty until a load succeeds.
 */
package com.torbetra.longtutu.ui.destination;

import android.content.Context;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.destination_vo.DestinationListBody;
import com.torbetra.longtutu.vo.destination_vo.DestinationVo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 目的地数据
 *
 */
public class DestinationDateUtil {
	  private static DestinationDateUtil instance;
		/**
		 * Static and overwritten by each getInstace call, so loadDate always posts with the
		 * Context from the most recent caller.
		 */
		static Context mContext;
		ArrayList<ArrayList<DestinationVo>> mDestinationDateVo = new ArrayList<ArrayList<DestinationVo>>();
		
		private DestinationDateUtil(){
		}
		
		public ArrayList<ArrayList<DestinationVo>> getmDestinationDateVo() {
			return mDestinationDateVo;
		}
		
		public boolean hasDate(){
			return (mDestinationDateVo != null && mDestinationDateVo.size() >0);
		}
		
		public static DestinationDateUtil getInstace(Context context){
			if(instance == null){
				instance = new DestinationDateUtil();
			}
			mContext = context;
			return instance;
		}
		
		private void initDate(ArrayList<DestinationVo> mListVo){
			// Clearing first makes each load replace the previous groups rather than append to
			// them.
			mDestinationDateVo.clear();
			ArrayList<DestinationVo>  in = new ArrayList<DestinationVo>();
			ArrayList<DestinationVo>  out = new ArrayList<DestinationVo>();
			if(mListVo != null){
				for(int i=0;i<mListVo.size(); i++){
					// Entries whose flag is neither "1" nor "2", including null, fall into neither
					// group and are dropped.
					if("1".equals(mListVo.get(i).getDomestic())){
						in.add(mListVo.get(i));
					}else if("2".equals(mListVo.get(i).getDomestic())){
						out.add(mListVo.get(i));
					}
				}
			}
			// Empty groups are not added, so index 0 holds the "1" group only when it is
			// non-empty. With only "2" entries the outer list has one element, and it is the "2"
			// group.
			if(in.size()>0){
				mDestinationDateVo.add(in);
			}
			if(out.size()>0){
				mDestinationDateVo.add(out);
			}
		}
		
		
		public void loadDate(final RequestAbstraceCallBack mCommonRequestWrapDelegateAbstractImpl){
			HashMap<String, String> bodyMap = new HashMap<>();
			bodyMap.put("type", "2");
			RequestWrap commonRequestWrap = new RequestWrap(mContext, "F00.20", bodyMap, new RequestAbstraceCallBack() {
				@Override
				public void requestFinish() {
				}

				@Override
				public void requestServerResponseFailure(Context cxt,
						ResultHeaderVo resultvo, CommonResultBody resultBody) {
				}

				@Override
				public void requestServerFailure(Context cxt) {
				}

				@Override
				public void requestSuccess(CommonResultBody resultBody) {
					ArrayList<DestinationVo> mlistvo = ((DestinationListBody) resultBody).getBody().getDetail();
					// A missing detail list is treated as empty, which clears the groups and
					// leaves hasDate false.
					if (mlistvo == null) {
						mlistvo = new ArrayList<DestinationVo>();
					}
					initDate(mlistvo);
					if(mCommonRequestWrapDelegateAbstractImpl != null) {
						mCommonRequestWrapDelegateAbstractImpl.requestSuccess(resultBody);
					}
				}
			});
			commonRequestWrap.postCommonRequest();
		}
	}
