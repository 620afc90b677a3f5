package com.solmelix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text is painted with a moving highlight; the position is driven by Shimmer.
 */
public class ShimmerTextView extends TextView {
	private float mOffset = -1;

	public ShimmerTextView(Context context) {
		super(context);
	}

	public ShimmerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Highlight position from 0 to 1 across the width; below 0 turns it off. */
	public void setOffset(float offset) {
		mOffset = offset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		if (mOffset >= 0 && w > 0) {
			int c = getCurrentTextColor();
			// The gradient spans one width starting at x. Offset 0.5 gives x = 0, which puts the
			// white peak at the centre, w/2.
			float x = (mOffset * 2 - 1) * w;
			getPaint().setShader(new LinearGradient(x, 0, x + w, 0,
					new int[] { c, Color.WHITE, c }, null, Shader.TileMode.CLAMP));
		} else {
			// Clearing the shader restores the plain text colour.
			getPaint().setShader(null);
		}
		super.onDraw(canvas);
	}
}
