/*
 * Keeps a list of strings, a selected index and a pixel scroll offset, and turns touches into
 * offset changes that subclasses read when they draw. A drag moves scrollOffset directly. Lifting
 * the finger hands the offset to a Scroller fling, and computeScroll, run on each redraw, copies
 * the Scroller's position back. It then glides to the nearest item, and only then stores itemIndex
 * and notifies the listener. computeWheelSizes sets unitHeight and maxTextWidth, which onMeasure,
 * the scroll limits and the settled offset all depend on, so setters that change text or spacing
 * recompute sizes before repositioning.
 */
package com.obnovan.base.widgets.timeSelect;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. It holds the data, the selection and the scrolling: drag and
 * fling move the wheel, which then settles on the nearest item and reports it through
 * OnWheelChangeListener. Subclasses draw the items.
 */
public abstract class AbstractWheelPicker extends View implements IWheelPicker {

    /** 回调 */
    public interface OnWheelChangeListener {
        /** The wheel settled on the item at index after the user moved it. */
        void onWheelSelected(int index, String data);

        /** One of SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SCROLLING. */
        void onWheelScrollStateChanged(int state);
    }

    /** An OnWheelChangeListener with empty methods, to override only what is needed. */
    public static class SimpleWheelChangeListener implements OnWheelChangeListener {
        @Override
        public void onWheelSelected(int index, String data) {
        }

        @Override
        public void onWheelScrollStateChanged(int state) {
        }
    }

    /**
     * Scroll states sent through onWheelScrollStateChanged; setState reports a value only when it
     * differs from the current one.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    protected List<String> data = new ArrayList<String>();
    protected int itemIndex = 0;
    /**
     * Number of rows the measured height makes room for; setItemCount keeps it at least 1.
     */
    protected int itemCount = 5;
    protected int textColor = 0xFF999999;
    protected int currentTextColor = 0xFF333333;
    /**
     * Gap added to each line of text when computing unitHeight; the constructor sets 16 dp.
     */
    protected int itemSpace;
    protected boolean wheelDecorEnable = false;
    protected AbstractWheelDecor wheelDecor;
    /**
     * Shared by all drawing: centre alignment is set once in the constructor, while the curved
     * subclass changes colour and alpha per item.
     */
    protected final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /** Height of one item with its space, and the widest item's text width. */
    protected int unitHeight;
    protected int maxTextWidth;
    /** Scroll position in pixels: itemIndex * unitHeight when settled. */
    protected float scrollOffset = 0;

