package com.obnovan.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface the video player and the recorder draw on; its screen sizes it through layout
 * params.
 */
public class SizeSurfaceView extends SurfaceView {

	public SizeSurfaceView(Context context) {
		super(context);
	}

	public SizeSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
