/*
 * Shows the scenic spots of one dream trip as a paged list that can be refreshed, and opens the
 * add/edit screen for new spots or tapped ones. The base list class drives loading: this class
 * supplies the request type, the body holding dreamid and the backing voList. The header of a
 * refreshed page is turned into mDreamvo, which is handed to the editor. When the editor returns,
 * an add or a delete reloads the list from the first page, while an edit patches the tapped row in
 * place through mPosition.
 */
package com.torbetra.longtutu.ui.destination;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.destination_vo.DestinationListBody;
import com.torbetra.longtutu.vo.destination_vo.DestinationListVo;
import com.torbetra.longtutu.vo.destination_vo.DestinationVo;
import com.torbetra.longtutu.vo.dream.DreamVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DestinationScenicListActivity extends RefreshingListBaseActivity
{
    /**
     * Backing list handed to the base class through getViewListData; rows are bound from it by
     * position.
     */
    private List<DestinationVo> voList = new ArrayList<DestinationVo>();
    String dreamid = "";
    private String title = "";

    /**
     * These serve both as request codes and, from DestinationScenicAddActivity, as result codes,
     * which is why onActivityResult matches on both.
     */
    public static final int REQUEST_SCENIC_ADD = 1001;
    public static final int REQUEST_SCENIC_EDIT = 1100;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The title is read before super.onCreate so it is already set if the base class asks
        // getViewTitle for it while building the screen.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("title")))
        {
            title = getIntent().getStringExtra("title");
        }
        super.onCreate(savedInstanceState);
        dreamid = getIntent().getStringExtra("dreamid");
        // Marks the first load as a refresh, so updateHeadData builds mDreamvo from its header.
        setListViewRefreshing();

        initView();
        loadListData();

    }

    /**
     * Row last opened for editing; it stays -1 until a row is tapped.
     */
    private int mPosition = -1;
    /**
     * Built from the header of a refreshed page and sent to the editor under the "dreamid" key,
     * which carries the whole DreamVo rather than just the id.
     */
    DreamVo mDreamvo = null;

    @Override
    public void updateHeadData(ResponseBodyBase resultBod)
    {
        super.updateHeadData(resultBod);
        // The header is copied only on a refresh; loading later pages leaves mDreamvo as it was.
        if (isListViewRefreshing())
        {
            DestinationListVo listvo = ((DestinationListBody) resultBod).getBody();
            mDreamvo = new DreamVo();
            // The dream id comes from the intent, and the other fields come from the response
            // header.
            mDreamvo.setDreamid(dreamid);
            mDreamvo.setDesid(listvo.getDesid());
            mDreamvo.setTitle(listvo.getName());
            mDreamvo.setText(listvo.getContent());
            mDreamvo.setPhoto(listvo.getUrl());
        }
    }

    private void initView()
    {
        containerView = (LinearLayout) this.findViewById(R.id.container_view);
        LinearLayout ll_add_scenic = (LinearLayout) findViewById(R.id.ll_add_scenic);

        ll_add_scenic.setOnClickListener(new OnClickLimitListener()
        {

            @Override
            public void onClickLimit(View v)
            {
                Intent intent = new Intent(mActivity, DestinationScenicAddActivity.class);
                intent.putExtra("dreamid", mDreamvo);
                startActivityForResult(intent, REQUEST_SCENIC_ADD);

            }
        });

    }

    @Override
    public void addCustomListViewToContainer(View listView)
    {
        // Clears the container so the list view is its only child and fills it in both directions.
        containerView.removeAllViews();
        containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap()
    {
        HashMap<String, String> bodymap = new HashMap<String, String>();
        bodymap.put("dreamid", dreamid);
        return bodymap;
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call, whatever convertView holds; initCustomCovertView
        // then binds it.
        convertView = inflater.inflate(R.layout.item_destination_scenic_list, null);
        return convertView;
    }

    @Override
    public void initCustomCovertView(View convertView, final int position)
    {
        final DestinationVo vo = voList.get(position);

        SimpleImageView show_photo = (SimpleImageView) convertView.findViewById(R.id.show_photo);
        show_photo.setImageURI(vo.getDurl());

        TextView tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
        PublicUtils.setTextWithEmptyInvisable(tv_addr, vo.getDname());

        TextView tv_des = (TextView) convertView.findViewById(R.id.tv_des);
        PublicUtils.setTextWithEmptyInvisable(tv_des, vo.getText());

        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mActivity, DestinationScenicAddActivity.class);
                intent.putExtra("dreamid", mDreamvo);
                intent.putExtra("SCENIC", vo);
                startActivityForResult(intent, REQUEST_SCENIC_EDIT);
                // The tapped position is remembered so the edit result can patch this row.
                mPosition = position;

            }
        });
    }

    @Override
    public String getCustomRequestType()
    {
        return "F00.85";
    }

    @Override
    public List getViewListData()
    {
        return voList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // An add reloads from the first page so the new item appears with its server data; so does
        // a delete (the editor returns RESULT_OK), so the spot disappears.
        if (requestCode == REQUEST_SCENIC_ADD && resultCode == REQUEST_SCENIC_ADD || resultCode == RESULT_OK)
        {
            resetPageVo();
            loadListData();
        }
        else if (requestCode == REQUEST_SCENIC_EDIT && resultCode == REQUEST_SCENIC_EDIT)
        {
            // The range check drops a result whose row no longer exists; with 3 rows, a stale
            // mPosition of 5 is ignored.
            if (mPosition >= 0 && mPosition < voList.size())
            {
                if (data.getSerializableExtra("destinationvo") != null)
                {
                    DestinationVo vo = (DestinationVo) data.getSerializableExtra("destinationvo");
                    voList.get(mPosition).setText(vo.getText());
                    // The editor returns the new picture under photo, and it becomes this row's
                    // durl.
                    voList.get(mPosition).setDurl(vo.getPhoto());
                    voList.get(mPosition).setDname(vo.getDname());
                    updateListView();
                }
            }

        }
    }

    @Override
    public boolean isShowEmpty()
    {
        return false;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.act_destination_scenic_list;
    }

    @Override
    protected String getViewTitle()
    {
        // A non-empty title gets the trip suffix appended; otherwise the base class title is used.
        return StringUtil.isEmpty(title) ? super.getViewTitle() : title + "的梦想之旅";
    }

}
