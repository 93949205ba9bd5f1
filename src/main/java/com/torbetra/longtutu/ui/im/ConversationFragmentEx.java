/*
 * Extends RongIM's conversation fragment so that sending depends on levels. onCreateView takes the
 * peer's "level" argument set by ConversationActivity. onSendToggleClick compares it with the
 * signed-in user's stored level and a stored "exp" time, then either calls super to send or shows
 * a dialog whose left button opens a purchase screen.
 */
package com.torbetra.longtutu.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.DialogCustom;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.ui.userHome.privilege.DreamPrivilegeActivity;
import com.torbetra.longtutu.ui.userHome.privilege.MyPrivilege2Activity;
import com.torbetra.longtutu.utils.SharePreUtils;

import io.rong.imkit.fragment.ConversationFragment;

public class ConversationFragmentEx extends ConversationFragment {
	/**
	 * Peer level as text; onSendToggleClick compares it as an int.
	 */
	private String level = "";
	
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    Bundle bundle = getArguments();
	    if (bundle != null) {
	   	 // Read once when the view is created, from the bundle built in enterFragment.
	   	 level=bundle.getString("level");
	    }
	    return super.onCreateView(inflater, container, savedInstanceState);
	  }
	
	
	  /**
	   * With the own level at 0 and the peer's at 0, the message sends only when exp passes the
	   * date check; a nonzero peer level shows the level dialog. With an own level above 0, the
	   * message sends when the peer's level is not higher, so own 2 sends to peer 2 but not to
	   * peer 3.
	   */
	  @Override
	  public void onSendToggleClick(View v, final String text) {
		  // Stored "exp" string; an empty value means no chat privilege has been recorded.
		  String exp=SharePreUtils.getInstance().getString("exp");
		
		  if(StringUtil.string2int(UserInfoPreUtil.getInstance(getActivity()).getSpUserLevel())==0){
		  if(StringUtil.string2int(level)==0){//如果是普通消息
			  if(exp.equals("")){
				  DialogCustom.showAlignCenterDoubleDialog(getActivity(), "普通用户请购买聊天特权（9.9元/月）", getActivity().getResources().getString(R.string.no), getActivity().getResources().getString(R.string.yes), new DialogCustom.CustomDialogDouble() {
					  
					  // The right button adds no action here; only the left button opens
					  // MyPrivilege2Activity.
					  @Override
					  public void rightButtonClicked() {
					  }
					  
					  @Override
					  public void leftButtonClicked() {
						  Intent intent=new Intent(getActivity(), MyPrivilege2Activity.class);
						  getActivity().startActivity(intent);
					  }
				  });
			  }
				  else if( DateUtil.compareDate(exp,DateUtil.getNowDate(), "yyyy-MM-dd HH:mm:ss")){
					  super.onSendToggleClick(v, text);
				  }else{
					  DialogCustom.showAlignCenterDoubleDialog(getActivity(), "普通用户请购买聊天特权（9.9元/月）", getActivity().getResources().getString(R.string.no), getActivity().getResources().getString(R.string.yes), new DialogCustom.CustomDialogDouble() {
						  
						  @Override
						  public void rightButtonClicked() {
						  }
						  
						  @Override
						  public void leftButtonClicked() {
							  Intent intent=new Intent(getActivity(), MyPrivilege2Activity.class);
							  getActivity().startActivity(intent);
						  }
					  });
				  }
		  }else{
			  // A zero-level user writing to a peer with a nonzero level is sent to
			  // DreamPrivilegeActivity instead.
			  DialogCustom.showAlignCenterDoubleDialog(getActivity(), "您的等级不够，请先购买～", getActivity().getResources().getString(R.string.no), getActivity().getResources().getString(R.string.yes), new DialogCustom.CustomDialogDouble() {
				  
				  @Override
				  public void rightButtonClicked() {
				  }
				  
				  @Override
				  public void leftButtonClicked() {
					  Intent intent=new Intent(getActivity(), DreamPrivilegeActivity.class);
					  getActivity().startActivity(intent);
				  }
			  });
		  }
		  }else{
			  if(StringUtil.string2int(level)>StringUtil.string2int(UserInfoPreUtil.getInstance(getActivity()).getSpUserLevel())){
				  DialogCustom.showAlignCenterDoubleDialog(getActivity(), "您的等级不够，请先购买～", getActivity().getResources().getString(R.string.no), getActivity().getResources().getString(R.string.yes), new DialogCustom.CustomDialogDouble() {
					  
					  @Override
					  public void rightButtonClicked() {
					  }
					  
					  @Override
					  public void leftButtonClicked() {
						  Intent intent=new Intent(getActivity(), DreamPrivilegeActivity.class);
						  getActivity().startActivity(intent);
					  }
				  });
			  }else{
				  super.onSendToggleClick(v, text);
			  }
		  }
		  
		 
	    
	  }
}
