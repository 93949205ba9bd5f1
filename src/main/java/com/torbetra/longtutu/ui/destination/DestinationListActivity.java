/*
 * Shows a refreshable list of DreamVo entries for the user id passed in the intent, using request
 * type F00.28 with that id in the body. When isSelf holds for the id, an add button appears in the
 * top bar and each row gets edit and delete buttons. Otherwise each row shows a success count and
 * opens the detail page on tap. Add and edit results come back through onActivityResult: after an
 * add the list is reloaded, and after an edit one row is updated in place using mPosition, which
 * is recorded when the edit starts.
 */
package com.torbetra.longtutu.ui.destination;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.dream.DreamVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DestinationListActivity extends RefreshingListBaseActivity {
    /**
     * Intent extra key carrying the id of the user whose entries are listed.
     */
    public static final String USERID="USERUD";
    /**
     * Row data read by initCustomCovertView and returned from getViewListData; deletes and edits
     * change it in place and then call updateListView.
     */
    private ArrayList<DreamVo> voList = new ArrayList<DreamVo>();

    String mUserid="";
    /**记录当前编辑的条目位置
     */
    private int mPosition=-1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so mUserid is already set if the base class calls
        // getViewTitle or getCustomRequestBodyMap while it creates the screen.
        mUserid=getIntent().getStringExtra(USERID);
        super.onCreate(savedInstanceState);
        containerView=(LinearLayout)(findViewById(R.id.container_view));
         loadListData();
        // 只有本人可以添加
        if (isSelf(mUserid)) {
            TextView tvRight = (TextView) findViewById(R.id.btn_right);
            tvRight.setText("添加");
            tvRight.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    Intent intent =new Intent(mActivity,DestinationAddActivity.class);
                    // onActivityResult reloads only when both the request code and the result code
                    // are ACTIVITY_ADD.
                    startActivityForResult(intent,DestinationAddActivity.ACTIVITY_ADD);
                }
            });
        }
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        containerView.removeAllViews();
        containerView.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call without reusing convertView.
        View view = inflater.inflate(R.layout.item_my_destination_list, null);
        return view;
    }

    @Override
    public void initCustomCovertView(View convertView, final int position) {
        // position indexes voList directly and is also captured by the delete and edit handlers
        // below.
        final DreamVo vo=voList.get(position);
        SimpleImageView user_photo=(SimpleImageView)convertView.findViewById(R.id.user_photo);
        user_photo.setImageURI(vo.getPhoto());

        TextView tv_name=(TextView)convertView.findViewById(R.id.tv_name);
        tv_name.setText(vo.getTitle());

        TextView tv_des= (TextView) convertView.findViewById(R.id.tv_des);
        tv_des.setText(vo.getText());

        TextView tv_num=(TextView)convertView.findViewById(R.id.tv_num);
        TextView tv_delete=(TextView)convertView.findViewById(R.id.tv_delete);
        TextView tv_edit=(TextView)convertView.findViewById(R.id.tv_edit);
        
        
        // Owner rows get edit and delete buttons and no row click; other rows hide those buttons
        // and open the detail page instead.
        if (isSelf(mUserid)){
            tv_delete.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.GONE);
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mActivity,DestinationAddActivity.class);
                    intent.putExtra("dreamid",vo);
                    startActivityForResult(intent,DestinationAddActivity.ACTIVITY_EDIT);
                    // Recorded so that onActivityResult knows which row to update; it is read only
                    // when both codes are ACTIVITY_EDIT.
                    mPosition=position;
                }
            });
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                deleteDream(vo.getId(),position);
                }
            });

        }else{
            tv_delete.setVisibility(View.GONE);
            tv_edit.setVisibility(View.GONE);
            tv_num.setVisibility(View.VISIBLE);
            PublicUtils.setTextWithEmpty0(
                    tv_num,
                    "追梦成功",
                    vo.getNums(),
                    "次");
            convertView.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    PublicUtils.goDreamDetail(mActivity,vo.getId());
                }
            });
        }

    }

    /**删除梦想
     */
    private void deleteDream(String dreamid, final int position) {
        // Sends type 1 with the dream id as request F00.95. The row is removed locally only on
        // success, and only if position still lies within voList, which covers a list that shrank
        // after the row was bound.
        HashMap<String, String> bodymap=new HashMap<String, String>();
        bodymap.put("type","1");
        bodymap.put("dreamid", dreamid);
        loadData(
                "F00.95",
                bodymap, R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack() {
                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        if(voList!=null && position>=0&&position<voList.size()){
                            voList.remove(position);
                            updateListView();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an add, the paging state is reset before reloading, so loading starts again from
        // the beginning.
        if (requestCode==DestinationAddActivity.ACTIVITY_ADD&&resultCode==DestinationAddActivity.ACTIVITY_ADD){
            resetPageVo();
            loadListData();
        }else if (requestCode==DestinationAddActivity.ACTIVITY_EDIT&&resultCode==DestinationAddActivity.ACTIVITY_EDIT){
            // After an edit, only the text and photo of the recorded row are copied from the
            // returned dream extra; other fields and the order of the rows stay as they were.
            if (mPosition>=0&&mPosition<voList.size()){
                if (data.getSerializableExtra("dream")!=null){
                    DreamVo vo=(DreamVo)data.getSerializableExtra("dream");
                    voList.get(mPosition).setText(vo.getText());
                    voList.get(mPosition).setPhoto(vo.getPhoto());
                    updateListView();
                }
            }
        }
    }

    @Override
    public String getCustomRequestType() {
        // Request type for the list itself; getCustomRequestBodyMap adds the userid.
        return "F00.28";
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodymap=new HashMap<String, String>();
        bodymap.put("userid",mUserid);
        return bodymap;
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_top_bar_text;
    }

    @Override
    protected String getViewTitle() {
        // The title depends on whether the listed user is the current one, so mUserid must already
        // be set when the title is read.
        return isSelf(mUserid)?"我的目的地":"向往目的地";
    }
}
