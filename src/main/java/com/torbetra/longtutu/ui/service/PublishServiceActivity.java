/*
 * Screen for publishing or editing a service offer: the user picks a service type from a
 * horizontal list, enters an hourly price and a description of up to 50 characters, adds up to
 * four photos and toggles weekdays. An optional "service" intent extra switches it to edit mode,
 * and its values are filled in once the type list arrives from request "F00.112". Publishing
 * validates the input, then uploadPhoto sends newly picked local images through
 * UploadMultiQiniuUtil. sendData then posts everything as "F00.118". photoList and serviceList are
 * shared by reference with their adapters, and a trailing photo item with isAdd true and an empty
 * path serves as the add slot.
 */
package com.torbetra.longtutu.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.pic_select.ImageItem;
import com.obnovan.base.utils.uploadQiniu.UploadMultiQiniuStrDelegate;
import com.obnovan.base.utils.uploadQiniu.UploadMultiQiniuUtil;
import com.obnovan.base.widgets.MyLayoutManager;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.pubUse.dialogs.DialogPictureSelectFrom;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceListBody;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceListVo;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布服务
 */
public class PublishServiceActivity extends TopBarBaseActivity {

	private TextView btnRight;
	private EditText etPrice;
	private EditText etDes;
	private TextView tvNum;
	private RecyclerView serviceListView;
	private AdapterServiceRecycler serviceAdapter;
	/**
	 * Shared with serviceAdapter by reference, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<TTServiceVo> serviceList = new ArrayList<>();

	private GridView gvPhoto;
	private ServicePhotoAddAdapter photoAdapter;
	/**
	 * Items with isAdd true and a path are new local images, the one with isAdd true and no path
	 * is the add slot, and isAdd false items come from the edited service's urls.
	 */
	private List<ImageItem> photoList = new ArrayList<>();
	/**
	 * Used only to work out how many pictures the dialog may still offer; updatePhotoView caps the
	 * grid with a literal 4.
	 */
	private int MAX_PIC_COUNTS = 4;

	private TextView tvMonday;
	private TextView tvTuesday;
	private TextView tvWednesday;
	private TextView tvThursday;
	private TextView tvFriday;
	private TextView tvSaturday;
	private TextView tvSunday;
	/**
	 * Index 0 is Monday through 6 Sunday; true means the day is selected and is sent as "1".
	 */
	private boolean[] weekdays = new boolean[]{false, false, false, false,
			false, false, false};

