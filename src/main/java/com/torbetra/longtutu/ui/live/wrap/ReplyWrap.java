/*
 * Drives the live chat list at the bottom of the screen. addData or addDataTolisthead queue
 * messages in waitEnterlist, and each run call moves up to two of them into volist, which backs
 * the adapter, then scrolls to the newest line. volist is capped at 100 entries, and the oldest
 * are dropped first. When the video has official text, it is queued as the first message on
 * construction and on reset.
 */
package com.torbetra.longtutu.ui.live.wrap;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.MyLayoutManager;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.live.wrap.adapter.ReplyAdapter;
import com.torbetra.longtutu.vo.msg_vo.MsgVo;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.ArrayList;

public class ReplyWrap implements LiveConstants {
	private ArrayList<MsgVo> volist = new ArrayList<MsgVo>();
	RecyclerView listView;
	private boolean isRunning = true;
	Activity mAct;
	ReplyAdapter mCommentAdapter;

	ArrayList<MsgVo> waitEnterlist = new ArrayList<MsgVo>();
	VideoVo mVieovo;

	public ReplyWrap(Activity act, View rootView, VideoVo vieovo,
			LoadUserInfo.LoadUserCallBack loadUserCallBack, int STATE_VIDEO) {
		mVieovo = vieovo;
		mAct = act;
		isRunning = true;

		listView = (RecyclerView) rootView
				.findViewById(R.id.live_botton_chat_list);

		// 设置布局管理器
		MyLayoutManager linearLayoutManager = new MyLayoutManager(
				mAct);
		linearLayoutManager.setStackFromEnd(true);// 关键代码 list自动滚动到底部
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listView.setLayoutManager(linearLayoutManager);
		listView.setScrollbarFadingEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalFadingEdgeEnabled(false);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		mCommentAdapter = new ReplyAdapter(act, volist, loadUserCallBack);
		listView.setAdapter(mCommentAdapter);

		if (!TextUtils.isEmpty(vieovo.getOfficialtext())) {
			MsgVo mMsgvo = new MsgVo();
			mMsgvo.setContent(vieovo.getOfficialtext());
			addData(mMsgvo);
		}
	}

	public void release() {
		isRunning = false;
		if (volist != null) {
			volist.clear();
			volist = null;
		}

	}

	// 缓冲池
	public void addData(MsgVo vo) {
		// Messages with empty content are dropped, and nothing is queued once release has stopped
		// the wrap.
		if (isRunning && waitEnterlist != null && vo != null
				&& !StringUtil.isEmpty(vo.getContent()))
			waitEnterlist.add(vo);
	}

	/**
	 * Queues the message ahead of all waiting ones, so the next run shows it first.
	 */
	public void addDataTolisthead(MsgVo vo) {
		if (isRunning && waitEnterlist != null && vo != null
				&& !StringUtil.isEmpty(vo.getContent())
				)
			waitEnterlist.add(0, vo);
	}

	private void addToList(MsgVo vo) {
		if (isRunning) {
			if (volist == null) {
				volist = new ArrayList<MsgVo>();
			}

			if (vo != null) {
				volist.add(vo);
				// Trims from the front once the size passes 100. With one message added per call
				// the list reaches 101, index 0 is removed and 100 remain.
				if (volist.size() > 100) {
					for (int i = 0; i < volist.size() - 100; i++) {
						volist.remove(i);
						mCommentAdapter.notifyItemRemoved(i);
					}
				}
			}
		}
	}

	public boolean isNeedRun() {
		if (waitEnterlist != null && waitEnterlist.size() > 0)
			return true;
		return false;
	}

	public void run() {
		if (isRunning && waitEnterlist != null && waitEnterlist.size() > 0) {
			addToList(waitEnterlist.get(0));
			waitEnterlist.remove(0);
			// Notified after addToList so the index accounts for any trimming and points at the
			// message just appended.
			mCommentAdapter.notifyItemInserted(volist.size() - 1);
			if (waitEnterlist.size() > 0) {
				addToList(waitEnterlist.get(0));
				waitEnterlist.remove(0);
				mCommentAdapter.notifyItemInserted(volist.size() - 1);
			}
			if (listView != null) {
				listView.smoothScrollToPosition(volist.size() - 1);
			}
		}

	}

	/**
	 * Clears both lists but leaves isRunning as it is. The new video's official text is queued,
	 * not shown, until the next run.
	 */
	public void reset(VideoVo videovo) {
		waitEnterlist.clear();
		volist.clear();
		mVieovo = videovo;
		if (!TextUtils.isEmpty(mVieovo.getOfficialtext())) {
			MsgVo mMsgvo = new MsgVo();
			mMsgvo.setContent(mVieovo.getOfficialtext());
			addData(mMsgvo);
		}
		mCommentAdapter.notifyDataSetChanged();
	}
}
