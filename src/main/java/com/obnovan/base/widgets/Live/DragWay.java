package com.obnovan.base.widgets.Live;

/**
 * 滑动的方式
 */
public enum DragWay {

    /** 没有滑动，或滑动结束*/
    Nothing,
    /** 水平滑动*/
    Horizontal,
    /** 竖直滑动*/
    Vertical

}
