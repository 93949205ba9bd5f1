/*
 * Runs a user search screen: typing filters a locally stored search history, and submitting a term
 * saves it to that history and asks the paging base class for a result page of matching users. The
 * term travels from startSearch through searchContent into getCustomRequestBodyMap, and the base
 * class reports results back through addAll, which switches between the history list, the result
 * list and the no-result panel. The history is one comma-joined string in SharedPreferences that
 * SearchAutoAdapter re-reads after every save, delete or clear. Follow actions on result rows go
 * through FocusPersonWrap and return in focusPersonCallback, which patches the row's contact
 * state.
 */
package com.torbetra.longtutu.ui.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.SoftInputUtils;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshBase;
import com.obnovan.base.widgets.pulltorefresh.PullToRefreshListView;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestProgressDialogWrap;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.pubUse.focus.FocusPersonWrap;
import com.torbetra.longtutu.pubUse.focus.WrapParams;
import com.torbetra.longtutu.vo.focus.FocusActionVo;
import com.torbetra.longtutu.vo.user_vo.UserListBody;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 人员搜索结果页面
 */
public class SearchActivity extends RefreshingListBaseActivity implements
        FocusPersonWrap.FocusPersonInterface{

    /**
     * Used both as the SharedPreferences file name and as the key of the single string inside it,
     * for example "dog,cat," with the newest term first and a trailing comma.
     */
    public static final String SEARCH_HISTORY = "tutu_search_history";
    EditText editText;

    LinearLayout search_no_result;
    ImageView search_close;
    View hot_search_head;
    ListView searchRecordListView;
    SearchAutoAdapter mSearchAutoAdapter;
    private ArrayList<UserVo> voList = new ArrayList<UserVo>();
    /**
     * Set by the editor action, and reset by afterTextChanged and by an empty result, so one IME
     * action runs at most one search until the text changes.
     */
    boolean hasStartSearch = false;// 是否已经开始搜索
    /**
     * Read by getCustomRequestBodyMap on every page request, so it must be set before loadListData
     * runs.
     */
    public String searchContent = "";
    private FocusPersonWrap focusPersonWrap;

    private RecyclerView recommond_view;
    private RecommondViewWrap mRecommondViewWrap;

    protected ProgressDialog progressDialog;

    @Override
    public void onDestroy() {
        // Views are dropped only after the base class has finished its own teardown; the result
        // list is cleared rather than nulled because the base class holds the same list through
        // getViewListData.
        super.onDestroy();

        if (search_no_result != null) {
            search_no_result = null;
        }

        if (search_close != null) {
            search_close = null;
        }

        if (hot_search_head != null) {
            hot_search_head.destroyDrawingCache();
            hot_search_head = null;
        }

        if (searchRecordListView != null) {
            searchRecordListView.destroyDrawingCache();
            searchRecordListView = null;
        }

        if (mSearchAutoAdapter != null) {
            mSearchAutoAdapter = null;
        }

        if (voList != null) {
            voList.clear();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be looked up before the base class hands its list view to
        // addCustomListViewToContainer, which empties and fills this container.
        containerView = (LinearLayout)findViewById(R.id.container);
        focusPersonWrap = new FocusPersonWrap(this, this);

        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_search_layout;
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.btn_left);
        back.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                finish();
            }
        });
        editText = (EditText) findViewById(R.id.search_edit);
        editText.addTextChangedListener(new TextWatcher() {

            // count is the number of newly inserted characters, so any pure deletion (count 0)
            // drops the current results and brings the history list back; every change then
            // re-filters the history by the whole current text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                //清空列表
                if (count <= 0) {
                    clearListDate();
                    search_no_result.setVisibility(View.GONE);
                    searchRecordListView.setVisibility(View.VISIBLE);
                }

                mSearchAutoAdapter.performFiltering(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit re-arms the IME action, so a changed term can be submitted again from
                // the keyboard.
                hasStartSearch = false;
                if (StringUtil.isContainEmoji(SearchActivity.this,
                        editText.getText().toString())) {
                    // setText fires this watcher again; the cursor is then moved to the end, since
                    // a new text would otherwise leave it at the start.
                    editText.setText(StringUtil.replaceEmoji(editText.getText()
                            .toString()));
                    editText.setSelection(editText.getText().toString()
                            .length());
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                boolean ret = false;
                // A first action searches (or warns on blank input) and sets the flag; a second
                // action before the text changes returns false and is left to the system.
                if (!hasStartSearch) {
                    if (StringUtil.isEmpty(editText.getText().toString()
                            .trim())) {
                        ToastTools.showToast(SearchActivity.this, "搜索内容不能为空");
                    } else {
                        startSearch(editText.getText().toString().trim());
                    }
                    hasStartSearch = hasStartSearch ? false : true;
                    ret = true;
                }

                return ret;

            }
        });
        // Unlike the IME action, the button ignores hasStartSearch, so repeated taps each start a
        // search, limited only by OnClickLimitListener.
        TextView search_btn = (TextView) findViewById(R.id.search_btn);
        search_btn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (StringUtil.isEmpty(editText.getText().toString().trim())) {
                    ToastTools.showToast(SearchActivity.this, "搜索内容不能为空");
                } else {
                    startSearch(editText.getText().toString().trim());
                }
            }
        });
        searchRecordListView = (ListView) findViewById(R.id.search_record);

        search_no_result = (LinearLayout) findViewById(R.id.search_no_result);
        search_no_result.setVisibility(View.GONE);
        search_close = (ImageView) findViewById(R.id.search_close);
        search_close.setImageResource(R.drawable.search_close);
        search_close.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Clearing the text also triggers the watcher, which restores the full history
                // list; results are cleared here as well so the list shows only history.
                editText.setText("");
                clearListDate();
                searchRecordListView.setVisibility(View.VISIBLE);
            }
        });

        // The header holds the recommendation RecyclerView and is added as non-selectable, as is
        // the empty footer; the history rows handle their own clicks, so the positions they pass
        // are adapter positions that exclude the header.
        hot_search_head = inflater.inflate(R.layout.item_hotseash_head, null);
        searchRecordListView.addHeaderView(hot_search_head, null, false);
        searchRecordListView.addFooterView(new View(this), null, false);

        // At most 30 history terms are shown while filtering; with an empty box the full stored
        // history is shown.
        mSearchAutoAdapter = new SearchAutoAdapter(this, 30);
        searchRecordListView.setAdapter(mSearchAutoAdapter);

        recommond_view = (RecyclerView) hot_search_head
                .findViewById(R.id.recommond_view);
        mRecommondViewWrap = new RecommondViewWrap(this, inflater,
                recommond_view, "F00.18");
        if (mRecommondViewWrap != null) {
            mRecommondViewWrap.loadListDate(true, "F00.18");
        }
    }

    /**
     * Shared by history-row taps: fills the box with that term, moves the cursor to its end, drops
     * old results and searches the term, which also moves it to the front of the history.
     */
    private void research(int position) {
        SearchAutoData data = (SearchAutoData) mSearchAutoAdapter
                .getItem(position);
        editText.setText(data.getContent());
        editText.setSelection(editText.getText().toString().length());
        clearListDate();
        startSearch(data.getContent());
    }

    /** 清空列表数据*/
    private void clearListDate() {
        voList.clear();
        updateListView();
    }

    /** 开始搜索*/
    private void startSearch(String keyword) {

        // Nothing changes when offline, so the previous term and results stay as they were.
        if (DeviceInfoUtil.isNetworkAvailable(context)) {
            showProgressDialog(R.string.progress_dialog_tip_type16);
            // The order matters: paging is reset and the term stored before loadListData, because
            // the request body is built from searchContent when the request is made.
            resetPageVo();
            this.searchContent = keyword.trim();
            saveSearchHistory(searchContent);
            search_no_result.setVisibility(View.GONE);
            // Re-reads preferences so the saved term appears first in the history list.
            mSearchAutoAdapter.initSearchHistory();
            loadListData();
        } else {
            ToastTools.showToast(this, R.string.network_failure);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //刷新推荐用户
        if (mRecommondViewWrap != null) {
            mRecommondViewWrap.resume();
        }
    }

    @Override
    public boolean isShowEmpty() {
        return false;
    }

    @Override
    public void addCustomListViewToContainer(View listView) {

        //去掉刷新功能
        ((PullToRefreshListView) listView).setMode(PullToRefreshBase.Mode.DISABLED);

        containerView.removeAllViews();
        // -1 is MATCH_PARENT for both width and height.
        containerView.addView(listView, new LinearLayout.LayoutParams(-1, -1));

    }

    @Override
    public void notifyLoadListEnd() {
        super.notifyLoadListEnd();
        // Closes the dialog opened by startSearch once the base class reports that loading has
        // ended.
        hideProgressDialog();
    }

    @Override
    public void addAll(ResponseBodyBase resultBody) {
        // The base class handles the page first; this override only chooses which view is visible.
        super.addAll(resultBody);
        UserListBody body = (UserListBody) resultBody;
        if (body != null) {

            ArrayList<UserVo> vo = body.getBody()
                    .getDetail();
            // With hits, the keyboard is closed and the history list hidden; with none, the IME
            // action is re-armed and the no-result panel is shown instead of the history.
            if (vo != null && vo.size() > 0) {
                SoftInputUtils.closeInput(SearchActivity.this, editText);
                searchRecordListView.setVisibility(View.GONE);
                search_no_result.setVisibility(View.GONE);
            } else {
                hasStartSearch = false;
                clearListDate();
                searchRecordListView.setVisibility(View.GONE);
                search_no_result.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean ifNeedDataWhenListEmpty() {
        return true;
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        // The only body field is the trimmed term, for example {"content": "tom"} after searching
        // "  tom ".
        HashMap<String, String> bodymap = new HashMap<String, String>();
        bodymap.put("content", searchContent);
        return bodymap;
    }

    @Override
    public View getCustomCovertView(int position, View convertView,
            ViewGroup parent) {
        // A new row is inflated for every call and convertView is never reused;
        // initCustomCovertView fills it afterwards.
        convertView = inflater.inflate(R.layout.item_person_search, null);
        return convertView;
    }

    @Override
    public void initCustomCovertView(View convertView, final int position) {
        final UserVo vo = voList.get(position);

        SimpleImageView user_photo = (SimpleImageView) convertView
                .findViewById(R.id.user_photo);
        user_photo.setImageURI(vo.getPhoto(), 300);

        TextView user_name = (TextView) convertView
                .findViewById(R.id.user_name);
        PublicUtils.setNickName(user_name, vo.getNickname());

        ImageView use_level = (ImageView) convertView
                .findViewById(R.id.user_level);
        PublicUtils.setLevelLable(use_level, vo.getLevel());

        TextView user_remark = (TextView) convertView
                .findViewById(R.id.user_remark);
        PublicUtils.setTextWithEmptyGone(user_remark, vo.getRemark());

        TextView add_fouces = (TextView) convertView
                .findViewById(R.id.add_fouces);
        // Contact state "0" gets the white add_focues style; "1" and "2" get the outlined style
        // with add_focuesed and add_focues_each; any other value leaves the button text and
        // colours unchanged.
        if ("0".equals(vo.getContact())) {
            add_fouces.setText(mActivity.getResources().getString(
                    R.string.add_focues));
            add_fouces.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            add_fouces
                    .setBackgroundResource(R.drawable.shape_r12_d4be68);
        } else if ("1".equals(vo.getContact())) {
            add_fouces.setText(mActivity.getResources().getString(
                    R.string.add_focuesed));
            add_fouces.setTextColor(mActivity.getResources().getColor(
                    R.color.color_common_font_2));
            add_fouces
                    .setBackgroundResource(R.drawable.shape_r12_f4f6f7_s1_d4be68);
        } else if ("2".equals(vo.getContact())) {
            add_fouces.setText(mActivity.getResources().getString(
                    R.string.add_focues_each));
            add_fouces.setTextColor(mActivity.getResources().getColor(
                    R.color.color_common_font_2));
            add_fouces
                    .setBackgroundResource(R.drawable.shape_r12_f4f6f7_s1_d4be68);
        }

        if (getUserInfoUtil().getSpUserId().equals(vo.getUserid())) {
            // INVISIBLE keeps the button's space, so the current user's own row lines up with the
            // others.
            add_fouces.setVisibility(View.INVISIBLE);

        } else {
            add_fouces.setVisibility(View.VISIBLE);

        }
        add_fouces.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {

                // position and vo were captured when the row was bound; the size check skips
                // clicks that arrive after the list has been cleared or shortened.
                if (position < voList.size()) {
                    // Users in state "1" or "2" are unfollowed (last WrapParams argument 0) only
                    // after the confirm dialog's right button; state "0" follows (argument 1) at
                    // once; the result comes back through focusPersonCallback with the same
                    // position.
                    if ("1".equals(vo.getContact()) || "2".equals(vo.getContact())) {

                        // The dialog is not shown once the activity is finishing.
                        if (!isFinishing()) {
                            DialogCustom
                                    .showAlignCenterDoubleDialog(
                                            mActivity,
                                            "确定取消对“"+ vo.getNickname() + "”的关注吗？",
                                            getResources().getString(
                                                    R.string.dialog_text_ok),
                                            getResources().getString(
                                                    R.string.dialog_text_no),
                                            new DialogCustom.CustomDialogDouble() {

                                                @Override
                                                public void rightButtonClicked() {
                                                    // Checked again because the list may have changed
                                                    // while the dialog was open.
                                                    if (position < voList.size()) {
                                                        focusPersonWrap
                                                                .focusAction(
                                                                        new WrapParams(
                                                                                vo.getUserid(),
                                                                                position,
                                                                                0),
                                                                        SearchActivity.this);
                                                    }

                                                }

                                                @Override
                                                public void leftButtonClicked() {
                                                }

                                            });
                        }
                    } else if ("0".equals(vo.getContact())) {
                        focusPersonWrap
                                .focusAction(
                                        new WrapParams(vo.getUserid(),
                                                position, 1),
                                        SearchActivity.this);
                    }
                }

            }
        });

        convertView.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (position < voList.size()) {
                    PublicUtils.goUserHome(SearchActivity.this,
                            vo.getUserid());
                }

            }
        });
    }

    @Override
    public String getCustomRequestType() {
        // Request type for the result pages built from getCustomRequestBodyMap.
        return "F00.19";
    }

    @Override
    protected String getViewTitle() {
        return getResources().getString(R.string.search_title);
    }

    @Override
    public int getCustomListCount() {
        return voList.size();
    }

    @Override
    public List getViewListData() {
        // The same list object is returned every time, so clearing it in clearListDate also
        // empties what the base class sees.
        return voList;
    }

    /**
     * Shows search history rows. mOriginalValues is the full stored history, and mObjects is
     * either that same list or a filtered copy built by performFiltering; getCount, getItem and
     * getView all read mObjects.
     */
    public class SearchAutoAdapter extends BaseAdapter {

        private Context mContext;
        private List<SearchAutoData> mObjects;
        private final Object mLock = new Object();
        private ArrayList<SearchAutoData> mOriginalValues;
        private int mMaxMatch = 10;

        public SearchAutoAdapter(Context context, int maxMatch) {
            mContext = context;
            mMaxMatch = maxMatch;
            // initSearchHistory sets mObjects itself, so the assignment below points at the same
            // list.
            initSearchHistory();
            mObjects = mOriginalValues;
        }

        @Override
        public int getCount() {
            LogApp.i("cyl", "getCount");
            return mObjects == null ? 0 : mObjects.size();
        }

        @Override
        public Object getItem(int position) {
            // Reads the currently shown list, so a position from a filtered view maps to the
            // filtered term.
            return mObjects != null && mObjects.size() > 0 ? mObjects
                    .get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            AutoHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.auto_seach_list_item, parent, false);
                holder = new AutoHolder();
                holder.content = (TextView) convertView
                        .findViewById(R.id.auto_content);
                holder.deleteButton = (ImageView) convertView
                        .findViewById(R.id.auto_delete);

                holder.clear_history = convertView
                        .findViewById(R.id.clear_history);

                convertView.setTag(holder);
            } else {
                holder = (AutoHolder) convertView.getTag();
            }

            // Listeners are set on every bind because a recycled row must act on its new position.
            convertView.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    research(position);
                }
            });

            final SearchAutoData data = mObjects.get(position);
            holder.content.setText(data.getContent());
            holder.deleteButton.setTag(data);
            holder.deleteButton.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    deleteSearchHistory(position);
                }
            });
            // Only the last row shows the clear-history control; with three terms, position 2
            // shows it and positions 0 and 1 hide it.
            if (position >= getCount() - 1) {
                holder.clear_history.setVisibility(View.VISIBLE);
                holder.clear_history
                        .setOnClickListener(new OnClickLimitListener() {

                            @Override
                            public void onClickLimit(View v) {
                                ClearSearchHistory();

                            }
                        });
            } else {
                holder.clear_history.setVisibility(View.GONE);

            }
            return convertView;
        }

        private class AutoHolder {

            TextView content;
            ImageView deleteButton;

            View clear_history;

        }

        public void initSearchHistory() {

            // A missing or removed key reads as "", which splits to one empty element and so gives
            // an empty history; a stored "a,b," splits to "a" and "b" because String.split drops
            // trailing empty strings.
            SharedPreferences sp = mContext.getSharedPreferences(
                    SEARCH_HISTORY, Context.MODE_PRIVATE);
            String[] hisArrays = sp.getString(SEARCH_HISTORY, "").split(",");

            mOriginalValues = new ArrayList<SearchAutoData>();

            if (hisArrays.length > 0
                    && !StringUtil.isEmpty((hisArrays[0]))) {
                for (int i = 0; i < hisArrays.length; i++) {
                    mOriginalValues.add(new SearchAutoData()
                            .setContent(hisArrays[i]));
                }

            }

            // Replacing mObjects drops any filter in effect, so callers see the full history
            // again.
            mObjects = mOriginalValues;

            notifyDataSetChanged();

        }

        public void performFiltering(CharSequence prefix) {

            // An empty prefix shows the whole history again without copying it.
            if (prefix == null || prefix.length() == 0) {

                synchronized (mLock) {
                    mObjects = mOriginalValues;
                }

            } else {
                // Matching is case-insensitive, and a match adds the original text, whether on the
                // whole value or on a later word. For example, with prefix "yo", "New York" is
                // added as "New York" through its second word.
                String prefixString = prefix.toString().toLowerCase();

                int count = mOriginalValues.size();
                ArrayList<SearchAutoData> newValues = new ArrayList<SearchAutoData>(
                        count);

                // Stored order is kept, so the newest matches come first.
                for (int i = 0; i < count; i++) {
                    final String value = mOriginalValues.get(i).getContent();
                    final String valueText = value.toLowerCase();

                    if (valueText.contains(prefixString)) {

                    }
                    if (valueText.startsWith(prefixString)) {

                        newValues.add(new SearchAutoData()
                                .setContent(value));
                    }

                    else {
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;

                        // Start at index 0, in case valueText starts with
                        // space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(new SearchAutoData()
                                        .setContent(value));
                                break;
                            }
                        }
                    }

                    // The loop stops as soon as the match count reaches mMaxMatch, for example at
                    // 30 matches when mMaxMatch is 30; a value of 0 or less means no limit.
                    if (mMaxMatch > 0) {
                        if (newValues.size() > mMaxMatch - 1) {
                            break;
                        }
                    }
                }
                mObjects = newValues;
            }
            notifyDataSetChanged();
        }

    }

    public class SearchAutoData {
        private String content = "";

        /** 搜索内容 */
        public String getContent() {
            return content;
        }

        public SearchAutoData setContent(String content) {
            this.content = content;
            return this;
        }
    }

    @Override
    public void focusPersonCallback(int listViewPosition,
            FocusActionVo focusActionVo) {
        // A null result is ignored; the position check covers results that return after the list
        // has been cleared or shortened.
        if (focusActionVo != null
                && listViewPosition < voList.size()) {
            // Only the contact state is copied, and the redraw then re-styles that row's button
            // through initCustomCovertView.
            voList.get(listViewPosition).setContact(
                    focusActionVo.getContact());
            updateListView();
        }
    }

    /**
     * The position is the adapter row, filtered or not; the stored term of that row is removed.
     */
    private void deleteSearchHistory(int position) {
        SearchAutoData data = (SearchAutoData) mSearchAutoAdapter
                .getItem(position);
        // Empty terms are skipped, so nothing is rewritten for them.
        if (data.getContent().length() >= 1) {
            SharedPreferences sp = this.getSharedPreferences(SEARCH_HISTORY,
                    Context.MODE_PRIVATE);
            String[] tmpHistory = sp.getString(SEARCH_HISTORY, "").split(",");
            ArrayList<String> history = new ArrayList<String>(
                    Arrays.asList(tmpHistory));

            // A filtered list is never longer than the stored one. The term is stored once, since
            // saving a term first removes its earlier copy.
            if (history.size() > position) {
                history.remove(data.getContent());
            }
            // Survivors are re-joined with a trailing comma; an empty list removes the key, since
            // putString with null acts as a remove.
            if (history.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < history.size(); i++) {
                    sb.append(history.get(i) + ",");
                }
                sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
            } else {
                sp.edit().putString(SEARCH_HISTORY, null).commit();
            }
            // The adapter reloads from preferences, which also drops any filter in effect.
            mSearchAutoAdapter.initSearchHistory();
        }
    }

    @Override
    protected void showProgressDialog(int msg) {
        // The dialog and its message are created only when none exists; hideProgressDialog nulls
        // it, so each search builds a new one with the given message.
        if (progressDialog == null) {
            progressDialog = RequestProgressDialogWrap.createProgressDialog(this, msg,
                    false);
        }
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }

    @Override
    protected void hideProgressDialog() {
        if (progressDialog != null) {
            RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
    }

    private void ClearSearchHistory() {
        SharedPreferences sp = this.getSharedPreferences(SEARCH_HISTORY,
                Context.MODE_PRIVATE);
        // Storing null removes the key, so the re-read below yields an empty history.
        sp.edit().putString(SEARCH_HISTORY, null).commit();
        mSearchAutoAdapter.initSearchHistory();

    }

    private void saveSearchHistory(String text) {
        // Empty terms are not saved; startSearch already passes a trimmed, non-empty term.
        if (text.length() >= 1) {
            SharedPreferences sp = this.getSharedPreferences(SEARCH_HISTORY,
                    Context.MODE_PRIVATE);
            // For example, a stored "cat,dog," and a new "dog" give cat and dog, then cat after
            // removing the old copy, then dog and cat, written back as "dog,cat,". With nothing
            // stored the list starts with one empty element, so "tom" is written as "tom,,", which
            // reads back as just tom.
            String[] tmpHistory = sp.getString(SEARCH_HISTORY, "").split(",");
            ArrayList<String> history = new ArrayList<String>(
                    Arrays.asList(tmpHistory));

            //原有的数据
            if (history.size() > 0) {

                //排除相同的数据
                for (int i = 0; i < history.size(); i++) {
                    if (text.equals(history.get(i))) {
                        history.remove(i);
                        break;
                    }
                }

                //重新添加在最前面
                history.add(0, text);
            }
            if (history.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < history.size(); i++) {
                    sb.append(history.get(i) + ",");
                }
                sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();

            } else {
                // Reached only when splitting left no elements, such as a stored value of only
                // commas; the term then becomes the whole history.
                sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the contact state to the first result row with the same user id, redraws and stops;
     * nothing changes when no row matches.
     */
    private void updateNumbers(UserVo vo) {

        for (int i = 0; i < voList.size(); i++) {
            if (vo.getUserid().equals(voList.get(i).getUserid())) {
                voList.get(i).setContact(vo.getContact());
                updateListView();
                return;
            }

        }

    }

}
