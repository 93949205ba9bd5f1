/*
 * Shows a paged list of the goods the signed-in user has already redeemed, fetched from the server
 * with the "F00.128" request and the user's token. Pull-to-refresh resets paging and reloads from
 * page 1, and reaching the end of the list loads the next page while fewer items are held than the
 * server's reported total. Each successful reply appends to the shared list that the inner adapter
 * renders. A counter captured when each request starts lets replies from before a refresh be
 * dropped. Failed or empty first pages show an error or empty footer, while failed later pages
 * roll back the page number.
 */
package com.torbetra.longtutu.ui.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.widgets.waterfall.PullToRefreshWaterFallListView;
import com.obnovan.base.widgets.waterfall.WaterFallListView;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.loopj.RequestPostJsonWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.database.UserDataManager;
import com.torbetra.longtutu.global.RequestClient;
import com.torbetra.longtutu.vo.goods.GoodsListBody;
import com.torbetra.longtutu.vo.goods.GoodsListVo;
import com.torbetra.longtutu.vo.goods.GoodsVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 已兑换商品列表界面
 */
public class MineGoodsRechargeListActivity extends TopBarBaseActivity {
    private PullToRefreshWaterFallListView mPulltoRefreshListView = null; //下拉刷新
    /**
     * Shared by the adapter and the response handler. It grows by one page per successful load and
     * is cleared on refresh or when the first page fails.
     */
    private List<GoodsVo> list = new ArrayList<GoodsVo>();
    private GoodsListAdapter adapter;
    private View errorView;
    private View emptyView;

    /**
     * Items requested per page, sent with page and totalRows in each request.
     */
    private int mPageSize = 10;
    /**
     * 1-based page of the latest request. When a later page fails or comes back empty it is
     * decremented, so the next load-more asks for that page again.
     */
    private int page = 1;
    /**
     * Total item count from the server's pager. It stays 0 until a reply carries one, and while it
     * is 0 load-more does nothing.
     */
    private int totalRows = 0;
    /**
     * Refresh generation, incremented on each pull-to-refresh. Each request captures it, so
     * replies to requests started before the refresh are ignored.
     */
    private int refreshCount = 0;

