/*
 * Contact screen: when the call button is tapped, through OnClickLimitListener, it hands the
 * number shown in the phone TextView to PublicUtils.call.
 */
package com.torbetra.longtutu.ui.config;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;

/**
 * 联系我们（客服）：显示客服电话，点击拨打
 */
public class ContactUsActivity extends TopBarBaseActivity {

	@Override
	protected String getViewTitle() {
		return "联系我们";
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_contact_us;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// final so the anonymous listener can read it. The text is read at click time, so the
		// number dialled is whatever the layout shows at that moment.
		final TextView tvPhone = (TextView) findViewById(R.id.tv_contact_phone);
		findViewById(R.id.tv_call_phone).setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				PublicUtils.call(mActivity, tvPhone.getText().toString());
			}
		});
	}
}