    /**
     * Drives both the fling after a release and the short glide onto an item.
     */
    private final Scroller scroller;
    /**
     * Obtained on the first touch event and recycled on release or cancel, so it exists only
     * during a gesture.
     */
    private VelocityTracker velocityTracker;
    private OnWheelChangeListener listener;
    /**
     * Y of the previous touch event, so each move applies only its own delta.
     */
    private float lastY;
    /**
     * Starts idle; the listener hears only about later changes.
     */
    private int state = SCROLL_STATE_IDLE;

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // density scales the spacing (16 dp), scaledDensity scales the text (16 sp) so the text
        // follows the user's font scale.
        float density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        itemSpace = (int) (16 * density);
        scroller = new Scroller(context);
        // Sizes are needed before the first measure; with the empty initial list only unitHeight
        // is non-zero.
        computeWheelSizes();
    }

    //*********************** IWheelPicker ************************//
    @Override
    public void setTextSize(int size) {
        paint.setTextSize(size);
        clearCache();
        computeWheelSizes();
        requestLayout();
        invalidate();
    }

    @Override
    public void setItemIndex(int itemIndex) {
        // Clamped into the data; on an empty list this gives 0.
        this.itemIndex = clampIndex(itemIndex);
        // Stops any running fling or glide so it no longer moves scrollOffset.
        scroller.forceFinished(true);
        // Puts the wheel exactly on the item, e.g. index 3 with a 35 px row gives offset 105; the
        // listener is not called here.
        scrollOffset = this.itemIndex * unitHeight;
        invalidate();
    }

    /** The list is kept, not copied: a caller that changes it should call clearCache. */
    @Override
    public void setData(List<String> data) {
        // null becomes an empty list, so the rest of the class can use data without null checks.
        this.data = data == null ? new ArrayList<String>() : data;
        clearCache();
        computeWheelSizes();
        // Re-clamps the old index to the new list and moves the offset onto it, using the
        // unitHeight just recomputed.
        setItemIndex(itemIndex);
        requestLayout();
    }

    @Override
    public void setItemCount(int itemCount) {
        this.itemCount = Math.max(1, itemCount);
        computeWheelSizes();
        requestLayout();
        invalidate();
    }

    @Override
    public void setTextColor(int normalItemTextColor) {
        textColor = normalItemTextColor;
        invalidate();
    }

    @Override
    public void setCurrentTextColor(int currentTextColor) {
        this.currentTextColor = currentTextColor;
        invalidate();
    }

    @Override
    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        computeWheelSizes();
        // unitHeight changed, so the offset is recomputed for the same index.
        setItemIndex(itemIndex);
        requestLayout();
    }

    @Override
    public void setWheelDecor(boolean wheelDecorEnable, AbstractWheelDecor decor) {
        this.wheelDecorEnable = wheelDecorEnable;
        this.wheelDecor = decor;
        invalidate();
    }

    @Override
    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearCache() {
        maxTextWidth = 0;
        computeWheelSizes();
        requestLayout();
        invalidate();
    }

    //*********************** 尺寸 ************************//
    /**
     * Measures the text: the height of one item and the widest item. Call after the data or the
     * text size change.
     */
    protected void computeWheelSizes() {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Example: a font with ascent -15 and descent 4, plus a 16 px space, gives a 35 px row.
        unitHeight = metrics.descent - metrics.ascent + itemSpace;
        maxTextWidth = 0;
        Rect bounds = new Rect();
        for (String text : data) {
            // null entries are skipped and add no width.
            if (text != null) {
                paint.getTextBounds(text, 0, text.length(), bounds);
                maxTextWidth = Math.max(maxTextWidth, bounds.width());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = maxTextWidth + getPaddingLeft() + getPaddingRight();
        // e.g. 5 rows of 35 px is 175 plus padding; resolveSize then fits this wish into the
        // parent's spec.
        int height = unitHeight * itemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private int clampIndex(int index) {
        // Between 0 and the last index; for an empty list the upper bound is -1, so the result is
        // 0.
        return Math.max(0, Math.min(index, data.size() - 1));
    }

    private int maxOffset() {
        // Offset of the last item; 0 for an empty list.
        return Math.max(0, (data.size() - 1) * unitHeight);
    }

    //*********************** 滑动 ************************//
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing to scroll: returning false lets the event go to other views.
        if (data.isEmpty() || unitHeight <= 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture once the wheel has it.
                getParent().requestDisallowInterceptTouchEvent(true);
                // A touch stops any fling or glide where it is.
                scroller.forceFinished(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setState(SCROLL_STATE_DRAGGING);
                // Moving the finger down (positive dY) lowers the offset, bringing earlier items
                // toward the centre.
                scrollOffset -= event.getY() - lastY;
                // A drag may overshoot by one row past either end; the fling and the snap bring it
                // back.
                scrollOffset = Math.max(-unitHeight, Math.min(maxOffset() + unitHeight, scrollOffset));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                setState(SCROLL_STATE_SCROLLING);
                // Negated for the same reason as the drag delta; the fling's end position is held
                // within 0..maxOffset.
                scroller.fling(0, (int) scrollOffset, 0, -velocity, 0, 0, 0, maxOffset());
                invalidate();
                break;
        }
        // Consumes the whole gesture once it starts on a non-empty wheel.
        return true;
    }

    @Override
    public void computeScroll() {
        // Only after a release; dragging and idle leave the offset alone.
        if (state != SCROLL_STATE_SCROLLING) {
            return;
        }
        // While the Scroller runs, copy its position and ask for another frame, which calls this
        // method again.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            invalidate();
            return;
        }
        // The fling ended: glide to the nearest item, then report it.
        int target = clampIndex(Math.round(scrollOffset / unitHeight));
        int targetOffset = target * unitHeight;
        // Not yet on the row: glide for 200 ms (by -15 px in the example); the state stays
        // SCROLLING so the following frames come back here.
        if ((int) scrollOffset != targetOffset) {
            scroller.startScroll(0, (int) scrollOffset, 0, targetOffset - (int) scrollOffset, 200);
            invalidate();
            return;
        }
        // Settled: only now is itemIndex updated and the choice reported, once per gesture, since
        // the next call sees IDLE and returns.
        scrollOffset = targetOffset;
        itemIndex = target;
        setState(SCROLL_STATE_IDLE);
        if (listener != null) {
            listener.onWheelSelected(itemIndex, data.get(itemIndex));
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onWheelScrollStateChanged(newState);
            }
        }
    }
}
