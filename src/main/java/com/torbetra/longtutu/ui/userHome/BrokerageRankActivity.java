/*
 * Shows a banner and a list of levels loaded with request "F00.67". The adapter reads the same
 * list field that the request callback refills. Each row shows a name, a daily amount and a
 * monthly bonus. A row whose checked value is "1" shows a reached label and has no click action.
 * Any other row shows an upgrade price and starts a payment through PayFactory with that row's
 * product id. A successful payment sets FragmentSelf.isNeedRefresh and reloads the list; a failed
 * one only shows a toast.
 */
package com.torbetra.longtutu.ui.userHome;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.NoScrollListView;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.payUtils.PayFactory;
import com.torbetra.longtutu.payUtils.PayResultCallBack;
import com.torbetra.longtutu.ui.main.fragment.FragmentSelf;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.brokerage.BrokerageListBody;
import com.torbetra.longtutu.vo.brokerage.BrokerageListVo;
import com.torbetra.longtutu.vo.brokerage.BrokerageVo;
import com.torbetra.longtutu.vo.pay_vo.PayVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;
import com.torbetra.longtutu.vo.vip_privce_vo.VipProviceVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金进化论页面
 */
public class BrokerageRankActivity extends TopBarBaseActivity {

	private SimpleImageView user_photo;
	private List<BrokerageVo> list;// 佣金进化论列表
	private BrokerageRankAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		user_photo = (SimpleImageView) findViewById(R.id.user_photo);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) user_photo.getLayoutParams();
		// The height follows the screen width at a 64:30 ratio: a width of 1080 gives 1080*30/64 =
		// 506. The local drawable is shown until the server sends a banner.
		layoutParams.height = screenWidth * 30 / 64;
		user_photo.setImageURI(R.drawable.ic_brokerage_rank_banner);

		NoScrollListView listView = (NoScrollListView) findViewById(R.id.lv_list);
		list = new ArrayList<BrokerageVo>();
		adapter = new BrokerageRankAdapter();
		listView.setAdapter(adapter);

		// Data is loaded here once, and again only after a successful payment.
		getData();
	}

	private void getData() {
		loadData("F00.67", R.string.progress_dialog_tip_type1,
				new RequestAbstraceCallBack() {

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						BrokerageListVo body = ((BrokerageListBody) resultBody).getBody();
						// A reply with no body keeps the local banner and the current rows.
						if (body == null) {
							return;
						}
						// 背景图片
						if (!StringUtil.isEmpty(body.getBanner())) {
							user_photo.setImageURI(body.getBanner());
						}
						// 列表
						if (body.getDetail() != null && body.getDetail().size() > 0) {
							// The list is refilled in place because the adapter reads this same
							// field.
							list.clear();
							list.addAll(body.getDetail());
							adapter.notifyDataSetChanged();
						}

					}
				});
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected String getViewTitle() {
		return "佣金进化论";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_brokerage_rank;
	}

	class BrokerageRankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Rows are created only when no recycled view is given, and the holder caches the
				// three text views on the row's tag.
				convertView = inflater.inflate(R.layout.item_brokerage_rank_list, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvDes = (TextView) convertView.findViewById(R.id.tv_des);
				holder.tvUpgrade = (TextView) convertView.findViewById(R.id.tv_upgrade);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvName.setText(list.get(position).getName());
			// For example, money "5" and add "10" render as "佣金￥5/天   月榜加分10".
			holder.tvDes.setText("佣金￥" + list.get(position).getMoney() + "/天" + "   月榜加分" + list.get(position).getAdd());
			if ("1".equals(list.get(position).getChecked())) {
				holder.tvUpgrade.setText("已到达");
				holder.tvUpgrade.setTextColor(getResources().getColor(R.color.color_d8d8d7));
				holder.tvUpgrade.setBackgroundResource(R.drawable.shape_r3_s1_d8d8d7);
				// 复用的视图可能仍带有升级点击事件
				holder.tvUpgrade.setOnClickListener(null);
			} else {
				holder.tvUpgrade.setText("升级+" + list.get(position).getPaymoney());
				holder.tvUpgrade.setTextColor(getResources().getColor(R.color.color_d4be68));
				holder.tvUpgrade.setBackgroundResource(R.drawable.shape_r3_s1_d4be68);
				// A new listener is set on every bind, replacing whatever a recycled row carried.
				// It reads the row by the captured position when clicked.
				holder.tvUpgrade.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The payment request carries the stored user id and the row's product id,
						// with the type fixed at "1".
						UserVo mUservo = new UserVo();
						VipProviceVo mVipProviceVo = new VipProviceVo();
						mUservo.setUserid(getUserInfoUtil().getSpUserId());
						mVipProviceVo.setPid(list.get(position).getProductid());
						mVipProviceVo.setType("1");
						// 发起支付
						PayFactory.Pay(mActivity, mUservo, mVipProviceVo, mPayRsultCallBack);
					}
				});
			}
			return convertView;
		}

		class ViewHolder {
			TextView tvName;
			TextView tvDes;
			TextView tvUpgrade;
		}
	}

	// 支付回调
	PayResultCallBack mPayRsultCallBack = new PayResultCallBack() {

		@Override
		public void onSucceed(PayVo payVo) {
			ToastTools.showToast(mActivity, "升级成功");
			// Reloading lets the row just paid for show as reached. The flag asks FragmentSelf to
			// refresh its own data.
			FragmentSelf.isNeedRefresh = true;
			getData();
		}

		@Override
		public void onFailure() {
			ToastTools.showToast(mActivity, "升级失败");
		}
	};
}
