/*
 * ImageView that fits a bitmap to the screen width, centres it vertically and lets the user
 * pinch-zoom and drag it through a Matrix. TouchGallery feeds touches to handleTouch and reads the
 * edge flags: updateDisplayRect maps the image bounds through the matrix and records whether the
 * image lines up with the left and right screen edges. Moves start from savedMatrix, captured when
 * a finger goes down, so each drag or pinch applies its total change since that point.
 */
package com.brivonex.mobile.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;

public class TouchImageView extends ImageView {

	/** 缩放开始时两触点间的距离。 **/
	private float lastDistance;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	/** 触屏操作模式。0=none, 1=drag, 2=zoom **/
	private int touchMode = 0;
	/** 开始触点位置。 **/
	private PointF startPoint = new PointF();
	/** 两触点的中心点。 **/
	private PointF midPoint = new PointF();

	private float imageHeight;
	private float imageWidth;
	private RectF imageRect;
	private RectF displayRect;
	private Bitmap bitmap;
	private float minOffsetX = 0;
	private float offsetY = 0;
	private boolean atLeftEdge = true;
	private boolean atRightEdge = true;
	private boolean hasImage = true;
	/**
	 * Set on each release when the image is wider than its base width; a drag moves the image only
	 * when the previous gesture left it zoomed.
	 */
	private boolean wasZoomed = false;
	private boolean scaled = false;

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void updateDisplayRect() {
		matrix.mapRect(displayRect, imageRect);
		// An unscaled image at its base width counts as at both edges; otherwise an edge counts
		// only when it lines up exactly with 0 or the screen width.
		atLeftEdge = (!scaled && displayRect.width() == imageWidth)
				|| displayRect.left == 0;
		atRightEdge = (!scaled && displayRect.width() == imageWidth)
				|| displayRect.width() + displayRect.left
						- AppConfig.getScreenWidth() == 0;
	}

	public final void handleTouch(MotionEvent event) {
		if (hasImage) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:

				this.savedMatrix.set(this.matrix);
				this.startPoint.set(event.getX(), event.getY());
				// A single finger starts a drag only when the image is not at both edges at once.
				this.touchMode = (this.atLeftEdge && this.atRightEdge) ? 0 : 1;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:

				this.lastDistance = spacing(event);

				// lastDistance is recorded for every second finger, but zoom starts only when the
				// fingers are more than 10 px apart.
				if (spacing(event) > 10f) {
					this.savedMatrix.set(this.matrix);
					midPoint.set((event.getX(0) + event.getX(1)) / 2,
							(event.getY(0) + event.getY(1)) / 2);
					this.touchMode = 2;
				}

				break;

			case MotionEvent.ACTION_POINTER_UP:
				this.touchMode = 0;
				break;

			case MotionEvent.ACTION_UP:
				updateDisplayRect();
				// An image pinched narrower than its base width snaps back to the unscaled,
				// vertically centred position.
				if (this.displayRect.width() < this.imageWidth) {
					this.matrix.set(new Matrix());
					final float scalex = 1f;
					matrix.postScale(scalex, scalex);
					matrix.postTranslate(0, offsetY);
					setImageMatrix(matrix);
					updateDisplayRect();
					scaled = false;
				}

				this.wasZoomed = displayRect.width() > imageWidth;
				break;

			case MotionEvent.ACTION_MOVE:

				if (this.touchMode == 1 && wasZoomed) {

					this.matrix.set(this.savedMatrix);
					this.matrix.mapRect(this.displayRect, this.imageRect);

					// Overhang past the viewport bottom and right edge, with getContentHeight() as
					// height and getScreenWidth() as width, as in setImageBitmap.
					final float scaledHeight = this.displayRect.height()
							+ this.displayRect.top
							- AppConfig.getContentHeight();
					final float scaledWidth = this.displayRect.width()
							+ this.displayRect.left - AppConfig.getScreenWidth();
					final float dx = event.getX() - this.startPoint.x;
					final float dy = event.getY() - this.startPoint.y;
					float moveX = 0;
					float moveY = 0;

					// Each move is clamped to the overhang: with left -100, width 1200 and screen
					// 720 the right overhang is 380, so dx -500 moves by -380, and a rightward
					// drag moves at most the 100 px left overhang.
					if (dx < 0) {
						if (scaledWidth > 0) {
							moveX = Math.abs(dx) > Math.abs(scaledWidth) ? -scaledWidth
									: dx;
						}
					} else {
						if (this.displayRect.left < 0) {
							moveX = Math.abs(dx) > Math
									.abs(this.displayRect.left) ? Math
									.abs(this.displayRect.left) : dx;
						}
					}

					if (dy < 0) {
						if (scaledHeight > 0) {
							moveY = Math.abs(dy) > Math.abs(scaledHeight) ? -scaledHeight
									: dy;
						}
					} else {
						if (this.displayRect.top < 0) {
							moveY = Math.abs(dy) > Math
									.abs(this.displayRect.top) ? Math
									.abs(this.displayRect.top) : dy;
						}
					}

					this.matrix.postTranslate(moveX, moveY);
				}

				else if (this.touchMode == 2) {
					float newDist = spacing(event);
					if (newDist > 10f) {
						this.matrix.set(this.savedMatrix);
						// Scale is the current finger distance over the distance at the second
						// touch, applied around the midpoint, so 200 px growing to 300 px gives
						// 1.5.
						final float scale = newDist / this.lastDistance;
						this.matrix.postScale(scale, scale, this.midPoint.x,
								this.midPoint.y);
						this.scaled = true;
					}
				}

				updateDisplayRect();
				break;
			}
			setImageMatrix(matrix);
		}
	}

	public final boolean isPannable() {
		return !atLeftEdge && !atRightEdge;
	}

	public final boolean isAtRightEdge() {
		return this.atRightEdge;
	}

	public final boolean isAtLeftEdge() {
		return this.atLeftEdge;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// A null bitmap is replaced by a screen-sized placeholder frame, and hasImage false makes
		// handleTouch ignore every touch.
		hasImage = bitmap != null;
		int pageSize = AppConfig.getScreenWidth();		
		int pageHeight = AppConfig.getContentHeight();

		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(
					AppConfig.getContext().getResources(),
					R.drawable.no_pic);	
			bitmap = RecommendViews.createPlaceholderFrame(bitmap, pageSize, pageHeight);
		} else {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();			
			// 缩放图片以适应屏宽
			if (width <= pageSize) {			
				bitmap = Bitmap.createScaledBitmap(bitmap, pageSize, height
						* pageSize / width, false);				
			}
		}		
		super.setImageBitmap(bitmap);

		if (bitmap != null) {
			this.bitmap = bitmap;
			this.imageWidth = bitmap.getWidth();
			this.imageHeight = bitmap.getHeight();
			imageRect = new RectF(0, 0, imageWidth, imageHeight);
			// imageRect and displayRect are created only here, so handleTouch relies on a bitmap
			// having been set before its release and move steps run.
			displayRect = new RectF();
			
			// Centres the image vertically: content height 1100 and image height 480 give an
			// offset of 310.
			offsetY = (AppConfig.getContentHeight() - imageHeight) / 2;
			// 父控件剪裁样式ImageView.ScaleType.MATRIX时效果从左上角开始显示
			// ImageView.ScaleType.FIT_CENTER时可以氏图片垂直居中。此处采用
			// ImageView.ScaleType.MATRIX，因此需要处理垂直居中问题。
			setScaleType(ImageView.ScaleType.MATRIX);
			matrix.set(new Matrix());
			matrix.postTranslate(0, offsetY);
			setImageMatrix(matrix);
		}
	}
}
