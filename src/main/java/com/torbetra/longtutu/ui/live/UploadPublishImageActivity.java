/*
 * Lets the user pick one picture, previews it, and on confirmation uploads it and registers it
 * with the server before closing. The picture-selection dialog reports the chosen local path
 * through mPictureSelectLinsten, which sets isSelectPicture and mImgPath and relabels the bottom
 * button. That button opens the picker until a picture exists, and after that it starts
 * uploadPhoto. Uploading takes two steps: the upload utility sends the file and returns a key,
 * then PublicUtils.CallServerUPloadFile submits that key and the activity stores the first
 * returned photo URL. onActivityResult has to forward results to the dialog so that a pick can
 * complete.
 */
package com.torbetra.longtutu.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.uploadQiniu.UploadSingleQiniuDelegate;
import com.obnovan.base.utils.uploadQiniu.UploadSingleQiniuUtil;
import com.obnovan.fresco.ImageLoader;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.pubUse.dialogs.DialogPictureSelectFrom;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.photo.PhotoListBody;
import com.torbetra.longtutu.vo.photo.PhotoVo;

import java.util.ArrayList;

/**
 * 直播前上传图片
 * 
 */
public class UploadPublishImageActivity extends TopBarBaseActivity {
	String TAG = UploadPublishImageActivity.class.getSimpleName();
	SimpleImageView live_uploadavater;
	ImageView live_uploadavater_edit;
	View live_uploadavater_close;
	TextView live_upload_publish_select;
	DialogPictureSelectFrom mDialogPictureSelectFrom;
	/**
	 * Becomes true only when the dialog reports a picked path. It decides both the bottom button's
	 * label and whether a tap picks or uploads.
	 */
	boolean isSelectPicture = false;
	/**
	 * Local path of the last picked file. It stays empty until a pick and is only read once
	 * isSelectPicture is true.
	 */
	String mImgPath = "";

	/**
	 * A single listener serves all four clickable views and dispatches on view id.
	 */
	OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {

		@Override
		public void onClickLimit(View v) {
			switch (v.getId()) {
			case R.id.live_uploadavater_close:
				finish();
				break;
			case R.id.live_uploadavater:
			case R.id.live_uploadavater_edit:
				showPickImage();
				break;
			case R.id.live_upload_publish_select:
				// For example, the first tap opens the picker, and a tap after a successful pick
				// uploads mImgPath.
				if (isSelectPicture) {
					uploadPhoto(mImgPath);
				} else {
					showPickImage();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Only pickPictureFinish reacts; the other two callbacks are left empty.
	 */
	DialogPictureSelectFrom.PictureSelectLinsten mPictureSelectLinsten = new DialogPictureSelectFrom.PictureSelectLinsten() {

		@Override
		public void pickPictureFinish(final String path) {
			isSelectPicture = true;
			mImgPath = path;
			updateSelectButton();
			ImageLoader.reLoadImageWithSize(live_uploadavater,
					"file://" + path);
		}

		@Override
		public void picSelectedFinish(Intent data) {

		}

		@Override
		public void videoSelectedFinish() {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new instance always starts in the "pick" state.
		isSelectPicture = false;
		init();
	}

	private void showPickImage() {
		// 选择图片
		if (mDialogPictureSelectFrom == null) {
			mDialogPictureSelectFrom = new DialogPictureSelectFrom(mActivity,
					mPictureSelectLinsten);
		}
		mDialogPictureSelectFrom.showDialog();
	}

	private void init() {
		View avater_rect = findViewById(R.id.avater_rect);
		LinearLayout.LayoutParams parmas = (LinearLayout.LayoutParams) avater_rect
				.getLayoutParams();
		// Sets the avatar area's height to the screen width, making it square; the existing params
		// object is changed in place.
		parmas.height = screenWidth;

		live_uploadavater = (SimpleImageView) findViewById(R.id.live_uploadavater);
		live_uploadavater.setOnClickListener(mOnClickLimitListener);

		live_uploadavater_edit = (ImageView) findViewById(R.id.live_uploadavater_edit);
		live_uploadavater_edit.setOnClickListener(mOnClickLimitListener);

		live_upload_publish_select = (TextView) findViewById(R.id.live_upload_publish_select);
		live_upload_publish_select.setOnClickListener(mOnClickLimitListener);

		live_uploadavater_close = findViewById(R.id.live_uploadavater_close);
		live_uploadavater_close.setOnClickListener(mOnClickLimitListener);
		// Sets the initial label; isSelectPicture is false at this point.
		updateSelectButton();

	}

	private void updateSelectButton() {
		// Guards against calls made before init has looked up the button.
		if (live_upload_publish_select != null) {
			if (isSelectPicture) {
				live_upload_publish_select.setText(R.string.live_upload_publish_selected);
			} else {
				live_upload_publish_select.setText(R.string.select_picture);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_upload_publish_image;
	}

	@Override
	protected String getViewTitle() {
		return "";
	}

	/**
	 * 
	 * 上传头像
	 * 
	 * @param imgpath
	 */
	public void uploadPhoto(String imgpath) {
		// The progress dialog stays open until uploadFailed or requestFinish hides it.
		showProgressDialog(R.string.progress_dialog_tip_type9, true, false);
		UploadSingleQiniuUtil mUploadSingleQiniuUtil = new UploadSingleQiniuUtil(
				mActivity, new UploadSingleQiniuDelegate() {

					@Override
					public void uploadPhotoProgress(double precent) {
					}

					@Override
					public void uploadPhotoSuccess(String key) {
						// Second step: the key returned by the upload is sent to the server.
						PublicUtils.CallServerUPloadFile(mActivity, "1", key,
								new RequestAbstraceCallBack() {
									@Override
									public void requestSuccess(
											CommonResultBody resultBody) {
										// The cast assumes this request always answers with a
										// PhotoListBody.
										PhotoListBody body = (PhotoListBody) resultBody;
										ArrayList<PhotoVo> volist = body
												.getBody().getDetail();
										// Only the first photo URL is stored. A null or empty list
										// leaves the stored photo unchanged, but the activity
										// still closes.
										if (volist != null && volist.size() > 0) {
											getUserInfoUtil().setSpUserPhoto(
													volist.get(0).getUrl());
										}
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

					@Override
					public void uploadFailed() {
						// On failure the activity stays open with the picture still selected, so
						// tapping the button again retries the upload.
						hideProgressDialog();
						ToastTools.showToast(mActivity, "提交头像失败,请重试");
					}
				});
		mUploadSingleQiniuUtil.upLoadFileRequest(imgpath, "1");
	}

	// *************app返回callback*********************************************************************
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择图片
		if (mDialogPictureSelectFrom != null) {
			mDialogPictureSelectFrom
					.onActivityResult(requestCode, resultCode, data);
		}

	}
}
