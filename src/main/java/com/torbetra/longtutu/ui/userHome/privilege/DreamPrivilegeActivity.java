/*
 * Shows a screen of up to five purchasable privilege tiers and lets the user buy one. On creation
 * it sizes the header and tier images from the screen width, shows the user's current tier badge,
 * and requests the tier list. Each returned entry fills one card, and tapping a card's image
 * either refuses a tier at or below the stored user level or starts a purchase. The purchase is
 * paid from the account balance or through an external payment flow. On success it updates the
 * stored level and type, flags two other screens to refresh, and reloads the list.
 */
package com.torbetra.longtutu.ui.userHome.privilege;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.payUtils.PayFactory;
import com.torbetra.longtutu.payUtils.PayRequestWarp;
import com.torbetra.longtutu.payUtils.PayResultCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.main.fragment.FragmentSelf;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.pay_vo.PayVo;
import com.torbetra.longtutu.vo.privilega_vo.PrivilegeListBody;
import com.torbetra.longtutu.vo.privilega_vo.PrivilegeVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;
import com.torbetra.longtutu.vo.vip_privce_vo.VipProviceVo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity whose layout and title come from the overrides at the end; it uses the base class's
 * screenWidth, mActivity and stored user info.
 */
public class DreamPrivilegeActivity extends TopBarBaseActivity {
	/**
	 * Status label: it shows either a level badge background with no text, or the "not yet
	 * activated" text.
	 */
	private TextView tvState;
	
	/**
	 * Each numbered group (view, image, level, price, description) is one tier card; cards are
	 * filled in reverse, so view5 shows the first list entry and view1 the fifth.
	 */
	private RelativeLayout view1;
	private SimpleImageView levelPhoto1;
	private TextView tvLevel1;
	private TextView tvPrice1;
	private TextView tvDes1;

	private RelativeLayout view2;
	private SimpleImageView levelPhoto2;
	private TextView tvLevel2;
	private TextView tvPrice2;
	private TextView tvDes2;

	private RelativeLayout view3;
	private SimpleImageView levelPhoto3;
	private TextView tvLevel3;
	private TextView tvPrice3;
	private TextView tvDes3;

	private RelativeLayout view4;
	private SimpleImageView levelPhoto4;
	private TextView tvLevel4;
	private TextView tvPrice4;
	private TextView tvDes4;

