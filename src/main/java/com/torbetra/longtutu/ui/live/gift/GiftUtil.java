/*
 * Runs the gift panel inside a given root view. It shows the pages from GiftDateUtil as 4-column
 * grids, displays the balance, and handles the recharge, send, combo and hide buttons. A gift
 * tapped in a grid reaches finallyGiftoVo through OnGiftItemUpdate. Send checks the stored
 * balance, deducts the price locally, and calls OnSendGiftCallBack. For a type "1" gift, send also
 * opens a combo button with a countdown of 30. Taps on that button are added to mNumber and sent
 * as one batch 1 second after the first tap of the batch. mIndex tracks where the next batch
 * starts in the running count. The batch runs on a Handler created with this object.
 */
package com.torbetra.longtutu.ui.live.gift;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.utils.AnimiUtils;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.TimeHandleUtils;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.base.widgets.GiftViewPager;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.publicUse.adapter.ViewPagerAdapter;
import com.torbetra.longtutu.ui.userHome.MineAccountActivity;
import com.torbetra.longtutu.vo.gift_vo.GiftVo;

import java.util.ArrayList;
import java.util.List;

public class GiftUtil implements GiftAdapter.OnGiftItemCallBack, TimeHandleUtils.TimeHandleUtilsCallBack
{
	View hide_send;
	View live_send_gift;
	Activity mActivity;
	TextView live_send_gift_time;
	private ArrayList<View> pageGiftViews;
	/**
	 * Running position of the next batch. With mNumber it is sent as setmIndex and setNums.
	 */
	int mIndex = 1;
	int mNumber = 1;
	/**
	 * True while a batch runnable is posted and not yet run; it stops a second runnable being
	 * queued.
	 */
	boolean mIsInCommintNumber = false;

	public interface OnSendGiftCallBack
	{
		public void OnSendGift(GiftVo vo);
	}

	OnSendGiftCallBack mOnSendGiftCallBack;

