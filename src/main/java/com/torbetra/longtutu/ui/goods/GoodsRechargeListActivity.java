/*
 * Shows a paged, pull-to-refresh list of exchangeable goods loaded with request "F00.126". Tapping
 * a row opens GoodsRechargeActivity with that item, and the top-bar button opens
 * MineGoodsRechargeListActivity. The refresh and load-more listeners and the response handler
 * share page, totalRows, list and refreshCount. A refresh resets paging and bumps refreshCount,
 * while load-more advances page only while fewer rows are loaded than the server total.
 * loadGoodsData posts the request, and its handler either appends rows or, on a failed or empty
 * first page, shows an error or empty footer, and on a later page steps page back. Responses from
 * a request sent before the latest refresh are dropped by comparing the refreshCount captured when
 * they were sent.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 兑换商品列表页面
 */
public class GoodsRechargeListActivity extends TopBarBaseActivity {

    private PullToRefreshWaterFallListView mPulltoRefreshListView = null;
    private GoodsListAdapter adapter;

    private List<GoodsVo> list = new ArrayList<GoodsVo>();

    private View errorView;
    private View emptyView;

    /**
     * Rows requested per page. page is 1-based and holds the page most recently requested.
     */
    private int mPageSize = 10;
    private int page = 1;
    /**
     * Server-reported row total. 0 means not yet known, and in that state load-more does nothing.
     */
    private int totalRows = 0;
    /**
     * Generation counter for refreshes. Each pull-to-refresh increments it, so callbacks of
     * requests sent before that refresh see a different value and return early.
     */
    private int refreshCount = 0;

    /**
     * Tags set on the footer views, so removeFootView can tell whether each footer is currently
     * attached.
     */
    private String footErrorViewTag = "foot_error_view_tag";
    private String footEmptyViewTag = "foot_empty_view_tag";

    @Override
    protected int getLayoutId() {
        return R.layout.act_goods_recharge_list;
    }

