/*
 * Keeps the horizontal row of live-room viewers and the online count in step with the server and
 * with join and leave events. startLogic reads the starting count from the video's opt4, shows it,
 * and requests the first page of viewers. addPseron queues arrivals in mWaitList, and each run
 * call moves up to two of them to the front of the displayed mUserVoList. Server pages are
 * appended after whatever run placed at the head. reset clears both lists and restarts everything
 * for another video, and a response that arrives after the video changed is ignored.
 */
package com.torbetra.longtutu.ui.live.wrap;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.MyLayoutManager;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.loopj.RequestPostJsonWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.global.RequestClient;
import com.torbetra.longtutu.ui.live.wrap.adapter.PersonAdapter;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.msg_vo.MsgListBody;
import com.torbetra.longtutu.vo.msg_vo.MsgListVo;
import com.torbetra.longtutu.vo.msg_vo.MsgVo;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class PersonWrap implements LiveConstants {

	private int loadedCount;
	private int totalCount;
	private PagerVo pagerDic;
	final String TAG = "interface";
	String LOGTAG = "person_operater";
	/**
	 * Backs the adapter directly, so every change here must be followed by the matching notify
	 * call on mAdapterPersonList.
	 */
	ArrayList<MsgVo> mUserVoList;
	/**
	 * Arrivals waiting to be shown; addPseron keeps each user id in it at most once.
	 */
	ArrayList<MsgVo> mWaitList;
	PersonAdapter mAdapterPersonList;
	final android.support.v7.widget.RecyclerView person_list;
	protected TextView live_user_number;
	/**
	 * run moves viewers only while this is true; startLogic sets it, and destory and reset clear
	 * it.
	 */
	boolean isRunning = false;
	int allLiveWatcherNumbers = 0;
	FragmentActivity mActivity;
	VideoVo mVideovo;

	private boolean isLoadListViewEnd = true;
	private final int pageSize = 10;

	public int getAllNumbers() {
		return allLiveWatcherNumbers;
	}

	public PersonWrap(FragmentActivity ctx, View rootview,
			LoadUserInfo.LoadUserCallBack mLoadUserCallBack) {
		mActivity = ctx;
		mUserVoList = new ArrayList<MsgVo>();
		mWaitList = new ArrayList<MsgVo>();

		this.person_list = (android.support.v7.widget.RecyclerView) rootview
				.findViewById(R.id.person_list);

		MyLayoutManager mLayoutManager = new MyLayoutManager(mActivity);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		person_list.setLayoutManager(mLayoutManager);
		mAdapterPersonList = new PersonAdapter(mActivity, mUserVoList,
				mLoadUserCallBack);
		person_list.setAdapter(mAdapterPersonList);
		live_user_number = (TextView) rootview
				.findViewById(R.id.live_top_users_number);
	}

	public void startLogic(VideoVo vieovo) {
		mVideovo = vieovo;
		isRunning = true;
		allLiveWatcherNumbers = StringUtil.string2int(vieovo.getOpt4());
		updateWatcherNumber();
		loadPersonDate(true);
	}

	public void updateWatcherNumber() {
		final String watcherText = allLiveWatcherNumbers + "人在线";
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (live_user_number != null)
					live_user_number.setText(watcherText);
			}
		});
	}

	// ///////////////////////// user opertaer///////////////////
	public int binarySearch(ArrayList<MsgVo> arr, String userid) {
		// Compares ids from both ends toward the middle, so the list need not be sorted. For five
		// entries it checks indices 0, 4, 1, 3, 2 and returns the first index that matches, or -1
		// when none does.
		if (arr.size() > 0) {
			int low = 0;
			int high = arr.size() - 1;
			int middle = (low + high) / 2;
			while (low <= middle || high > middle) {
				if (low <= middle) {
					if (userid.equals(arr.get(low).getUserid()))
						return low;
					low++;
				}
				if (high > middle) {
					if (userid.equals(arr.get(high).getUserid()))
						return low = high;
					high--;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

	// 缓冲池
	public void addPseron(MsgVo add) {
		// Null entries and entries without a user id are ignored, and a user who is already
		// waiting is not queued twice.
		if (add != null && !StringUtil.isEmpty(add.getUserid())) {
			String userid = add.getUserid();
			int isExistu = binarySearch(mWaitList, userid);
			if (isExistu == -1) {
				mWaitList.add(add);
			}
		}
	}

	public void removePseron(MsgVo add) {
		// 离开的观众移出列表；在线人数仍只升不降
		if (add != null && !StringUtil.isEmpty(add.getUserid())) {
			int isExistu = binarySearch(mWaitList, add.getUserid());
			if (isExistu != -1) {
				mWaitList.remove(isExistu);
			}
			isExistu = binarySearch(mUserVoList, add.getUserid());
			if (isExistu != -1) {
				mUserVoList.remove(isExistu);
				mAdapterPersonList.notifyItemRemoved(isExistu);
			}
		}
	}

	public boolean isNeedRun() {
		if (mWaitList != null && mWaitList.size() > 0)
			return true;
		return false;
	}

	public void run() {
		// Moves the oldest queued viewer, and a second one if present, to the head of the visible
		// row. A viewer already shown is first removed from the old position so the row holds each
		// id once. The online count rises to the entry's opt4 when that is larger: with 120 shown,
		// an opt4 of 135 gives 135, and a smaller opt4 leaves 120.
		if (isRunning && mWaitList != null && mWaitList.size() > 0) {
			MsgVo mWait = mWaitList.get(0);
			int optw = StringUtil.string2int(mWait.getOpt4());
			if (optw > allLiveWatcherNumbers)
				allLiveWatcherNumbers = optw;
			int isExistU = binarySearch(mUserVoList, mWait.getUserid());
			if (isExistU != -1) {
				mUserVoList.remove(isExistU);
				mAdapterPersonList.notifyItemRemoved(isExistU);
			}

			mUserVoList.add(0, mWait);
			mWaitList.remove(mWait);

			mAdapterPersonList.notifyItemInserted(0);
			if (mWaitList.size() > 0) {
				mWait = mWaitList.get(0);
				optw = StringUtil.string2int(mWait.getOpt4());
				if (optw > allLiveWatcherNumbers)
					allLiveWatcherNumbers = optw;
				isExistU = binarySearch(mUserVoList, mWait.getUserid());
				if (isExistU != -1) {
					mUserVoList.remove(isExistU);
					mAdapterPersonList.notifyItemRemoved(isExistU);
				}
				mUserVoList.add(0, mWait);
				mWaitList.remove(mWait);

				mAdapterPersonList.notifyItemInserted(0);
			}

			if (person_list != null) {
				// Scrolls back to the start so the newest arrivals are visible.
				person_list.smoothScrollToPosition(0);
			}
			updateWatcherNumber();
		}
	}

	public void destory() {
		isRunning = false;
	}

	private void loadPersonDate(boolean isRefalsh) {
		if (isRefalsh) {
			pagerDic = null;
			totalCount = 0;
			loadedCount = 0;
		}

		this.isLoadListViewEnd = true;
		int curPage = 0;
		String token = UserInfoPreUtil.getInstance(mActivity)
				.getSpUserToken();

		try {
			// pagerDic is null on a refresh or before the first response, so this call throws and
			// curPage stays 0. The increment below then requests page 1; otherwise it requests the
			// page after the last one received.
			curPage = pagerDic.getCurrentPage();
		} catch (Exception e) {
		}

		curPage++;

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("showid", mVideovo.getId());
		bodyMap.put("fuid", mVideovo.getUserid());
		// For a later page the request also carries the date of the last viewer in the list; a
		// refresh leaves it out.
		if (!isRefalsh && mUserVoList != null
				&& mUserVoList.size() > 0) {
			bodyMap.put("date", mUserVoList.get(mUserVoList.size() - 1)
					.getDate());
		}

		StringEntity stringEntity = RequestPostJsonWrap
				.generateCommonPostEntity(mActivity, "F00.43", token, curPage,
						pageSize, totalCount, bodyMap);

		// Captures the video this request belongs to; onSuccess drops the response if reset has
		// since switched mVideovo to another video object.
		final VideoVo requestVideo = mVideovo;
		if (stringEntity != null) {
			RequestClient.post(mActivity, stringEntity,
					new TextHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							LogApp.i(TAG + "onFailure", responseString);
							if (mActivity.isFinishing())
								return;

						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							LogApp.i(TAG + "onSuccess", responseString);
							if (requestVideo != mVideovo)
								return;
							CommonResultBody resultBody = InterfaceResultParser
									.getResultBodyFromJson(mActivity,
											"F00.43", responseString);

							if (resultBody == null) {
								ToastTools.showToast(mActivity,
										R.string.request_failure);
								return;
							}

							ResultHeaderVo resultVo = resultBody.getHeader();
							MsgListBody body = (MsgListBody) resultBody;
							MsgListVo listVo = body.getBody();

							if (resultVo != null) {
								String result = resultVo.getResult();
								// A header result of "1" marks success; any other value shows the
								// server's info text as a toast.
								if ("1".equals(result)) {
									try {

										if (listVo.getPager() != null)
											pagerDic = listVo.getPager();
										// If the response has no pager and none was stored,
										// pagerDic is null and the exception path sets totalCount
										// to 0.
										totalCount = pagerDic.getTotalRows();
									} catch (Exception e) {
										totalCount = 0;
									}
									// The server's total can only raise the displayed count, never
									// lower it.
									if (allLiveWatcherNumbers < totalCount) {
										allLiveWatcherNumbers = totalCount;
										updateWatcherNumber();
									}

									if (listVo != null) {
										ArrayList<MsgVo> list = listVo
												.getDetail();
										if (list != null) {
											// Server results are appended after the entries that
											// run() placed at the head; users already listed are skipped.
											for (MsgVo vo : list) {
												if (vo.getUserid() == null
														|| binarySearch(mUserVoList, vo.getUserid()) == -1)
													mUserVoList.add(vo);
											}
											mAdapterPersonList.updateView();
										}
									} else {
										ToastTools.showToast(mActivity,
												R.string.request_failure);
									}
								} else {
									ToastTools.showToast(mActivity,
											resultVo.getInfo());
								}
							} else {
								ToastTools.showToast(mActivity,
										R.string.request_failure);
							}

						}

						@Override
						public void onFinish() {
							if (!mActivity.isFinishing()) {
								isLoadListViewEnd = false;
							}
						}
					});
		}
	}

	public void reset(VideoVo mVideo) {
		// Stops run first so no queued viewer is moved while the lists are cleared. startLogic
		// then sets the flag again and reloads page 1 for mVideo.
		isRunning = false;

		allLiveWatcherNumbers = 0;
		mUserVoList.clear();
		mWaitList.clear();
		mAdapterPersonList.updateView();
		startLogic(mVideo);
	}

}
