/*
 * Fragment-activity base that sets its layout, records screen width and the height minus the
 * status bar, and caches the user preference helper. Unless disabled, it also wires the back
 * button and title.
 */
package com.obnovan.base.uibase.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;

public class TopBarBaseFragmentActivity extends UMFragmentActivity {

	/** 返回 */
	protected ImageButton back;

	/** 下一步 */
	protected ImageButton next;
	/** 标题 */
	public TextView title;
	/**
	 * 屏幕宽
	 */
	protected int screenWidth;
	/**
	 * 屏幕高度，已减去状态栏高度
	 */
	protected int screenHeight;

	private UserInfoPreUtil userInfoUtil;

	/**
	 * Read inside onCreate, so NoTopBar must be called before super.onCreate for initTopBar to be
	 * skipped.
	 */
	protected boolean isInitTopbar = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// 获取屏幕宽高
		screenWidth = DeviceInfoUtil.getScreenWidth(this);
		screenHeight = DeviceInfoUtil.getScreenHeightWithoutStatusBar(this);

		userInfoUtil = UserInfoPreUtil.getInstance(this);

		if (isInitTopbar) {
			initTopBar();
		}

	}

	protected int getLayoutId() {
		return 0;
	}

	/**
	 * Unlike TopBarBaseActivity, these lookups are used without null checks, so a layout that
	 * keeps the top bar must contain btn_left and title.
	 */
	private void initTopBar() {
		// top_bar
		back = (ImageButton) findViewById(R.id.btn_left);
		next = (ImageButton) findViewById(R.id.btn_right);
		title = (TextView) findViewById(R.id.title);

		back.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				finish();

			}
		});
		title.setText(getViewTitle());

	}

	protected void NoTopBar() {
		isInitTopbar = false;
	}

	protected String getViewTitle() {
		return "";
	}

	protected void setViewTitle(String titleStr) {
		if (title != null) {
			title.setText(titleStr);
		}
	}

	/**
	 * Created lazily, so callers that run before onCreate still get the helper.
	 */
	public UserInfoPreUtil getUserInfoUtil() {
		if (userInfoUtil == null) {
			userInfoUtil = UserInfoPreUtil.getInstance(this);
		}
		return userInfoUtil;
	}
}
