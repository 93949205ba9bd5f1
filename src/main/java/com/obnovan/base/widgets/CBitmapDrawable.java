/*
 * Draws one bitmap stretched to fill the drawable's bounds, using a matrix built in setmBitmap.
 * setBounds keeps its own copy of the bounds, so it must run before setmBitmap for the scale to be
 * right.
 */
package com.obnovan.base.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CBitmapDrawable extends Drawable {


	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public  void setmBitmap(Bitmap bitmap ){
		this.mBitmap = bitmap;
	    mMatrix = new Matrix();
	    // The scale on each axis is the bounds size divided by the bitmap size: 200x100 bounds
	    // with a 400x400 bitmap give sx 0.5 and sy 0.25. Changing the bounds later does not
	    // rebuild the matrix.
	    float sx = (float)( this.mBounds.right - this.mBounds.left ) / bitmap.getWidth();
	    float sy = (float)( this.mBounds.bottom - this.mBounds.top ) / bitmap.getHeight();
	    // setScale replaces the whole matrix, so these two steps only reset it to identity before
	    // postScale.
	    mMatrix.setTranslate(0, 0);
	    mMatrix.setScale(1, 1);
	    mMatrix.postScale(sx, sy);
	    invalidateSelf();
	}
	@Override
	
	public void draw(Canvas canvas) {
		if(mBitmap != null && mMatrix!=null){
			canvas.drawBitmap(mBitmap, mMatrix, mPaint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		this.mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		mBounds = new Rect(left, top, right, bottom);
		super.setBounds(left, top, right, bottom);
	}

	Bitmap mBitmap;
	Paint mPaint = new Paint();
	Matrix mMatrix;
	Rect mBounds = new Rect();
}
