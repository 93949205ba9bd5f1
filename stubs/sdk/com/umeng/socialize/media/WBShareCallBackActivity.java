/*
 * Stand-in for UMeng share's Weibo callback screen (com.umeng.socialize.media.WBShareCallBackActivity):
 * the Weibo app, which would answer through it, is not on this device, so it only closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
