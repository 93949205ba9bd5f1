/*
 * Offers a bottom-sheet chooser for picking a video from the gallery or recording one with the
 * camera. It resolves the chosen file's path, reads its first frame and hands both to
 * VideoSelectLinsten. The host Activity must forward onActivityResult here, since both choices
 * return through it. Files of 100 MiB or more are rejected with a toast before any frame is read.
 */
package com.torbetra.longtutu.pubUse.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.LocalStorageUtil;
import com.torbetra.longtutu.R;

import java.io.File;
import java.io.IOException;

public class DialogVideoSelectFrom {
	private AlertDialog dialog;
	private Activity context;
	VideoSelectLinsten mVideoSelectLinsten;
	/**
	 * Both codes return through the host Activity and must not clash with the host's own request
	 * codes.
	 */
	final int REQUEST_CODE_PICK_VIDEO_FROM_ALBUMS = 2001;
	final int REQUEST_CODE_PICK_VIDEO_FROM_CAMERA = 2002;

	public interface VideoSelectLinsten {
		/**
		 * 图片截取完成获得第一帧及视频地址
		 */
		void VideoSelectFinish(Bitmap firstImage, final String videoPath);
	}

	public DialogVideoSelectFrom(Activity context,
			VideoSelectLinsten videoSelectListener) {
		this.context = context;
		mVideoSelectLinsten = videoSelectListener;
	}

	public void showDialog() {
		dialog = generateLoginDialog();
		dialog.show();
		setDialoglayout();
		setDialogContentView();
	}

	private AlertDialog generateLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog dialog = builder.create();
		return dialog;
	}

	private void setDialoglayout() {
		WindowManager windowManager = context.getWindowManager();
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

	/**
	 * Reuses the picture chooser layout with video labels, and it has no video row.
	 */
	private void setDialogContentView() {
		View view = View.inflate(context, R.layout.dialog_pick, null);
		TextView tv_album = (TextView) view.findViewById(R.id.tv_album);
		tv_album.setText(R.string.pickvideofrom_album);
		TextView tv_take = (TextView) view.findViewById(R.id.tv_take);
		tv_take.setText(R.string.pickvideofrom_talk);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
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
				pickVideoFromdAlbum();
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
	 * The capture intent carries no output extra. The recorded video is therefore located through
	 * the data URI in the result, not through the temp file created here.
	 */
	public void pickPictureFromdTake() {
		File newfile = new File(LocalStorageUtil.getInstance(context)
				.getUploadUserPhotoTempFilePath());
		try {
			newfile.createNewFile();
		} catch (IOException e) {
		}
		Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		context.startActivityForResult(cameraIntent,
				REQUEST_CODE_PICK_VIDEO_FROM_CAMERA);
	}

	public void pickVideoFromdAlbum() {
		try {
			Intent pickPhoto = new Intent(Intent.ACTION_PICK, null);
			pickPhoto.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
			context.startActivityForResult(pickPhoto,
					REQUEST_CODE_PICK_VIDEO_FROM_ALBUMS);
		} catch (Exception e) {
			e.printStackTrace();
			ToastTools.showToast(context, "手机上未安装图库");
		}
	}

	/**
	 * Size is measured in whole MiB by integer division. For example, 104857600 bytes gives 100
	 * and is rejected, while 104857599 bytes gives 99 and passes. An exception in the size check
	 * is only logged, and extraction still proceeds.
	 */
	@SuppressLint("NewApi")
	public void getFristImage(String path) {
		try {
			if (100 <= new File(path).length() / 1024 / 1024) {
				ToastTools.showToast(context, "视频文件过大");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The retriever is released in finally even if setDataSource throws. That exception then
		// propagates to the caller's catch, which shows a toast.
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		Bitmap bitmap;
		try {
			media.setDataSource(path);
			bitmap = media.getFrameAtTime();
		} finally {
			try {
				media.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// getFrameAtTime() with no argument picks a frame near the start. The bitmap can be null
		// if no frame is available, and it is passed on as is.
		if (mVideoSelectLinsten != null) {
			mVideoSelectLinsten.VideoSelectFinish(bitmap, path);
		}
	}

	public void onActivityResult(final int requestCode, final int resultCode,
			Intent data) {
		// The gallery and camera branches resolve the path the same way: the DATA column of the
		// cursor's first row for the returned URI.
		if (requestCode == REQUEST_CODE_PICK_VIDEO_FROM_ALBUMS) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Video.Media.DATA };
					Cursor cursor = context.getContentResolver().query(uri,
							proj, null, null, null);
					String file_path;
					try {
						int actual_image_column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
						cursor.moveToFirst();
						file_path = cursor
								.getString(actual_image_column_index);
					} finally {
						cursor.close();
					}
					getFristImage(file_path);
				} catch (Exception e) {
					// Null data, a null cursor or a missing column all end here as a toast, and no
					// callback is made.
					ToastTools.showToast(context, context.getString(R.string.pcikimagefrom_system_album));
				}
			}
		} else if (requestCode == REQUEST_CODE_PICK_VIDEO_FROM_CAMERA) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Video.Media.DATA };
					Cursor cursor = context.getContentResolver().query(uri,
							proj, null, null, null);
					String file_path;
					try {
						int actual_image_column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
						cursor.moveToFirst();
						file_path = cursor
								.getString(actual_image_column_index);
					} finally {
						cursor.close();
					}
					getFristImage(file_path);
				} catch (Exception e) {
					ToastTools.showToast(context, context.getString(R.string.pcikimagefrom_system_album));
				}
			}
		}
	}

	/**
	 * Clears the reference only when the dialog was showing.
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

}
