/*
 * Lists withdrawal records on RefreshingListBaseActivity, using request type "F00.52" and the rows
 * held in voList, which is handed over through getViewListData. updateHeadData stores the reply's
 * total cash in coast, and notifyLoadListEnd builds a header that shows that total. The header
 * therefore shows the latest total only when updateHeadData runs before notifyLoadListEnd for the
 * same reply. Each row shows a date, a time, an amount and a status label chosen by state. A year
 * divider appears wherever the year changes. onActivityResult passes results to shareDialog when
 * it is set, and the share callbacks do nothing.
 */
package com.torbetra.longtutu.ui.userHome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.ArithUtil;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.umShareUtils.ShareUtilCallBack;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.dialogs.ShareDialog;
import com.torbetra.longtutu.vo.deposit.DepositBody;
import com.torbetra.longtutu.vo.deposit.DepositListVo;
import com.torbetra.longtutu.vo.deposit.DepositVo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 * @ClassName DespReoderActivity
 */
public class DespReoderActivity extends RefreshingListBaseActivity implements ShareUtilCallBack {
	/**
	 * The header view is inflated once and reused on every load end.
	 */
	private View headView;
	/**
	 * The rows shown by the base list. initCustomCovertView indexes it by position.
	 */
	private ArrayList<DepositVo> voList = new ArrayList<DepositVo>();
	/**
	 * The raw total as text. addHeadView divides it by 100 for display.
	 */
	private String coast;
	private ShareDialog shareDialog;
	
	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setOpenUm(true);
		super.onCreate(savedInstanceState);
		initView();
		// Starts the first list request once the container is set.
		loadListData();
	}
	
	private void initView(){
		// containerView is set here so addCustomListViewToContainer has a parent for the list.
		containerView = (ViewGroup) findViewById(R.id.container_view);
	}
	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return false;
	}

	@Override
	public boolean isShowEmpty() {
		return false;
	}

	/**
	 * 获取页面layoutId
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.act_desp_recoder_page;
	}

	/**
	 * 增加head view
	 */
	public void addHeadView() {
		// Lazy creation keeps a single header instance across repeated loads.
		if (headView == null) {
			headView = inflater.inflate(R.layout.item_desp_recoder_head, null);
		}

		TextView desp_num = (TextView) headView.findViewById(R.id.desp_num);

		// An empty or "0" amount shows a plain "0". Any other amount is divided by 100 to two
		// places and formatted with "0.00". For example, "12345" becomes "123.45", and "50"
		// becomes "0.50".
		if (TextUtils.isEmpty(coast)||"0".equals(coast)) {
			desp_num.setText("0");
		} else {
			DecimalFormat df = new DecimalFormat("0.00");  
			double final_money=ArithUtil.div(StringUtil.string2Double(coast), 100, 2);
			desp_num.setText(df.format(final_money));
		}
		// The header is attached only when the list exists and the base finds no header yet. The
		// tag lets getListHeaderView find it later. Removing it before adding keeps the same view
		// from being attached twice, and the false argument makes it unselectable.
		if (getListView() != null && getListHeaderView() == null) {
			headView.setTag(getListHeaderViewTag());
			getListView().removeHeaderView(headView);
			getListView().addHeaderView(headView, null, false);
		}
	}
	
	@Override
	public void addCustomListViewToContainer(View listView){
		// Clears earlier children so the list is the only view and fills the container.
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * 获取每个ITem视图
	 */
	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {
		// A fresh row is inflated every time, even when a recycled view is offered, so no state
		// from a previous row carries over.
		convertView = inflater.inflate(R.layout.item_desp_recoder, null);
		return convertView;
	}
	
	/**
	 * 初始化每个视图
	 */
	@Override
	public void initCustomCovertView(View convertView, int position) {
		DepositVo vo = voList.get(position);
		TextView tv_month = (TextView)convertView.findViewById(R.id.tv_month);
		TextView tv_day = (TextView)convertView.findViewById(R.id.tv_day);
		TextView tv_time_line = (TextView)convertView.findViewById(R.id.tv_time_line);
		// The year divider is hidden by default. It shows for the first row, and for any later row
		// whose year differs from the row above.
		tv_time_line.setVisibility(View.GONE);
		if(position==0){
			tv_time_line.setVisibility(View.VISIBLE);
			// A first row with an empty time still shows the divider, but with empty text.
			if(!TextUtils.isEmpty(vo.getCreatetime())){
				tv_time_line.setText(DateUtil.getTimeFromFromat(vo.getCreatetime(), "yyyy")
						+"年");
			}else{
				tv_time_line.setText("");
			}
		}else if(position>0){
			// Compares against the previous entry in voList, so rows of the same year share a
			// single divider.
			if(!DateUtil.getTimeFromFromat(voList.get(position).getCreatetime(), "yyyy").equals(
					DateUtil.getTimeFromFromat(voList.get(position-1).getCreatetime(), "yyyy"))){
				tv_time_line.setVisibility(View.VISIBLE);
				if(voList.get(position).getCreatetime()!=null){
					tv_time_line.setText(DateUtil.getTimeFromFromat(voList.get(position).getCreatetime(), "yyyy")+"年");
				}
				else
				{
					tv_time_line.setText("");
				}
			}
			else
			{
				tv_time_line.setVisibility(View.GONE);
			}
		}
		
		// The same time string fills two views: "MM-dd" in the month view and "HH:mm" in the day
		// view.
		if(!TextUtils.isEmpty(vo.getCreatetime())){
			tv_month.setText(DateUtil.getTimeFromFromat(vo.getCreatetime(), "MM-dd"));
			tv_day.setText(DateUtil.getTimeFromFromat(vo.getCreatetime(), "HH:mm"));
		}
		else
		{
			tv_month.setText("");
			tv_day.setText("");
		}
		
		TextView tv_money = (TextView)convertView.findViewById(R.id.tv_money);
		// An empty amount shows as "¥0".
		if(!TextUtils.isEmpty(vo.getMoney())){
			tv_money.setText("¥"+vo.getMoney());
		}else {
			tv_money.setText("¥"+"0");
		}
        TextView tv_desp_result = (TextView)convertView.findViewById(R.id.tv_desp_result);
        TextView tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);
        
        // States "0" and "-1" share the failed label in orange, "1" uses its own label in orange,
        // and "2" and "3" share the success label in grey. Any other non-empty state keeps the
        // layout's text. An empty state hides both views with INVISIBLE, which keeps their space.
        if(!TextUtils.isEmpty(vo.getState())){
			if(vo.getState().equals("0")){
				tv_desp_result.setText(getResources().getString(R.string.desp_unsuccess));
				tv_desp_result.setTextColor(getResources().getColor(R.color.color_ff8b04));
				tv_desc.setText(getResources().getString(R.string.desp_unsuccess_desc1)+vo.getMoney()+"萝卜币");
			}else if("-1".equals(vo.getState())){
				tv_desp_result.setText(getResources().getString(R.string.desp_unsuccess));
				tv_desp_result.setTextColor(getResources().getColor(R.color.color_ff8b04));
				tv_desc.setText(getResources().getString(R.string.desp_unsuccess_desc1)+vo.getMoney()+"萝卜币");
			}else if("1".equals(vo.getState())){
				tv_desp_result.setText(getResources().getString(R.string.desp_indedication));
				tv_desp_result.setTextColor(getResources().getColor(R.color.color_ff8b04));
				tv_desc.setText(getResources().getString(R.string.desp_indedication_desc1)+vo.getMoney()+"萝卜币");
			}else if("2".equals(vo.getState())){
				tv_desp_result.setText(getResources().getString(R.string.desp_success));
				tv_desp_result.setTextColor(getResources().getColor(R.color.color_838383));
				tv_desc.setText(getResources().getString(R.string.desp_sucess_desc1)+vo.getMoney()+"萝卜币");
			}else if("3".equals(vo.getState())){
				tv_desp_result.setText(getResources().getString(R.string.desp_success));
				tv_desp_result.setTextColor(getResources().getColor(R.color.color_838383));
				tv_desc.setText(getResources().getString(R.string.desp_sucess_desc1)+vo.getMoney()+"萝卜币");
			}
		}else {
			tv_desp_result.setVisibility(View.INVISIBLE);
			tv_desc.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 自定义请求类型
	 */
	@Override
	public String getCustomRequestType() {
		// Request type passed to the base list for loading pages.
		return "F00.52";
	}
	
	/**
	 * 获取列表数据
	 */
	@Override
	public List getViewListData() {
		// The base list reads and fills this same list, so the rows follow what the base loads
		// into it.
		return voList;
	}
	
	/**
	 * 列表加载完成后添加头部
	 */
	@Override
	public void notifyLoadListEnd() {
		// Runs after each list load, so the header total is refreshed from coast every time.
		addHeadView();
	}
	
	@Override
	public void updateHeadData(ResponseBodyBase resultBody) {
		// The base handling runs first. A reply with no body leaves coast as it was from the
		// previous load.
		super.updateHeadData(resultBody);
		DepositListVo vo=(DepositListVo)((DepositBody)resultBody).getBody();
		if(vo!=null){
			coast=vo.getCash();
		}
	}
	
	
	@Override
	protected String getViewTitle() {
		return "提现记录";
	}
	
	@Override
	public void shareSuccess() {

	}

	@Override
	public void shareFailed() {

	}

	@Override
	public void shareCancel() {

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded only when a share dialog exists.
		if(shareDialog!=null){
			shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
		}
	}

}
