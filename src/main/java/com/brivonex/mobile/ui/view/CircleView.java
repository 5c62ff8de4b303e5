/*
 * Draws a filled, antialiased circle in the paint color, centred in the width and height given
 * through the setters rather than in the measured size.
 */
package com.brivonex.mobile.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
	private float width = 0;
	private float height = 0;
	private Paint paint;

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public final void setWidth(int w) {
		width = w;
	}

	public final void setHeight(int h) {
		height = h;
	}

	public final void setColor(int color) {
		paint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		float edge = Math.min(width, height);
		// The radius is half the shorter side less 2 px: width 40 and height 30 give a radius of
		// 13 at centre (20, 15).
		float radius = edge / 2f - 2;
		canvas.drawCircle(this.width / 2f, this.height / 2f, radius, paint);
	}
}