    /**
     * These tags let removeFootView check whether each footer is currently attached to the list.
     */
    private String footErrorViewTag = "foot_error_view_tag";
    private String footEmptyViewTag = "foot_empty_view_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        mPulltoRefreshListView = (PullToRefreshWaterFallListView) findViewById(R.id.list);
        adapter = new GoodsListAdapter();
        mPulltoRefreshListView.setAdapter(adapter);
        mPulltoRefreshListView.setOnRefreshListener(new PullToRefreshWaterFallListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is reset before the list is cleared so the reload starts at page 1 with
                // no known total. The incremented refreshCount makes any older request still in
                // flight discard its reply.
                page = 1;
                totalRows = 0;
                refreshCount++;
                list.clear();
                adapter.notifyDataSetChanged();
                loadGoodsData();
            }
        });
        mPulltoRefreshListView.setOnLoadMoreListener(new WaterFallListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with totalRows 25 and 20 items loaded, page goes to 3 and one more page
                // is requested. At 25 items, or while totalRows is still 0, nothing is loaded.
                if(totalRows>0 && list.size() < totalRows){
                    page++;
                    loadGoodsData();
                }
            }
        });

        // Only the first load shows the progress dialog; onFinish hides it.
        showProgressDialog(R.string.progress_dialog_tip_type3);
        loadGoodsData();
    }

    /**
     * 加载已兑换商品列表数据
     */
    private void loadGoodsData() {
        // Snapshot of the refresh generation, compared against refreshCount in onFailure and
        // onSuccess.
        final int requestRefresh = refreshCount;
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // paramsMap is empty; page, page size and the known total are passed as separate
        // arguments.
        StringEntity entity = RequestPostJsonWrap.generateCommonPostEntity(mActivity, "F00.128",
                UserInfoPreUtil.getInstance(UserDataManager.mContext).getSpUserToken(),page,mPageSize,totalRows, paramsMap);
        // A request is sent only when an entity was built; otherwise no state changes.
        if(entity!=null) {
            RequestClient.post(mActivity, entity, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
                    // The reply belongs to a request from before a refresh, so it must not touch
                    // the new list or page.
                    if (requestRefresh != refreshCount) {
                        return;
                    }
                    // No list or footer changes are made once the activity is finishing.
                    if (mActivity instanceof Activity) {
                        if (mActivity.isFinishing()) {
                            return;
                        }
                    }
                    // On page 1 the list is cleared and the error footer shown. On a later page
                    // the loaded items stay, and page is stepped back so load-more retries the
                    // same page.
                    if (page == 1) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        showErrorView();
                    } else {
                        page--;
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String content) {
                    if (requestRefresh != refreshCount) {
                        return;
                    }
                    if (mActivity instanceof Activity) {
                        if (mActivity.isFinishing()) {
                            return;
                        }
                    }
                    // Parsed with the same "F00.128" identifier used to build the request.
                    GoodsListBody object = (GoodsListBody) InterfaceResultParser.getResultBodyFromJson(mActivity, "F00.128", content);
                    if(object!=null){
                        ResultHeaderVo resultVo = object.getHeader();
                        GoodsListVo vo = object.getBody();
                        if (resultVo != null) {
                            String code = resultVo.getResult();
                            if (code != null) {
                                if ("1".equals(code)) {
                                    if (vo != null) {
                                        try {
                                            if (vo.getPager() != null) {
                                                // The total is kept as it was when the pager is
                                                // null. If reading it throws, the total becomes 0,
                                                // which stops further load-more until a refresh.
                                                totalRows = vo.getPager().getTotalRows();
                                            }
                                        } catch (Exception e) {
                                            totalRows = 0;
                                        }
                                        ArrayList<GoodsVo> listTemp = vo.getDetail();
                                        if (list == null) {
                                            list = new ArrayList<GoodsVo>();
                                        }
                                        // A non-empty page is appended and any footer removed.
                                        // Example: a page of 10 on page 2 takes the list from 10
                                        // to 20 items.
                                        if (listTemp != null && listTemp.size() > 0) {
                                            list.addAll(listTemp);
                                            adapter.notifyDataSetChanged();
                                            removeFootView();
                                        } else {
                                            // An empty first page shows the empty footer; an empty
                                            // later page rolls page back.
                                            if (page == 1) {
                                                list.clear();
                                                adapter.notifyDataSetChanged();
                                                showEmptyView();
                                            } else {
                                                page--;
                                            }
                                        }
                                    } else {
                                        if (page == 1) {
                                            list.clear();
                                            adapter.notifyDataSetChanged();
                                            showEmptyView();
                                        } else {
                                            page--;
                                        }
                                    }
                                } else {
                                    // A result code other than "1" is treated like a network
                                    // failure. If the header or its code is null, a later page is
                                    // rolled back the same way.
                                    if (page == 1) {
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                        showErrorView();
                                    } else {
                                        page--;
                                    }
                                }
                            } else if (page > 1) {
                                page--;
                            }
                        } else if (page > 1) {
                            page--;
                        }
                    } else if (page > 1) {
                        page--;
                    }
                }

                @Override
                public void onFinish() {
                    if (mActivity instanceof Activity) {
                        if (mActivity.isFinishing()) {
                            return;
                        }
                    }
                    // onFinish does not compare refreshCount, so a stale request also hides the
                    // dialog and schedules the end of the refresh indicator.
                    hideProgressDialog();
                    // The refresh indicator is ended 1000 ms later through a Handler bound to the
                    // thread running onFinish.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPulltoRefreshListView.onRefreshComplete();
                        }
                    }, 1000);
                }
            });
        }
    }

    /** 加载错误布局 */
    private void showErrorView() {
        // Each footer view is inflated once and reused on later calls.
        if (errorView == null) {
            errorView = inflater.inflate(R.layout.load_error_view, null);
        }

        if (mPulltoRefreshListView != null){
            // Any attached footer is removed first, so at most one of the error and empty footers
            // is shown.
            removeFootView();
            errorView.setTag(footErrorViewTag);
            // Added as a non-selectable footer with no data object.
            mPulltoRefreshListView.addFooterView(errorView, null, false);
        }
    }

    /** 加载空白布局 */
    private void showEmptyView() {
        if (emptyView == null) {
            emptyView = inflater.inflate(R.layout.load_empty_view, null);
        }

        if (mPulltoRefreshListView != null){
            removeFootView();
            emptyView.setTag(footEmptyViewTag);
            mPulltoRefreshListView.addFooterView(emptyView, null, false);
        }
    }
    /** 移除底部FootView */
    private void removeFootView() {
        // findViewWithTag tells whether the tagged footer is attached before removeFooterView is
        // called.
        if (mPulltoRefreshListView.findViewWithTag(footErrorViewTag) != null) {
            if (errorView != null) {
                mPulltoRefreshListView.removeFooterView(errorView);
            }
        }
        if (mPulltoRefreshListView.findViewWithTag(footEmptyViewTag) != null) {
            if (emptyView != null) {
                mPulltoRefreshListView.removeFooterView(emptyView);
            }
        }
    }

    /**
     * Reads the activity's list directly, so each change to that list is followed by
     * notifyDataSetChanged.
     */
    public class GoodsListAdapter extends BaseAdapter {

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
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                // New rows get a ViewHolder stored as the view's tag; recycled rows reuse it and
                // skip the lookups and resizing.
                convertView = LinearLayout.inflate(mActivity, R.layout.item_goods_recycler_list, null);
                holder = new ViewHolder();
                holder.goodsPhoto = (SimpleImageView) convertView.findViewById(R.id.goods_photo);
                holder.tvDragonprice = (TextView) convertView.findViewById(R.id.tv_dragon_price);
                holder.tvDragon = (TextView) convertView.findViewById(R.id.tv_dragon);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
                // 给图片重新设置高度，使图片的高和宽一致
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.goodsPhoto.getLayoutParams();
                // Photo width for two columns: screen width minus 60 dp, halved. Example: a 1080
                // px screen where dip2px gives 180 px yields (1080 - 180) / 2 = 450 px.
                int width = (DeviceInfoUtil.getScreenWidth(mActivity) - DeviceInfoUtil.dip2px(mActivity, 2 * 15 + 2 * 15)) / 2;
                // Height is set equal to the computed width, so the photo is square.
                linearParams.height = width;
                holder.goodsPhoto.setLayoutParams(linearParams);
                holder.llParent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvGoodsName.setText(list.get(position).getName());
            holder.goodsPhoto.setImageURI(list.get(position).getUrl());
            // Both price views are hidden and the time view is shown, since each row here is an
            // item that was already redeemed.
            holder.tvDragonprice.setVisibility(View.GONE);
            holder.tvDragon.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.VISIBLE);
            // The creation time is formatted as a date and followed by a text marking the
            // redemption as successful.
            holder.tvTime.setText(DateUtil.getTimeFromFromat(list.get(position).getCreatetime(), "yyyy.MM.dd") + "已兑换成功");
            // The listener reads list at click time using the captured position. It opens
            // GoodsRechargeOrderActivity with the item's id under the "id" extra.
            holder.llParent.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View view) {
                    Intent intent = new Intent(mActivity, GoodsRechargeOrderActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            SimpleImageView goodsPhoto;
            TextView tvDragonprice;
            TextView tvDragon;
            TextView tvTime;
            TextView tvGoodsName;
            LinearLayout llParent;
        }

    }

    @Override
    protected int getLayoutId() {
        // Layout that the base activity inflates; it must contain the view with id list.
        return R.layout.act_goods_recharge_list;
    }

    @Override
    protected String getViewTitle() {
        return "已兑换";
    }
}
