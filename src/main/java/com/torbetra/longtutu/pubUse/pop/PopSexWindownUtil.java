/*
 * Shows a dropdown popup with the labels from getSexDate in a list driven by DialogAdapter, plus a
 * confirm button that reports the choice. The constructor works out the starting label from the
 * given index and then builds the view. The adapter's itemClick callback only records the pending
 * id and name. The confirm button passes them to SelectSure and closes the popup. showMoreMenu
 * creates the PopupWindow once and anchors it below the given view, and each close notifies
 * onDismiss.
 */
package com.torbetra.longtutu.pubUse.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.R;

import java.util.ArrayList;
import java.util.List;

public class PopSexWindownUtil {

	public PopupWindow menu;
	public View vPopupWindowView;
	private Context context;

	private ListView mSelect_sex_weel;
	SexSelectListen pcSelectCallback;
	/**
	 * Pending selection: the adapter callback changes it, and it is only sent when confirm is
	 * tapped.
	 */
	private String mSexID = "0";
	private String mSexName = "";

	public PopSexWindownUtil(Activity context, String sexIndex, SexSelectListen pcSelectCallback) {
		this.context = context;
		this.pcSelectCallback = pcSelectCallback;
		mSexID = sexIndex;
		int si = StringUtil.string2int(sexIndex);
		// An index at or past the list size falls back to the first label. For example, "5" gives
		// 5 ≥ 3, so mSexName becomes the first entry while mSexID keeps "5".
		if (si >= getSexDate().size()) {
			si = 0;
		}
		mSexName = getSexDate().get(si).toString();
		initView();
	}

	private void initView() {
		vPopupWindowView = LayoutInflater.from(context).inflate(R.layout.pop_select_sex, null, false);
		mSelect_sex_weel = ((ListView) vPopupWindowView.findViewById(R.id.lv_content));
		final DialogAdapter adapter = new DialogAdapter(context, getSexDate(),mSexID, new DialogAdapter.ItemSelectLinsten() {

			@Override
			public void itemClick(String id,String string) {
				// Records the tapped row without reporting it or closing the popup.
				mSexID = id;
				mSexName = string;
			}
		});
		mSelect_sex_weel.setAdapter(adapter);

		View other_view = (View) vPopupWindowView.findViewById(R.id.other_view);
		other_view.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				disMissMenu();
			}
		});
		context.getResources().getDimensionPixelSize(R.dimen.pupu_item_space);
		View select_sure = vPopupWindowView.findViewById(R.id.select_sure);
		// Sends whatever was last recorded, so with no row tapped it reports the constructor's id
		// and derived name.
		select_sure.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				pcSelectCallback.SelectSure(mSexID,mSexName);
				disMissMenu();
			}
		});
	}

	protected void disMissMenu() {
		// No-op before the popup exists or after it has closed.
		if (menu != null && menu.isShowing()) {
			menu.dismiss();
		}
	}

	public void showMoreMenu(View parent) {
		if (menu == null) {
			// Created on first show and reused afterwards; the last argument makes it focusable.
			menu = new PopupWindow(vPopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		menu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 1f;
				((Activity) context).getWindow().setAttributes(lp);
			}
		});
		menu.setBackgroundDrawable(new BitmapDrawable());
		menu.setAnimationStyle(R.style.FadeInOut);
		menu.setFocusable(true);
		menu.update();
		menu.showAsDropDown(parent);
		// Being the last dismiss listener set, this is the one run on each close.
		menu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if(pcSelectCallback!=null){
					pcSelectCallback.onDismiss();
				}
			}
		});
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		((Activity) context).getWindow().setAttributes(lp);
	}

	public interface SexSelectListen {
		void SelectSure(String sexId,String sexName);

		void onDismiss();
	}

	/**
	 * Builds a new list on every call, so callers may change the result; each label's position is
	 * the index the constructor accepts.
	 */
	public static List<String> getSexDate() {
		List<String> sexDate = new ArrayList<String>();
		sexDate.clear();
		sexDate.add("不限男女");
		sexDate.add("只看男生");
		sexDate.add("只看女生");
		return sexDate;
	}

}
