package com.obnovan.base.widgets.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * Adapter for FancyCoverFlow. Subclasses build items in getCoverFlowItem; each item is wrapped so
 * the cover flow can change its saturation, and keeps the layout params it sets on itself.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View reusableView, ViewGroup parent) {
        FancyCoverFlowItemWrapper wrapper;
        View reusableItem = null;
        if (reusableView instanceof FancyCoverFlowItemWrapper) {
            wrapper = (FancyCoverFlowItemWrapper) reusableView;
            reusableItem = wrapper.getChildAt(0);
            wrapper.removeAllViews();
        } else {
            wrapper = new FancyCoverFlowItemWrapper(parent.getContext());
        }
        View item = getCoverFlowItem(position, reusableItem, parent);
        ViewGroup.LayoutParams params = item.getLayoutParams();
        wrapper.addView(item);
        if (params != null) {
            wrapper.setLayoutParams(new Gallery.LayoutParams(params.width, params.height));
        }
        return wrapper;
    }

    /**
     * Builds or refills the item at position; reusableView is an item built earlier, or null.
     */
    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
