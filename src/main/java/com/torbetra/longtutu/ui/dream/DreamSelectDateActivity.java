/*
 * Lets the user pick a start date and, when more than one day is allowed, an end date on a month
 * calendar covering MAXMONTH months from the current one. The selected dates are then submitted to
 * the server, and the resulting order is opened. Each month's grid cells are generated locally and
 * cached in mAllDate under the month's index. The server's schedule for that month is then merged
 * into those cells: booked periods are colored and rest days are flagged. Grid clicks come back
 * from DreamSelectDateAdapter into onItemClicked, which moves mStartvo and mEndVo and marks cells
 * selected across months. updateDays derives mRealDay from that selection, and commintDream sends
 * it.
 */
package com.torbetra.longtutu.ui.dream;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.ui.userHome.schedule.ScheduleOneMonth;
import com.torbetra.longtutu.ui.userHome.schedule.YearMonth;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.dream.dreamDetail_vo.DreamDetailListVo;
import com.torbetra.longtutu.vo.order_vo.OrderBody;
import com.torbetra.longtutu.vo.order_vo.OrderVo;
import com.torbetra.longtutu.vo.schedule_vo.ScheduleListBody;
import com.torbetra.longtutu.vo.schedule_vo.ScheduleVo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择筑梦日期
 *
 */

public class DreamSelectDateActivity extends TopBarBaseActivity implements View.OnClickListener, DreamSelectDateAdapter.OnItemClickedCallBack {

	private ImageView ivPreMonth;
	private TextView tvMonthTitle;
	private ImageView ivNextMonth;
	private GridView gv_schedule;
	private TextView tvDays;
	private TextView tvSure;

