/*
 * Loads the signed-in user's profile from the server, fills an edit form with it, lets the user
 * change fields through picker dialogs and child activities, and posts the result back to the
 * server. Each form field shows either a value in the dark color or the placeholder "请填写" in the
 * gold color, and submitUserInfo treats that placeholder as an empty field. The ids picked in
 * dialogs (city, bra, style) and the comma-joined hobby and label ids are kept in fields and sent
 * only when set. userVo stays null until the profile request succeeds. The static isUpdateID and
 * mAudit let another screen push a new audit status, which onResume applies once.
 */
package com.torbetra.longtutu.ui.config;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.SoftInputUtils;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.uploadQiniu.UploadSingleQiniuDelegate;
import com.obnovan.base.utils.uploadQiniu.UploadSingleQiniuUtil;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.pubUse.dialogs.DialogPictureSelectFrom;
import com.torbetra.longtutu.pubUse.dialogs.DialogUserInfoUtil;
import com.torbetra.longtutu.pubUse.dialogs.SelectAbsListen;
import com.torbetra.longtutu.ui.config.dialog.UserSexSelectDialogWrap;
import com.torbetra.longtutu.ui.identification.IndenticationStatusActivity;
import com.torbetra.longtutu.ui.identification.PersonalIndeticationActivity;
import com.torbetra.longtutu.ui.main.fragment.FragmentSelf;
import com.torbetra.longtutu.ui.userHome.HobbyLableActivity;
import com.torbetra.longtutu.ui.userguide.UserBindPhoneActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.hobby.HobbyListBody;
import com.torbetra.longtutu.vo.hobby.HobbyListVo;
import com.torbetra.longtutu.vo.hobby.HobbyVo;
import com.torbetra.longtutu.vo.user_vo.UserBody;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
  * 编辑个人信息
*/
public class EditUserInfoActivity extends TopBarBaseActivity implements UserSexSelectDialogWrap.OnBottomPopupWindowDismiss {

