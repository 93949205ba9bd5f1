package com.torbetra.longtutu;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博Activity结果处理
 */
public class WBShareActivity extends WBShareCallBackActivity
{

}
