/*
 * Drives two parts of one screen: an auto-advancing banner pager and a horizontal, paged list of
 * users below it. The constructor binds views from the given root, hides the banner and wires a
 * scroll listener. loadBannerDate fetches banners and hands them to updateBanner, which fills the
 * pager and starts a Handler loop that advances indexCycle every intervalTime; setOnTouchMove
 * stops and restarts that loop. loadTailerDate fetches pages of users and appends them to
 * mUserVoList, which the recycler adapter shares, and it records pager and total-row state that
 * the scroll listener reads to decide when to request the next page.
 */
package com.torbetra.longtutu.ui.dream.tailor;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.obnovan.base.buildconfig.BuildConfig;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.MyLayoutManager;
import com.obnovan.base.widgets.cycle.CycleCirclePageIndicator;
import com.obnovan.base.widgets.cycle.CyclePagerAdapter;
import com.obnovan.base.widgets.cycle.CycleViewPager;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.loopj.RequestPostJsonWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.database.UserDataManager;
import com.torbetra.longtutu.global.RequestClient;
import com.torbetra.longtutu.vo.banner.BannerListBody;
import com.torbetra.longtutu.vo.banner.BannerListVo;
import com.torbetra.longtutu.vo.banner.BannerVo;
import com.torbetra.longtutu.vo.user_vo.UserListBody;
import com.torbetra.longtutu.vo.user_vo.UserListVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class BannerDreamTailorWrap implements CycleViewPager.OnTouchMoveCallBack {
    private Activity mAct;

    RecyclerView mRecyclerView;
    ArrayList<UserVo> mUserVoList;
    MyLayoutManager mLayoutManager;
    /**
     * Built over mUserVoList itself, so appending to that list and then calling updateView is how
     * new rows reach the screen.
     */
    DreamTailerRecyclerAdapter mAdapterRecommondRedsRecycler;

    /**
     * Current banner list; updateBanner and setOnTouchMove run the auto-advance loop only when it
     * holds more than one banner.
     */
    private ArrayList<BannerVo> bannerVos = new ArrayList<BannerVo>();
    View mBannerView = null;
    /**
     * Each message moves the banner forward one page unless a drag is in progress, then posts the
     * next message. Once started, the loop repeats every intervalTime until
     * removeCallbacksAndMessages clears the queue or the Activity is finishing. It runs on the
     * thread that created this object.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mAct != null && mAct.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }
            if (!isOnTouchMove) {
                indexCycle++;
                setCurrentItem(true);
            }
            mHandler.sendEmptyMessageDelayed(0, intervalTime);
        }

        ;
    };
    /**
     * Pager index the loop moves to; updateBanner resets it to 1000 and each tick adds one, so
     * after three ticks the pager is asked for item 1003.
     */
    int indexCycle = 0;

    public static interface ICallDataBack {
        public void onCallDataBack(UserListVo todayLabelVo);
    }

    private int intervalTime = 3 * 1000;// 间隔时间
    private boolean isOnTouchMove = false;// 是否是滑动 触摸状态

    /**
     * Rows requested per page of users in loadTailerDate.
     */
    int mPageSize = 10;

    private CycleViewPager viewPager;
    CycleCirclePageIndicator indicator_banners;
    View tv_tag;
    boolean misScrolled;

    /**
     * Set when loadTailerDate starts and cleared in its onFinish; the scroll listener checks it so
     * that reaching the end again during a request does not start another page.
     */
    boolean isLoading = false;

    public BannerDreamTailorWrap(Activity act, View rootview) {
        mAct = act;
        mBannerView = rootview.findViewById(R.id.ll_videos_head_root);
        mBannerView.setVisibility(View.GONE);
        // Banner height follows screen width at 124/320; on a 1080-pixel-wide screen that is
        // 1080*124/320 = 418 pixels after integer division.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DeviceInfoUtil.getScreenWidth(mAct) * 124 / 320);
        mBannerView.setLayoutParams(layoutParams);
        viewPager = (CycleViewPager) rootview.findViewById(R.id.viewPager);
        // Registers this object with the pager as its CycleViewPager.OnTouchMoveCallBack.
        viewPager.setmOnTouchMoveCallBack(this);
        indicator_banners = (CycleCirclePageIndicator) rootview.findViewById(R.id.indicator_banners);
        tv_tag = rootview.findViewById(R.id.tv_tag);

        mRecyclerView = (RecyclerView) rootview.findViewById(R.id.recommond_view);
        mUserVoList = new ArrayList<UserVo>();

        mLayoutManager = new MyLayoutManager(act);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapterRecommondRedsRecycler = new DreamTailerRecyclerAdapter(act, mUserVoList);
        mRecyclerView.setAdapter(mAdapterRecommondRedsRecycler);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastpostion = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                if (lastpostion == totalItemCount - 1) {//最后一项可见，说明滑动到了末尾
                    if (totalItemCount < mtotalRows) {//如果已加载的数据小于总数 获取下一页数据
                        if (newState > 0) {//第一次进入时 newState=0
                            if (!isLoading) {
                                loadTailerDate(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The far end is matched against mtotalRows - 1, the server's row total, rather
                // than against the number of loaded items.
                int postion = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (postion == 0 || postion == mtotalRows - 1) {
                    //滑动到两端时把触摸事件交还给父控件
                    if (mRecyclerView != null && mRecyclerView.getParent() != null)
                        mRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        });
    }

    /**
     * Forwards resume to the adapter, which resets its click flag.
     */
    public void resume() {
        if (mAdapterRecommondRedsRecycler != null) mAdapterRecommondRedsRecycler.resume();
    }

    /**
     * Posts request F00.81 with type 3 and page arguments 1, 1, 1; only a header result of "1"
     * with a non-null body reaches updateBanner, so a failure or any other result leaves the
     * banner as it was, which is hidden after construction.
     */
    public void loadBannerDate(){
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("type", "3");

        StringEntity stringEntity = RequestPostJsonWrap.generateCommonPostEntity(mAct, "F00.81", UserInfoPreUtil.getInstance(mAct).getSpUserToken(), 1, 1, 1, bodyMap);
        // A null entity means nothing is sent and no callback runs.
        if (stringEntity != null) {
            RequestClient.post(mAct, stringEntity, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if ((mAct instanceof Activity)
                            && ((Activity) mAct).isFinishing())
                        return;

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if ((mAct instanceof Activity)
                            && ((Activity) mAct).isFinishing())
                        return;
                    BannerListBody resultBody = (BannerListBody) InterfaceResultParser.getResultBodyFromJson(mAct, "F00.81", responseString);
                    if (resultBody != null) {
                        ResultHeaderVo resultVo = resultBody.getHeader();
                        BannerListVo listVo = resultBody.getBody();
                        if (resultVo != null) {
                            String result = resultVo.getResult();
                            if (result != null && "1".equals(result)) {
                                if (listVo != null) {
                                    updateBanner(listVo.getBanner());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if ((mAct instanceof Activity)
                            && ((Activity) mAct).isFinishing())
                        return;
                }
            });
        }
    }

    /**
     * 填充bannner
     *
     * @param bannervoss
     */
    public void updateBanner(ArrayList<BannerVo> bannervoss) {
        // Every call, with or without banners, restarts the index at 1000.
        indexCycle = 1000 * 1;//开始设置的位置
        if (bannervoss != null && bannervoss.size() > 0) {
            if (mBannerView != null)
                mBannerView.setVisibility(View.VISIBLE);
            bannerVos = bannervoss;

            if (viewPager != null) {
                // Drops the old page views before the new adapter is attached.
                viewPager.removeAllViews();
            }
            // 设置广告条目的数据
            CyclePagerAdapter mAdapter = new CyclePagerAdapter(mAct, bannerVos);
            viewPager.setAdapter(mAdapter);
            viewPager.setOffscreenPageLimit(2);
            indicator_banners.setViewPager(viewPager);
            indicator_banners.setSnap(true);// 贴边
            // Jumps to index 1000 without animation.
            setCurrentItem(false);
            // Clearing pending ticks first keeps a repeat call from running two loops at once; the
            // loop restarts only when there is more than one banner to rotate.
            mHandler.removeCallbacksAndMessages(null);
            if (bannerVos.size() > 1) {
                mHandler.sendEmptyMessageDelayed(0, intervalTime);// 定时切换
            }
        } else {
            // A null or empty list hides the banner, and bannerVos keeps its previous contents.
            if (mBannerView != null)
                mBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Animates only when asked to and when indexCycle is nonzero; otherwise it jumps straight to
     * the index.
     */
    public void setCurrentItem(boolean isAnimtion) {
        if (viewPager != null) {
            if (indexCycle != 0 && isAnimtion)
                viewPager.setCurrentItem(indexCycle);
            else
                viewPager.setCurrentItem(indexCycle, false);
        }
    }

    /**
     * Touch down cancels queued ticks, and release queues one tick after intervalTime, which the
     * handler then keeps repeating; with one banner or none, only the flag changes.
     */
    public void setOnTouchMove(boolean is) {
        isOnTouchMove = is;
        if (bannerVos.size() > 1) {
            if (isOnTouchMove) {// 触摸事件发生时，
                if (mHandler != null)
                    mHandler.removeCallbacksAndMessages(null);
            } else {
                if (mHandler != null)
                    mHandler.sendEmptyMessageDelayed(0, intervalTime);
            }
        }
    }

    /**
     * Pager info from the last successful user page; it is null before the first load and after a
     * refresh, which makes the next request ask for page 1.
     */
    private PagerVo pagerDic_direct;

    /**
     * Server's total row count for the user list; it is 0 until known, and since no loaded count
     * is below 0, the scroll listener never asks for more while it is 0.
     */
    int mtotalRows;

    public void loadTailerDate(boolean isRefreshing) {
        // Set before anything else and cleared only in the request's onFinish.
        isLoading = true;
        if (isRefreshing) {
            pagerDic_direct = null;
            mtotalRows = 0;
        }

        // A null pagerDic_direct throws inside the try and leaves curPage at 0, so the request
        // goes for page 1; otherwise it asks for the page after the last one returned.
        int curPage = 0;
        try {
            curPage = pagerDic_direct.getCurrentPage();
        } catch (Exception e) {
        }
        curPage++;

        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("type", "1");

        // The last loaded user's create time goes with the request; the list is cleared only on
        // success, so a refresh still sends the time from the old contents.
        if (mUserVoList != null && mUserVoList.size() > 0) {
            bodyMap.put("date", mUserVoList.get(mUserVoList.size() - 1).getCreatetime());//最后一条数据的创建时间
        }

        StringEntity stringEntity = RequestPostJsonWrap
                .generateCommonPostEntity(mAct, "F00.96",
                        UserInfoPreUtil.getInstance(mAct).getSpUserToken(),
                        curPage, mPageSize, mtotalRows, bodyMap);
        if (stringEntity != null) {
            RequestClient.post(mAct, stringEntity, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if ((mAct instanceof Activity)
                            && ((Activity) mAct).isFinishing())
                        return;
                    ToastTools.showToast(mAct,
                            R.string.network_failure);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if ((mAct instanceof Activity)
                            && ((Activity) mAct).isFinishing())
                        return;
                    // A parse failure, a null header or a null result all fall through to the
                    // request_failure toast at the end.
                    UserListBody resultBody = (UserListBody) InterfaceResultParser.getResultBodyFromJson(mAct, "F00.96", responseString);
                    if (resultBody != null) {
                        ResultHeaderVo resultVo = resultBody.getHeader();
                        UserListVo listVo = resultBody.getBody();
                        if (resultVo != null) {
                            String result = resultVo.getResult();
                            if (result != null) {
                                if ("1".equals(result)) {
                                    if (listVo != null) {
                                        if (listVo.getPager() != null) {
                                            // A missing pager keeps the previous one; if there is
                                            // none, the getTotalRows call throws and mtotalRows
                                            // becomes 0.
                                            pagerDic_direct = listVo.getPager();
                                        }
                                        try {
                                            mtotalRows = pagerDic_direct.getTotalRows();
                                        } catch (Exception e) {//总条数获取异常时 默认给个0条
                                            //给默认值
                                            mtotalRows = 0;
                                        }

                                        ArrayList<UserVo> visitComment = listVo.getDetail();
                                        if (mUserVoList == null) {
                                            mUserVoList = new ArrayList<UserVo>();
                                        }
                                        // On refresh the old rows are cleared only now, after the
                                        // new page has arrived, so the list still shows the old
                                        // rows while the request is pending.
                                        if (isRefreshing) {
                                            if (mUserVoList != null) mUserVoList.clear();
                                        }

                                        if (visitComment != null && visitComment.size() > 0) {
                                            mUserVoList.addAll(visitComment);
                                        }

                                        // The label and the list are hidden while nothing is
                                        // loaded and shown otherwise.
                                        if (mUserVoList.size() <= 0) {
                                            tv_tag.setVisibility(View.GONE);
                                            mRecyclerView.setVisibility(View.GONE);
                                        } else {
                                            tv_tag.setVisibility(View.VISIBLE);
                                            mRecyclerView.setVisibility(View.VISIBLE);
                                        }
                                        if (mAdapterRecommondRedsRecycler != null)
                                            mAdapterRecommondRedsRecycler.updateView();

                                        // After a refresh the list scrolls back to its first item.
                                        if (isRefreshing)
                                            if (mRecyclerView != null) mRecyclerView.scrollToPosition(0);
                                        return;
                                    }
                                    // A success header with no body hides the section.
                                    tv_tag.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.GONE);
                                } else {
                                    tv_tag.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    // Results -18 and -199 hide the section without a toast; other
                                    // codes show the header's info, or its full text in debug
                                    // builds.
                                    if ("-18".equals(resultVo.getResult())
                                            || "-199".equals(resultVo.getResult())) {
                                        return;
                                    }
                                    if (BuildConfig.DEBUG) {
                                        ToastTools.showToast(mAct,
                                                resultVo.toString());
                                    } else {
                                        ToastTools.showToast(mAct,
                                                resultVo.getInfo());
                                    }
                                    return;
                                }
                            }
                        }
                    }

                    ToastTools.showToast(mAct,
                            R.string.request_failure);

                }

                @Override
                public void onFinish() {
                    // Cleared on success and on failure alike, letting the scroll listener ask for
                    // the next page.
                    isLoading = false;
                    if ((UserDataManager.mContext instanceof Activity)
                            && ((Activity) UserDataManager.mContext).isFinishing())
                        return;
                }
            });
        }
    }
}
