/*
 * Checks the server for a newer app version and drives the update dialog through download and
 * install. checkSoftUpdate stores the context and width, builds the dialog with initDialog and
 * sends the version request. The callback compares version names and offers either a download or,
 * when a package with the same version already exists locally, installation. The Upgrade button
 * starts an MtDownloader on a background thread, which reports progress through updateHandler; the
 * handler sums per-segment progress and triggers installation once the total reaches the file
 * length. The singleton's fields hold the dialog views and server result shared by these steps, so
 * checkSoftUpdate must run before any dialog method.
 */
package com.torbetra.longtutu.pubUse.softupdate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.SoftUpdateView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestProgressDialogWrap;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.soft_vo.SoftVo;
import com.torbetra.longtutu.vo.soft_vo.SoftVoBody;

/**
 * 
 * 文件名:          SoftCheckUpdateUtil.java
 * 功能说明:         应用的更新检测
 */
public class SoftCheckUpdateUtil{
	/**
	 * Lazily created by getInstance with no locking.
	 */
	static SoftCheckUpdateUtil instance;
	
    private boolean isShowToast;
    private Context ctx;
    private ProgressDialog checkUpdateDialog;
    private Dialog alertAppUpdateDialog;
    private SoftUpdateView softUpdateProcessBar;
    /**
     * Set by requestSuccess; updateConfigBtn reads its downurl when starting the download.
     */
    private SoftVo versionCheckVo;
    private TextView updatTittle;
    private TextView updatMessage;
    private ImageView cancelBtn;
    private Button confirmBtn;
    
    /**
     * Width used to size the dialog; 0 falls back to 450 in initDialog.
     */
    private int width;
    /**
     * Current downloader; the cancel button sets its stopping flag.
     */
    private MtDownloader loader;
    /**
     * Stops repeated Upgrade taps from starting a second download thread; each checkSoftUpdate
     * resets it to true.
     */
    boolean isFirst = true;
    /**
     * count is the summed progress; count1, count2 and count3 hold the latest step reported for
     * segment indexes 0, 1 and 2.
     */
    int count = 0;
    int count2 = 0;
    int count3 = 0;
    int count1 = 0;

	public static SoftCheckUpdateUtil getInstance() {
		if (instance == null) {	
			instance = new SoftCheckUpdateUtil();   
		}
		return instance;
	}

    /** 
    * 检测更新
    * @param ctx 
    * @param isShowToast 是否显示Toast提示
     * @param width
    */
    public void checkSoftUpdate(Context ctx, boolean isShowToast,int width){
    	// Order matters: the fields are set before initDialog, which inflates with ctx and sizes
    	// with width, and the dialog views must exist before the request callback fills them.
    	this.width = width;
        this.ctx = ctx;
        this.isShowToast = isShowToast;
        isFirst = true;
        // The progress dialog appears only for checks where feedback is wanted; silent checks show
        // nothing unless an update is found.
        if(isShowToast){
        	showCheckUpdateDialog(ctx);
        }
        initDialog();
        requestSoftCheckUpdate();
    }

    /**
     * 方法名:        showCheckUpdateDialog
     * 功能说明:      检测更新对话框
     * 参数:          @param ctx
     */
    public void showCheckUpdateDialog(Context ctx){
        checkUpdateDialog = RequestProgressDialogWrap.createProgressDialog(ctx, R.string.soft_check_update_util_checking_tip, false);
        // The back key may dismiss the checking dialog, but touches outside it may not;
        // requestFinish dismisses it when the request ends.
        checkUpdateDialog.setCancelable(true);
        checkUpdateDialog.setCanceledOnTouchOutside(false);
        RequestProgressDialogWrap.showProgressDialog(checkUpdateDialog);
    }

