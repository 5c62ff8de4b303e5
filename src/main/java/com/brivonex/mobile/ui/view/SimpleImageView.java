/*
 * An ImageView that, while highlighted is set, paints its whole bounds with the lback color. Both
 * constructors share init, which builds the paint and attaches a PressStateTouchListener.
 */
package com.brivonex.mobile.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivonex.mobile.recommend.R;

public class SimpleImageView extends ImageView {
	boolean highlighted = false;
	private Handler handler;
	private Paint paint;
	private int touchCount = 0;

	public SimpleImageView(Context c, AttributeSet attr) {
		super(c, attr);
		init();

	}

	public SimpleImageView(Context c, AttributeSet a, int dStyle) {
		super(c, a, dStyle);
		init();
	}

	private void init() {
		handler = new Handler();
		paint = new Paint();
		paint.setColor(this.getResources().getColor(R.color.lback));
		this.setOnTouchListener(new PressStateTouchListener(this));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (highlighted) {
			int width = getWidth();
			int height = getHeight();
			// The overlay is drawn after super.onDraw, so it covers the image instead of lying
			// under it.
			canvas.drawRect(new Rect(0, 0, width, height), paint);
		}

	}
}
