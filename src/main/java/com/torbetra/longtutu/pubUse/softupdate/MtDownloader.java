/*
 * Downloads one file over HTTP into savePath in threadNum parallel segments. doDownload asks for
 * the length, sizes the file, splits it into byte ranges and starts one thread per range. Each
 * thread writes its bytes at its own offset and posts progress to the handler. The shared stopping
 * flag ends every thread's read loop; downloadFailed sets it and reports only the first failure.
 */
package com.torbetra.longtutu.pubUse.softupdate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obnovan.base.utils.ToastTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * 文件名:          MtDownloader.java
 * 功能说明:         多线程分段下载安装包。每段每写入一块就向 handler 发 what=1 的消息，
 *                  Bundle 中 index 为段号、step 为该段已下载字节数、fileLength 为文件总长度
 */
public class MtDownloader {
	/**
	 * Read by every segment thread between chunks. Setting it from outside also stops them, and
	 * after that failures are no longer reported.
	 */
	public volatile boolean stopping = false;

	private String url;
	private int threadNum;
	private String savePath;
	private Handler handler;
	private Context ctx;
	private Dialog dialog;
	/**
	 * Guarded by the synchronized downloadFailed, so several failing threads still produce one
	 * message.
	 */
	private boolean isFailed = false;

	public MtDownloader(String url, int threadNum, String savePath, Handler handler, Context ctx, Dialog dialog) {
		this.url = url;
		this.threadNum = threadNum;
		this.savePath = savePath;
		this.handler = handler;
		this.ctx = ctx;
		this.dialog = dialog;
	}

	/**
	 * 取得文件长度，预分配文件，然后每段一个线程下载
	 */
	public void doDownload() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			// This is -1 when the server sends no length; the download then fails before any file
			// is made.
			int fileLength = conn.getContentLength();
			conn.disconnect();
			if (fileLength <= 0) {
				downloadFailed();
				return;
			}
			RandomAccessFile file = new RandomAccessFile(savePath, "rw");
			// Presizing the file lets each thread seek to its own offset and write independently.
			file.setLength(fileLength);
			file.close();

			// Ceiling division: 10 bytes over 3 threads gives a block of 4 and the ranges 0-3, 4-7
			// and 8-9, with the last range trimmed to the file end.
			int block = (fileLength + threadNum - 1) / threadNum;
			for (int i = 0; i < threadNum; i++) {
				DownloadBean bean = new DownloadBean();
				bean.index = i;
				bean.starPos = i * block;
				bean.endPos = Math.min(fileLength, (i + 1) * block) - 1;
				bean.amount = 0;
				new DownloadThread(bean, fileLength).start();
			}
		} catch (IOException e) {
			e.printStackTrace();
			downloadFailed();
		}
	}

	private class DownloadThread extends Thread {
		private DownloadBean bean;
		private int fileLength;

		DownloadThread(DownloadBean bean, int fileLength) {
			this.bean = bean;
			this.fileLength = fileLength;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile file = null;
			try {
				int length = bean.endPos - bean.starPos + 1;
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setRequestProperty("Range", "bytes=" + bean.starPos + "-" + bean.endPos);
				InputStream in = conn.getInputStream();
				// 服务器不支持分段时返回整个文件，跳到本段开始
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					long skip = bean.starPos;
					while (skip > 0) {
						long n = in.skip(skip);
						if (n <= 0) {
							throw new IOException("skip failed");
						}
						skip -= n;
					}
				}
				file = new RandomAccessFile(savePath, "rw");
				file.seek(bean.starPos);
				byte[] buffer = new byte[8192];
				while (!stopping && bean.amount < length) {
					// A read never asks for more than the segment still needs, so a full-file
					// reply stops at this segment's end instead of writing into the next segment.
					int read = in.read(buffer, 0, Math.min(buffer.length, length - bean.amount));
					if (read == -1) {
						throw new IOException("unexpected end of stream");
					}
					file.write(buffer, 0, read);
					bean.amount += read;
					// One message goes out per chunk of up to 8192 bytes; step is this segment's
					// running total, not the file total.
					sendProgress();
				}
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				// An error in any segment stops all segments through the shared flag.
				downloadFailed();
			} finally {
				if (file != null) {
					try {
						file.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		private void sendProgress() {
			Message msg = handler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putInt("index", bean.index);
			data.putInt("step", bean.amount);
			data.putInt("fileLength", fileLength);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 任一段失败就停止其他段，关闭更新框并提示
	 */
	private synchronized void downloadFailed() {
		if (isFailed || stopping) {
			return;
		}
		isFailed = true;
		stopping = true;
		// Posted so the dialog and the toast run on the handler's thread rather than on a download
		// thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				ToastTools.showToast(ctx, "下载失败，请稍后重试");
			}
		});
	}
}