    /**
     * 方法名:        initDialog
     * 功能说明:       初始化更新弹出框
     */
    private void initDialog(){
		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_download, null);
		alertAppUpdateDialog = new Dialog(ctx, R.style.Theme_update_Dialog); 
		alertAppUpdateDialog.getWindow().setGravity(Gravity.CENTER);
		alertAppUpdateDialog.getWindow().setContentView(view);
		// Default when the caller passes 0: a width of 450 gives a dialog 360 pixels wide.
		if (width == 0){
			width = 450;
		}
		alertAppUpdateDialog.getWindow().setLayout((int) (width * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = alertAppUpdateDialog.getWindow().getAttributes();
		// The assignment replaces all existing window flags with dim-behind only; dimAmount 0.8
		// darkens the background strongly.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;  // 使背景变暗 
		lp.dimAmount = 0.8f;
		alertAppUpdateDialog.getWindow().setAttributes(lp);
		
        cancelBtn = (ImageView) view.findViewById(R.id.app_update_cancel);
        confirmBtn = (Button) view.findViewById(R.id.app_update_confirm);
        confirmBtn.setText("升级");
        updatTittle = (TextView) view.findViewById(R.id.app_update_dialog_tittle);
        updatMessage = (TextView) view.findViewById(R.id.app_update_dialog_message);
        softUpdateProcessBar = (SoftUpdateView) view.findViewById(R.id.progressBarUpdate);
        softUpdateProcessBar.setVisibility(View.GONE);
        // Each tap goes through updateConfigBtn, which starts the download at most once per check.
        confirmBtn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
            	updateConfigBtn();
            }
        });
        cancelBtn.setOnClickListener(new OnClickLimitListener(){

			@Override
			public void onClickLimit(View v) {
				// Closing the dialog also signals a running loader to stop through its stopping
				// flag; before any download, loader is null and only the dialog closes.
				alertAppUpdateDialog.cancel();
				if (loader != null){
					loader.stopping = true;
				}
			}
        	
        });
    }

    /**
     * 方法名:         requestSoftCheckUpdate
     * 功能说明:       请求更新
     */
    private void requestSoftCheckUpdate() {
    	// The reply is handled by the delegate below, which casts its body to SoftVoBody.
    	final RequestWrap commonRequestWrap = new RequestWrap(ctx, "F00.76", null, new SoftUpdateRequestWrapDelegateImpl());
    	commonRequestWrap.postCommonRequest();
    }
    

    /**
     * 
     * 文件名:          SoftCheckUpdateUtil.java
     * 功能说明:         请求更新的中转类
     */
    private class SoftUpdateRequestWrapDelegateImpl extends RequestAbstraceCallBack{

		@Override
		public void requestSuccess(CommonResultBody resultBody) {
			// The result is kept in the field because updateConfigBtn later needs its download
			// URL.
			versionCheckVo = ((SoftVoBody)resultBody).getBody();
			if(versionCheckVo != null){
				String localVersionCode = StringUtil.getVersionName(ctx);
	            String serverVersionCode = versionCheckVo.versionCode;
	            if(!StringUtil.isEmpty(serverVersionCode)){
	            	// Numeric comparison: for example, server 1.0.10 against local 1.0.9 gives 1,
	            	// so an update is offered.
	            	int tx = compareVersion(serverVersionCode, localVersionCode);
	            	if (tx > 0) {//需要更新
	            		// checkLocalFil returns false only when a saved package has exactly the
	            		// server version name; install is then offered instead of a download.
	            		boolean b = checkLocalFil(ctx, serverVersionCode);
	            		if (b){
	            			showUpdateDialog(ctx, versionCheckVo);
	            		}else {
			                showInstallDialog(ctx);
	            		}
	            		// The return skips the up-to-date toast below, which is reached when the
	            		// body is null, the server version is empty or it is not newer.
	            		return;
	            	}
	            }
			}
			if(isShowToast){
				ToastTools.showToast(ctx, "已是最新版本");
			}
		}
		
		@Override
		public void requestServerResponseFailure(Context cxt,
				ResultHeaderVo resultvo, CommonResultBody resultBody) {
			if(isShowToast){
				ToastTools.showToast(ctx, resultvo.getInfo()); 
			}
		}
		
		/**
		 * A network failure gets the base class handling only when the user asked for feedback.
		 */
		@Override
		public void requestServerFailure(Context cxt) {
			if(isShowToast){
				super.requestServerFailure(cxt);
			}
		}
		
		@Override
		public void requestFinish() {
			// Runs after both success and failure, so the checking dialog closes either way; it is
			// null when no checking dialog has been shown.
			if(checkUpdateDialog != null){
				RequestProgressDialogWrap.dismissProgressDialog(checkUpdateDialog);
			}
		}
    }

    /**
     * 按数字逐段比较版本名（1.0.10 比 1.0.9 新），大于0表示 v1 较新
     */
    private static int compareVersion(String v1, String v2) {
        // Splits on dots, strips non-digits from each part and compares the parts as numbers,
        // treating missing parts as 0: 2.1 against 2.1.0 gives 0, and 1.2b against 1.2 gives 0
        // because the b is stripped.
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < a.length || i < b.length; i++) {
            // Prefixing "0" makes an empty or all-letter part parse as 0 instead of throwing.
            long x = i < a.length ? Long.parseLong("0" + a[i].replaceAll("\\D", "")) : 0;
            long y = i < b.length ? Long.parseLong("0" + b[i].replaceAll("\\D", "")) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * 方法名:       showUpdateDialog
     * 功能说明:     更新提示框
     * 参数:         @param ctx
     * 参数:         @param requestCheckSoftUpdate
     */
    private void showUpdateDialog(final Context ctx, final SoftVo requestCheckSoftUpdate){
    	// Posted to updateHandler so the views are changed on the handler's thread, even when this
    	// is called from the request callback.
    	updateHandler.post(new Runnable(){
			@Override
			public void run() {
				updatTittle.setText(R.string.update_tittle_warning);
				updatMessage.setText(requestCheckSoftUpdate.content);
				softUpdateProcessBar.setVisibility(View.GONE);
				confirmBtn.setText(R.string.update_dialog_confirm_tip);
            	// forcedupgrade "1" hides the cancel button and blocks dismissal by the back key
            	// or an outside touch, leaving Upgrade as the only way out.
            	if("1".equals(requestCheckSoftUpdate.forcedupgrade)){
            		cancelBtn.setVisibility(View.GONE);
            		alertAppUpdateDialog.setCancelable(false);
            		alertAppUpdateDialog.setCanceledOnTouchOutside(false);
            	}
            	alertAppUpdateDialog.show();
			}
    	});
    }

    /**
     * 方法名:         updateConfigBtn
     * 功能说明:      更新按钮处理
     */
    private void updateConfigBtn() {
        // The progress bar appears only when a server result exists; the message text changes on
        // every tap.
        if(versionCheckVo != null){
        	softUpdateProcessBar.setVisibility(View.VISIBLE);
        }
        updatMessage.setText("提示： 升级过程中请勿关闭应用！");
        // Later taps only reset the message; the download thread starts at most once per check.
        if (isFirst){
        	isFirst = false;
        	FileUtil.setMkdir(ctx);
        	// The download starts only if external storage is mounted; otherwise a toast reports
        	// it, and because isFirst is already false, further taps do nothing until the next
        	// check.
        	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        		new Thread(){
        			public void run() {
						// The loader is built and run on the new thread; it receives updateHandler
						// for progress messages, along with the dialog.
						loader = new MtDownloader(versionCheckVo.downurl, 3, FileUtil.setMkdir(ctx),
								updateHandler,ctx,alertAppUpdateDialog);
						loader.stopping = false;
						loader.doDownload();
        			};
				}.start();
        	}else{
        		ToastTools.showToast(ctx, "sd卡不存在！");
        	}
        }
    }
    
	 /**
     * 方法名:        showInstallDialog
     * 功能说明:      已有安装包了 则提示用户安装
     * 参数:          @param ctx
     */
    private void showInstallDialog(final Context ctx){
    	updateHandler.post(new Runnable() {
			@Override
			public void run() {
				// Reuses the shared dialog with an Install label; FileUtil.installFuction receives
				// the confirm button.
				alertAppUpdateDialog.show();
				confirmBtn.setText("安装");
				FileUtil.installFuction(ctx.getApplicationContext(), confirmBtn);
			}
		});
    }
    
    
    /**
     * 本地是否存在安装包，并且版本和服务器一致
     * @param ctx
     * @param serverVsionCode
     * @return
     */
    public boolean checkLocalFil(Context ctx, final String serverVsionCode){
    	// Stays true, which leads to the update dialog, when the path from setMkdir does not end
    	// in .apk or the archive cannot be read.
    	boolean flag = true;
    	String s = FileUtil.setMkdir(ctx);
    	if (s.toLowerCase().endsWith(".apk")){
    		PackageManager pm = ctx.getPackageManager();
    		PackageInfo packageInfo = pm.getPackageArchiveInfo(s, PackageManager.GET_ACTIVITIES);
    		if (packageInfo != null){
    			String versionName = packageInfo.versionName;
    			// compareTo is used only for equality, so 1.0 and 1.0.0 count as different
    			// versions.
    			int i = serverVsionCode.compareTo(versionName);
    			if (i == 0){
    				flag = false;
    			}else{
    				flag = true;
    			}
    		}
    	}
    
    	return flag;
    }

    /**
     * 更新UI，以及安装
     */
    Handler updateHandler = new Handler(){
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		if (msg.what == 1){
    			// Bundle keys index, step and fileLength; the latest step is stored per segment
    			// and the three are summed.
    			int index = msg.getData().getInt("index");
    			int len = msg.getData().getInt("step");
    			int fileLength = msg.getData().getInt("fileLength");
    			if (softUpdateProcessBar != null){
    				softUpdateProcessBar.setVisibility(View.VISIBLE);
    				softUpdateProcessBar.setMax(fileLength);
    				// Indexes other than 0, 1 and 2 are ignored; for example, fileLength 3000 with
    				// steps 1000, 1000 and 1000 gives a count of 3000 and reaches the install
    				// branch.
    				if (index == 0){
    					count1 = len;
    				}
    				if (index == 1){
    					count2 = len;
    				}
    				if (index == 2){
    					count3 = len;
    				}
    				count = count1 + count2 + count3;
    				softUpdateProcessBar.setProgress(count);
    			}
    			// Install runs once the summed progress reaches the file length; this test sits
    			// outside the null check on the progress bar.
    			if (count >= fileLength){
    				FileUtil.installFuction(ctx.getApplicationContext(), confirmBtn);
    			}
    		}
    	}
    };

   
}
