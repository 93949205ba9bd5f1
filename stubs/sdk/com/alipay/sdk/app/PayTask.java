/*
 * Stand-in for Alipay's payment (com.alipay.sdk.app.PayTask), a billing service: it always answers
 * unpaid. pay() returns at once with the result that a user who cancels gets, resultStatus 6001.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
