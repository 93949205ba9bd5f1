/*
 * Scales, fades, desaturates and turns each Gallery child by its distance from the view's centre,
 * working it out at draw time. Per child, getChildStaticTransformation finds a signed amount from
 * -1 to 1 from the child's centre offset over the action distance, then blends alpha, saturation,
 * a Y-axis turn and a scale by it. The constructor enables static transformations and custom
 * drawing order, so that method and getChildDrawingOrder are consulted for every child. The
 * setters only store values and do not call invalidate.
 */
package com.obnovan.base.widgets.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery whose items are scaled, faded, desaturated and turned the further they are from its
 * centre; the centred item is drawn as it is. Items come from a FancyCoverFlowAdapter.
 */
public class FancyCoverFlow extends Gallery {

    /** Effects reach full strength half the view's width (plus half an item) from the centre. */
    public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    private float unselectedAlpha = 1.0f;
    private float unselectedSaturation = 1.0f;
    /**
     * Size at full strength: an item a full action distance away is drawn at three quarters of its
     * size.
     */
    private float unselectedScale = 0.75f;
    /**
     * Degrees of turn at full strength; the sign follows the side of the centre.
     */
    private int maxRotation = 75;
    private float scaleDownGravity = 0.5f;
    private int actionDistance = ACTION_DISTANCE_AUTO;
    /**
     * One Camera serves all children; the save and restore around each use keep turns from
     * building up from child to child.
     */
    private final Camera transformationCamera = new Camera();

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        // Gallery gets the value too, but the alpha drawn here comes from the blend in
        // getChildStaticTransformation.
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    /** Where items shrink toward: 0 the top, 0.5 the middle, 1 the bottom. */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    /** The centred item is drawn last, over its neighbours. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // With 5 children and the selected one at index 2, i runs 0,1,2,3,4 to 0,1,3,4,2, so index
        // 2 is drawn last.
        int selected = getSelectedItemPosition() - getFirstVisiblePosition();
        // A selection outside the visible children keeps the plain order.
        if (selected < 0 || selected >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return selected;
        }
        return i >= selected ? i + 1 : i;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int coverFlowCenter = getWidth() / 2;
        int childWidth = child.getWidth();
        int childHeight = child.getHeight();
        int childCenter = child.getLeft() + childWidth / 2;
        // For a 1080 px view and a 400 px child, auto gives 740; a child centred at 900 gets (900
        // - 540) / 740, about 0.49.
        int distance = actionDistance == ACTION_DISTANCE_AUTO ? (getWidth() + childWidth) / 2 : actionDistance;
        // -1 full strength on the left, 0 centred, 1 full strength on the right.
        float effectsAmount = distance <= 0 ? 0 : Math.min(1f, Math.max(-1f, (childCenter - coverFlowCenter) / (float) distance));
        float amount = Math.abs(effectsAmount);

        // t is reused between children, so it is reset to identity before this child's values go
        // in.
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        if (unselectedAlpha != 1) {
            // With alpha 0.5 and amount 0.49 this gives about 0.76.
            t.setAlpha((unselectedAlpha - 1) * amount + 1);
        }
        if (child instanceof FancyCoverFlowItemWrapper) {
            ((FancyCoverFlowItemWrapper) child).setSaturation((unselectedSaturation - 1) * amount + 1);
        }
        Matrix matrix = t.getMatrix();
        if (maxRotation != 0) {
            transformationCamera.save();
            transformationCamera.rotateY(-effectsAmount * maxRotation);
            transformationCamera.getMatrix(matrix);
            transformationCamera.restore();
            // Pre- and post-translating by half the size turns the child about its centre, not its
            // top-left corner.
            matrix.preTranslate(-childWidth / 2f, -childHeight / 2f);
            matrix.postTranslate(childWidth / 2f, childHeight / 2f);
        }
        if (unselectedScale != 1) {
            float zoom = (unselectedScale - 1) * amount + 1;
            float pivotY = childHeight * scaleDownGravity;
            // The scale is applied after the turn, about a point at the child's horizontal centre
            // and at pivotY; gravity 1 keeps the bottom edge fixed.
            matrix.postTranslate(-childWidth / 2f, -pivotY);
            matrix.postScale(zoom, zoom);
            matrix.postTranslate(childWidth / 2f, pivotY);
        }
        // Returning true makes the parent apply t to this child.
        return true;
    }
}
