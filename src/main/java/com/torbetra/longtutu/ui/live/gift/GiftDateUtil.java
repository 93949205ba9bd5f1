/*
 * Keeps one shared, cached gift catalog, split into pages of eight gifts. loadDate posts a list
 * request for the first page of 40 rows. On success it saves any returned balance to the user
 * preferences, rebuilds the pages and then calls the caller's callback. The failure and finish
 * callbacks are empty, so a failed load leaves the cached pages unchanged and never notifies the
 * caller. getInstace sets the static context that loadDate uses, so it has to run before loadDate.
 * GiftUtil reads the cached pages to build its grids.
 */
package com.torbetra.longtutu.ui.live.gift;

import android.content.Context;
import android.text.TextUtils;

import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.gift_vo.GiftListBody;
import com.torbetra.longtutu.vo.gift_vo.GiftVo;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftDateUtil
{

	private static GiftDateUtil instance;
	/**
	 * Static and shared by all callers; it holds the application context of the last getInstace
	 * call and is used for the request and the preference writes.
	 */
	static Context mContext;
	private GiftDateUtil()
	{
	}

	/**
	 * Gifts per page; this matches the 4-column grid in GiftUtil, giving two rows per page.
	 */
	private final int pageSize = 8;
	ArrayList<ArrayList<GiftVo>> mPageGiftVo = new ArrayList<ArrayList<GiftVo>>();

	public ArrayList<ArrayList<GiftVo>> getmPageGiftVo()
	{
		return mPageGiftVo;
	}

	public boolean hasDate()
	{
		return (mPageGiftVo != null && mPageGiftVo.size() > 0);
	}

	public static GiftDateUtil getInstace(Context context)
	{
		if (instance == null)
		{
			instance = new GiftDateUtil();
		}
		// The context is replaced on every call by the application context of whichever context
		// was passed last.
		mContext=context.getApplicationContext();
		return instance;
	}

	private void initDate(ArrayList<GiftVo> mGiftvo)
	{
		// The cache is emptied before re-paging, so the pages always hold only the latest result.
		mPageGiftVo.clear();
		int pageCount;
		if (mGiftvo != null && mGiftvo.size() >= 0)
		{
			// For example, 19 gifts give ceil(19 / 8) = 3 pages, holding 8, 8 and 3 gifts. An
			// empty list gives 0 pages.
			pageCount = (int) Math.ceil(mGiftvo.size() / (double) pageSize);
		}
		else
		{
			pageCount = 0;
		}
		for (int iPage = 0; iPage < pageCount; iPage++)
		{
			int startIndex = iPage * pageSize;
			int endIndex = startIndex + pageSize;
			// Cuts the last page short. For 19 gifts, page 2 starts at 16, and its end of 24 is
			// clamped to 19.
			if (endIndex > mGiftvo.size())
			{
				endIndex = mGiftvo.size();
			}
			ArrayList<GiftVo> list = new ArrayList<GiftVo>();
			for (int i = startIndex; i < endIndex; i++)
			{
				list.add(mGiftvo.get(i));
			}
			mPageGiftVo.add(list);
		}
	}

	public void loadDate(final RequestAbstraceCallBack mCommonRequestWrapDelegateAbstractImpl)
	{
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		RequestWrap commonRequestWrap = new RequestWrap(mContext, "F00.44", bodyMap, new RequestAbstraceCallBack()
		{

			@Override
			public void requestSuccess(CommonResultBody resultBody)
			{

				ArrayList<GiftVo> mGiftvo = ((GiftListBody) resultBody).getBody().getDetail();
				String Balance=((GiftListBody) resultBody).getBody().getAccount();
				// An empty balance leaves the stored balance as it was.
				if(!TextUtils.isEmpty(Balance))
				{
					UserInfoPreUtil.getInstance(mContext).setSpUserAccount(Balance);
				}
				if (mGiftvo == null)
				{
					// A missing list becomes an empty one, so initDate clears the cache instead of
					// keeping stale pages.
					mGiftvo = new ArrayList<GiftVo>();
				}
				initDate(mGiftvo);
				if (mCommonRequestWrapDelegateAbstractImpl != null)
				{
					mCommonRequestWrapDelegateAbstractImpl.requestSuccess(resultBody);
				}
			}

			@Override
			public void requestServerResponseFailure(Context cBack, ResultHeaderVo resultvo, CommonResultBody resultBody)
			{
			}

			@Override
			public void requestServerFailure(Context cBack)
			{

			}

			@Override
			public void requestFinish()
			{
			}
		});
		PagerVo mpPagerVo = new PagerVo();
		mpPagerVo.setCurrentPage(0);
		mpPagerVo.setPagesize(40);
		mpPagerVo.setTotalRows(0);
		commonRequestWrap.postCommonRequest(mpPagerVo);
	}

}