	private RelativeLayout view5;
	private SimpleImageView levelPhoto5;
	private TextView tvLevel5;
	private TextView tvPrice5;
	private TextView tvDes5;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		assignViews();
	}

	private void assignViews() {
		ImageView topImage = (ImageView) findViewById(R.id.top_image);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topImage.getLayoutParams();
		// Header height keeps a 184:640 ratio to the screen width with integer division, e.g.
		// width 1080 gives 1080*184/640 = 310.
		layoutParams.height = screenWidth * 184 / 640;

		tvState = (TextView) findViewById(R.id.tv_state);

		// A badge is shown only when the stored level is non-empty and not "0"; the drawable is
		// chosen from user type, sex and level together.
		if (!isEmpty(getUserInfoUtil().getSpUserLevel()) && !"0".equals(getUserInfoUtil().getSpUserLevel())) {

			tvState.setText("");
			tvState.setBackgroundResource(
					PublicUtils.getResourceLevel(getUserInfoUtil().getSpUserType(),
							getUserInfoUtil().getSpUserSex(), getUserInfoUtil().getSpUserLevel()));
		} else {
			tvState.setText("尚未开通");
		}
		
		view1 = (RelativeLayout) findViewById(R.id.view1);
		levelPhoto1 = (SimpleImageView) findViewById(R.id.level_photo1);
		// Tier images use a 172:640 ratio, e.g. 290 px on a 1080 px wide screen; the fifth card's
		// image uses 296:640, e.g. 499 px.
		levelPhoto1.getLayoutParams().height = screenWidth * 172 / 640;
		tvLevel1 = (TextView) findViewById(R.id.tv_level1);
		tvPrice1 = (TextView) findViewById(R.id.tv_price1);
		tvDes1 = (TextView) findViewById(R.id.tv_des1);
		
		view2 = (RelativeLayout) findViewById(R.id.view2);
		levelPhoto2 = (SimpleImageView) findViewById(R.id.level_photo2);
		levelPhoto2.getLayoutParams().height = screenWidth * 172 / 640;
		tvLevel2 = (TextView) findViewById(R.id.tv_level2);
		tvPrice2 = (TextView) findViewById(R.id.tv_price2);
		tvDes2 = (TextView) findViewById(R.id.tv_des2);
		
		view3 = (RelativeLayout) findViewById(R.id.view3);
		levelPhoto3 = (SimpleImageView) findViewById(R.id.level_photo3);
		levelPhoto3.getLayoutParams().height = screenWidth * 172 / 640;
		tvLevel3 = (TextView) findViewById(R.id.tv_level3);
		tvPrice3 = (TextView) findViewById(R.id.tv_price3);
		tvDes3 = (TextView) findViewById(R.id.tv_des3);
		
		view4 = (RelativeLayout) findViewById(R.id.view4);
		levelPhoto4 = (SimpleImageView) findViewById(R.id.level_photo4);
		levelPhoto4.getLayoutParams().height = screenWidth * 172 / 640;
		tvLevel4 = (TextView) findViewById(R.id.tv_level4);
		tvPrice4 = (TextView) findViewById(R.id.tv_price4);
		tvDes4 = (TextView) findViewById(R.id.tv_des4);
		
		view5 = (RelativeLayout) findViewById(R.id.view5);
		levelPhoto5 = (SimpleImageView) findViewById(R.id.level_photo5);
		levelPhoto5.getLayoutParams().height = screenWidth * 296 / 640;
		levelPhoto1.getLayoutParams().height = screenWidth * 172 / 640;
		tvLevel5 = (TextView) findViewById(R.id.tv_level5);
		tvPrice5 = (TextView) findViewById(R.id.tv_price5);
		tvDes5 = (TextView) findViewById(R.id.tv_des5);
		
		getDate();
		// All five cards start hidden, and updateView makes visible only those that have a
		// matching entry.
		view1.setVisibility(View.GONE);
		view2.setVisibility(View.GONE);
		view3.setVisibility(View.GONE);
		view4.setVisibility(View.GONE);
		view5.setVisibility(View.GONE);
	}

	/**
	 * Shows one card per entry, up to five, from view5 downward, and hides the next card when the
	 * list runs out. For example, two entries fill view5 and view4, hide view3 and return, which
	 * leaves view2 and view1 as they were. Entries past the fifth are not shown. A null list hides
	 * every card.
	 */
	private void updateView(ArrayList<PrivilegeVo> volist) {

		if (volist != null) {
			if(volist.size() <= 0){
				view5.setVisibility(View.GONE);
				return;
				}
		
			view5.setVisibility(View.VISIBLE);
			updateSingleView(levelPhoto5, tvLevel5, tvDes5, tvPrice5, volist.get(0));
			
			if(volist.size() <= 1){
				view4.setVisibility(View.GONE);
				return;
				}
			
			view4.setVisibility(View.VISIBLE);
			updateSingleView(levelPhoto4, tvLevel4, tvDes4, tvPrice4, volist.get(1));
			
			if(volist.size() <=2 ){
				view3.setVisibility(View.GONE);
				return;
				}
			
			view3.setVisibility(View.VISIBLE);
			updateSingleView(levelPhoto3, tvLevel3, tvDes3, tvPrice3, volist.get(2));
			
			if(volist.size() <= 3){
				view2.setVisibility(View.GONE);
				return;
				}
			
			view2.setVisibility(View.VISIBLE);
			updateSingleView(levelPhoto2, tvLevel2, tvDes2, tvPrice2, volist.get(3));
			
			if(volist.size() <= 4){
				view1.setVisibility(View.GONE);
				return;
				}
			view1.setVisibility(View.VISIBLE);
			updateSingleView(levelPhoto1, tvLevel1, tvDes1, tvPrice1, volist.get(4));
		} else {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
			view5.setVisibility(View.GONE);
		}
		// This badge refresh runs only when the list is null or has five or more entries, since
		// each shorter list returns earlier.
		if (!isEmpty(getUserInfoUtil().getSpUserLevel()) && !"0".equals(getUserInfoUtil().getSpUserLevel())) {

			tvState.setText("");
			tvState.setBackgroundResource(
					PublicUtils.getResourceLevel(getUserInfoUtil().getSpUserType(),
							getUserInfoUtil().getSpUserSex(), getUserInfoUtil().getSpUserLevel()));
		} else {
			tvState.setText("尚未开通");
		}

	}

	/**
	 * Binds one tier entry to a card. The click handler captures vo, so every card keeps its own
	 * entry until it is bound again.
	 */
	private void updateSingleView(SimpleImageView imageView, TextView tvlevel, TextView tvDes, TextView tvPrice,
			final PrivilegeVo vo) {
		imageView.setImageURI(vo.getUrl());
		imageView.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// Levels are compared as integers, e.g. stored level 2 and tier level 3 leads to a
				// purchase, while tier level 2 or lower only shows a toast.
				if (StringUtil
						.string2int(getUserInfoUtil().getSpUserLevel()) >= StringUtil
						.string2int(vo.getLevel())) {

					ToastTools.showToast(
							mActivity,
							"您已是"
									+ getUserInfoUtil()
											.getSpUserLevel()
									+ "等级了，不能再购买了");

				} else {
					buyPrivilege(vo.getId(),
							vo.getPrice(), vo.getName());
				}
				
			}
		});
		PublicUtils.setTextWithEmptyGone(tvlevel, vo.getName());
		// The currency sign is always prefixed, so the price view always gets a non-empty string.
		PublicUtils.setTextWithEmptyGone(tvPrice, "¥" + vo.getPrice());
		PublicUtils.setTextWithEmptyGone(tvDes, vo.getContent());

	}

	/**
	 * Posts request code "F00.99" with an empty body and a pager for page 0 with 40 rows. The
	 * response is cast to PrivilegeListBody, and its detail list is passed to updateView.
	 */
	private void getDate() {
		HashMap<String, String> bodymap = new HashMap<String, String>();
		RequestWrap mRequestWrap = new RequestWrap(mActivity, "F00.99", bodymap,
				R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack() {

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						try {
							ArrayList<PrivilegeVo> volist = ((PrivilegeListBody) resultBody).getBody().getDetail();
						
						
							updateView(volist);

						} catch (Exception e) {
						}

					}
				});
		PagerVo mpPagerVo = new PagerVo();
		mpPagerVo.setCurrentPage(0);
		mpPagerVo.setPagesize(40);
		mpPagerVo.setTotalRows(0);
		mRequestWrap.postCommonRequest(mpPagerVo);
	}
	/**
	 * Chooses the payment path by comparing the stored account balance with the tier price. For
	 * example, price "30" becomes 3000; a balance of 2500 is lower, so the external payment flow
	 * is used, while a balance of 3000 or more pays from the account.
	 */
	private void buyPrivilege(String id,String price,String name){
		String account = getUserInfoUtil().getSpUserAccount();
		// Balance is compared in cents against the yuan price
		if(StringUtil.string2Double(account) < StringUtil.string2Double(price)*100){
			buyPrivilegeFromRMB( id);
		}else{
			buyPrivilegeFromAccount(id);
		}
		
	}
	/**
	 * Starts an external payment for the tier id with type "1" and the current user id.
	 */
	private void buyPrivilegeFromRMB(final String id){
		UserVo mUservo = new UserVo();
		mUservo.setUserid(getUserInfoUtil().getSpUserId());
		
		
		VipProviceVo mVipProviceVo = new VipProviceVo();
		mVipProviceVo.setType("1");
		mVipProviceVo.setPid(id);
		PayFactory.Pay(mActivity, mUservo, mVipProviceVo, new PayResultCallBack() {
			
			@Override
			public void onSucceed(PayVo payVo) {
				// The stored level and type change only when the payment result carries a level.
				// The list is reloaded and the success toast shown in either case.
				if(!StringUtil.isEmpty(payVo.getLevel())){
					getUserInfoUtil().setSpUserLevel(payVo.getLevel());
					getUserInfoUtil().setSpUserType("3");
					// These static flags tell the other two screens to reload their data.
					MyPrivilege2Activity.isNeedRefresh = true;
					FragmentSelf.isNeedRefresh = true;
				}
				getDate();
				ToastTools.showToast(mActivity, "购买成功" );
			}
			
			@Override
			public void onFailure() {
				
			}
		});
	}

	/**
	 * Pays from the account balance for one unit of the tier, with the current user's own id as
	 * the "friend" field. On success it updates the same state as the external payment path.
	 */
	private void buyPrivilegeFromAccount(final String id) {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("pid", id);
		bodyMap.put("friend", getUserInfoUtil().getSpUserId());
		bodyMap.put("nums", "1");
		PayRequestWarp.getInstance(mActivity).UserLeftMoneyBuyTicket(bodyMap, true,new PayResultCallBack() {
			
			@Override
			public void onSucceed(PayVo payVo) {
				if(!StringUtil.isEmpty(payVo.getLevel())){
					getUserInfoUtil().setSpUserLevel(payVo.getLevel());
					getUserInfoUtil().setSpUserType("3");
					MyPrivilege2Activity.isNeedRefresh = true;
					FragmentSelf.isNeedRefresh = true;
				}
				getDate();
				ToastTools.showToast(mActivity, "购买成功" );
				
			}
			
			@Override
			public void onFailure() {
			}
		});
	}

	@Override
	protected String getViewTitle() {

		return "筑梦特权";
	}

	@Override
	protected int getLayoutId() {

		return R.layout.act_dream_weaver_privilege;
	}

}