	/**
	 * Number of months offered. An index i in mMonths is the i-th month from now, and the same
	 * index keys mAllDate and the adapter's mDataIndex.
	 */
	final int MAXMONTH = 24;
	ArrayList<YearMonth> mMonths = new ArrayList<YearMonth>();
	/**
	 * Month cache keyed by month index. Each list starts with blank cells (day 0) for the weekday
	 * offset, followed by one cell per day.
	 */
	HashMap<Integer, ScheduleOneMonth> mAllDate = new HashMap<Integer, ScheduleOneMonth>();
	DreamSelectDateAdapter mMyScheduleDayAdapter;
	/**
	 * Read from the "max_days" extra with a default of 1. A value of 1 means only a start date is
	 * picked.
	 */
	int mMaxDay = 1;
	ScheduleVo mStartvo;
	ScheduleVo mEndVo;
	DreamDetailListVo vo;
	/**
	 * The start and end pairs hold a month index plus a grid position, and onItemClicked walks the
	 * cells between them.
	 */
	int mStartIndex = 0;
	int mStartPositon = 0;
	int mEndIndex = 0;
	int mEndPositon = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.act_dream_bill_select_date;
	}

	@Override
	protected String getViewTitle() {
		return "选择筑梦时间";
	}

	private int mCurIndex = 0;
	/**
	 * Inclusive length of the chosen range. It is only recomputed by updateDays once an end is
	 * set.
	 */
	int mRealDay = 1;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mMaxDay = getIntent().getIntExtra("max_days", 1);
		// The Serializable extra supplies the userid and dreamid used by both server requests.
		vo = (DreamDetailListVo) getIntent().getExtras().getSerializable("dreamid");

		mCurIndex = 0;
		// The month list must exist before InitViews, because settCurPager and updateTop index
		// into it.
		mMonths = getMonthData(MAXMONTH);
		InitViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_last_month:
			mCurIndex--;
			// Clamped at the first month. updateTop also disables the arrows at either end.
			if (mCurIndex <= 0) {
				mCurIndex = 0;
			}
			settCurPager(mCurIndex);
			updateTop();
			break;

		case R.id.iv_next_month:
			mCurIndex++;
			if (mCurIndex >= MAXMONTH) {
				mCurIndex = MAXMONTH;
			}
			settCurPager(mCurIndex);
			updateTop();
			break;
		}

	}

	/**
	 * 
	 * 通过当前时间，算出的之后MAXMONTH个月的对象列表
	 * 
	 * @param MAXMONTH
	 * @return
	 */
	public static ArrayList<YearMonth> getMonthData(int MAXMONTH) {
		ArrayList<YearMonth> mMonths = new ArrayList<>();
		int Year = DateUtil.getYear();
		int Month = DateUtil.getMonth();

		int countMonth = Month;
		for (int i = 0; i < MAXMONTH; i++) {
			// Months are treated as 1 to 12, so going past 12 rolls over to January of the next
			// year. For example, starting in November yields November, December, then January.
			if (countMonth > 12) {
				Year++;
				countMonth = 1;
			}
			YearMonth vo = new YearMonth(Year, countMonth);
			mMonths.add(vo);
			countMonth++;
		}
		return mMonths;
	}

	/**
	 * 获取指定月份的日历数据，本地没有时生成，需要时从服务器加载
	 * 
	 * @param index
	 * @param isNeedGetFromeServer
	 * @return
	 */
	private ScheduleOneMonth getDataOfMonther(int index, boolean isNeedGetFromeServer) {
		// A cached month is reused. A missing entry or a null list gets a fresh empty list, so the
		// cells below are generated.
		ScheduleOneMonth instan = (ScheduleOneMonth) mAllDate.get(index);
		ArrayList<ScheduleVo> voList;
		if (instan == null) {
			instan = new ScheduleOneMonth();
			voList = new ArrayList<ScheduleVo>();
			instan.setmMonths(voList);
		} else {
			voList = instan.getmMonths();
			if (voList == null) {
				voList = new ArrayList<>();
				instan.setmMonths(voList);
			}
		}

		int year = mMonths.get(index).getYear();
		int month = mMonths.get(index).getMonth();

		// Cells are built only when the list is empty, so later calls keep the flags already
		// merged from the server.
		if (voList.size() <= 0) {
			int days = DateUtil.getMonthDays(year, month);
			// The week index gives the number of blank cells before day 1, so each day lands in
			// its weekday column. For example, offset 3 with 30 days makes 33 cells, and day d
			// sits at position d - 1 + 3.
			int inWeekIndex = DateUtil.getWeekIndex(year, month, 1);
			instan.setInWeekIndex(inWeekIndex);
			for (int i = 0; i < inWeekIndex; i++) {
				voList.add(new ScheduleVo(year, month, 0));
			}

			for (int i = 0; i < days; i++) {
				voList.add(new ScheduleVo(year, month, i + 1));
			}

			mAllDate.put(mCurIndex, instan);

		}

		// 需要重新刷新数据，下载数据
		if (!instan.isGetDateFromServer() && isNeedGetFromeServer) {
			LoadDateFromServerWithYearMonthAndSaveToLocal(year, month, index);
		}

		return instan;
	}

	/**
	 * 对下载的服务器的数据进行合并，和当前本地数据
	 * 
	 * @param resultBody
	 * @param mIndex
	 */
	private void mergingData(CommonResultBody resultBody, int mIndex) {
		ArrayList<ScheduleVo> voSList = ((ScheduleListBody) resultBody).getBody().getDetail();
		ArrayList<String> days = ((ScheduleListBody) resultBody).getBody().getDays();
		ScheduleOneMonth instan = getDataOfMonther(mIndex, false);
		ArrayList<ScheduleVo> voLocalList = instan.getmMonths();

		int weekStartIndex = instan.getInWeekIndex();

		if (voSList != null && voSList.size() > 0) {
			for (int i = 0; i < voSList.size(); i++) {
				// The begin day becomes 0-based while the end day stays 1-based, so the loop
				// covers the period inclusively. For example, begin 5, end 7 and offset 2 give j =
				// 6, 7, 8, which are days 5 to 7.
				int startDay = DateUtil.getDayFromFromat(voSList.get(i).getBegindate()) - 1;
				int endDay = DateUtil.getDayFromFromat(voSList.get(i).getEnddate());

				int colorType;
				// Consecutive schedule entries alternate between color types 1 and 2, so adjacent
				// periods look different.
				if (i % 2 == 0) {
					colorType = 1;
				} else {
					colorType = 2;
				}

				for (int j = startDay + weekStartIndex; j < endDay + weekStartIndex; j++) {
					// Positions outside this month's cells are skipped, so a period that runs past
					// the month's end only marks its in-month days.
					if (j >= 0 && j < voLocalList.size()) {
						// Only the first cell of a period is flagged to show the address.
						if (j == startDay + weekStartIndex) {
							voLocalList.get(j).setDisplayAddress(true);
						} else {
							voLocalList.get(j).setDisplayAddress(false);
						}

						voLocalList.get(j).setColorType(colorType);
						voLocalList.get(j).update(voSList.get(i));
					}
				}
			}
		}

		if (days != null && days.size() >= 0) {
			for (int i = 0; i < days.size(); i++) {
				// A rest day maps to its grid position as day - 1 + offset, the same way as in the
				// period loop.
				int sIndex = DateUtil.getDayFromFromat(days.get(i)) - 1 + weekStartIndex;
				if (sIndex >= 0 && sIndex < voLocalList.size()) {
					if (isEmpty(days.get(i))) {
						voLocalList.get(sIndex).setRest(false);
					} else {
						voLocalList.get(sIndex).setRest(true);
					}
				}
			}
		}

		instan.setmMonths(voLocalList);
		mAllDate.put(mIndex, instan);

		// Only the month on screen is redrawn now. Other months show the merged data when their
		// adapter is built on paging.
		if (mIndex == mCurIndex && mMyScheduleDayAdapter != null) {
			mMyScheduleDayAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Posts "F00.74" with the month formatted as yyyy-MM. The callback keeps mIndex, so a late
	 * response still merges into the month it was requested for.
	 */
	private void LoadDateFromServerWithYearMonthAndSaveToLocal(final int year, final int month, final int mIndex) {
		HashMap<String, String> bodymap = new HashMap<String, String>();
		bodymap.put("date", DateUtil.getTimeFromFromat(year, month, "yyyy-MM"));
		bodymap.put("userid", vo.getUserid());
		RequestWrap mRequestWrap = new RequestWrap(mActivity, "F00.74", bodymap, new RequestAbstraceCallBack() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				mergingData(resultBody, mIndex);
			}
		});
		mRequestWrap.postCommonRequest();
	}

	/**
	 * 定位到当前Pager
	 * 
	 * @param index
	 */
	private void settCurPager(int index) {
		mCurIndex = index;
		if (gv_schedule != null) {
			// A new adapter is created on every page change, bound to that month's list and index.
			// Building it also starts the month's first server load.
			mMyScheduleDayAdapter = new DreamSelectDateAdapter(mActivity, getDataOfMonther(mCurIndex, true).getmMonths(), mCurIndex, this);
			gv_schedule.setAdapter(mMyScheduleDayAdapter);
		}
	}

	/**
	 * 设置选中的日期，修筑开始日期，修筑结束日期
	 * 
	 */
	@Override
	public void onItemClicked(ScheduleVo vo, final int mDataIndex, int postion) {
		// The first tap always sets the start cell.
		if (mStartvo == null) {
			mStartvo = vo;
			vo.setSelect(true);
			mStartIndex = mDataIndex;
			mStartPositon = postion;
		} else if (mMaxDay == 1) {
			// 修筑一天，，不用结束日期了
			mStartvo.setSelect(false);
			mStartvo = vo;
			mStartvo.setSelect(true);
		} else if (mEndVo == mStartvo) {
			mEndVo = null;
		} else if (mStartvo == vo && mEndVo == null) {
			vo.setSelect(false);
			mStartvo = null;
		} else {
			// Any other tap is taken as an end candidate and validated before it is kept.
			mEndVo = vo;
			mEndIndex = mDataIndex;
			mEndPositon = postion;

			// The result plus one is compared with mMaxDay. A value below 1 means the end lies
			// before the start, so the end is rejected.
			int days = ScheduleVo.getDaysBetween(mStartvo, mEndVo) + 1;

			if (days > mMaxDay) {
				mEndVo = null;
				ToastTools.showToast(mActivity, "您选择的时间超出预定的天数");
				return;
			} else if (days < 1) {
				mEndVo = null;
				ToastTools.showToast(mActivity, "请选择" + mStartvo.getDateForFormat("yyyy年MM月dd日") + "以后的日期");
				return;
			}

			boolean isCanSetFinish = true;

			// Marks cells month by month from the start month to the end month. Paging moves one
			// month at a time, so every month in between has been built and cached.
			for (int i = mStartIndex; i <= mEndIndex; i++) {
				ScheduleOneMonth som = mAllDate.get(i);
				ArrayList<ScheduleVo> volist = som.getmMonths();

				int curMonthStartPostion = 0;

				// The start month begins at the start cell. Later months begin at position 0.
				if (mStartIndex == mEndIndex) {
					curMonthStartPostion = mStartPositon;
				} else {
					if (i == mStartIndex) {
						curMonthStartPostion = mStartPositon;
					} else if (i == mEndIndex) {
						curMonthStartPostion = 0;
					} else {
						curMonthStartPostion = 0;
					}
				}

				for (int j = curMonthStartPostion; j <= volist.size() - 1; j++) {
					if (j >= 0 && j < volist.size()) {
						// In the end month, cells up to the end position are selected and cells
						// after it are cleared.
						if (i == mEndIndex) {
							if (j <= mEndPositon) {
								if (volist.get(j).canSelect()) {
									volist.get(j).setSelect(true);
								} else {
									// An unselectable cell stops this month's loop. The flag then
									// ends the outer loop and drops the end.
									isCanSetFinish = false;
									break;
								}
							} else {
								volist.get(j).setSelect(false);
							}
						} else {
							if (volist.get(j).canSelect()) {
								volist.get(j).setSelect(true);
							} else {
								isCanSetFinish = false;
								break;
							}
						}
					}
				}
				som.setmMonths(volist);
				mAllDate.put(i, som);

				if (!isCanSetFinish) {
					mEndVo = null;
					ToastTools.showToast(mActivity, "您选择的时间段中包含不可预约日期！");
					break;
				}

			}

		}

		// Only the visible month's adapter is refreshed. Other months redraw from the cache when
		// paged to.
		if (mMyScheduleDayAdapter != null) {
			mMyScheduleDayAdapter.notifyDataSetChanged();
		}

		updateDays();
	}

	private void updateTop() {
		if (mCurIndex >= 0 && mCurIndex < MAXMONTH) {
			if (tvMonthTitle != null) {
				tvMonthTitle.setText(mMonths.get(mCurIndex).getYear() + "年" + mMonths.get(mCurIndex).getMonth() + "月");
			}

			if (ivPreMonth != null) {
				// At the first and last month, the arrow is disabled and its image is swapped.
				if (mCurIndex == 0) {
					ivPreMonth.setEnabled(false);
					ivPreMonth.setImageResource(R.drawable.sc_left_invisalbe);
				} else {
					ivPreMonth.setEnabled(true);
					ivPreMonth.setImageResource(R.drawable.sc_left_visable);
				}
			}

			if (ivNextMonth != null) {
				if (mCurIndex == MAXMONTH - 1) {
					ivNextMonth.setEnabled(false);
					ivNextMonth.setImageResource(R.drawable.sc_right_invisable);
				} else {
					ivNextMonth.setEnabled(true);
					ivNextMonth.setImageResource(R.drawable.sc_right_visable);
				}
			}
		}
	}

	private void InitViews() {
		ivPreMonth = (ImageView) findViewById(R.id.iv_last_month);
		ivPreMonth.setOnClickListener(this);
		tvMonthTitle = (TextView) findViewById(R.id.tv_month_title);
		ivNextMonth = (ImageView) findViewById(R.id.iv_next_month);
		ivNextMonth.setOnClickListener(this);

		gv_schedule = (GridView) findViewById(R.id.gv_schedule);
		// Seven columns match the weekday offset used when the cells were built.
		gv_schedule.setNumColumns(7);

		// The grid gets its adapter here, before updateTop and updateDays set the header and
		// counter.
		settCurPager(mCurIndex);

		tvDays = (TextView) findViewById(R.id.tv_days);
		tvSure = (TextView) findViewById(R.id.tv_sure);
		tvSure.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// A start is always required. An end is required only when more than one day may
				// be booked.
				if (mStartvo == null) {
					ToastTools.showToast(mActivity, "请选择日期开始");
				} else if (mMaxDay > 1 && mEndVo == null) {
					ToastTools.showToast(mActivity, "请选择结束开始");
				} else {

					// When fewer days are chosen than were bought, a dialog asks first, and the
					// commit runs from its left-button handler.
					if (mRealDay < mMaxDay) {
						DialogCustom.showAlignCenterDoubleDialog(mActivity, "尚未选购筑梦天数，是否将剩余金额存入您的龙币账户，下次再约？", mActivity.getResources().getString(R.string.no), mActivity
								.getResources().getString(R.string.yes), new DialogCustom.CustomDialogDouble() {
							@Override
							public void rightButtonClicked() {

							}

							@Override
							public void leftButtonClicked() {
								commintDream();
							}
						});
						return;
					}

					commintDream();
				}

			}
		});

		updateTop();
		updateDays();
	}

	/**
	 * 提交所选日期，成功后跳转到订单详情
	 */
	public void commintDream() {
		HashMap<String, String> bodymap = new HashMap<String, String>();
		bodymap.put("userid", vo.getUserid());
		bodymap.put("dreamid", vo.getDreamid());
		bodymap.put("begindate", mStartvo.getDateForFormat("yyyy-MM-dd"));

		// A single-day booking sends the start date as both dates with days "1". Otherwise the end
		// date and mRealDay are sent.
		if (mMaxDay <= 1) {
			bodymap.put("enddate", mStartvo.getDateForFormat("yyyy-MM-dd"));
			bodymap.put("days", "1");
		} else {
			bodymap.put("enddate", mEndVo.getDateForFormat("yyyy-MM-dd"));
			bodymap.put("days", String.valueOf(mRealDay));
		}

		// Posts "F00.73" with a progress tip. On success it opens DreamBillDetailActivity with the
		// order number and closes this screen.
		loadData("F00.73", bodymap, R.string.progress_dialog_tip_type2, new RequestAbstraceCallBack() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				OrderVo mOrderVo = ((OrderBody) resultBody).getBody();

				Intent intent = new Intent(mActivity, DreamBillDetailActivity.class);
				intent.putExtra("orderno", mOrderVo.getOrderno());
				startActivity(intent);
				finish();
				
			}
		});
	}

	private void updateDays() {
		if (tvDays != null) {

			// Shows the selected count against the maximum. A start alone counts as 1, and a full
			// range such as the 3rd to the 5th shows 3/mMaxDay天.
			String s = "0" + "/" + mMaxDay + "天";
			if (mStartvo == null) {
				s = "0" + "/" + mMaxDay + "天";
			} else {
				if (mEndVo == null) {
					s = "1" + "/" + mMaxDay + "天";
				} else {
					mRealDay = ScheduleVo.getDaysBetween(mStartvo, mEndVo) + 1;
					s = mRealDay + "/" + mMaxDay + "天";
				}
			}
			tvDays.setText(s);
		}

	}

}
