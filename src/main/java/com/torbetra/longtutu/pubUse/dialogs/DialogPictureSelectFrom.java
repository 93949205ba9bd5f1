/*
 * Offers a bottom-sheet chooser for getting a picture from the system gallery, the camera or an
 * in-app multi-picker, then delivers the result to a PictureSelectLinsten. Each choice starts
 * another Activity through the host Activity, so the host must pass its onActivityResult calls to
 * this object's onActivityResult. Gallery and camera images then either go to ClipPictureActivity,
 * which comes back as a third request, or are decoded at screen size and saved straight to the
 * target path. The target path is selectPath when set, otherwise the handled-photo path from
 * LocalStorageUtil.
 */
package com.torbetra.longtutu.pubUse.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.obnovan.base.utils.BitmapUtils;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.clip.ClipPictureActivity;
import com.obnovan.fresco.ImageLoader;
import com.torbetra.longtutu.LocalStorageUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.publish.PicSelectedActivity;

import java.io.File;
import java.io.IOException;

public class DialogPictureSelectFrom {
	private AlertDialog dialog;
	private Activity mActivity;
	/**
	 * May be null; every callback below checks for null first, so a missing listener only drops
	 * the result.
	 */
	PictureSelectLinsten mPictureSelectLinsten;
	/**
	 * These request codes come back through the host Activity, so the host's own request codes
	 * must avoid 1001 to 1004 or results get routed here.
	 */
	final int REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS = 1001;
	final int REQUEST_CODE_PICK_PHOTO_FROM_CAMERA = 1002;
	final int REQUEST_CODE_PICK_PHOTO_FINISH = 1003;
	final int PICK_PHOTO_FROM_CUSTOM_ALBUMS_MULTI = 1004; // 本地的多选
	private Handler mhandler;
	/**
	 * Zero sends the album choice to the system single picker; a positive value opens
	 * PicSelectedActivity with this as its limit.
	 */
	private int maxNum = 0;
	private boolean isNeedClip = true;
	private boolean isNeedVideo = false;
	/**
	 * Empty means the default handled-photo path is used. Only showDialog(String) sets it, and
	 * nothing clears it, so later calls to the other overloads keep the last path.
	 */
	String selectPath = "";

	public interface PictureSelectLinsten {
		/** 选择完成 */
		void pickPictureFinish(final String path);

		/** 视频选择 */
		void videoSelectedFinish();

		/** 图片选择完成 */
		void picSelectedFinish(Intent data);
	}

	public DialogPictureSelectFrom(Activity context,
			PictureSelectLinsten pictureSelectListener) {
		mActivity = context;
		mPictureSelectLinsten = pictureSelectListener;

	}

	public DialogPictureSelectFrom(Activity context,
			PictureSelectLinsten pictureSelectListener, int maxnum) {
		mActivity = context;
		maxNum = maxnum;
		mPictureSelectLinsten = pictureSelectListener;
	}

	/**
	 * Each overload turns clipping back on, except showDialog(boolean). Layout and content are
	 * applied after show() because AlertDialog installs its own layout when first shown, which
	 * would replace a content view set earlier.
	 */
	public void showDialog() {
		isNeedClip = true;
		dialog = generateLoginDialog();
		dialog.show();
		setDialoglayout();
		setDialogContentView();

	}

	public void showDialog(String selectPath) {
		isNeedClip = true;
		this.selectPath = selectPath;
		dialog = generateLoginDialog();
		dialog.show();
		setDialoglayout();
		setDialogContentView();

	}

	public void showDialog(boolean isClip) {
		isNeedClip = isClip;
		dialog = generateLoginDialog();
		dialog.show();
		setDialoglayout();
		setDialogContentView();

	}