	/**
	 * Tapping this background removes focus and the soft keyboard from the nickname box.
	 */
	private LinearLayout container;
    /**
     * Receives every RESULT_OK activity result from onActivityResult.
     */
    SelfPhotoWrap mSelfPhotoWrap;
    private TextView tvId,tvHeight,tvWeight,tvBirthday,tvHobby,tvChest,tvStytle,tvLable;
    /**
     * Request codes for the child screens, matched again in onActivityResult; phone binding uses
     * the literal 1000, so these must stay distinct from it.
     */
    private int ONRESULT_UPDATE_SIGNATURE=1011;
    private int ONRESULT_UPDATE_HOBBY=1100;
    private int ONRESULT_UPDATE_LABLE=1101;
    private SimpleImageView user_photo;
    protected TextView tvUserSex;
    /**
     * Null until the profile request succeeds; updateBind and updateUserInfo read it without a
     * check, so they may only run after it is set.
     */
    private UserVo userVo;
    protected TextView userSignature;
    private EditText userNickName;
    private LinearLayout user_reason_type_layout;
    private DialogPictureSelectFrom pictureSelectFromDialogWrap;
    private UserSexSelectDialogWrap userSexSelectDialogWrap;
    private TextView tv_info_integrity;
    /**
     * Ids picked in the dialogs. updateUserInfo never fills them from userVo, so bra, character
     * and city are sent only after the user picks them on this screen.
     */
    private String braId;
    private String city1Id;
    private String city2Id;
	/**
	 * Comma-joined hobby ids built by updataHobby and sent as "interest".
	 */
	private String hobbyId;
	private String interestId;
	private TextView tvCardState;
	private TextView tvMobileState;
	private String stytleId;
	private String lableId;
	/**
	 * Current hobby and label selections, replaced as a whole from the server profile or from a
	 * child screen result.
	 */
	private List<HobbyVo> hobbyList=new ArrayList<>();
	private List<HobbyVo> lableList=new ArrayList<>();
	private TextView tvArea;
	private LinearLayout llBoby;
	private EditText etJob;
	/**
	 * Replaced by a new picker each time a field that opens a dialog is tapped.
	 */
	private DialogUserInfoUtil dialogUtil;
	private View rootview;
	int previousHeightDiffrence=0;
	/**
	 * Set by other code before this screen resumes; onResume copies mAudit into userVo and clears
	 * the flag on every resume.
	 */
	public static boolean isUpdateID=false;
	public static String mAudit="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so the base activity sees the setting during its own setup.
		this.setOpenUm(false);
		super.onCreate(savedInstanceState);
        // Views must be found before addListener attaches handlers to them; initView also starts
        // the asynchronous profile load.
        initView();
        mSelfPhotoWrap = new SelfPhotoWrap(mActivity);
        addListener();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// If the profile has not loaded yet the pushed audit value is not applied, but the flag is
		// still cleared below.
		if(isUpdateID && userVo!=null){
			userVo.setAudit(mAudit);
			updateBind();
		}
		isUpdateID=false;
	}
	/*************************************************** [初始化方法 begin ] ************************************************************/
	private void initView() {
		// The top bar's right button becomes "保存" (save) and submits the form, with the click
		// limiter guarding against repeated taps.
		TextView btn_right=(TextView)findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("保存");
		btn_right.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				submitUserInfo();
			}
		});
		// The delegate writes the chosen sex text into tvUserSex.
		userSexSelectDialogWrap = new UserSexSelectDialogWrap(mActivity, new UserSexSelectDialogWrapDelegateImpl());
		rootview=findViewById(R.id.rootview);
		container=(LinearLayout)findViewById(R.id.container);
		user_photo=(SimpleImageView)findViewById(R.id.user_photo);
        tv_info_integrity=(TextView)findViewById(R.id.tv_info_integrity);
        tvMobileState=(TextView)findViewById(R.id.tv_mobile_state);
        tvCardState=(TextView)findViewById(R.id.tv_card_state);
        tvId=(TextView)findViewById(R.id.tv_id);
        userNickName=(EditText)findViewById(R.id.user_nick_name);
		tvUserSex=(TextView)findViewById(R.id.user_sex);
		tvArea=(TextView)findViewById(R.id.tv_area);
		tvHeight=(TextView)findViewById(R.id.tv_height);
		tvWeight=(TextView)findViewById(R.id.tv_weight);
		tvBirthday=(TextView)findViewById(R.id.tv_birthday);
        etJob=(EditText)findViewById(R.id.et_job);
        tvHobby=(TextView)findViewById(R.id.tv_hobby);
		user_reason_type_layout=(LinearLayout)findViewById(R.id.user_reason_type_layout);
		llBoby=(LinearLayout)findViewById(R.id.ll_boby);
        tvChest=(TextView)findViewById(R.id.tv_chest);
        tvStytle=(TextView)findViewById(R.id.tv_stytle);
        tvLable=(TextView)findViewById(R.id.tv_lable);
		userSignature=(TextView)findViewById(R.id.user_reason);
		// Asynchronous: the form stays empty until the request callback runs updateUserInfo.
		loadUserInfo();
	}
	

	private void loadUserInfo() {
		// Sends request F00.87 with no parameters and casts the result to UserBody; a null body
		// leaves the form and userVo untouched.
		loadData("F00.87", new HashMap<String, String>(), R.string.progress_dialog_tip_type6,new RequestAbstraceCallBack() {
			public void requestSuccess(CommonResultBody resultBody) {
				if(((UserBody)resultBody).getBody()!=null){
					userVo=((UserBody)resultBody).getBody();
					updateUserInfo();
				}
			}
		});
	}

	/**
	 * 更新绑定状态
	 */
	private void updateBind() {
		/**实名认证状态*/
		if(tvCardState!=null){
			// Audit "2" shows the verified state; any other value shows a prompt that opens the
			// identification page for "0" and the status page otherwise.
			if("2".equals(userVo.getAudit())){
				tvCardState.setText("已认证");
				tvCardState.setTextColor(0xff3b3b3b);
			}else{
				tvCardState.setText("请认证，为自己加分");
				tvCardState.setTextColor(0xffd4be68);
				tvCardState.setOnClickListener(new OnClickLimitListener() {
					@Override
					public void onClickLimit(View v) {
						Intent intent=new Intent();
						//为 0 时进入认证页，否则查看认证状态
						if("0".equals(userVo.getAudit())){
							intent.setClass(mActivity, PersonalIndeticationActivity.class);
						}else{
							intent.setClass(mActivity, IndenticationStatusActivity.class);
						}
						// The extra key is spelled "ausdit" and must match what the receiving
						// activities read.
						intent.putExtra("ausdit", userVo.getAudit());
						startActivity(intent);
					}
				});
			}
		}
		
		
		/**手机认证状态*/
		if(tvMobileState!=null){
			// Reads the locally stored binding flag rather than userVo; "1" means bound, any other
			// value makes the row open the phone-binding screen.
			if("1".equals(getUserInfoUtil().getSpUserIsBindMobile())){
				tvMobileState.setText("已绑定");
			}else{
				tvMobileState.setText("请绑定，为自己加分");
				tvMobileState.setTextColor(0xffd4be68);
				tvMobileState.setOnClickListener(new OnClickLimitListener() {
					@Override
					public void onClickLimit(View v) {
						Intent intent=new Intent();
						intent.setClass(mActivity, UserBindPhoneActivity.class);
						// Result code 1000 is handled in onActivityResult by calling updateBind
						// again, which re-reads the stored flag.
						startActivityForResult(intent, 1000);
					}
				});
			}
		}
	}
	
	/**
	 * Fills every form field from userVo, then refreshes the verification rows; height and weight
	 * get "CM" and "KG" suffixes that submitUserInfo strips again.
	 */
	private void updateUserInfo() {
		uploadUserPhoto();
		// An empty percentage is shown as 0%.
		if(!StringUtil.isEmpty(userVo.getPrecent())){
			tv_info_integrity.setText("资料完整度："+userVo.getPrecent()+"%");
		}else{
			tv_info_integrity.setText("资料完整度："+0+"%");
		}
		// Id, nickname and job are written only when present and have no placeholder.
		if(!StringUtil.isEmpty(userVo.getUserid())) tvId.setText(userVo.getUserid());
		if(!StringUtil.isEmpty(userVo.getNickname()))userNickName.setText(userVo.getNickname());
		if(!StringUtil.isEmpty(userVo.getSex())){
			String sex="";
			// "1" maps to the woman string and any other non-empty value to the man string; getSex
			// maps these strings back to "1" and "2".
			if("1".equals(userVo.getSex())){
				sex=getString(R.string.user_sex_woman_tip);
			}else{
				sex=getString(R.string.user_sex_man_tip);
			}
			tvUserSex.setTextColor(getResources().getColor(R.color.color_3b3b3b));
			tvUserSex.setText(sex);
		}else{
			tvUserSex.setTextColor(getResources().getColor(R.color.color_d4be68));
			tvUserSex.setText("请填写");
		}
		// The area text needs both city names; with only one present the placeholder is shown.
		if(!StringUtil.isEmpty(userVo.getCity1())&&!StringUtil.isEmpty(userVo.getCity2())){
			tvArea.setText(userVo.getCity1()+"-"+userVo.getCity2());
			tvArea.setTextColor(getResources().getColor(R.color.color_3b3b3b));
		}else{
			tvArea.setText("请填写");
			tvArea.setTextColor(getResources().getColor(R.color.color_d4be68));
		}
		if(!StringUtil.isEmpty(userVo.getHeight())){
			tvHeight.setText(userVo.getHeight()+"CM");
			tvHeight.setTextColor(getResources().getColor(R.color.color_3b3b3b));
		}else{
			tvHeight.setText("请填写");
			tvHeight.setTextColor(getResources().getColor(R.color.color_d4be68));
		}
		if(!StringUtil.isEmpty(userVo.getWeight())){
			tvWeight.setText(userVo.getWeight()+"KG");
			tvWeight.setTextColor(getResources().getColor(R.color.color_3b3b3b));
		}else{
			tvWeight.setText("请填写");
			tvWeight.setTextColor(getResources().getColor(R.color.color_d4be68));
		}
		if(!StringUtil.isEmpty(userVo.getBirthday())){
			tvBirthday.setText(userVo.getBirthday());
			tvBirthday.setTextColor(getResources().getColor(R.color.color_3b3b3b));
		}else{
			tvBirthday.setText("请填写");
			tvBirthday.setTextColor(getResources().getColor(R.color.color_d4be68));
		}
		if(!StringUtil.isEmpty(userVo.getJob()))etJob.setText(userVo.getJob());
		// Copying the interests into hobbyList and calling updataHobby also rebuilds hobbyId, so
		// an unchanged hobby list is sent again on save.
		if(userVo.getInterests()!=null&&userVo.getInterests().size()>0){
			hobbyList.clear();
			hobbyList.addAll(userVo.getInterests());
	        updataHobby();
		}else{
			tvHobby.setText("请填写");
			tvHobby.setTextColor(getResources().getColor(R.color.color_d4be68));
		}
		if(!StringUtil.isEmpty(userVo.getRemark())){
			userSignature.setText(userVo.getRemark());
			userSignature.setTextColor(getResources().getColor(R.color.color_3b3b3b));
		}else{
			userSignature.setText("请填写");
			userSignature.setTextColor(getResources().getColor(R.color.color_d4be68));
		}
        // Usertype "2" shows the body section (bra, style, labels); submitUserInfo checks the same
        // value before sending those fields, and other types hide it.
        if("2".equals(userVo.getUsertype())){
        	llBoby.setVisibility(View.VISIBLE);
	        if(!StringUtil.isEmpty(userVo.getBra())){
	        	tvChest.setText(userVo.getBra());
	        	tvChest.setTextColor(getResources().getColor(R.color.color_3b3b3b));
	        }else{
	        	tvChest.setText("请填写");
	        	tvChest.setTextColor(getResources().getColor(R.color.color_d4be68));
	        }
	        if(!StringUtil.isEmpty(userVo.getCharacter())){
	        	tvStytle.setText(userVo.getCharacter());
	        	tvStytle.setTextColor(getResources().getColor(R.color.color_3b3b3b));
	        }else{
	        	tvStytle.setText("请填写");
	        	tvStytle.setTextColor(getResources().getColor(R.color.color_d4be68));
	        }
	        // Labels are handled like hobbies, and updataLable rebuilds lableId.
	        if(userVo.getLabels()!=null && userVo.getLabels().size()>0){
	        	lableList.clear();
	        	lableList.addAll(userVo.getLabels());
		        updataLable();
	        }else{
	        	tvLable.setText("请填写");
	        	tvLable.setTextColor(getResources().getColor(R.color.color_d4be68));
	        }
        }else{
        	llBoby.setVisibility(View.GONE);
        }
        updateBind();
	}

	private void addListener() {
        // The top bar back button goes through the same save prompt as the hardware back key.
        back.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				onBackLogic();
			}
        });
        // Only acts when the nickname box has focus; other taps do nothing.
        container.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if(userNickName!=null && userNickName.isFocused()){
					SoftInputUtils.closeInput(EditUserInfoActivity.this, userNickName);
					userNickName.clearFocus();
				}
			}
        });
        user_photo.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
                // The picture dialog is made once and kept, because onActivityResult forwards
                // every result to it.
                if(pictureSelectFromDialogWrap==null){
                	pictureSelectFromDialogWrap=new DialogPictureSelectFrom(mActivity, new DialogPictureSelectFrom.PictureSelectLinsten() {
						@Override
						public void videoSelectedFinish() {
						}
						
						@Override
						public void pickPictureFinish(String path) {
							// Only a picked picture path is used; it is uploaded at once as the
							// new avatar.
							uploadHeadPhoto(path);
						}
						
						@Override
						public void picSelectedFinish(Intent data) {
						}
					});
                }
                // Skips showing the dialog while the activity is finishing.
                if(!isFinishing()){
                	pictureSelectFromDialogWrap.showDialog();
                }
            }
        });
	    userNickName.addTextChangedListener(new TextWatcher() {
	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count,
	                                      int after) {

	        }

	        @Override
	        public void onTextChanged(CharSequence s, int start, int before,
	                                  int count) {
	        }

	        @Override
	        public void afterTextChanged(Editable s) {
	            // Setting the text fires this watcher again; the second pass finds no blanks or
	            // emoji and stops, so the loop ends. Example: typing "a b" becomes "ab" with the
	            // cursor at 2.
	            if (StringUtil.isContainBlank(userNickName.getText().toString())) {
	                userNickName.setText(StringUtil.replaceBlank(userNickName.getText().toString()));
	                userNickName.setSelection(userNickName.getText().toString().length());
	            }

	            if(StringUtil.isContainEmoji(EditUserInfoActivity.this, userNickName.getText().toString())){
	                userNickName.setText(StringUtil.replaceEmoji(userNickName.getText().toString()));
	                userNickName.setSelection(userNickName.getText().toString().length());
	            }
	        }
	    });
        // Opens the sex picker, registers this activity for its dismiss event and hides the
        // keyboard.
        tvUserSex.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				getUserSexSelectDialogWrap().showSelectDialog();
				getUserSexSelectDialogWrap().setOnBottomPopupWindowDismiss(EditUserInfoActivity.this);
				hideKeyboard();
			}
		});
		// The signature is edited on its own screen, and its "remark" extra comes back through
		// onActivityResult.
		this.userSignature.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				Intent intent=new Intent(EditUserInfoActivity.this,EditSignatureActivity.class);
				startActivityForResult(intent,ONRESULT_UPDATE_SIGNATURE);
			}
		});
        tvBirthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty selection keeps the previous birthday text; the chosen text is sent as
				// is on save.
				dialogUtil=new DialogUserInfoUtil(mActivity,new SelectAbsListen(){
					@Override
					public void selectFinish(String string) {
						if(!StringUtil.isEmpty(string)){
							tvBirthday.setText(string);
							tvBirthday.setTextColor(getResources().getColor(R.color.color_3b3b3b));
						}
					}
				});
				dialogUtil.showDialog("birthday");
			}
		});
        tvArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The area picker reports the display text and the ids through separate callbacks;
				// each id is kept only when non-empty, so a partial pick leaves the earlier id.
				dialogUtil=new DialogUserInfoUtil(mActivity,new SelectAbsListen(){
					@Override
					public void selectFinish(String string) {
						if(!StringUtil.isEmpty(string)){
							tvArea.setText(string);
							tvArea.setTextColor(getResources().getColor(R.color.color_3b3b3b));
						}
					}
					
					@Override
					public void ProvinceCitySelectSure(String proviceId, String cityId) {
						if(!StringUtil.isEmpty(proviceId)){
							city1Id=proviceId;
						}
						if(!StringUtil.isEmpty(cityId)){
							city2Id=cityId;
						}
					}
				});
				dialogUtil.showDialog("province_city");
			}
		});
        tvHeight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The chosen height text is later sent with any "CM" removed.
				dialogUtil=new DialogUserInfoUtil(mActivity,new SelectAbsListen(){
					@Override
					public void selectFinish(String string) {
						if(!StringUtil.isEmpty(string)){
							tvHeight.setText(string);
							tvHeight.setTextColor(getResources().getColor(R.color.color_3b3b3b));
						}
					}
				});
				dialogUtil.showDialog("height");
			}
		});
		
        tvWeight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The chosen weight text is later sent with any "KG" removed.
				dialogUtil=new DialogUserInfoUtil(mActivity,new SelectAbsListen(){
					@Override
					public void selectFinish(String string) {
						if(!StringUtil.isEmpty(string)){
							tvWeight.setText(string);
							tvWeight.setTextColor(getResources().getColor(R.color.color_3b3b3b));
						}
					}
				});
				dialogUtil.showDialog("weight");
			}
		});
        tvHobby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Type 2 asks the server for the hobby options.
				getHobbyLableData(2);
			}
		});
        tvLable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Type 1 asks the server for the label options.
				getHobbyLableData(1);
			}
		});
        tvChest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The bra picker stores the id for saving and shows the name; either part is
				// ignored when empty.
				dialogUtil=new DialogUserInfoUtil(mActivity,new SelectAbsListen(){
					@Override
					public void selectDestinationFinish(String id,String string) {
						if(!StringUtil.isEmpty(id)){
							braId=id;
						}
						if(!StringUtil.isEmpty(string)){
							tvChest.setText(string);
							tvChest.setTextColor(getResources().getColor(R.color.color_3b3b3b));
						}
					}
				});
				dialogUtil.showDialog("bra");
			}
		});
        tvStytle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same pattern as the bra picker, stored in stytleId and sent as "character".
				dialogUtil=new DialogUserInfoUtil(mActivity,new SelectAbsListen(){
					@Override
					public void selectDestinationFinish(String id,String string) {
						if(!StringUtil.isEmpty(id)){
							stytleId=id;
						}
						if(!StringUtil.isEmpty(string)){
							tvStytle.setText(string);
							tvStytle.setTextColor(getResources().getColor(R.color.color_3b3b3b));
						}
					}
				});
				dialogUtil.showDialog("stytle");
			}
		});
		
	}

	/**
	 * Reads userVo for the usertype when the profile load has succeeded.
	 */
	protected void submitUserInfo() {
        // The nickname must be non-empty and not the placeholder; a failed check only shows a
        // toast and keeps the screen open.
        final String nickName=userNickName.getText().toString().trim();
        if (StringUtil.isEmpty(nickName) || "请填写".equals(nickName)) {
        	ToastTools.showToast(mActivity,"昵称不能为空");
            return;
        } else if (StringUtil.isEmpty(tvUserSex.getText().toString().trim()) || "请填写".equals(tvUserSex.getText().toString().trim())) {
        	ToastTools.showToast(mActivity,"请选择性别");
            return;
        }
        // nickname, sex, job, interest and remark are always sent, with empty strings for cleared
        // values, so clearing a field reaches the server; height, weight, birthday, bra, character
        // and city are sent only when set.
        HashMap<String, String> bodyMap = new HashMap<String,String>();
        bodyMap.put("nickname", nickName);
        bodyMap.put("sex", getSex());
        // Example: "170CM" is sent as "170"; the placeholder leaves height out of the body.
        if(!StringUtil.isEmpty(tvHeight.getText().toString().trim())&&!"请填写".equals(tvHeight.getText().toString().trim())){
	        bodyMap.put("height",tvHeight.getText().toString().trim().replace("CM", ""));
        }
        if(!StringUtil.isEmpty(tvWeight.getText().toString().trim())&&!"请填写".equals(tvWeight.getText().toString().trim())){
        	bodyMap.put("weight",tvWeight.getText().toString().trim().replace("KG", ""));
        }
        if(!StringUtil.isEmpty(tvBirthday.getText().toString().trim())&&!"请填写".equals(tvBirthday.getText().toString().trim())){
        	bodyMap.put("birthday",tvBirthday.getText().toString().trim());
        }
        if(!StringUtil.isEmpty(etJob.getText().toString().trim())){
        	bodyMap.put("job",etJob.getText().toString().trim());
        }else{
			bodyMap.put("job","");
        }
        if(!StringUtil.isEmpty(hobbyId)){
        	bodyMap.put("interest",hobbyId);
        }else{
			bodyMap.put("interest","");
        }
        // If the profile never loaded, userVo is null and the body-section fields are skipped.
        if(userVo!=null && "2".equals(userVo.getUsertype())){
        	if(!StringUtil.isEmpty(lableId)){
            	bodyMap.put("label",lableId);
            }else{
				bodyMap.put("label","");
            }
        	if(!StringUtil.isEmpty(braId)){
        		bodyMap.put("bra",braId);
        	}
        	if(!StringUtil.isEmpty(stytleId)){
        		bodyMap.put("character",stytleId);
        	}
        }
        // City is sent only as a pair; one id alone is not enough.
        if(!StringUtil.isEmpty(city1Id)&&!StringUtil.isEmpty(city2Id)){
        	bodyMap.put("city1",city1Id);
        	bodyMap.put("city2",city2Id);
        }
        if(!StringUtil.isEmpty(userSignature.getText().toString().trim())&&!"请填写".equals(userSignature.getText().toString().trim())){
        	bodyMap.put("remark",userSignature.getText().toString().trim());
        }else{
        	bodyMap.put("remark","");
        }
        // The progress dialog is hidden in requestFinish, which also runs when the request fails,
        // leaving the screen open for another try.
        showProgressDialog(R.string.progress_dialog_tip_type2);
        loadData("F00.78", bodyMap, new RequestAbstraceCallBack() {
            public void requestSuccess(CommonResultBody resultBody) {
            	// On success the self page is marked for refresh, the new sex and nickname are
            	// stored locally, and the screen closes with RESULT_OK.
            	FragmentSelf.isNeedRefresh=true;
        		if(!StringUtil.isEmpty(getSex())){
        			getUserInfoUtil().setSpUserSex(getSex());
        		}
        		if(!StringUtil.isEmpty(nickName)){
        			getUserInfoUtil().setSpUserName(nickName);
        		}
                setResult(RESULT_OK);
                finish();
            }

      		@Override
      		public void requestFinish() {
      			super.requestFinish();
                hideProgressDialog();
      		}
        });
    }
	
	/**
	 * Maps the shown sex text back to a code: the woman string gives "1", the man string "2", and
	 * any other text an empty string, which is still put into the body.
	 */
	private String getSex(){
		String sex="";
		if(getString(R.string.user_sex_woman_tip).equals(tvUserSex.getText().toString().trim())){
			sex="1";
		}else if(getString(R.string.user_sex_man_tip).equals(tvUserSex.getText().toString().trim())){
			sex="2";
		}
    	return sex;
	}
	public UserSexSelectDialogWrap getUserSexSelectDialogWrap() {
		return userSexSelectDialogWrap;
	}

    @Override
    protected boolean getSwipeAble() {
        // Lets the screen be closed with a swipe gesture.
        return true;
    }

    @Override
    protected String getViewTitle() {
        return "编辑资料";
    }
	/*************************************************** [初始化方法 end] *********************************************************/

	@Override
	protected int getLayoutId() {
		return R.layout.act_edit_user_info;
	}

    /**
     * 点击返回按钮
     */
    private void onBackLogic(){
        // Asks whether to save: the right button runs submitUserInfo, which closes the screen only
        // on success, and the left button leaves with RESULT_OK without saving. While finishing,
        // it leaves at once.
        if (!isFinishing()) {
            DialogCustom.showAlignCenterDoubleDialog(this,
                    getResources().getString(R.string.is_save),
                    getResources().getString(R.string.dialog_text_ok),
                    getResources().getString(R.string.dialog_text_no),
                    new DialogCustom.CustomDialogDouble() {
                        @Override
                        public void rightButtonClicked() {
                            submitUserInfo();
                        }

                        @Override
                        public void leftButtonClicked() {
                         	setResult(RESULT_OK);
                        	finish();
                        }
                    }
            );
        }else{
         	setResult(RESULT_OK);
        	finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key shows the same save prompt instead of closing.
        onBackLogic();
    }
    
    /**
     * 键盘隐藏时昵称右对齐
     */
    private void hideSoftKeyboard() {
        // Puts the nickname text back to right alignment with the cursor at the end.
        if (userNickName != null) {
        	userNickName.setGravity(Gravity.RIGHT);
        	userNickName.setSelection(userNickName.getText().toString().length());
        }
    }

    /**
     * 键盘弹出时昵称左对齐
     */
    private void showSoftKeyboard(int height) {
        if (height > 100 && userNickName != null) {
        	userNickName.setGravity(Gravity.LEFT);
        	userNickName.setSelection(userNickName.getText().toString().length());
        }
    }
	/*************************************************** [网络请求 begin ] ************************************************************/
    /**
     * 上传头像
     */
	private void uploadHeadPhoto(String imgath) {
	    // The avatar is saved in two steps: the file goes to Qiniu with type "1", then the
	    // returned URL is sent to the server, and a reload of the profile shows the new photo.
	    showProgressDialog(R.string.progress_dialog_tip_type9);
	         new UploadSingleQiniuUtil(mActivity, new UploadSingleQiniuDelegate() {
	             @Override
	             public void uploadPhotoSuccess(String imgUrl) {
	            	 PublicUtils.CallServerUPloadFile(mActivity, "1", imgUrl, new RequestAbstraceCallBack() {
	         			@Override
	         			public void requestSuccess(CommonResultBody resultBody) {
	         				FragmentSelf.isNeedRefresh=true;
	         				loadUserInfo();
	         			}
	         			 @Override
	         	            public void requestFinish() {
	         	                super.requestFinish();
	         	                // Hides the progress dialog after the server call whether it
	         	                // succeeded or not; a failed file upload hides it in uploadFailed
	         	                // instead.
	         	                hideProgressDialog();
	         	            }
	         		});
	             }
	
	             @Override
	             public void uploadPhotoProgress(double v) {
	             }
	
	             @Override
	             public void uploadFailed() {
	                 hideProgressDialog();
	                 ToastTools.showToast(mActivity, "提交头像失败,请重试");
	             }
	         }).upLoadFileRequest(imgath, "1");
	}
	
	/**
	 * 显示头像
	 */
	private void uploadUserPhoto() {
		// Shows the default drawable when the profile has no photo; otherwise loads the URL,
		// passing 300 to the image view.
		if(user_photo!=null){
			if (TextUtils.isEmpty(userVo.getPhoto())) {
				user_photo.setImageURI(R.drawable.default_photo);
			} else {
				user_photo.setImageURI(userVo.getPhoto(), 300);
			}
		}
	}
	
	/**
	 * An empty remark puts back the placeholder in the gold color.
	 */
	private void updateSignature(String remark){
		if(!StringUtil.isEmpty(remark)){
			userSignature.setText(remark);
			userSignature.setTextColor(getResources().getColor(R.color.color_3b3b3b));
		}else{
			userSignature.setText("请填写");
			userSignature.setTextColor(getResources().getColor(R.color.color_d4be68));
		}
	}
	
	/**
	 * Joins names for display and ids for saving with commas and no trailing comma; example: names
	 * [Run, Swim] with ids [3, 7] give "Run,Swim" and "3,7". hobbyId is cleared first so old ids
	 * never stay.
	 */
	private void updataHobby(){
		String hobby="";
		hobbyId="";
		for(int i=0;i<hobbyList.size();i++){
			if(i<hobbyList.size()-1){
				hobby+=hobbyList.get(i).getName()+",";
				hobbyId+=hobbyList.get(i).getId()+",";
			}else{
				hobby+=hobbyList.get(i).getName();
				hobbyId+=hobbyList.get(i).getId();
			}
		}
		tvHobby.setText(hobby);
		tvHobby.setTextColor(getResources().getColor(R.color.color_3b3b3b));
	}
	
	/**
	 * Builds the label text and lableId the same way as updataHobby.
	 */
	private void updataLable(){
		String lable="";
		lableId="";
		for(int i=0;i<lableList.size();i++){
			if(i<lableList.size()-1){
				lable+=lableList.get(i).getName()+",";
				lableId+=lableList.get(i).getId()+",";
			}else{
				lable+=lableList.get(i).getName();
				lableId+=lableList.get(i).getId();
			}
		}
		tvLable.setText(lable);
		tvLable.setTextColor(getResources().getColor(R.color.color_3b3b3b));
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picture dialog gets every result before the result code is checked, so it sees
		// cancelled picks too.
		if (pictureSelectFromDialogWrap != null) {
			pictureSelectFromDialogWrap.onActivityResult(requestCode, resultCode, data);
		}
		// Only RESULT_OK results change the form; a cancelled child screen leaves everything as it
		// was.
		if (resultCode==RESULT_OK) {
			if(mSelfPhotoWrap!=null){
				mSelfPhotoWrap.onActivityResult(requestCode, resultCode, data);
			}
			if(requestCode==ONRESULT_UPDATE_SIGNATURE){
				hideSoftKeyboard();
				// A non-empty "remark" replaces the signature; an empty one keeps the current
				// text.
				if(!StringUtil.isEmpty(data.getStringExtra("remark"))){
					updateSignature(data.getStringExtra("remark"));
				}
			}
			// After the phone-binding screen, the verification rows are redrawn from the stored
			// flag.
			if(requestCode==1000){
				updateBind();
			}
			// An empty list from the hobby screen is ignored, so the previous selection and
			// hobbyId stay.
			if(requestCode==ONRESULT_UPDATE_HOBBY && data!=null && data.getSerializableExtra("hobby")!=null){
				List<HobbyVo> list=(List<HobbyVo>)data.getSerializableExtra("hobby");
				if(list!=null&&list.size()>0){
					hobbyList.clear();
					hobbyList.addAll(list);
			        updataHobby();
				}
			}
			// Label results follow the same rule as hobbies.
			if(requestCode==ONRESULT_UPDATE_LABLE && data!=null && data.getSerializableExtra("lable")!=null){
				List<HobbyVo> list=(List<HobbyVo>)data.getSerializableExtra("lable");
				if(list!=null&&list.size()>0){
					lableList.clear();
					lableList.addAll(list);
			        updataLable();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets RESULT_OK when the back key is pressed; the default handling then reaches
		// onBackPressed, which shows the save prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent();
			setResult(RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Receives the sex chosen in the bottom popup and shows it in the dark color.
	 */
	private class UserSexSelectDialogWrapDelegateImpl implements UserSexSelectDialogWrap.UserSexSelectDialogWrapDelegate{
		@Override
		public void showUserSexSelect(String sexString) {
			tvUserSex.setTextColor(getResources().getColor(R.color.color_3b3b3b));
			tvUserSex.setText(sexString);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the references to three views after the base class has been torn down.
		super.onDestroy();
        if(userNickName!=null)userNickName=null;
		if(tvUserSex!=null)tvUserSex=null;
        if(userSignature!=null)userSignature=null;
	}

	@Override
	public void onDismiss() {
	}

	/**
	 * Reused buffer for the options list passed to HobbyLableActivity.
	 */
	private List<HobbyVo> dataList=new ArrayList<>();
	/**
	 * Sends request F00.65 with the type (1 for labels, 2 for hobbies) and, only when options come
	 * back, opens HobbyLableActivity with the type and list under the matching request code; an
	 * empty list opens nothing.
	 */
	private void getHobbyLableData(final int type) {
		HashMap<String,String> bodyMap =new HashMap<>();
		bodyMap.put("type", type+"");
		loadData("F00.65", bodyMap,new RequestAbstraceCallBack(){
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				hideProgressDialog();
				HobbyListVo body=((HobbyListBody)resultBody).getBody();
				if(body!=null && body.getDetail()!=null && body.getDetail().size()>0){
					dataList.clear();
					dataList.addAll(body.getDetail());
					Intent intent=new Intent(mActivity,HobbyLableActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("list", (Serializable) dataList);
					if(type==1){
						startActivityForResult(intent,ONRESULT_UPDATE_LABLE);
					}else{
						startActivityForResult(intent,ONRESULT_UPDATE_HOBBY);
					}
				}
			}
		});
	}
}
