package com.obnovan.base.widgets.timeSelect;

import java.util.List;

/**
 * Interface Basic
 * API Common to Picker
 */
public interface IWheelPicker {
    void setTextSize(int size);//字体大小
    void setItemIndex(int itemIndex);//显示在中心的item的索引

    void setData(List<String> data);//数据

    void setItemCount(int itemCount);//显示item数量

    void setTextColor(int normalItemTextColor);//未选中字体颜色
    void setCurrentTextColor(int currentTextColor);//中心选中字体颜色

    void setItemSpace(int itemSpace);//item间距

    void setWheelDecor(boolean wheelDecorEnable,AbstractWheelDecor decor);//事项装饰，可根据自己绘制绘制任何事项



    void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener);//回调

    /**
     * Subclasses here follow this with computeWheelSizes, requestLayout and postInvalidate so the
     * cleared sizes are rebuilt.
     */
    void clearCache();//缓存清理


}