	private AlertDialog generateLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		AlertDialog dialog = builder.create();
		return dialog;
	}

	/**
	 * Stretches the window to the full display width and pins it to the bottom. Assigning flags
	 * replaces any existing window flags with dim-behind alone, at half dimming.
	 */
	private void setDialoglayout() {
		WindowManager windowManager = mActivity.getWindowManager();
		@SuppressWarnings("deprecation")
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		lp.flags = LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);

	}

	private void setDialogContentView() {
		View view = View.inflate(mActivity, R.layout.dialog_pick, null);
		TextView tv_album = (TextView) view.findViewById(R.id.tv_album);
		tv_album.setText(R.string.pickimagefrom_album);
		TextView tv_take = (TextView) view.findViewById(R.id.tv_take);
		tv_take.setText(R.string.pickimagefrom_talk);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		// The content is built on each show, so setIsNeedVideo(true) must be called before
		// showDialog for the video row to appear.
		if (isNeedVideo) {
			TextView tv_video = (TextView) view.findViewById(R.id.tv_video);
			tv_video.setVisibility(View.VISIBLE);
			tv_video.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					if (mPictureSelectLinsten != null) {
						mPictureSelectLinsten.videoSelectedFinish();
					}
					dialogDismiss();
				}
			});
		}
		tv_cancel.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
			}
		});
		tv_album.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
				// For example, maxNum 9 opens PicSelectedActivity with max_pic 9, whose result
				// returns under code 1004. With maxNum 0 the system gallery opens under code 1001.
				if (maxNum > 0) {
					pickPictureFromMineAlbum();
				} else {
					pickPictureFromdAlbum();
				}
			}
		});
		tv_take.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
				pickPictureFromdTake();
			}
		});
		dialog.getWindow().setContentView(view);
	}

	/**
	 * The camera is told to write the full image to the temp path through EXTRA_OUTPUT. The camera
	 * result branch reads that same path back, so both must use the same LocalStorageUtil path.
	 */
	public void pickPictureFromdTake() {
		File newfile = new File(LocalStorageUtil.getInstance(mActivity)
				.getUploadUserPhotoTempFilePath());
		try {
			newfile.createNewFile();
		} catch (IOException e) {
		}
		Uri outputFileUri = Uri.fromFile(newfile);
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		mActivity.startActivityForResult(cameraIntent,
				REQUEST_CODE_PICK_PHOTO_FROM_CAMERA);
	}

	public void pickPictureFromdAlbum() {
		try {
			Intent pickPhoto = new Intent(Intent.ACTION_PICK, null);
			pickPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			mActivity.startActivityForResult(pickPhoto,
					REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS);
		} catch (Exception e) {
			e.printStackTrace();
			ToastTools.showToast(mActivity, "手机上未安装图库");
		}
	}

	public void pickPictureFromMineAlbum() {
		Intent intent = new Intent(mActivity, PicSelectedActivity.class);
		intent.putExtra("max_pic", maxNum);
		mActivity.startActivityForResult(intent, PICK_PHOTO_FROM_CUSTOM_ALBUMS_MULTI);
	}

	public void onActivityResult(final int requestCode, final int resultCode,
			Intent data) {
		if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					Uri uri = data.getData();
					String img_path = "";
					// A content URI is resolved by reading the DATA column of the cursor's first
					// row, and a file URI by its path. Any other scheme leaves img_path empty.
					if ("content".equals(uri.getScheme())) {
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = mActivity.getContentResolver().query(
								uri, proj, null, null, null);
						try {
							int actual_image_column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							img_path = cursor
									.getString(actual_image_column_index);
						} finally {
							cursor.close();
						}
					} else if ("file".equals(uri.getScheme())) {
						img_path = uri.getPath();
					}
					// With clipping on, the editor receives the source path and the save path, and
					// its result arrives as REQUEST_CODE_PICK_PHOTO_FINISH.
					if (isNeedClip) {
						Intent i = new Intent();
						i.putExtra("img_path", img_path);
						if (TextUtils.isEmpty(selectPath)) {
							i.putExtra("save_image_path", LocalStorageUtil
									.getInstance(mActivity)
									.getUploadUserPhotoHandledFilePath());
						} else {
							i.putExtra("save_image_path", selectPath);
						}
						// Only the gallery route passes this smaller share-path extra; the camera
						// route below omits it.
						i.putExtra("save_image_samll_path", LocalStorageUtil
								.getInstance(mActivity)
								.getUploadUserPhotoSharePath());
						i.setClass(mActivity, ClipPictureActivity.class);
						mActivity.startActivityForResult(i,
								REQUEST_CODE_PICK_PHOTO_FINISH);
					} else {
						if (TextUtils.isEmpty(selectPath)) {
							notClipResult(
									img_path,
									LocalStorageUtil.getInstance(mActivity)
											.getUploadUserPhotoHandledFilePath());
						} else {
							notClipResult(img_path, selectPath);
						}
					}
				} catch (Exception e) {
					// Any exception in this branch ends here, including null result data or a null
					// cursor. It shows a toast and the listener is not called.
					ToastTools.showToast(mActivity, mActivity.getString(R.string.pcikimagefrom_system_album));
				}
			}
		} else if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_CAMERA) {
			if (resultCode == Activity.RESULT_OK) {
				// The camera route reads the image from the temp path that pickPictureFromdTake
				// registered as the capture output.
				if (isNeedClip) {
					Intent i = new Intent();
					i.putExtra("img_path", LocalStorageUtil
							.getInstance(mActivity)
							.getUploadUserPhotoTempFilePath());
					if (TextUtils.isEmpty(selectPath)) {
						i.putExtra("save_image_path", LocalStorageUtil
								.getInstance(mActivity)
								.getUploadUserPhotoHandledFilePath());
					} else {
						i.putExtra("save_image_path", selectPath);
					}
					i.setClass(mActivity, ClipPictureActivity.class);
					mActivity.startActivityForResult(i,
							REQUEST_CODE_PICK_PHOTO_FINISH);
				} else {
					if (TextUtils.isEmpty(selectPath)) {
						notClipResult(LocalStorageUtil.getInstance(mActivity)
								.getUploadUserPhotoTempFilePath(),
								LocalStorageUtil.getInstance(mActivity)
										.getUploadUserPhotoHandledFilePath());
					} else {
						notClipResult(LocalStorageUtil.getInstance(mActivity)
								.getUploadUserPhotoTempFilePath(), selectPath);
					}
				}
			}

		} else if (requestCode == REQUEST_CODE_PICK_PHOTO_FINISH) {
			if (resultCode == Activity.RESULT_OK) {
				// Reports the same save path that was handed to the clip screen: selectPath if
				// set, otherwise the handled-photo path.
				String path = LocalStorageUtil.getInstance(mActivity)
						.getUploadUserPhotoHandledFilePath();
				if (!TextUtils.isEmpty(selectPath)) {
					path = selectPath;
				}
				if (mPictureSelectLinsten != null) {
					mPictureSelectLinsten.pickPictureFinish(path);
				}

			}
		} else if (requestCode == PICK_PHOTO_FROM_CUSTOM_ALBUMS_MULTI) {
			if (resultCode == Activity.RESULT_OK) {
				// The whole result intent is forwarded, but only when it carries a non-null "list"
				// extra. Otherwise the selection is dropped silently.
				if (mPictureSelectLinsten != null && data != null
						&& data.getSerializableExtra("list") != null) {
					mPictureSelectLinsten.picSelectedFinish(data);
				}
			}
		}
	}

	private void notClipResult(String imgPath, final String saveImgPath) {
		ImageLoader.reLoadSizeImageBitmap(mActivity, "file://" + imgPath,
				DeviceInfoUtil.getScreenWidth(mActivity),
				DeviceInfoUtil.getScreenHeightWithoutStatusBar(mActivity),
				new BaseBitmapDataSubscriber() {

					@Override
					protected void onNewResultImpl(final Bitmap bitmap) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								generateUploadUserPhotoToLocal(saveImgPath,
										bitmap);
							}
						});
					}

					@Override
					protected void onFailureImpl(
							DataSource<CloseableReference<CloseableImage>> dataSource) {

					}
				});
	}

	/**
	 * Saves the bitmap to saveImgPath, recycles it, and only then reports that path to the
	 * listener.
	 */
	private void generateUploadUserPhotoToLocal(String saveImgPath,
			Bitmap finalBitmap) {
		BitmapUtils.saveBitmapToLocalFile(saveImgPath, finalBitmap, 50, false);
		if (finalBitmap != null && !finalBitmap.isRecycled()) {
			finalBitmap.recycle();
		}
		if (mPictureSelectLinsten != null) {
			mPictureSelectLinsten.pickPictureFinish(saveImgPath);
		}
	}

	/**
	 * Dismisses and clears the reference only while showing. A dialog that is already hidden keeps
	 * its reference.
	 */
	public void dialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public boolean isShowing() {
		return (dialog == null) ? false : dialog.isShowing();
	}

	/**
	 * Read only when the content view is built, so set it before showDialog.
	 */
	public void setIsNeedVideo(boolean needVideo) {
		this.isNeedVideo = needVideo;
	}

}
