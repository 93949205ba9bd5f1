/*
 * Shows the user's schedule as a month calendar in a seven-column grid, starting with the current
 * month and stepping through later months one page at a time. Each month's day cells are built
 * locally: leading blank cells for the offset of day 1, then one cell per day. These cells are
 * cached by page index in mAllDate, and then the server's schedule for that month is merged into
 * them. Tapping a day opens a bottom panel showing its date, a switch that toggles the day's rest
 * status on the server, and any activity booked on it. The previous and next buttons move
 * mCurIndex, rebuild the grid adapter and refresh the header.
 */
package com.torbetra.longtutu.ui.userHome.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.schedule_vo.ScheduleListBody;
import com.torbetra.longtutu.vo.schedule_vo.ScheduleVo;

import java.util.ArrayList;
import java.util.HashMap;

public class MyScheduleActivity extends TopBarBaseActivity implements View.OnClickListener,MyScheduleDayAdapter.OnItemClickedCallBack{

	/**
	 * This is the number of months offered, counting the current one, which makes 0 to 23 the
	 * valid indexes into mMonths.
	 */
	final int MAXMONTH = 24;
	
	ArrayList<YearMonth> mMonths = new ArrayList<>();
	
	/**
	 * Caches built and merged day cells per month index, so revisiting a month reuses them instead
	 * of rebuilding.
	 */
	HashMap<Integer,ScheduleOneMonth> mAllDate = new HashMap<>();
	private int mCurIndex = 0;
	
