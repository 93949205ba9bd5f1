/*
 * Shows the image of a chat message full screen and lets the user save it. onCreate takes the
 * Message from the "message" extra and passes it to the layout's PhotoFragment. The fragment
 * reports the downloaded local URI through its listener, and saving needs only that URI. Save
 * copies the file into the app's sdcard directory with ".jpg" appended, and hides the button once
 * the new file exists.
 */
package com.torbetra.longtutu.ui.im;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.LocalStorageUtil;
import com.torbetra.longtutu.R;

import io.rong.imkit.tools.PhotoFragment;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PhotoActivity  extends TopBarBaseActivity{
	PhotoFragment mPhotoFragment;
	   	/**
	   	 * Prefers the local URI and falls back to the remote one; when both are null the photo is
	   	 * not loaded.
	   	 */
	   	Uri mUri;
		/**
		 * Null until PhotoFragment reports a finished download; the save button checks it.
		 */
		Uri mDownloaded;
		@Override
	   protected void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
   
	       mPhotoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.photo_fragment);
	       Message message = getIntent().getParcelableExtra("message");
	       if(message!=null){
	       // Assumes the message content is an ImageMessage.
	       ImageMessage imageMessage = (ImageMessage)message.getContent();
	       if (imageMessage != null) {
	           mUri = imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri();
	           if (mUri != null) {
	               mPhotoFragment.initPhoto(message, new PhotoFragment.PhotoDownloadListener() {
	                   @Override
	                   public void onDownloaded(Uri uri) {
	                       mDownloaded = uri;
	                   }

	                   @Override
	                   public void onDownloadError() {
	                       Toast.makeText(PhotoActivity.this, R.string.rc_notice_download_fail, Toast.LENGTH_SHORT).show();
	                   }
	               });
	           }
	       }
	       }else{
	    	   // finish() does not end onCreate, so the save button is still set up afterwards.
	    	   finish();
	       }
	       final TextView next= (TextView) findViewById(R.id.btn_right);
	       next.setText("保存");
	       next.setVisibility(View.VISIBLE);
	       next.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Before the download finishes, a tap shows a wait message and saves nothing.
				if(mDownloaded==null){
					ToastTools.showToast(mActivity, "正在下载，请稍后保存！");
				}else{
					//将图片写入下载文件夹
					String path= LocalStorageUtil.getInstance(mActivity).getSdcardAbsolutePath();
					File dirAppPath = new File(path);
					if (!dirAppPath.exists()) {
						dirAppPath.mkdirs();
					}
					File oldFile=new File(mDownloaded.getPath());
					// "abc" is saved as "abc.jpg", and "abc.png" as "abc.png.jpg".
					String newFileName=oldFile.getName()+".jpg";
					File newFile=new File(dirAppPath.getAbsolutePath(), newFileName);
					copyFile(oldFile.getAbsolutePath(), newFile.getAbsolutePath());
				    // The existence check follows the copy; a failed copy deletes the target
				    // itself, so the success toast and button hiding are skipped.
				    if( newFile.exists()){
				    	ToastTools.showToast(mActivity, "文件保存成功！");
				    	next.setVisibility(View.INVISIBLE);
				    }
				}
			}
		});
	   }
		/**
		 * Copies the file in 1444-byte chunks and prints the running byte total after each chunk.
		 * A missing source does nothing and shows no message. Both streams are closed in finally.
		 * Any exception shows an error toast and deletes the partly written target.
		 */
		public void copyFile(String oldPath, String newPath) {   
		try {   
		    int bytesum = 0;   
		    int byteread = 0;   
		    File oldfile = new File(oldPath);   
		    if (oldfile.exists()) { //文件存在时   
		    InputStream inStream = new FileInputStream(oldPath); //读入原文件   
		    FileOutputStream fs = null;
		    try {
		    fs = new FileOutputStream(newPath);   
		    byte[] buffer = new byte[1444];   
		    while ( (byteread = inStream.read(buffer)) != -1) {   
		    bytesum += byteread; //字节数 文件大小   
		    System.out.println(bytesum);   
		    fs.write(buffer, 0, byteread);   
		    }   
		    } finally {
		    inStream.close();   
		    if (fs != null) {
		    fs.close();   
		    }
		    }
		    }   
		}   
		catch (Exception e) {   
			ToastTools.showToast(this, "文件保存出错！");
			new File(newPath).delete();
			e.printStackTrace();   
		    
		}   
		}
	    @Override
	protected int getLayoutId() {
		return R.layout.act_photo;
	}

	@Override
	protected String getViewTitle() {
		return "图片";
	}
}
