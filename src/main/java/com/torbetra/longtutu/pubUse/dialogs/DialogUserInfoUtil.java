/*
 * Shows bottom-anchored wheel-picker dialogs for profile fields and hands the pick back through a
 * SelectLinsten. showDialog builds and shows a fresh AlertDialog and stretches it to the screen
 * width. It then lets one builder inflate a layout, fill one or two wheels and wire the OK, cancel
 * and backdrop taps. Wheel listeners write the current pick into instance fields that the OK
 * handler reads, so leftIndex, rightIndex and arrBirthday outlive a single showing. Starting
 * positions come from setWeelSelctIndex or setSeletString, which must run before showDialog
 * because the builders read those fields as they run.
 */
package com.torbetra.longtutu.pubUse.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.timeSelect.AbstractWheelPicker;
import com.obnovan.base.widgets.timeSelect.AbstractWheelPicker.SimpleWheelChangeListener;
import com.obnovan.base.widgets.timeSelect.DayWheelPickerView;
import com.obnovan.base.widgets.timeSelect.MonthWheelPickerView;
import com.obnovan.base.widgets.timeSelect.YearWheelPickerView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.destination.DestinationDateUtil;
import com.torbetra.longtutu.vo.ProvinceCity.ProvinceCityInstance;
import com.torbetra.longtutu.vo.destination_vo.DestinationVo;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DialogUserInfoUtil {
	/**
	 * Receives every result. The OK handlers call it with no null check, so it must be supplied.
	 */
	SelectLinsten mSelectLinsten;
	private Activity mActivity;
	/**
	 * Holds the current dialog. It is replaced on each showDialog and set to null by dialogDismiss
	 * once a showing dialog is closed.
	 */
	private AlertDialog dialog;
	
	public static final String TYPE_PROVINCE_CITY = "province_city";//省市
	public static final String TYPE_BIRTHDAY = "birthday";//生日
	public static final String TYPE_HEIGHT = "height";//身高
	public static final String TYPE_WEIGHT = "weight";//体重
	public static final String TYPE_DEST_CITY = "dest_city";//目的地 国内海外
	public static final String TYPE_BRA = "bra";//bra
	public static final String TYPE_STYLE = "stytle";//stytle
	private String mType;
	/**
	 * Starting wheel positions for the two-wheel dialogs. The province dialog only reads them,
	 * while the destination dialog's listeners overwrite them, so the last destination pick
	 * becomes the next starting point.
	 */
	private int leftIndex = 0,rightIndex=0;
	
	
	public DialogUserInfoUtil(Activity activity,SelectLinsten selectHoriLinsten) {
		mActivity	= activity;
		this.mSelectLinsten	= selectHoriLinsten;
	}
	
	/**
	 * Builds a fresh, empty dialog on each call. Its content is supplied later through its window,
	 * so the builder is given no view or buttons.
	 */
	private AlertDialog generateLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		dialog = builder.create(); 
		return dialog;
	}
	
	/**
	 * Called after show() and edits the shown window's attributes. Assigning flags replaces any
	 * existing window flags with FLAG_DIM_BEHIND alone, and the width is set to the full display
	 * width.
	 */
	private void setDialoglayout() {
		WindowManager m = mActivity.getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
			p.width =(int) (d.getWidth()) ;    //宽度
			p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			p.dimAmount = 0.4f; //设置背景昏暗度为0.4
		dialog.setCanceledOnTouchOutside(true);	
		dialog.getWindow().setGravity(Gravity.BOTTOM);		
		dialog.getWindow().setAttributes(p);     //设置生效
		dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
	}
	
	/**
	 * 传入需要显示的类型
	 * @param type
	 * 关键字：TYPE_PROVINCE_CITY=省市
	 * 			TYPE_BIRTHDAY=生日
	 * 			TYPE_HEIGHT=身高
	 * 			TYPE_WEIGHT=体重
	 * 			TYPE_DEST_CITY=目的地 国内海外
	 * 	@see com.torbetra.longtutu.pubUse.dialogs.DialogUserInfoUtil
	 */
	public void showDialog(String type){
		// An empty type does nothing. A non-empty type that matches no constant still shows the
		// dialog, but with no content set.
		if(!StringUtil.isEmpty(type)){
			dialog = generateLoginDialog();
			dialog.show();
			// The window is shown and laid out first; the builder chosen below then replaces its
			// content view.
			setDialoglayout();
			
			if(TYPE_PROVINCE_CITY.equals(type)){
				setProvinceCityDialog();	
			}else if(TYPE_BIRTHDAY.equals(type)){
				setBirthdayDialog();
			}else if(TYPE_HEIGHT.equals(type)){
				setHeightDialog();
			}else if(TYPE_WEIGHT.equals(type)){
				setWeightDialog();
			}else if(TYPE_DEST_CITY.equals(type)){
				setDestCityDialog();
			}else if(TYPE_BRA.equals(type)){
				setBraDialog();
			}else if(TYPE_STYLE.equals(type)){
				setStyleDialog();
			}
		}
	}
	
	/**
	 * Positions are in wheel order. For the province dialog the left index counts from the second
	 * province entry, because the first one is dropped. An index past the end of a list makes the
	 * builder throw when it reads the starting names.
	 */
	public void setWeelSelctIndex(int indexLeft,int indextRight){
		leftIndex = indexLeft;
		rightIndex = indextRight;
	}
	
	/**
	 * Province dialog positions. The province index counts within the list that has lost its first
	 * entry.
	 */
	private int selectProviceIndex,selectCityIndex;
	/**
	 * CurrentDay is the day count last set by calDays.
	 */
	private int CurrentYear,CurrentDay,CurrentMonth;
	/**
	 * Filled on OK from the province data, then sent as text.
	 */
	private String proviceId,cityId;//省市id
	private void setProvinceCityDialog(){
		View view = View.inflate(mActivity, R.layout.item_user_info_province, null);
		YearWheelPickerView mProviceView = (YearWheelPickerView) view.findViewById(R.id.provice);
		final MonthWheelPickerView mCityView = (MonthWheelPickerView) view.findViewById(R.id.city);
		

		List<String> proviceData = Arrays.asList(ProvinceCityInstance.getInstance(mActivity).getProvinceName());
		
		final List<String> proviceDatalist =  new ArrayList<String>();
		if(proviceDatalist!=null&&proviceDatalist.size()>0){
			proviceDatalist.clear();
		}
		proviceDatalist.addAll(proviceData);
		// The source names are copied so the first entry can be dropped. From here, wheel position
		// i matches source position i+1, which is why every lookup below adds one.
		proviceDatalist.remove(0);
		selectProviceIndex = leftIndex;
		selectCityIndex = rightIndex;
		proviceName = proviceDatalist.get(leftIndex);
		// Reads the city names for the starting province. For example, leftIndex 0 reads source
		// list 1, the first province that was kept.
		List<String> initCityData = new ArrayList<String>(Arrays.asList(ProvinceCityInstance.getInstance(mActivity).getCityListByIndex(leftIndex+1)));
		cityName = initCityData.get(rightIndex);
		mCityView.setData(initCityData);

		int itemSpace = mActivity.getResources().getDimensionPixelSize(R.dimen.pupu_item_space);
		
		mProviceView.setData(proviceDatalist);
		mProviceView.setItemCount(5);
		mCityView.setItemCount(5);
		
		mProviceView.setItemSpace(itemSpace);
		mCityView.setItemSpace(itemSpace);
		
		mProviceView.setItemIndex(leftIndex);
		mCityView.setItemIndex(rightIndex);
		
		// A single list is reused for every province change. It is cleared and refilled rather
		// than replaced.
		final List<String> cityData =  new ArrayList<String>();
		
		mProviceView.setOnWheelChangeListener(new SimpleWheelChangeListener() {
			
			@Override
			public void onWheelSelected(int itemIndex, String itemData) {
				selectProviceIndex = itemIndex;
				// Changing province resets the city pick to its first entry. A province with no
				// cities makes get(0) throw.
				selectCityIndex = 0;
				proviceName = "";
				cityName = "";
				
				proviceName = itemData;

				List<String> arrcityData = Arrays.asList(ProvinceCityInstance.getInstance(mActivity).getCityListByIndex(itemIndex+1));
				if(cityData!=null&&cityData.size()>0){
					cityData.clear();
				}
				cityData.addAll(arrcityData);
				cityName = cityData.get(0);
				mCityView.setData(cityData);
				mCityView.setItemIndex(0);
				
				
			}

			
			@Override
			public void onWheelScrollStateChanged(int state) {
				
				// Refreshes the city wheel whenever the province wheel's scroll state changes,
				// since its data may just have been replaced.
				mCityView.notifidataChanged();
			}
		});
		
		
		
		//选择变更
		mCityView.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
			
			@Override
			public void onWheelScrollStateChanged(int arg0) {
				
			}
			
			@Override
			public void onWheelSelected(int index, String data) {
				selectCityIndex = index;
				cityName = "";
				cityName = data;
			}
		});
		
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// The text result is the two names joined with no separator. The ids are then
				// looked up by position: the province at selectProviceIndex + 1 of the full list,
				// and the city by that province's parsed id plus the city index. The indexes sent
				// last are wheel positions, counted without the dropped first province.
				mSelectLinsten.selectFinish(proviceName+cityName);
				proviceId = ProvinceCityInstance.getInstance(DeviceConfig.context).getProvinceDate().get(selectProviceIndex + 1).getId();
				cityId = ProvinceCityInstance.getInstance(DeviceConfig.context).getCityInfoByID(StringUtil.string2int(proviceId), selectCityIndex).getId();
				mSelectLinsten.ProvinceCitySelectSure(String.valueOf(proviceId), String.valueOf(cityId));
				mSelectLinsten.IndexSelectSure(String.valueOf(selectProviceIndex), String.valueOf(selectCityIndex));
				dialogDismiss();
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		// A tap on the root layout, outside any child that takes its own clicks, closes the dialog
		// without sending a result.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		// The content goes in through the window and replaces whatever the shown dialog had.
		dialog.getWindow().setContentView(view);	
	}
	private void setDestCityDialog(){
		View view = View.inflate(mActivity, R.layout.item_user_info_province, null);
		TextView mTitleTextView = (TextView) view.findViewById(R.id.tv_title);
		mTitleTextView.setText("目的地");
		YearWheelPickerView mProviceView = (YearWheelPickerView) view.findViewById(R.id.provice);
		final MonthWheelPickerView mCityView = (MonthWheelPickerView) view.findViewById(R.id.city);
		
		// 获取所有的目的地信息
		final ArrayList<ArrayList<DestinationVo>> listAll = DestinationDateUtil
				.getInstace(mActivity).getmDestinationDateVo();
		// With no destination data the method returns before any content is set, which leaves the
		// shown dialog empty.
		if (listAll == null || !(listAll.size() > 0)) {
			return;
		}
		
		final List<String> mLeftList = new ArrayList<String>();
		if(mLeftList!=null&&mLeftList.size()>0){
			mLeftList.clear();
		}
		mLeftList.add("国内");
		// The left wheel has one entry per group, two at most: the first group is labelled 国内 and
		// the second, when present, 国外. Any further groups get no entry.
		if(listAll.size()>=2){
			mLeftList.add("国外");
		}
		
		int itemSpace = mActivity.getResources().getDimensionPixelSize(R.dimen.pupu_item_space);
		
		mProviceView.setData(mLeftList);
		mProviceView.setItemCount(5);
		mCityView.setItemCount(5);
		
		mProviceView.setItemSpace(itemSpace);
		mCityView.setItemSpace(itemSpace);
		
		mProviceView.setItemIndex(leftIndex);
		mCityView.setItemIndex(rightIndex);
		
		// The city wheel starts on group leftIndex. A leftIndex of 1 when there is only one group
		// makes get throw.
		ArrayList<DestinationVo> cityDate = listAll.get(leftIndex);
		final List<String> cityStrData =  new ArrayList<String>();
		for (int i = 0; i < cityDate.size(); i++) {
			cityStrData.add(cityDate.get(i).getName());
		}
		mCityView.setData(cityStrData);

		mProviceView.setOnWheelChangeListener(new SimpleWheelChangeListener() {
			@Override
			public void onWheelSelected(int itemIndex, String itemData) {
				
				// Unlike the province dialog, this one stores the choice straight in leftIndex and
				// rightIndex, which the OK handler reads.
				leftIndex = itemIndex;
				ArrayList<DestinationVo> cityDate = listAll.get(leftIndex);
				final List<String> cityStrData =  new ArrayList<String>();
				for (int i = 0; i < cityDate.size(); i++) {
					cityStrData.add(cityDate.get(i).getName());
				}
				
				rightIndex = 0;
				cityName = cityStrData.get(0);
				mCityView.setData(cityStrData);
				mCityView.setItemIndex(0);
			}

			
			@Override
			public void onWheelScrollStateChanged(int state) {
				
				mCityView.notifidataChanged();
			}
		});
		
		//选择变更
		mCityView.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
			
			@Override
			public void onWheelScrollStateChanged(int arg0) {
				
			}
			
			@Override
			public void onWheelSelected(int index, String data) {
				
				rightIndex = index;
				cityName = data;
			}
		});
		
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				ArrayList<DestinationVo> list = listAll.get(leftIndex);
				// rightIndex is reset to the first entry when the left wheel changes. It is still
				// clamped to the last entry: with rightIndex 8 and a 3-entry group, 2 is used. An
				// empty group gives -1, and get then throws.
				if(rightIndex>=list.size()){
					rightIndex = list.size()-1;
				}
				String id = list.get(rightIndex).getId();
				String name = list.get(rightIndex).getName();
				mSelectLinsten.selectDestinationFinish(id, name);
				dialogDismiss();
			}
		});
		
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		dialog.getWindow().setContentView(view);	
	}
	
	private void setBirthdayDialog(){
		View view = View.inflate(mActivity, R.layout.item_user_info_birthday, null);
		YearWheelPickerView yeayView = (YearWheelPickerView) view.findViewById(R.id.year);
		MonthWheelPickerView monthView = (MonthWheelPickerView) view.findViewById(R.id.month);
		final DayWheelPickerView dayView = (DayWheelPickerView) view.findViewById(R.id.day);
		int itemSpace = mActivity.getResources().getDimensionPixelSize(R.dimen.pupu_item_space);
		yeayView.setItemCount(5);
		monthView.setItemCount(5);
		dayView.setItemCount(5);
		
		yeayView.setItemSpace(itemSpace);
		monthView.setItemSpace(itemSpace);
		dayView.setItemSpace(itemSpace);
		
		
		// Years run from 100 years back to 18 years back, so in year Y the wheel covers Y-100 to
		// Y-18.
		yeayView.setYearRang(getYear()-100, getYear()-18);
		if(arrBirthday!=null&&arrBirthday.size()>0){
			// The stored year piece keeps a trailing dash, which is stripped before parsing: 1990-
			// gives 1990. With no stored pieces the wheel starts at 1990.
			CurrentYear = StringUtil.string2int(arrBirthday.get(0).replace("-", ""));
		}else{
			CurrentYear = 1990;
		}
		yeayView.setCurrentItem(CurrentYear);
		monthView.setMonthRang(1, 12);
		if(arrBirthday!=null&&arrBirthday.size()>1){
			monthView.setCurrentItem(StringUtil.string2int(arrBirthday.get(1)));
		}
		// Starts with 31 days. The real month length is applied only when the month wheel changes.
		dayView.setDayRang(1, 31);
		if(arrBirthday!=null&&arrBirthday.size()>2){
			dayView.setCurrentItem(StringUtil.string2int(arrBirthday.get(2)));
		}
		
		yeayView.setOnWheelChangeListener(new SimpleWheelChangeListener() {
			
			@Override
			public void onWheelSelected(int itemIndex, String itemData) {
				// CurrentYear starts at the shown year and then follows the year wheel. calDays
				// counts year 0 as a leap year.
				CurrentYear = StringUtil.string2int(itemData.replace("年", ""));
				// Each date listener overwrites its own slot in arrBirthday when that slot exists
				// and inserts it otherwise. For an item such as 1995年 the slot becomes 1995-.
				if(arrBirthday.size()>0){
					arrBirthday.set(0, itemData.replace("年", "-"));
				}else{
					arrBirthday.add(0, itemData.replace("年", "-"));
				}
			}
			
			@Override
			public void onWheelScrollStateChanged(int state) {
			}
		});
		
		monthView.setOnWheelChangeListener(new SimpleWheelChangeListener() {
			
			@Override
			public void onWheelSelected(int itemIndex, String itemData) {
				if(arrBirthday.size()>1){
					arrBirthday.set(1, itemData.replace("月", "-"));
				}else{
					arrBirthday.add(1, itemData.replace("月", "-"));
				}
				// Month positions start at month 1, so position 2 is March. calDays then sets
				// CurrentDay and the day wheel is cut to that many days, for example 29 for
				// February 2000 and 28 for February 1900.
				CurrentMonth = itemIndex + 1;
				calDays(CurrentYear,CurrentMonth);
				dayView.setDayRang(1, CurrentDay);
			}
			
			@Override
			public void onWheelScrollStateChanged(int state) {
			}

		});
		dayView.setOnWheelChangeListener(new SimpleWheelChangeListener() {
			
			@Override
			public void onWheelSelected(int itemIndex, String itemData) {
				// The day slot gets no trailing dash because it ends the joined date.
				if(arrBirthday.size()>2){
					arrBirthday.set(2, itemData.replace("日", ""));
				}else{
					arrBirthday.add(2, itemData.replace("日", ""));
				}
			}
			
			@Override
			public void onWheelScrollStateChanged(int state) {
			}
		});
		
		
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sends the pieces joined in order, so 1990-, 01-, 01 becomes 1990-01-01.
				mSelectLinsten.selectFinish(ArrayToString(arrBirthday));
				dialogDismiss();
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		dialog.getWindow().setContentView(view);	
	}
	
	/**
	 * 设置生日的默认选中值
	 * @param slectString
	 */
	public void setSeletString(List<String> slectString){
		// Replaces the stored pieces that give the next birthday dialog its starting year, month
		// and day. The pieces are joined exactly as given, so each needs its own dash, as in the
		// defaults. An empty list leaves the year at 1990, and a null list makes addAll throw a
		// NullPointerException.
		if(arrBirthday!=null&&arrBirthday.size()>0){
			arrBirthday.clear();
		}
		
		arrBirthday.addAll(slectString);
	}
	

	
	/**
	 * Current picks of the single-wheel dialogs. Each builder resets its value to the first entry
	 * before showing, so pressing OK without scrolling sends that entry.
	 */
	private String height = "";
	private String weight = "";
	private String bra = "";
	private String braId = "";
	private String style = "";
	private String styleId = "";
	private String cityName,proviceName;
	private void setHeightDialog(){
		View view = View.inflate(mActivity, R.layout.item_user_info_height, null);
		TextView mTitleTextView = (TextView) view.findViewById(R.id.tv_title);
		mTitleTextView.setText("身高");
		YearWheelPickerView mHeightView = (YearWheelPickerView) view.findViewById(R.id.height);
		List<String> heightDatalist =  new ArrayList<String>();
		// Heights from 145 to 210 CM, 66 entries, because the upper bound is exclusive.
		for (int i = 145; i < 211; i++) {
			heightDatalist.add(i+"CM");
		}
		height = heightDatalist.get(0);
		int itemSpace = mActivity.getResources().getDimensionPixelSize(R.dimen.pupu_item_space);
		
		mHeightView.setData(heightDatalist);
		mHeightView.setItemCount(5);
		mHeightView.setItemSpace(itemSpace);
		mHeightView.setItemIndex(0);
		
		final List<String> cityData =  new ArrayList<String>();
		
		mHeightView.setOnWheelChangeListener(new SimpleWheelChangeListener() {
			
			@Override
			public void onWheelSelected(int itemIndex, String itemData) {
				// height starts as the first entry and then changes only through this listener.
				height = itemData;
				
			}
			
			@Override
			public void onWheelScrollStateChanged(int state) {
				
			}
		});
		
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mSelectLinsten.selectFinish(height);
				dialogDismiss();
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		dialog.getWindow().setContentView(view);	
	}
	
	
	private void setWeightDialog(){
		View view = View.inflate(mActivity, R.layout.item_user_info_height, null);
		TextView mTitleTextView = (TextView) view.findViewById(R.id.tv_title);
		mTitleTextView.setText("体重");
		YearWheelPickerView mHeightView = (YearWheelPickerView) view.findViewById(R.id.height);
		List<String> heightDatalist =  new ArrayList<String>();
		// Weights from 30 to 149 KG, 120 entries.
		for (int i = 30; i < 150; i++) {
			heightDatalist.add(i+"KG");
		}
		weight = heightDatalist.get(0);
		int itemSpace = mActivity.getResources().getDimensionPixelSize(R.dimen.pupu_item_space);
		
		mHeightView.setData(heightDatalist);
		mHeightView.setItemCount(5);
		mHeightView.setItemSpace(itemSpace);
		mHeightView.setItemIndex(0);
		
		final List<String> cityData =  new ArrayList<String>();
		
		mHeightView.setOnWheelChangeListener(new SimpleWheelChangeListener() {
			
			@Override
			public void onWheelSelected(int itemIndex, String itemData) {
				weight = itemData;
			}
			
			@Override
			public void onWheelScrollStateChanged(int state) {
				
			}
		});
		
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mSelectLinsten.selectFinish(weight);
				dialogDismiss();
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		dialog.getWindow().setContentView(view);	
	}
	private void setBraDialog(){
		View view = View.inflate(mActivity, R.layout.item_user_info_height, null);
		TextView mTitleTextView = (TextView) view.findViewById(R.id.tv_title);
		mTitleTextView.setText("胸围");
		YearWheelPickerView mHeightView = (YearWheelPickerView) view.findViewById(R.id.height);
		List<String> braDatalist =  new ArrayList<String>();
		// Entries come from a string array resource. An empty array makes get(0) throw.
		String[] braArray = mActivity.getResources().getStringArray(R.array.chest);
		for (int i = 0; i < braArray.length; i++) {
			braDatalist.add(braArray[i]);
		}
		int itemSpace = mActivity.getResources().getDimensionPixelSize(R.dimen.pupu_item_space);
		
		mHeightView.setData(braDatalist);
		bra = braDatalist.get(0);
		braId = "1";
		mHeightView.setItemCount(5);
		mHeightView.setItemSpace(itemSpace);
		mHeightView.setItemIndex(0);

		mHeightView.setOnWheelChangeListener(new SimpleWheelChangeListener() {
			
			@Override
			public void onWheelSelected(int itemIndex, String itemData) {
				bra = itemData;
				// The id is the one-based wheel position as text, so position 2 gives 3. It is
				// sent through the same callback as a destination pick.
				braId = (itemIndex+1) + "";
			}
			
			@Override
			public void onWheelScrollStateChanged(int state) {
				
			}
		});
		
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mSelectLinsten.selectDestinationFinish(braId,bra);
				dialogDismiss();
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		dialog.getWindow().setContentView(view);	
	}
	
	private void setStyleDialog(){
		View view = View.inflate(mActivity, R.layout.item_user_info_height, null);
		TextView mTitleTextView = (TextView) view.findViewById(R.id.tv_title);
		mTitleTextView.setText("风格");
		YearWheelPickerView mHeightView = (YearWheelPickerView) view.findViewById(R.id.height);
		List<String> styleDatalist =  new ArrayList<String>();
		String[] styleArray = mActivity.getResources().getStringArray(R.array.style);
		for (int i = 0; i < styleArray.length; i++) {
			styleDatalist.add(styleArray[i]);
		}
		int itemSpace = mActivity.getResources().getDimensionPixelSize(R.dimen.pupu_item_space);
		
		mHeightView.setData(styleDatalist);
		style = styleDatalist.get(0);
		styleId = "1";
		mHeightView.setItemCount(5);
		mHeightView.setItemSpace(itemSpace);
		mHeightView.setItemIndex(0);

		mHeightView.setOnWheelChangeListener(new SimpleWheelChangeListener() {
			
			@Override
			public void onWheelSelected(int itemIndex, String itemData) {
				style = itemData;
				// Uses the same one-based id scheme as the bra dialog, also sent through
				// selectDestinationFinish.
				styleId = (itemIndex+1) + "";
			}
			
			@Override
			public void onWheelScrollStateChanged(int state) {
				
			}
		});
		
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mSelectLinsten.selectDestinationFinish(styleId,style);
				dialogDismiss();
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		dialog.getWindow().setContentView(view);	
	}
	
	
	
	
	
	public void dialogDismiss(){
			// Only a dialog that is still showing is dismissed and dropped. A dialog that was
			// created but is no longer showing stays referenced.
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
				dialog = null;
			}
		}	
	
	public boolean isShowing(){
		// Returns false before the first showDialog and after dialogDismiss has cleared the field.
		if(dialog==null){
			return false;
		}else{
			return dialog.isShowing();
		}
	}
	
	
	private int getYear(){
		// Reads the calendar in the default time zone on every call.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		
		return year;
	}
	
	public int getMonth(){
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		
		// Calendar months count from 0, so one is added: January gives 1.
		return (month+1);
	}
	
	public int getDay(){
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		return day;
	}
	
	/**
	 * 计算月的天数，闰二月
	 * @param year
	 * @param month
	 */
	public void calDays(int year, int month) {   
		 // The result goes into CurrentDay instead of a return value. The birthday month listener
		 // reads it right after the call.
		 boolean leayyear = false;   
		 // Gregorian rule: divisible by 4 but not by 100, or divisible by 400. So 2000 is a leap
		 // year and 1900 is not.
		 if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {   
		  leayyear = true;   
		 } else {   
		  leayyear = false;   
		 }   
		
		 for (int i = 1; i <= 12; i++) {   
		  
		  // A month outside 1 to 12 matches no case and leaves CurrentDay unchanged.
		  switch (month) {   
		  case 1:   
		  case 3:   
		  case 5:   
		  case 7:   
		  case 8:   
		  case 10:   
		  case 12:   
		   CurrentDay = 31;   
		   break;   
		  case 2:   
		   if (leayyear) {   
		    CurrentDay = 29;   
		   } else {   
		    CurrentDay = 28;   
		   }   
		   break;   
		  case 4:   
		  case 6:   
		  case 9:   
		  case 11:   
		   CurrentDay = 30;   
		  }   
		 }
		 
		 // For the current year and month the count is cut to today's day, so a later day in this
		 // month cannot be picked.
		 if (year == getYear() && month == getMonth())
		 {
			 CurrentDay = getDay();
		 }
		}

	/**
	 * Default birthday pieces. Each piece carries the dash that follows it, so joining them gives
	 * 1990-01-01.
	 */
	private List<String> arrBirthday = new ArrayList<String>(Arrays.asList("1990-", "01-", "01"));   
	/**
	 * Joins the pieces with no separator of its own. An empty list gives an empty string.
	 */
	protected String ArrayToString(List<String> arrBirthday2) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < arrBirthday2.size(); i++) {
			sb.append(arrBirthday2.get(i));
		}

		return sb.toString();
	}

	/**
	 * selectFinish receives the text results of the province, birthday, height and weight dialogs.
	 * selectDestinationFinish receives an id and a name from the destination, bra and style
	 * dialogs. The other two are called only by the province dialog's OK, after selectFinish.
	 */
	public interface SelectLinsten{
		 public void selectFinish(String  selectResult);
		 public void selectDestinationFinish(String id,String name);
		 public void ProvinceCitySelectSure( String provinceId, String cityId);
		 public void IndexSelectSure( String selectProviceIndex,  String selectCityIndex);//点击确定，取得省市index

	}
	

}
