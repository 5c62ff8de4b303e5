/*
 * Shows a single image loaded from the "big_url" intent extra and lets the user drag and
 * pinch-zoom it by editing a Matrix on the ImageView. onCreate asks the image loader for the
 * drawable; when it is returned at once, showImage fits and centres it, and otherwise the loading
 * view is shown. onTouch records savedMatrix, startPoint and midPoint on the down events and
 * rebuilds imageMatrix from savedMatrix on every move. A quick tap without real movement, or a
 * click, closes the activity with RESULT_OK.
 */
package com.brivonex.mobile.recommend.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.view.RecommendViews;

import java.util.Date;

public class ImageShowActivity extends BaseActivity implements View.OnTouchListener{
	
	private String bigUrl;
	private ImageView imageView;
	private View loadingView;
	private View rootView;
	private Matrix imageMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private int touchMode = 0; // 0:空闲模式，1:单点移动模式，2:多点缩放模式
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing when the second pointer went down; the zoom factor during a move is the
	 * current spacing divided by this.
	 */
	private float oldDist = 1f;
	private DisplayMetrics displayMetrics;
	private long downTime = 0l;
	private int gestureState = 0; //0，摁下手势; 2，多点手势; 3.松开一个手指手势; 4，移动手势;
	private float downX = 0f,downY = 0f; //摁下的X、Y坐标
	
	private  Bitmap bitmap;
    private  float scale;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show_detail);
		bigUrl = getIntent().getStringExtra("big_url");
		imageView = (ImageView) findViewById(R.id.question_image_view);
		loadingView = findViewById(R.id.image_loadding);
		rootView = findViewById(R.id.container_root);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		boolean showLoading = true;
		// With no URL nothing is loaded, and only the loading view is shown.
		if (!CollectionUtils.isEmpty(bigUrl)) {
			Drawable drawable = RecommendViews.getImageLoader().loadImage(bigUrl, "33", new ImageShowListener(this));
			// A null drawable keeps the loading view visible; showImage returns at once on null.
			showLoading = drawable == null;
			showImage(drawable);
		} 
		if (showLoading) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}
	
	public final void showImage(Drawable drawable) {
		if (drawable == null)
			return;
		loadingView.setVisibility(View.GONE);
		// The cast requires the loader to hand back a BitmapDrawable; any other Drawable type
		// throws ClassCastException here.
		bitmap = ((BitmapDrawable) drawable).getBitmap();
		imageView.setImageBitmap(bitmap);
		imageView.setOnTouchListener(this);
		/**
         * 计算适应屏幕的缩放比例，只缩小不放大
         */
        float scaleWidth = (float) displayMetrics.widthPixels / bitmap.getWidth();
        float scaleHeight = (float) displayMetrics.heightPixels / bitmap.getHeight();
        
        // For example, a 1080x1920 screen and a 2160x1920 bitmap give min(0.5, 1.0) = 0.5, which
        // is applied; a 540x960 bitmap gives 2.0, which is skipped, so the image keeps its natural
        // size.
        scale = Math.min(scaleWidth, scaleHeight);
        if (scale < 1.0) {
        	imageMatrix.postScale(scale, scale);
		}
		int sheight = 0;
		int swidth = 0;
		Matrix m = new Matrix();
		m.set(imageMatrix);
		RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Maps the bitmap bounds through the current matrix to get the on-screen rectangle that
		// the centring below works from.
		m.mapRect(r);
		float rheight = r.height();
		float rwidth = r.width();
		sheight = rootView.getHeight();
		// Before layout the root view reports a height of 0, so the display height is used
		// instead.
		sheight = sheight == 0 ? displayMetrics.heightPixels : sheight;
		swidth = displayMetrics.widthPixels;
		float dx = 0f;
		// Always centres vertically; for example, rheight 960 in a height of 1920 gives dy = 480,
		// and an image taller than the screen gets a negative dy.
		float dy = (sheight - rheight)/2 - r.top;
		
		// Narrower images are centred horizontally; wider ones move only to close a gap at the
		// left or right edge, and stay where they are if neither edge shows one.
		if (rwidth < swidth) {
			dx = (swidth - rwidth)/2 - r.left;
		} else {  
			dx = r.left > 0f ? -r.left : (r.right < swidth ? swidth - r.right : dx);  
        }  
		imageMatrix.postTranslate(dx,dy);
		imageView.setImageMatrix(imageMatrix);
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(400);
        imageView.setAnimation(animation);
        animation.start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	/*
	 * TouchEvent： MotionEvent.ACTION_DOWN（摁下手势） MotionEvent.ACTION_MOVE
	 * MotionEvent.ACTION_POINTER_DOWN (多点摁下手势) MotionEvent.ACTION_POINTER_UP
	 * (多点起来手势)
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Masking removes the pointer-index bits, so the multi-touch POINTER_DOWN and POINTER_UP
		// codes match their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downTime = new Date().getTime();
			gestureState = 0;
			downX = event.getX();
			downY = event.getY();
			// The matrix and point saved at down are the fixed base that each drag move is
			// measured from.
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;
		case MotionEvent.ACTION_UP:
			long up = new Date().getTime();
			boolean uDownPosx = isClose(event.getX(), downX);
			boolean uDownPosy = isClose(event.getY(), downY);
			// A release within 300 ms counts as a tap if no other event followed the down, or if
			// the last event was a move that ended within 15 pixels of the down point on both
			// axes.
			if ((up - downTime) < 300L && (gestureState == 0 || (gestureState == 4 && uDownPosy && uDownPosx))) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		// ACTION_UP has no break and falls into this case, so every release marks the gesture as
		// ended and sets the touch mode back to idle.
		case MotionEvent.ACTION_POINTER_UP:
			gestureState = 3;
			touchMode = 0;
			
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			gestureState = 2;
			oldDist = spacing(event);
			// Fingers less than 10 pixels apart do not enter zoom mode, which also keeps oldDist
			// from being near zero when it is used as a divisor.
			if (spacing(event) > 10f) {
				savedMatrix.set(imageMatrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				touchMode = 2;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			gestureState = 4;
			if (touchMode == 1) { // handle a drag
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(event.getX() - startPoint.x,
						event.getY() - startPoint.y);
			} else if (touchMode == 2) { // handle a zoom
				float newDist = spacing(event);
				if (newDist > 10f) {
					imageMatrix.set(savedMatrix);
					// For example, fingers that started 200 pixels apart and are now 300 apart
					// scale savedMatrix by 1.5 about the midpoint.
					float scale = newDist / oldDist;
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}
		imageView.setImageMatrix(imageMatrix);
		// Returning true consumes the event, so the view keeps receiving the rest of the gesture.
		return true;
	}
	
	/**
	 * Reads pointers 0 and 1, so it is only called while a second pointer is down.
	 */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	private static boolean isClose(float value ,float other) {
		if (value == other)
			return true;
		float distance = Math.abs(value-other);
		return distance < 15f;
	}
}
