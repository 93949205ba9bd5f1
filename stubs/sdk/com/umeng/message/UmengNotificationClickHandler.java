/*
 * Stand-in for UMeng push's notification click handler (com.umeng.message.UmengNotificationClickHandler).
 * The push service is not here, so no notification is ever shown; a click on one is delivered by
 * handing a UMessage to handleMessage, e.g.
 * PushAgent.getInstance(ctx).getNotificationClickHandler().handleMessage(ctx, message).
 * Every message counts as one with custom content.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage message) {
        dealWithCustomAction(context, message);
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