	public GiftUtil(Activity mContext, final View RootView, final OnSendGiftCallBack mOnSendGiftCallBack)
	{
		mActivity = mContext;
		this.mOnSendGiftCallBack = mOnSendGiftCallBack;
		vpGifts = (GiftViewPager) RootView.findViewById(R.id.vPagerGift);
		account = (TextView) RootView.findViewById(R.id.account);
		View pay_rechage = RootView.findViewById(R.id.pay_recharge);
		pay_rechage.setOnClickListener(new OnClickLimitListener()
		{

			@Override
			public void onClickLimit(View v)
			{
				if (UserInfoPreUtil.getInstance(mActivity).isLoginWithPhone())
				{
					Intent intent2 = new Intent();
					intent2.setClass(mActivity, MineAccountActivity.class);
					mActivity.startActivity(intent2);
				}
				else
				{
					PublicUtils.goLoginActivity(mActivity);
				}
			}
		});
		View pay_send = RootView.findViewById(R.id.pay_send);
		pay_send.setOnClickListener(new OnClickLimitListener()
		{

			@Override
			public void onClickLimit(View v)
			{
				// The selection is null when no gift is chosen, and also after a page change or
				// rebuild, because clearSelect reports null.
				if (finallyGiftoVo == null)
				{
					ToastTools.showToast(mActivity, R.string.live_select_gift_frist);
				}
				else
				{
					if (isHasMoney(finallyGiftoVo.getPrice()))
					{

						if ("1".equals(finallyGiftoVo.getType()))
						{
							if (mIsInCommintNumber)
							{
								// A pending batch from an earlier combo is sent at once, so its
								// count is not lost when the counters reset.
								mCommitHandler.removeCallbacks(mCommitRunnable);
								mCommitRunnable.run();
							}
							mComboGiftVo = finallyGiftoVo;
							mIndex = 1;
							mNumber = 1;
							// showSend sets mIndex to mNumber, so the first send goes out as index
							// 1, count 1. Afterwards mIndex is 2 and mNumber is 0.
							showSend();
							finallyGiftoVo.setmIndex(String.valueOf(mIndex));
							finallyGiftoVo.setNums(String.valueOf(mNumber));
							if (mOnSendGiftCallBack != null)
							{
								mOnSendGiftCallBack.OnSendGift(finallyGiftoVo);
							}
							// Gifts of other types are sent once, with no counters or combo
							// button.
							mIndex = mIndex + mNumber;
							mNumber = 0;
						}
						else
						{
							if (mOnSendGiftCallBack != null)
							{
								mOnSendGiftCallBack.OnSendGift(finallyGiftoVo);
							}
						}
					}
				}

			}
		});
		hide_send = RootView.findViewById(R.id.hide_send);
		live_send_gift = RootView.findViewById(R.id.live_send_gift);
		live_send_gift_time = (TextView) RootView.findViewById(R.id.live_send_gift_time);
		live_send_gift.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AnimiUtils.playAnimatorScaleout(v, 500, 0.9f, 1f);
				clickAddLogic();

			}
		});

		// 取消赠送
		hide_send.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				hideSend();
			}
		});

		updateAccount();
	}

	/**
	 * Each tap charges the price again. Only the first tap of a batch posts the runnable. For
	 * example, after the first send (mIndex 2), two taps within a second give mNumber 2. The batch
	 * is sent as index 2, count 2, after which mIndex is 4.
	 */
	private void clickAddLogic()
	{
		if (isHasMoney(mComboGiftVo.getPrice()))
		{
			mNumber = mNumber + 1;

			if (!mIsInCommintNumber)
			{
				mIsInCommintNumber = true;
				mCommitRunnable = new Runnable()
				{
					@Override
					public void run()
					{
						mComboGiftVo.setmIndex(String.valueOf(mIndex));
						mComboGiftVo.setNums(String.valueOf(mNumber));
						if (mOnSendGiftCallBack != null)
						{
							mOnSendGiftCallBack.OnSendGift(mComboGiftVo);
						}
						mIsInCommintNumber = false;
						mIndex = mIndex + mNumber;
						mNumber = 0;

					}
				};
				mCommitHandler.postDelayed(mCommitRunnable, 1000);

			}

		}
	}

	private void hideSend()
	{
		live_send_gift.setVisibility(View.GONE);
		hide_send.setVisibility(View.GONE);
		// Stops the countdown so it cannot later call TimeIsUp on a panel that is already hidden.
		if (mTimeHandleUtils != null)
			mTimeHandleUtils.over();
	}

	@Override
	public void TimeIsUp()
	{
		hideSend();

	}

	@Override
	public void UpdateTime(int time)
	{
		if (live_send_gift_time != null)
		{
			live_send_gift_time.setText(String.valueOf(time) + "S");
		}

	}

	private void showSend()
	{
		// Copies mNumber into mIndex; the send click sets mNumber to 1 beforehand, so a new combo
		// starts at index 1.
		mIndex = mNumber;
		live_send_gift.setVisibility(View.VISIBLE);
		hide_send.setVisibility(View.VISIBLE);
		if (mTimeHandleUtils != null)
			mTimeHandleUtils.over();
		mTimeHandleUtils = new TimeHandleUtils(mActivity, 30, this);
	}

	/**
	 * Compares the stored balance with the price as integers. If the balance covers it, the price
	 * is subtracted in the preferences and the label is refreshed, so later checks see the lower
	 * balance. Otherwise a dialog offers to open the account screen (right button) or to hide the
	 * combo button (left button).
	 */
	private boolean isHasMoney(String money)
	{
		int account = StringUtil.string2int(getUserInfoPreUtil().getSpUserAccount());
		int giftPrise = StringUtil.string2int(money);
		if (account >= giftPrise)
		{
			getUserInfoPreUtil().setSpUserAccount(String.valueOf(account - giftPrise));
			updateAccount();
			return true;
		}
		else
		{
			DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.pay_not_money, R.string.yes, R.string.no,
					new DialogCustom.CustomDialogDouble()
					{

						@Override
						public void rightButtonClicked()
						{
							Intent intent2 = new Intent();
							intent2.setClass(mActivity, MineAccountActivity.class);
							mActivity.startActivity(intent2);

						}

						@Override
						public void leftButtonClicked()
						{
							hideSend();

						}
					});
			return false;
		}
	}

	private TextView account;

	UserInfoPreUtil getUserInfoPreUtil()
	{
		return UserInfoPreUtil.getInstance(mActivity);
	}

	public void updateAccount()
	{
		if (account != null)
		{
			String balance = getUserInfoPreUtil().getSpUserAccount();
			PublicUtils.setUserBlances(account, balance);
		}

	}

	private GiftViewPager vpGifts;

	public void updateGiftViewPager()
	{

		// getInstace also resets the shared context to this activity's application context. If no
		// pages have loaded, the pager gets no pages.
		ArrayList<ArrayList<GiftVo>> mPageGiftVo = GiftDateUtil.getInstace(mActivity).getmPageGiftVo();
		pageGiftViews = new ArrayList<View>();
		giftAdapters = new ArrayList<GiftAdapter>();
		for (int i = 0; i < mPageGiftVo.size(); i++)
		{// 每个页面都创建一个新实例
			GridView view = new GridView(mActivity);
			GiftAdapter adapter = new GiftAdapter(mActivity, mPageGiftVo.get(i), this);
			view.setAdapter(adapter);
			// The GiftVo objects come from the shared cache and may keep flags from an earlier
			// panel. Clearing them here also resets finallyGiftoVo to null.
			adapter.clearSelect();
			giftAdapters.add(adapter);
			view.setBackgroundColor(0);
			// 按列宽拉伸
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			// Four columns with eight gifts per page lays each page out as two rows.
			view.setNumColumns(4);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setPadding(5, 0, 5, 0);
			// 去掉选择框
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// view布局
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageGiftViews.add(view);
		}
		vpGifts.setAdapter(new ViewPagerAdapter(pageGiftViews));
		ViewPager.SimpleOnPageChangeListener mSimpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				// Changing page clears the selection on the page now shown and resets the chosen
				// gift, so send needs a new tap.
				giftAdapters.get(position).clearSelect();
			}

		};
		vpGifts.setOnPageChangeListener(mSimpleOnPageChangeListener);
	}

	@Override
	public void OnGiftItemUpdate(GiftVo vo)
	{
		finallyGiftoVo = vo;
	}

	GiftVo finallyGiftoVo;
	GiftVo mComboGiftVo;
	private Handler mCommitHandler = new Handler();
	private Runnable mCommitRunnable;
	private List<GiftAdapter> giftAdapters;
	TimeHandleUtils mTimeHandleUtils;
}