	/**
	 * Request field names "url1".."url4" taken from each new photo's grid slot, paired in order
	 * with the keys the upload returns.
	 */
	private List<String> photosKey = new ArrayList<>();
	/**
	 * Stays empty until a type is tapped or matched from the edited service; publishing is refused
	 * while empty.
	 */
	private String serviceid = "";
	/**
	 * Non-null only in edit mode, which also locks the service type against taps.
	 */
	private TTServiceVo serviceVo;
	/**
	 * -1 means a picked image is appended; otherwise it is the slot index the picked image
	 * replaces.
	 */
	private int selectPosition = 0;
	private DialogPictureSelectFrom mDialogPictureSelectFrom;
	/**
	 * Count of selected weekdays, recomputed by each getSelectTime call.
	 */
	private int selectTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before any view exists, so updateService can later prefill from it.
		if (getIntent().getSerializableExtra("service") != null) {
			serviceVo = (TTServiceVo) getIntent().getSerializableExtra("service");
		}
		super.onCreate(savedInstanceState);
		initView();
		initServiceView();
		initPhotoView();
		initTimeView();
		// Runs after all views and adapters are set up, because its callback writes to
		// serviceListView, serviceAdapter and, through updateService, the form fields.
		getServiceData();
		addListener();
	}

	private void initView() {
		btnRight = (TextView) findViewById(R.id.btn_right);
		btnRight.setText("发布");
		btnRight.setTextColor(getResources().getColor(R.color.white));
		etPrice = (EditText) findViewById(R.id.et_price);
		etDes = (EditText) findViewById(R.id.et_des);
		tvNum = (TextView) findViewById(R.id.tv_num);
	}

	private void initServiceView() {
		serviceListView = (RecyclerView) findViewById(R.id.service_list);
		MyLayoutManager mLayoutManager = new MyLayoutManager(mActivity);
		mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
		serviceListView.setLayoutManager(mLayoutManager);
		serviceAdapter = new AdapterServiceRecycler(mActivity, LayoutInflater.from(mActivity), serviceList);
		serviceListView.setAdapter(serviceAdapter);
	}

	private void initPhotoView() {
		gvPhoto = (GridView) findViewById(R.id.gv_photo);
		// One row of four square-ish cells: on a 1080px-wide screen, if dip2px gives 117px for
		// 39dp, the height is (1080 - 117) / 4 = 240 by integer division.
		gvPhoto.getLayoutParams().height = (DeviceInfoUtil.getScreenWidth(mActivity) -
				DeviceInfoUtil.dip2px(mActivity, 39.0F)) / 4;
		photoAdapter = new ServicePhotoAddAdapter(mActivity, photoList);
		gvPhoto.setAdapter(photoAdapter);
		// With an empty list this adds the add slot, so the grid starts with one tappable cell.
		updatePhotoView();
	}


	private void initTimeView() {
		tvMonday = (TextView) findViewById(R.id.tv_monday);
		tvTuesday = (TextView) findViewById(R.id.tv_tuesday);
		tvWednesday = (TextView) findViewById(R.id.tv_wednesday);
		tvThursday = (TextView) findViewById(R.id.tv_thursday);
		tvFriday = (TextView) findViewById(R.id.tv_friday);
		tvSaturday = (TextView) findViewById(R.id.tv_saturday);
		tvSunday = (TextView) findViewById(R.id.tv_sunday);
	}

	private void getServiceData() {
		HashMap<String, String> bodyMap = new HashMap<>();
		RequestWrap requestWrap = new RequestWrap(mActivity, "F00.112", bodyMap, R.string.progress_dialog_tip_type6, new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// The callback casts the result to TTServiceListBody; a missing body or empty
				// detail hides the list.
				if (((TTServiceListBody) resultBody).getBody() != null) {
					TTServiceListVo listVo = ((TTServiceListBody) resultBody).getBody();
					if (listVo.getDetail() == null || listVo.getDetail().size() <= 0) {
						serviceListView.setVisibility(View.GONE);
					} else {
						serviceList.clear();
						serviceList.addAll(listVo.getDetail());
						serviceListView.setVisibility(View.VISIBLE);
						serviceAdapter.updateView();
						// Must run after serviceList is filled, since edit mode matches the
						// service id against these items.
						updateService();
					}
				} else {
					serviceListView.setVisibility(View.GONE);
				}
			}
		});
		requestWrap.postCommonRequest();
	}

	private void updateService() {
		if (serviceVo != null) {
			if (!isEmpty(serviceVo.getServiceid())) {
				for (int i = 0; i < serviceList.size(); i++) {
					// A match selects that item and sets serviceid; with no match serviceid stays
					// empty and publishing is blocked.
					if (serviceList.get(i).getId().equals(serviceVo.getServiceid())) {
						serviceAdapter.setSelectPosition(i);
						serviceid = serviceVo.getServiceid();
					}
				}
				serviceAdapter.notifyDataSetChanged();
			}

			if (!isEmpty(serviceVo.getContent())) {
				etDes.setText(serviceVo.getContent());
				// Remaining characters out of 50, e.g. a 12-character text shows "(38/50)".
				int leftsize = 50 - etDes.getEditableText().length();
				tvNum.setText("(" + leftsize + "/50)");
			}

			if (!isEmpty(serviceVo.getPrice())) {
				etPrice.setText(serviceVo.getPrice());
			}

			if (!isEmpty(serviceVo.getTime())) {
				getServiceTime(serviceVo.getTime());
			}

			if (serviceVo.getUrls() != null && serviceVo.getUrls().size() > 0) {
				// Existing urls get isAdd false, so uploadPhoto skips them; updatePhotoView then
				// adds the add slot if fewer than four remain.
				photoList.clear();
				for (int i = 0; i < serviceVo.getUrls().size(); i++) {
					ImageItem imageItem = new ImageItem();
					imageItem.setImagePath(serviceVo.getUrls().get(i));
					imageItem.setAdd(false);
					photoList.add(imageItem);
				}
				updatePhotoView();
			}
		}
	}

	private void getServiceTime(String time) {
		// Strings shorter than seven characters are ignored; characters after the seventh are
		// never read.
		if (!isEmpty(time) && time.length() >= 7) {
			for (int i = 0; i < 7; i++) {
				// The flag is set to the opposite first because updateWeekDay toggles it:
				// "1010000" leaves Monday and Wednesday selected and highlighted.
				if ("1".equals(time.substring(i, i + 1))) {
					weekdays[i] = false;
				} else {
					weekdays[i] = true;
				}
				switch (i) {
					case 0:
						updateWeekDay(tvMonday, i);
						break;
					case 1:
						updateWeekDay(tvTuesday, i);
						break;
					case 2:
						updateWeekDay(tvWednesday, i);
						break;
					case 3:
						updateWeekDay(tvThursday, i);
						break;
					case 4:
						updateWeekDay(tvFriday, i);
						break;
					case 5:
						updateWeekDay(tvSaturday, i);
						break;
					case 6:
						updateWeekDay(tvSunday, i);
						break;
				}
			}
		}
	}

	private void addListener() {
		etDes.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Removes blanks, then emoji. setText fires this watcher again, but the next pass
				// finds nothing to replace, so it ends; the cursor is moved back to the end.
				if (StringUtil.isContainBlank(etDes.getText().toString())) {
					etDes.setText(StringUtil.replaceBlank(etDes.getText().toString()));
					etDes.setSelection(etDes.getText().toString().length());
				}
				if (StringUtil.isContainEmoji(mActivity, etDes.getText().toString())) {
					etDes.setText(StringUtil.replaceEmoji(etDes.getText().toString()));
					etDes.setSelection(etDes.getText().toString().length());
				}
				int leftsize = 50 - etDes.getEditableText().length();
				tvNum.setText("(" + leftsize + "/50)");
			}
		});
		serviceAdapter.setOnItemClickListener(new AdapterServiceRecycler.OnItemClickListener() {
			@Override
			public void itemClick(int position) {
				// Only in create mode can the type be changed; in edit mode taps are ignored.
				if (serviceVo == null) {
					serviceAdapter.setSelectPosition(position);
					serviceAdapter.notifyDataSetChanged();
					serviceid = serviceList.get(position).getId();
				}
			}
		});

		gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the add slot allows the remaining capacity; size counts the slot itself,
				// so two photos plus the slot give 4 - 3 + 1 = 2 more.
				if (photoList.get(position).isAdd() && StringUtil.isEmpty(photoList.get(position).getImagePath())) {
					selectPosition = -1;
					showPicDialog(MAX_PIC_COUNTS - photoList.size() + 1);
				} else {
					// Tapping an existing photo replaces that slot with a single picked image.
					selectPosition = position;
					showPicDialog(1);
				}
			}
		});

		btnRight.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				String price = etPrice.getText().toString().trim();
				if (isEmpty(price)) {
					ToastTools.showToast(mActivity, "请输入您期望的小时计费标准");
					return;
				}
				String des = etDes.getText().toString().trim();
				if (isEmpty(des)) {
					ToastTools.showToast(mActivity, "请输入服务描述");
					return;
				}
				if (isEmpty(serviceid)) {
					ToastTools.showToast(mActivity, "请输入服务类型");
					return;
				}
				// Only checks that the first grid item has a path, i.e. that at least one photo
				// exists.
				if (photoList.size() <= 0 || StringUtil.isEmpty(photoList.get(0).getImagePath())) {
					ToastTools.showToast(mActivity, "您有未上传的图片");
					return;
				}
				// Must be called before the selectTime check, since it recomputes the count.
				String time = getSelectTime();
				if (selectTime <= 0) {
					ToastTools.showToast(mActivity, "您还没有选择服务时间");
					return;
				}
				uploadPhoto(price, des, time);
			}
		});
		tvMonday.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				updateWeekDay(tvMonday, 0);
			}
		});
		tvTuesday.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				updateWeekDay(tvTuesday, 1);
			}
		});

		tvWednesday.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				updateWeekDay(tvWednesday, 2);
			}
		});
		tvThursday.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				updateWeekDay(tvThursday, 3);
			}
		});
		tvFriday.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				updateWeekDay(tvFriday, 4);
			}
		});
		tvSaturday.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				updateWeekDay(tvSaturday, 5);
			}
		});
		tvSunday.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				updateWeekDay(tvSunday, 6);
			}
		});
	}

	private String getSelectTime() {
		String time = "";
		selectTime = 0;
		// Monday and Friday selected give "1000100" and selectTime 2.
		for (int i = 0; i < weekdays.length; i++) {
			if (weekdays[i]) {
				time = time + "1";
				selectTime++;
			} else {
				time = time + "0";
			}
		}
		return time;
	}

	private void uploadPhoto(final String price, final String content, final String time) {
		showProgressDialog(R.string.progress_dialog_tip_type2);

		// Cleared each publish; names follow slot position, so a new photo in the second slot
		// becomes "url2" even when the first slot holds an existing url.
		photosKey.clear();
		ArrayList<ImageItem> imageItems = new ArrayList<>();
		for (int i = 0; i < photoList.size(); i++) {
			if (photoList.get(i).isAdd() && !StringUtil.isEmpty(photoList.get(i).getImagePath())) {
				photosKey.add("url" + (i + 1));
				imageItems.add(photoList.get(i));
			}
		}
		// With no new local images, nothing is uploaded and sendData gets no keys, so no url
		// fields are added.
		if (imageItems.size() > 0) {
			new UploadMultiQiniuUtil(mActivity, new UploadMultiQiniuStrDelegate() {

				@Override
				public void uploadPhotoSuccess(String key) {
					// The returned key is a comma-separated list, split and passed on in upload
					// order.
					if (!StringUtil.isEmpty(key)) {
						List<String> keys = StringUtil.stringToList(key, ",");
						if (keys != null && keys.size() >= 1) {
							sendData(price, content, time, keys);
						} else {
							hideProgressDialog();
							ToastTools.showToast(mActivity, "上传失败");
						}
					} else {
						hideProgressDialog();
						ToastTools.showToast(mActivity, "上传失败");
					}
				}

				@Override
				public void uploadFailed() {
					// Hides the progress dialog without showing any message.
					hideProgressDialog();
				}

			}).upLoadFileStringRequest(imageItems, "1");
		} else {
			sendData(price, content, time, null);
		}
	}

	private void sendData(String price, String content, String time, List<String> keys) {
		HashMap<String, String> bodyMap = new HashMap<>();
		bodyMap.put("price", price);
		bodyMap.put("serviceid", serviceid);
		bodyMap.put("content", content);
		bodyMap.put("time", time);
		// Pairs photosKey[i] with keys[i]; if fewer names than keys came back, no url fields are
		// sent.
		if (keys != null && keys.size() > 0 && photosKey.size() >= keys.size()) {
			for (int i = 0; i < keys.size(); i++) {
				bodyMap.put(photosKey.get(i), keys.get(i));
			}
		}
		// The id is added only in edit mode, so the same "F00.118" request serves both creating
		// and updating.
		if (serviceVo != null && !isEmpty(serviceVo.getId())) {
			bodyMap.put("id", serviceVo.getId());
		}
		loadData("F00.118", bodyMap, new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				ToastTools.showToast(mActivity, "发布成功");
				// Result code 1010 tells the calling screen that publishing succeeded.
				setResult(1010);
				finish();
			}

			@Override
			public void requestFinish() {
				super.requestFinish();
				// Closes the progress dialog opened in uploadPhoto.
				hideProgressDialog();
			}
		});
	}

	/**
	 * 改变标签布局属性
	 */
	private void updateWeekDay(TextView textView, int position) {
		// Out-of-range positions are ignored; otherwise the day flips and its selected state and
		// text color (white when on, color_d3a100 when off) follow it.
		if (position < 0 || position >= weekdays.length) {
			return;
		} else {
			weekdays[position] = !weekdays[position];
			textView.setSelected(weekdays[position]);
			if (weekdays[position]) {
				textView.setTextColor(mActivity.getResources().getColor(
						R.color.white));
			} else {
				textView.setTextColor(mActivity.getResources().getColor(
						R.color.color_d3a100));
			}
		}
	}

	/**
	 * 显示图片来源对话框
	 */
	private void showPicDialog(int num) {
		// num is passed to the dialog as the number of pictures it may return.
		mDialogPictureSelectFrom = new DialogPictureSelectFrom(mActivity, new DialogPictureSelectFrom.PictureSelectLinsten() {

			@Override
			public void videoSelectedFinish() {
			}

			@Override
			public void pickPictureFinish(String path) {
				// Drops the trailing add slot before inserting, so updatePhotoView can re-add it
				// only while under four items.
				if (photoList.size() > 0 && photoList.get(photoList.size() - 1).isAdd() && StringUtil.isEmpty(photoList.get(photoList.size() - 1).getImagePath())) {
					photoList.remove(photoList.size() - 1);
				}
				ImageItem photoVo = new ImageItem();
				photoVo.setImagePath(path);
				photoVo.setAdd(true);
				// Appends when the add slot was tapped; otherwise replaces the tapped photo in
				// place.
				if (selectPosition == -1) {
					photoList.add(photoVo);
				} else {
					photoList.set(selectPosition, photoVo);
				}
				updatePhotoView();
			}

			@Override
			public void picSelectedFinish(Intent data) {
				addPicToGridView(data);
			}
		}, num);
		mDialogPictureSelectFrom.showDialog(false);
	}

	private void addPicToGridView(Intent data) {
		// With multiple images and selectPosition not -1, each one overwrites the same slot, so
		// the last one remains.
		if (data.getSerializableExtra("list") != null) {
			List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("list");
			if (list != null && list.size() > 0) {
				// Same add-slot removal as pickPictureFinish.
				if (photoList.size() > 0 && photoList.get(photoList.size() - 1).isAdd() && StringUtil.isEmpty(photoList.get(photoList.size() - 1).getImagePath())) {
					photoList.remove(photoList.size() - 1);
				}
				for (int i = 0; i < list.size(); i++) {
					ImageItem photoVo = new ImageItem();
					photoVo.setImagePath(list.get(i).getImagePath());
					photoVo.setAdd(true);
					if (selectPosition == -1) {
						photoList.add(photoVo);
					} else {
						photoList.set(selectPosition, photoVo);
					}
				}
				updatePhotoView();
			}
		}
	}

	private void updatePhotoView() {
		// Appends the add slot only while fewer than four items exist; callers remove any existing
		// slot first, or a second one would appear.
		if (photoList != null && photoList.size() < 4) {
			ImageItem imageItem = new ImageItem();
			imageItem.setAdd(true);
			photoList.add(imageItem);
		}
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards camera or gallery results to the open dialog, which then calls back into
		// pickPictureFinish or picSelectedFinish.
		if (mDialogPictureSelectFrom != null) {
			mDialogPictureSelectFrom.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_publish_service;
	}

	@Override
	protected String getViewTitle() {
		return "编辑服务";
	}
}
