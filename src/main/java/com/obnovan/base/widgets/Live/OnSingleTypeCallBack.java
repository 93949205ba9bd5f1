/*
 * Notified when a touch lifts on the vertical layout without a drag direction.
 */
package com.obnovan.base.widgets.Live;

public interface OnSingleTypeCallBack {

    /**
     * 单击时的回调函数
     */
    void onSingleTap();

}
