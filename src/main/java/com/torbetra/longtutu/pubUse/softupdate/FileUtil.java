/*
 * Fixes one download location for the update package, and later turns a button into an installer
 * for the file found there. Both steps call setMkdir, so the downloader and the installer agree on
 * the path.
 */
package com.torbetra.longtutu.pubUse.softupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.LocalStorageUtil;

import java.io.File;

/**
 * 
 * 文件名:          FileUtil.java
 * 功能说明:         更新安装包的保存位置与安装
 */
public class FileUtil {
	private static final String DOWNLOAD_DIR = "download";
	private static final String APK_NAME = "longtutu.apk";

	/**
	 * 方法名:        setMkdir
	 * 功能说明:      创建下载目录，返回安装包路径
	 */
	public static String setMkdir(Context ctx) {
		File dir = new File(LocalStorageUtil.getInstance(ctx).getSdcardAbsolutePath(), DOWNLOAD_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file itself is not created here; only its path is returned.
		return new File(dir, APK_NAME).getAbsolutePath();
	}

	/**
	 * 方法名:        installFuction
	 * 功能说明:      按钮变为"安装"，点击安装已下载的安装包
	 */
	public static void installFuction(final Context ctx, Button button) {
		button.setText("安装");
		button.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Existence is checked at click time, since the file may have been removed after
				// the download.
				File apk = new File(setMkdir(ctx));
				if (!apk.exists()) {
					ToastTools.showToast(ctx, "安装包不存在，请重新下载");
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Needed because ctx may be a context that is not an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				ctx.startActivity(intent);
			}
		});
	}
}