    @Override
    protected String getViewTitle() {
        return "兑换商城";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        TextView btnRight = (TextView)findViewById(R.id.btn_right);
        btnRight.setText("已兑换");
        btnRight.setTextColor(getResources().getColor(R.color.white));
        btnRight.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                jumpEnvent(MineGoodsRechargeListActivity.class);
            }
        });
        mPulltoRefreshListView = (PullToRefreshWaterFallListView) findViewById(R.id.list);
        adapter = new GoodsListAdapter();
        mPulltoRefreshListView.setAdapter(adapter);
        mPulltoRefreshListView.setOnRefreshListener(new PullToRefreshWaterFallListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh empties the list at once and sends page 1 with a total of 0, so the
                // next response rebuilds the list from scratch.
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
                // Example: with totalRows 25 and 20 rows loaded, page goes from 2 to 3 and is
                // requested. With all 25 loaded, or totalRows still 0 after a failed first load,
                // nothing happens.
                if (totalRows > 0 && list.size() < totalRows) {
                    page += 1;
                    loadGoodsData();
                }
            }
        });
        // The dialog is shown only for the first load, while onFinish hides it after every
        // request.
        showProgressDialog(R.string.progress_dialog_tip_type3);
        loadGoodsData();
    }

    private void loadGoodsData() {
        // Captures the refresh generation this request belongs to, for the stale-response checks
        // in the callbacks.
        final int requestRefresh = refreshCount;
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        // The entity carries the user token, page, page size and current totalRows. When it is
        // null, no request is made and none of the handler callbacks below run.
        StringEntity postMess = RequestPostJsonWrap.generateCommonPostEntity(mActivity, "F00.126", UserInfoPreUtil.getInstance(UserDataManager.mContext).getSpUserToken(), page, mPageSize, totalRows, bodyMap);
        if (postMess == null) {
            return;
        }
        RequestClient.post(mActivity, postMess, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (requestRefresh != refreshCount) {
                    return;
                }
                if ((mActivity instanceof Activity) && mActivity.isFinishing()) {
                    return;
                }
                // A failed first page clears the list and shows the error footer. A failed later
                // page undoes the increment from onLoadMore, so page 3 failing returns page to 2
                // and the next scroll asks for page 3 again.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    showErrorView();
                } else {
                    page -= 1;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (requestRefresh != refreshCount) {
                    return;
                }
                if ((mActivity instanceof Activity) && mActivity.isFinishing()) {
                    return;
                }
                // The response text is parsed into a GoodsListBody for request "F00.126". A null
                // result falls to the last branch below.
                GoodsListBody goodsListBody = (GoodsListBody) InterfaceResultParser.getResultBodyFromJson(mActivity, "F00.126", responseString);
                if (goodsListBody != null) {
                    ResultHeaderVo headerVo = goodsListBody.getHeader();
                    GoodsListVo goodsListVo = goodsListBody.getBody();
                    if (headerVo != null) {
                        String result = headerVo.getResult();
                        if (result != null) {
                            // Only a header result of "1" counts as success. A missing header or
                            // result leaves the list as it is and steps a later page back.
                            if ("1".equals(result)) {//返回成功
                                if (goodsListVo != null) {
                                    try {
                                        if (goodsListVo.getPager() != null) {
                                            // totalRows is refreshed from every successful page.
                                            // Any exception while reading it resets it to 0, which
                                            // stops further load-more.
                                            totalRows = goodsListVo.getPager().getTotalRows();

                                        }
                                    } catch (Exception e) {
                                        totalRows = 0;
                                    }
                                    ArrayList<GoodsVo> visitComment = goodsListVo.getDetail();
                                    if (list == null) {
                                        list = new ArrayList<GoodsVo>();
                                    }
                                    // Non-empty rows are appended after the rows already held, and
                                    // any error or empty footer is removed.
                                    if (visitComment != null && visitComment.size() > 0) {
                                        list.addAll(visitComment);
                                        adapter.notifyDataSetChanged();
                                        removeFootView();
                                    } else {
                                        // A first page with no rows clears the list and shows the
                                        // empty footer. An empty later page only steps page back.
                                        if (page == 1) {
                                            list.clear();
                                            adapter.notifyDataSetChanged();
                                            showEmptyView();
                                        } else {
                                            page -= 1;
                                        }
                                    }
                                } else {
                                    if (page == 1) {
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                        showEmptyView();
                                    } else {
                                        page -= 1;
                                    }
                                }
                            } else {
                                // A result other than "1" is treated as a load error: the error
                                // footer on page 1, or a step back on later pages.
                                if (page == 1) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    showErrorView();
                                } else {
                                    page -= 1;
                                }
                            }
                        } else if (page > 1) {
                            page -= 1;
                        }

                    } else if (page > 1) {
                        page -= 1;
                    }
                } else if (page > 1) {
                    page -= 1;
                }
            }

            @Override
            public void onFinish() {
                // Once the activity is finishing, neither the dialog nor the list is touched.
                if ((mActivity instanceof Activity) && mActivity.isFinishing()) {
                    return;
                }
                hideProgressDialog();
                // The dialog hides at once, but the pull-to-refresh completion is posted one
                // second later on the thread that runs onFinish.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPulltoRefreshListView.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    /**
     * 显示加载失败视图
     */
    private void showErrorView() {

        // The error footer is inflated once and reused. Removing any current footer first keeps at
        // most one footer attached.
        if (errorView == null) {
            errorView = inflater.inflate(R.layout.load_error_view, null);
        }
        if (mPulltoRefreshListView != null) {
            removeFootView();
            errorView.setTag(footErrorViewTag);
            mPulltoRefreshListView.addFooterView(errorView, null, false);
        }
    }

    /**
     * 显示加载为空视图
     */
    private void showEmptyView() {
        if (emptyView == null) {
            emptyView = inflater.inflate(R.layout.load_empty_view, null);
        }
        if (mPulltoRefreshListView != null) {
            removeFootView();
            emptyView.setTag(footEmptyViewTag);
            mPulltoRefreshListView.addFooterView(emptyView, null, false);
        }
    }

    /**
     * 移除当前脚视图
     */
    private void removeFootView() {
        // Each footer is removed only when its tag is found in the list, so calling this with no
        // footer attached does nothing.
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
     * Reads the activity's list directly, so every change to that list is followed by
     * notifyDataSetChanged. getItemId returns 0 for every row.
     */
    public class GoodsListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = LinearLayout.inflate(mActivity, R.layout.item_goods_recycler_list, null);
                vh = new ViewHolder();
                vh.goodsPhoto = (SimpleImageView) convertView.findViewById(R.id.goods_photo);
                vh.tvDragonprice = (TextView) convertView.findViewById(R.id.tv_dragon_price);
                vh.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);

                // Runs only when a row view is first inflated, and recycled rows keep the height.
                // The photo height is half of the screen width minus 60dp. For example, on a
                // 1080px screen where dip2px(60) gives 180, the height is (1080 - 180) / 2 =
                // 450px.
                LinearLayout.LayoutParams vlp = (LinearLayout.LayoutParams) vh.goodsPhoto.getLayoutParams();
                vlp.height = (DeviceInfoUtil.getScreenWidth(mActivity) - DeviceInfoUtil.dip2px(mActivity, 60.0F)) / 2;
                vh.goodsPhoto.setLayoutParams(vlp);
                vh.llParent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tvGoodsName.setText(list.get(position).getName());
            vh.goodsPhoto.setImageURI(list.get(position).getUrl());
            vh.tvDragonprice.setText(list.get(position).getPrice());

            // A fresh listener is set on each bind so the captured position matches the row now
            // shown. The item is passed under the "goods" key that GoodsRechargeActivity reads.
            vh.llParent.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    Intent intent = new Intent(mActivity,GoodsRechargeActivity.class);
                    intent.putExtra("goods", (Serializable) list.get(position));
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Kept in the row view's tag so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            SimpleImageView goodsPhoto;
            TextView tvGoodsName;
            TextView tvDragonprice;
            LinearLayout llParent;
        }
    }
}
