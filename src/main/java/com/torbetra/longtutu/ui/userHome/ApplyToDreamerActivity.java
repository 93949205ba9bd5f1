/*
 * Shows one of two panels, a waiting panel or an apply panel, depending on a status fetched with
 * request "F00.110". The status is fetched again each time the screen resumes. In the apply panel,
 * the photo and video buttons stay highlighted and enabled until the user has at least 4 photos
 * and 1 video. Once both are met, those buttons are greyed out and disabled and the apply button
 * appears. The photo and video buttons open EditUserInfoActivity. The apply button sends "F00.111"
 * and redraws the screen from that reply through the same updateView.
 */
package com.torbetra.longtutu.ui.userHome;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.ui.config.EditUserInfoActivity;
import com.torbetra.longtutu.vo.apply_dream.ApplyDreamBody;
import com.torbetra.longtutu.vo.apply_dream.ApplyDreamVo;
import com.torbetra.longtutu.vo.base.CommonResultBody;

public class ApplyToDreamerActivity extends TopBarBaseActivity {

	private LinearLayout ll_apply;

	private TextView tv_add_photo;

	private TextView tv_add_video;

	private TextView tv_apply;

	private LinearLayout ll_wait;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		addListener();
		// onResume runs right after onCreate, so opening the screen sends this status request once
		// from here and again from onResume.
		getUserState();
	}

	/** 初始化界面 */
	private void initView() {
		// Keeps the banner at a 600:314 width-to-height ratio. Multiplying before dividing avoids
		// integer truncation: a width of 1080 gives 314*1080/600 = 565.
		findViewById(R.id.iv_banner).getLayoutParams().height = 314 * screenWidth / 600;
		ll_apply = (LinearLayout) findViewById(R.id.ll_apply);
		tv_add_photo = (TextView) findViewById(R.id.tv_add_photo);
		tv_add_video = (TextView) findViewById(R.id.tv_add_video);
		tv_apply = (TextView) findViewById(R.id.tv_apply);
		ll_wait = (LinearLayout) findViewById(R.id.ll_wait);
	}

	private void addListener() {
		tv_add_photo.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				jumpEnvent(EditUserInfoActivity.class);
			}
		});

		tv_add_video.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				jumpEnvent(EditUserInfoActivity.class);
			}
		});

		tv_apply.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				applyDream();
			}
		});
	}

	/** 查看用户是否有资格 */
	private void getUserState() {
		// Only the success path is handled. A reply with no body leaves the panels as the layout
		// declares them.
		loadData("F00.110", new RequestAbstraceCallBack() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				ApplyDreamVo applyVo = ((ApplyDreamBody) resultBody).getBody();
				if (applyVo != null) {
					updateView(applyVo);
				}
			}
		});
	}

	private void updateView(ApplyDreamVo applyVo) {
		// An audit value of exactly "1" shows only the waiting panel. Any other value, including
		// null, shows the apply panel.
		if ("1".equals(applyVo.getAudit())) {
			ll_wait.setVisibility(View.VISIBLE);
			ll_apply.setVisibility(View.GONE);
		} else {
			ll_wait.setVisibility(View.GONE);
			ll_apply.setVisibility(View.VISIBLE);
			// Both thresholds must hold to show the apply button. For example, photonums "3" and
			// videonums "2" take the else branch: the photo button is highlighted and enabled, the
			// video button is greyed and disabled, and apply stays hidden.
			if (StringUtil.string2int(applyVo.getPhotonums()) >= 4 && StringUtil.string2int(applyVo.getVideonums()) >= 1) {
				tv_apply.setVisibility(View.VISIBLE);
				tv_add_photo.setTextColor(getResources().getColor(R.color.white));
				tv_add_video.setTextColor(getResources().getColor(R.color.white));
				tv_add_photo.setBackgroundResource(R.drawable.shape_r5_f1f1f1);
				tv_add_video.setBackgroundResource(R.drawable.shape_r5_f1f1f1);
				tv_add_photo.setEnabled(false);
				tv_add_video.setEnabled(false);
			} else {
				tv_apply.setVisibility(View.GONE);
				if (StringUtil.string2int(applyVo.getPhotonums()) < 4) {
					tv_add_photo.setTextColor(getResources().getColor(R.color.color_d4be68));
					tv_add_photo.setBackgroundResource(R.drawable.shape_r5_s1_d4be68);
					tv_add_photo.setEnabled(true);
				} else {
					tv_add_photo.setEnabled(false);
					tv_add_photo.setTextColor(getResources().getColor(R.color.white));
					tv_add_photo.setBackgroundResource(R.drawable.shape_r5_f1f1f1);
				}
				if (StringUtil.string2int(applyVo.getVideonums()) < 1) {
					tv_add_video.setEnabled(true);
					tv_add_video.setTextColor(getResources().getColor(R.color.color_d4be68));
					tv_add_video.setBackgroundResource(R.drawable.shape_r5_s1_d4be68);
				} else {
					tv_add_video.setEnabled(false);
					tv_add_video.setTextColor(getResources().getColor(R.color.white));
					tv_add_video.setBackgroundResource(R.drawable.shape_r5_f1f1f1);
				}
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_apply_to_dreamer;
	}

	@Override
	protected String getViewTitle() {
		return "成为追梦人";
	}

	/** 申请成为追梦人 */
	private void applyDream() {
		// The apply reply is drawn with updateView like the status reply, so an audit of "1" in it
		// swaps the apply panel for the waiting panel.
		loadData("F00.111", new RequestAbstraceCallBack() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				ApplyDreamVo applyVo = ((ApplyDreamBody) resultBody).getBody();
				if (applyVo != null) {
					updateView(applyVo);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-querying on resume lets the counts change after the user returns from
		// EditUserInfoActivity.
		getUserState();
	}
}
