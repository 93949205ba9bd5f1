/*
 * Shows the gift picker as a full-width popup with no dimmed background, and passes each gift sent
 * from it to the caller's callback. showDialog builds a plain AlertDialog, shows it, then changes
 * its window attributes and content view. The content is set only after show(). The inflated
 * layout is handed to a GiftUtil, which fills the gift pages and balance and sends gifts back
 * through OnSendGift. For a type "2" gift the dialog closes before the gift is passed on.
 * dialogDismiss clears the dialog reference, so isShowing reports false and the next showDialog
 * builds a new dialog.
 */
package com.torbetra.longtutu.ui.live.gift;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obnovan.base.utils.DeviceInfoUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.gift_vo.GiftVo;

public class DialogGift implements GiftUtil.OnSendGiftCallBack
{
	private Activity mActivity;
	private AlertDialog dialog;

	/**
	 * Null until the first showDialog inflates the content, which is why updateAccount checks it.
	 */
	GiftUtil mGiftUtil;
	private String mShowid;

	public DialogGift(Activity context)
	{
		mActivity = context;
	}

	/**
	 * Caller's listener, replaced on every showDialog; OnSendGift forwards to it after its own
	 * handling.
	 */
	GiftUtil.OnSendGiftCallBack mOnSendGiftCallBack;

	public void showDialog(String showid, GiftUtil.OnSendGiftCallBack mOnGridItemClickListener)
	{

		this.mOnSendGiftCallBack = mOnGridItemClickListener;
		this.mShowid = showid;
		dialog = generateLoginDialog();
		dialog.show();
		setDialoglayout(); //设置
		setDialogContentView(); //填入布局

	}

	private AlertDialog generateLoginDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		return builder.create();
	}

	// 设置弹出框全屏
	private void setDialoglayout()
	{
		// 取得屏幕参数
		WindowManager windowManager = mActivity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// 重置宽度
		lp.width = display.getWidth(); // 设置宽度全屏
		// 去掉FLAG_DIM_BEHIND，去掉黑色背景
		lp.flags = lp.flags & (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Taps outside the window do not cancel it; closing comes from the layout's own outside
		// view below.
		dialog.setCanceledOnTouchOutside(false);
		// 重置布局
		dialog.getWindow().setAttributes(lp);
		// 设置动画效果
		dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
	}

	private void setDialogContentView()
	{
		View view = View.inflate(mActivity, R.layout.dialog_gift, null);
		view.findViewById(R.id.outside).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogDismiss();
			}
		});
		// The click listener on this area stops taps on the gift panel from reaching the outside
		// view that would dismiss the dialog.
		View rl_gifts = view.findViewById(R.id.rl_gifts);
		rl_gifts.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				//空滤进行试图的穿透
			}
		});
		LinearLayout.LayoutParams rlGiftsP = (LinearLayout.LayoutParams) rl_gifts.getLayoutParams();
		// Fixes the gift area at 220dp, converted to pixels for this device.
		rlGiftsP.height = DeviceInfoUtil.dip2px(mActivity, 220);
		// This dialog is the send callback, so every send passes through OnSendGift here before
		// reaching the caller.
		mGiftUtil = new GiftUtil(mActivity, view, this);
		mGiftUtil.updateGiftViewPager();
		mGiftUtil.updateAccount();
		dialog.getWindow().setContentView(view);
	}

	public void dialogDismiss()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
			// Dropping the reference makes isShowing return false, and a later dismiss does
			// nothing.
			dialog = null;
		}
	}

	public void updateAccount()
	{
		if (mGiftUtil != null)
		{
			mGiftUtil.updateAccount();
		}
	}

	public boolean isShowing()
	{
		if (dialog == null)
		{
			return false;
		}
		else
		{
			return dialog.isShowing();
		}
	}

	@Override
	public void OnSendGift(GiftVo vo)
	{
		// Type "2" closes the popup, while other types keep it open so the combo button stays
		// usable.
		if ("2".equals(vo.getType()))
		{
			dialogDismiss();
		}
		if (mOnSendGiftCallBack != null)
		{
			mOnSendGiftCallBack.OnSendGift(vo);
		}
	}

}