	MyScheduleDayAdapter mMyScheduleDayAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView next = (TextView) findViewById(R.id.btn_right);
		next.setVisibility(View.VISIBLE);
		next.setText("发布梦想");
		next.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				PublicUtils.goDestinationList(mActivity, getUserInfoUtil().getSpUserId());
			}
		});
		mCurIndex = 0;
		// mMonths must be filled before InitViews, because settCurPager and updateTop index into
		// it.
		mMonths = getMonthData(MAXMONTH);
		InitViews();
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_last_month:
			// Steps back one month; the index stops at 0, and updateTop also disables this button
			// there.
			mCurIndex--;
			if(mCurIndex<=0){
				mCurIndex = 0;
			}
			settCurPager(mCurIndex);
			updateTop();
			break;
		case R.id.iv_next_month:
			// Steps forward one month; updateTop disables this button on the last index,
			// MAXMONTH-1.
			mCurIndex++;
			if(mCurIndex>=MAXMONTH){
				mCurIndex = MAXMONTH;
			}
			settCurPager(mCurIndex);
			updateTop();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Treats months as 1 to 12 and rolls into January of the next year after December. For
	 * example, starting at month 11 of year Y with four entries gives (Y,11), (Y,12), (Y+1,1) and
	 * (Y+1,2).
	 */
	public static ArrayList<YearMonth> getMonthData(int MAXMONTH){
		ArrayList<YearMonth> mMonths = new ArrayList<>();
		int Year = DateUtil.getYear();
		int Month = DateUtil.getMonth();
		int countMonth = Month;
		for (int i = 0; i < MAXMONTH; i++) {
			if(countMonth>12){
				Year++;
				countMonth = 1;
			}
			mMonths.add(new YearMonth(Year, countMonth++));
		}
		return mMonths;
	}
	
	/**
	 * Returns the month's cached cells, creating the holder and list when either is missing. When
	 * the list is empty it fills it with inWeekIndex blank cells (day 0), then days cells numbered
	 * from 1. For example, a 30-day month with offset 3 gets 33 cells, and day d sits at index
	 * d-1+3.
	 */
	private ScheduleOneMonth getDataOfMonther(int index,boolean isNeedGetFromeServer){
		ScheduleOneMonth instan = mAllDate.get(index);
		ArrayList<ScheduleVo> voList;
		if(instan==null){
			instan = new ScheduleOneMonth();
			voList = new ArrayList<>();
			instan.setmMonths(voList);
		}else{
			voList = instan.getmMonths();
			if(voList == null){
				voList = new ArrayList<>();
				instan.setmMonths(voList);
			}
		}
		int year = mMonths.get(index).getYear();
		int month = mMonths.get(index).getMonth();
		// Cells are built only while the list is empty, so merged server data is not overwritten
		// on later calls.
		if(voList.size()<=0){
			int days = DateUtil.getMonthDays(year, month);
			int inWeekIndex = DateUtil.getWeekIndex(year, month, 1);
			instan.setInWeekIndex(inWeekIndex);
			for (int i = 0; i < inWeekIndex; i++) {
				voList.add(new ScheduleVo(year, month, 0));
			}
			for (int i = 0; i < days; i++) {
				voList.add(new ScheduleVo(year, month, i+1));
			}
			mAllDate.put(mCurIndex, instan);
		}
		// A fetch happens only when the caller asks for it; mergingData passes false, so merging
		// never starts another request.
		if(!instan.isGetDateFromServer()&&isNeedGetFromeServer){
			LoadDateFromServerWithYearMonthAndSaveToLocal(year,month,index);
		}
		
		return instan;
	}
	
	/**
	 * Expects a ScheduleListBody holding schedule entries and a list of date strings, and writes
	 * both onto the month's cells by day index.
	 */
	private void mergingData(CommonResultBody resultBody,int mIndex){
		ArrayList<ScheduleVo> voSList = ((ScheduleListBody)resultBody).getBody().getDetail();
		ArrayList<String> days = ((ScheduleListBody)resultBody).getBody().getDays();
		ScheduleOneMonth instan = getDataOfMonther(mIndex,false);
		if((voSList!=null&&voSList.size()>0)||days!=null&&days.size()>0){
			ArrayList<ScheduleVo> voLocalList = instan.getmMonths();
			int weekStartIndex = instan.getInWeekIndex();
			if(voSList!=null&&voSList.size()>0){
				for (int i = 0; i < voSList.size(); i++) {
					// Each entry covers cells from begin-1+offset up to but not including
					// end+offset. For example, begin 5, end 7 and offset 3 give cells 7, 8 and 9,
					// which are days 5 to 7.
					int startDay = DateUtil.getDayFromFromat(voSList.get(i).getBegindate())-1;
					int endDay =  DateUtil.getDayFromFromat(voSList.get(i).getEnddate());
					int colorType = 0;
					// Colour types alternate 1, 2, 1 by entry order, so neighbouring entries get
					// different colours.
					if(i%2==0){
						colorType = 1;
					}else{
						colorType = 2;
					}
					for (int j = startDay+weekStartIndex; j < endDay+weekStartIndex; j++) {
						// Indexes outside the grid are skipped; only the first cell of each range
						// is flagged to show the address.
						if(j>=0&&j<voLocalList.size()){
							if(j==startDay+weekStartIndex){
								voLocalList.get(j).setDisplayAddress(true);
							}else{
								voLocalList.get(j).setDisplayAddress(false);
							}
							voLocalList.get(j).setColorType(colorType);
							voLocalList.get(j).update(voSList.get(i));
						}
					}
				}
			}
			if(days!=null&&days.size()>=0){
				for (int i = 0; i < days.size(); i++) {
					// Each listed date maps to cell day-1+offset; an empty date string clears the
					// rest flag, and any other string sets it.
					int sIndex = DateUtil.getDayFromFromat(days.get(i))-1+weekStartIndex;
					if(sIndex>=0&&sIndex<voLocalList.size()){
						if(isEmpty(days.get(i))){
							voLocalList.get(sIndex).setRest(false);;
						}else{
							voLocalList.get(sIndex).setRest(true);
						}
					}
				}
			}
			instan.setmMonths(voLocalList);
		}else{
			// The loaded flag is set here, on a response that carries neither entries nor dates.
			instan.setGetDateFromServer(true);
		}
		mAllDate.put(mIndex, instan);
		// Only the month currently on screen is redrawn; responses for other months just update
		// the cache.
		if(mIndex==mCurIndex&&mMyScheduleDayAdapter!=null){
			mMyScheduleDayAdapter.notifyDataSetChanged();
		}
	}
	
	//从网络获取日历数据然后保存然后刷新
	private void LoadDateFromServerWithYearMonthAndSaveToLocal(int year,int month,final int mIndex){
		final HashMap<String, String> bodymap = new HashMap<>();
		// The request asks for one month, formatted as year-month.
		bodymap.put("date", DateUtil.getTimeFromFromat(year, month, "yyyy-MM"));
		bodymap.put("userid", getUserInfoUtil().getSpUserId());
		loadData("F00.74", bodymap, new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				mergingData(resultBody,mIndex);
			}
		});
	}
	
	/**
	 * Hides the bottom panel, since any selection belonged to the previous month. It then builds a
	 * new adapter over the month's cached cells, which may also start a server fetch.
	 */
	private void settCurPager(int index) {
		mCurIndex = index;
		if(botton_view!=null){
			botton_view.setVisibility(View.GONE);
		}
		if(gv_schedule!=null){
			mMyScheduleDayAdapter = new MyScheduleDayAdapter(mActivity, getDataOfMonther(mCurIndex,true).getmMonths(), mCurIndex, this);
			gv_schedule.setAdapter(mMyScheduleDayAdapter);
		}
	}
	
	
	private void updateSwith(final ScheduleVo vo, final int mDataIndex){
		// The switch is shown only for days that allow a rest setting; on other days it is made
		// invisible but keeps its space.
		if(vo.canSetRest()){
			scStatus.setVisibility(View.VISIBLE);
			followSwitch.setVisibility(View.VISIBLE);
			if(vo.isRest()){
				scStatus.setText(R.string.cannot_pre_order);
				followSwitch.setImageResource(R.drawable.switch_close);
			}else{
				scStatus.setText(R.string.can_pre_order);
				followSwitch.setImageResource(R.drawable.switch_open);
			}
			followSwitch.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					setSelectDateRest(vo,mDataIndex);
				}
			});
		}else{
			scStatus.setVisibility(View.INVISIBLE);
			followSwitch.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onItemClicked(final ScheduleVo vo, final int mDataIndex, int postion) {
		botton_view.setVisibility(View.VISIBLE);
		//设置是否可预约
		PublicUtils.setTextWithEmptyInvisable(tv_times, vo.getDateForFormat("yyyy.MM.dd"));
		updateSwith(vo, mDataIndex);
		
		//活动相关
		if(isEmpty(vo.getUserid())){
			llActLayout.setVisibility(View.GONE);
			sc_details.setVisibility(View.VISIBLE);
		}else{
			sc_details.setVisibility(View.GONE);
			llActLayout.setVisibility(View.VISIBLE);
			sivUserHead.setImageURI(vo.getPhoto());
			PublicUtils.setTextWithEmptyInvisable(tvUserName, vo.getNickname());
			PublicUtils.setTextWithEmptyInvisable(tvDest, vo.getAddress());
			PublicUtils.setTextWithEmptyInvisable(tv_act_time, DateUtil.getSEString(vo.getBegindate(), vo.getEnddate(), "yyyy-MM-dd", "MM.dd"));
			PublicUtils.setTextWithEmptyInvisable(tvPrice, vo.getMoney());
		}
	}
	
	private void setSelectDateRest(final ScheduleVo vo, final int mDataIndex){
		final HashMap<String, String> bodymap = new HashMap<>();
		bodymap.put("date", vo.getDateForFormat("yyyy-MM-dd"));
		// Sends type "2" when the day is currently a rest day and "1" otherwise, so each tap
		// requests the opposite state.
		if(vo.isRest()){
			bodymap.put("type", "2");
		}else{
			bodymap.put("type", "1");
		}
		loadData("F00.75", bodymap, R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				boolean isreset = vo.isRest();
				// The local flag flips only after the server succeeds. Because vo is one of the
				// cached cells, redrawing the grid shows the new state.
				vo.setRest(!isreset);
				updateSwith(vo, mDataIndex);
				if(mDataIndex==mCurIndex&&mMyScheduleDayAdapter!=null){
					mMyScheduleDayAdapter.notifyDataSetChanged();
				}
			}
		});
		
	}

	/**
	 * 更新标题
	 */
	private void updateTop() {
		// The range guard keeps mMonths.get from being called with an index outside the built
		// months.
		if(mCurIndex>=0&&mCurIndex<MAXMONTH){
			if (tvMonthTitle != null) {
				tvMonthTitle.setText(mMonths.get(mCurIndex).getYear() + "年" + mMonths.get(mCurIndex).getMonth() + "月");
			}
			if (ivPreMonth != null) {
				if (mCurIndex == 0) {
					ivPreMonth.setEnabled(false);
					ivPreMonth.setImageResource(R.drawable.sc_left_invisalbe);
				} else {
					ivPreMonth.setEnabled(true);
					ivPreMonth.setImageResource(R.drawable.sc_left_visable);
				}
			}
			if (ivNextMonth != null) {
				if (mCurIndex == MAXMONTH-1) {
					ivNextMonth.setEnabled(false);
					ivNextMonth.setImageResource(R.drawable.sc_right_invisable);
				} else {
					ivNextMonth.setEnabled(true);
					ivNextMonth.setImageResource(R.drawable.sc_right_visable);
				}
			}
		}
	}
	
	private ImageView ivPreMonth;
	private TextView tvMonthTitle;
	private ImageView ivNextMonth;
	private TextView tv_times;
	private View botton_view;
	private GridView gv_schedule;
	private TextView scStatus;
	private ImageView followSwitch;

	private LinearLayout llActLayout;
	private TextView sc_details;
	private SimpleImageView sivUserHead;
	private TextView tvUserName;
	private TextView tvDest;
	private TextView tv_act_time;
	private TextView tvPrice;

	private void InitViews() {
		ivPreMonth = (ImageView) findViewById(R.id.iv_last_month);
		ivPreMonth.setOnClickListener(this);
		tvMonthTitle = (TextView) findViewById(R.id.tv_month_title);
		ivNextMonth = (ImageView) findViewById(R.id.iv_next_month);
		ivNextMonth.setOnClickListener(this);

		tv_times = (TextView) findViewById(R.id.tv_times);
		botton_view = findViewById(R.id.botton_view);
		scStatus = (TextView) findViewById(R.id.sc_status);
		followSwitch = (ImageView) findViewById(R.id.follow_switch);
		
		llActLayout = (LinearLayout) findViewById(R.id.ll_act_layout);
		sivUserHead = (SimpleImageView) findViewById(R.id.siv_user_head);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvDest = (TextView) findViewById(R.id.tv_dest);
		tv_act_time = (TextView) findViewById(R.id.tv_act_time);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		sc_details = (TextView) findViewById(R.id.sc_details);
		
		gv_schedule = (GridView) findViewById(R.id.gv_schedule);
		// Seven columns give one week per row, and the leading blank cells push day 1 into its
		// weekday column.
		gv_schedule.setNumColumns(7);
		
		// Builds the first month's grid and header once every view reference has been found.
		settCurPager(mCurIndex);
		updateTop();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_my_schedule;
	}

	@Override
	protected String getViewTitle() {
		return getResources().getString(R.string.schedult_title);
	}
}
