/*
 * Shows a popup of three live-broadcast controls (flash, camera and beauty) above a given view and
 * passes each tap on to a PopuLiveSwitchCallBack. The layout and click handlers are built once in
 * the constructor; showWindow creates the PopupWindow on first use and reuses it afterwards. Every
 * tap dismisses the popup before calling back. The beauty label is read from the callback's
 * isBeauty, so it switches between the close and open texts as beauty is on or off.
 */
package com.torbetra.longtutu.ui.live.wrap;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.torbetra.longtutu.R;

public class PopLiveSwitch {

	public View vPopupWindowView;
	private Context context;
	public PopupWindow mPopWindow;

	PopuLiveSwitchCallBack mPopuLiveSwitchCallBack;

	public PopLiveSwitch(Context context,
			PopuLiveSwitchCallBack mPopuLiveSwitchCallBack) {

		this.context = context;
		this.mPopuLiveSwitchCallBack = mPopuLiveSwitchCallBack;
		initLayout();
	}

	private void initLayout() {

		vPopupWindowView = LayoutInflater.from(context).inflate(
				R.layout.pop_live_switch, null, false);

		View live_flash_icon = vPopupWindowView
				.findViewById(R.id.live_flash_icon);
		live_flash_icon.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				hideWindow();
				if (mPopuLiveSwitchCallBack != null) {
					mPopuLiveSwitchCallBack.SwitchFlash();
				}
			}

		});

		View live_camera_icon = vPopupWindowView
				.findViewById(R.id.live_camera_icon);
		live_camera_icon.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				hideWindow();
				if (mPopuLiveSwitchCallBack != null) {
					mPopuLiveSwitchCallBack.ChangeCamera(v);
				}
			}

		});

		View live_beauty_icon = vPopupWindowView
				.findViewById(R.id.live_beauty_icon);
		final TextView tv_beauty = (TextView) vPopupWindowView
				.findViewById(R.id.tv_beauty);
		// With no callback the label keeps the layout's default text.
		if (mPopuLiveSwitchCallBack != null) {
			if (mPopuLiveSwitchCallBack.isBeauty())
				tv_beauty.setText(R.string.live_close_beauty);
			else
				tv_beauty.setText(R.string.live_open_beauty);
		}
		live_beauty_icon.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				hideWindow();
				if (mPopuLiveSwitchCallBack != null) {
					mPopuLiveSwitchCallBack.SwitchBeauty();
					// Re-reads the state after toggling so the label follows whatever the callback
					// now reports.
					if (mPopuLiveSwitchCallBack.isBeauty())
						tv_beauty.setText(R.string.live_close_beauty);
					else
						tv_beauty.setText(R.string.live_open_beauty);
				}
			}

		});

	}

	public void showWindow(View parent) {

		if (mPopWindow == null) {
			mPopWindow = new PopupWindow(vPopupWindowView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		} 
		// A background drawable is set, which older Android versions need before outside touches
		// and the back key will dismiss the popup.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.setAnimationStyle(R.style.AnimationPreview);
		mPopWindow.setFocusable(true);
		mPopWindow.update();

		// Measuring with unspecified specs gives the popup's natural size before it is shown,
		// which the placement below needs.
		vPopupWindowView.measure(0, 0);
		int popupWidth = vPopupWindowView.getMeasuredWidth();
		int popupHeight = vPopupWindowView.getMeasuredHeight();
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// Centres the popup horizontally on parent and puts its bottom 20 pixels above parent's
		// top. A parent at x 100 with width 200 and a popup 80 wide gives x 160; a parent at y
		// 1000 with a popup 150 high gives y 830.
		mPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]
				+ parent.getWidth() / 2 - popupWidth / 2, location[1]
				- popupHeight - 20);

		// Requires context to be an Activity, otherwise the cast throws.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();

		((Activity) context).getWindow().setAttributes(lp);

	}

	public void hideWindow() {
		if (mPopWindow != null)
			mPopWindow.dismiss();
	}

	public interface PopuLiveSwitchCallBack {
		// 切换闪光灯
		public void SwitchFlash();

		// 切换美颜
		public void SwitchBeauty();

		// 切换前后摄像头
		public void ChangeCamera(View view);

		// 是否开启美颜
		public boolean isBeauty();
	}

}
