/*
 * Static helpers that turn recommendation data into Android views. They cover splitting time
 * strings, resource and dimension lookups, image loading through one shared DrawableCache, bitmap
 * framing and rounding, star ratings and distance or price labels. Image display works in two
 * steps: the loaders first apply whatever the cache returns at once, which may be null, so the
 * placeholder rules run, and then a ViewDrawableCallback calls applyDrawable again with the same
 * view and placeholder when the cache delivers the image.
 */
package com.brivonex.mobile.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.cache.DrawableCache;
import com.brivonex.mobile.ui.view.cache.LoadCallback;

import java.text.DecimalFormat;
import java.util.List;

public final class RecommendViews {

	/**
	 * Keeps at most the first two pieces, split on space, then ";", then ",", then "?", taking the
	 * first of these found past position 0. A single "-" at index 4 or lower marks a prefix that
	 * is put back on each piece: "Mon-10:00 22:00" gives time "Mon-", then ["10:00","22:00"], then
	 * ["Mon-10:00","Mon-22:00"]. Pieces that are equal after trimming collapse to one, and empty
	 * input comes back as a one-element array holding it unchanged.
	 */
	public static String[] split(String value) {
		String[] result = null;
		if (!CollectionUtils.isEmpty(value)) {
			value = value.trim();
			String time = "";
			// Two or more dashes, or a dash after index 4, means the string is not treated as
			// having a prefix.
			if (value.indexOf("-") != value.lastIndexOf("-")) {
				time = "";
			} else if (value.lastIndexOf("-") > 4) {
				time = "";
			} else {
				String[] temp = value.split("-");
				if (null != temp && temp.length > 1) {
					time = temp[0] + "-";
					value = value.replaceAll(time, "");
				}
			}
			// Non-breaking spaces become "?" so they can act as the last-choice separator below.
			value = value.replaceAll("\\\u00a0", "?");
			if (value.indexOf(" ") > 0) {
				result = value.split(" ");
			} else if (value.indexOf(";") > 0) {
				result = value.split(";");
			} else if (value.indexOf(",") > 0) {
				result = value.split(",");
			} else if (value.indexOf("?") > 0) {
				result = value.split("\\?");
			}
			if (null == result || result.length <= 1) {
				result = new String[] { value };
			} else if (!result[0].trim().equals(result[1].trim())) {
				result = new String[] { time + result[0], time + result[1] };
			} else {
				result = new String[] { time + result[0] };
			}
		} else {
			result = new String[] { value };
		}

		return result;
	}

	public static int getMenuColor() {
		String[] menusColor = AppConfig.getContext().getResources()
				.getStringArray(R.array.recommend_menus_color);
		return Color.parseColor(menusColor[0]);
	}

	/**
	 * The resource lookup is tried first. If it throws, the fallback value is multiplied by the
	 * screen scale, e.g. 118 at scale 1.5 gives 177. A scale of zero, NaN or infinity leaves the
	 * fallback unscaled.
	 */
	public static int getDimenPixels(int id, float value) {
		int result = (int) value;
		try {
			result = AppConfig.getContext().getResources()
					.getDimensionPixelSize(id);
		} catch (Exception e) {
			float scale = AppConfig.getScale();
			if (scale != 0f && !Float.isNaN(scale)
					&& !Float.isInfinite(scale)) {
				result = (int) (value * scale);
			}
		}
		return result;
	}

	public static int getGridColumnCount() {
		return AppConfig.getScreenWidth() > 480 ? 6 : 4;
	}

	public static int getPoiFoodIcon() {
		return R.drawable.poi_food;
	}

	public static int getMenuFoodsIcon() {
		return R.drawable.menu_foods;
	}

	public static int getMenuSmallFoodsIcon() {
		return R.drawable.menu_s_foods;
	}

	/**
	 * One cache shared by every loader in this class and by the callbacks they create.
	 */
	private static DrawableCache imageLoader = new DrawableCache();

	public static DrawableCache getImageLoader() {
		return imageLoader;
	}

	/**
	 * The ids match the resource array by position, so the array must have at least four entries
	 * in this order. An empty id selects entry 0, and an unmatched or null id returns "".
	 */
	public static String getMenuName(final String menuId) {
		String resultName = "";
		String[] menusId = { "", "40000", "20000", "30000" };
		String[] names = AppConfig.getContext().getResources()
				.getStringArray(R.array.recommend_menus_list);
		for (int i = 0; i < menusId.length; i++) {
			if (menusId[i].equals(menuId)) {
				resultName = names[i];
				break;
			}
		}
		return resultName;
	}

	/**
	 * Same position matching as getMenuName, but any unmatched id falls back to the first item
	 * name.
	 */
	public static String getMenuItemName(final String menuId) {
		String resultName = "";
		String[] menusId = { "", "40000", "20000", "30000" };
		String[] names = AppConfig.getContext().getResources()
				.getStringArray(R.array.recommend_menus_item);
		for (int i = 0; i < menusId.length; i++) {
			if (menusId[i].equals(menuId)) {
				resultName = names[i];
				break;
			}
		}
		if (CollectionUtils.isEmpty(resultName)) {
			resultName = names[0];
		}
		return resultName;
	}

	public static ProgressDialog createProgressDialog(Context context, int rid) {
		// The text is resolved from the application context, while the dialog itself uses the
		// given context.
		String message = AppConfig.getContext().getResources().getString(rid);
		return createProgressDialog(context, message);
	}

	public static ProgressDialog createProgressDialog(Context context,
			String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}

	public static Bitmap createNoPicBitmap(Context context) {
		int width = getDimenPixels(R.dimen.recommend_list_poiimage_width, 118f);
		int height = getDimenPixels(R.dimen.recommend_list_poiimage_height, 104f);
		Bitmap src = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.no_pic);
		return createPlaceholderFrame(src, width, height);
	}

	/**
	 * Fills a width x height box with no_pic_bg and centres src in it.
	 */
	public static Bitmap createPlaceholderFrame(Bitmap src, int width, int height) {
		Bitmap bmp = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setColor(AppConfig.getContext().getResources()
				.getColor(R.color.no_pic_bg));
		paint.setStyle(Style.FILL);
		Rect rect = new Rect(0, 0, width, height);
		canvas.drawRect(rect, paint);
		canvas.drawBitmap(src, (width - src.getWidth()) / 2,
				(height - src.getHeight()) / 2, new Paint());
		return bmp;
	}

	public static void hideKeyboard(Context context, EditText v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Each element must be a DataMap. The layout is cleared and rebuilt only when the list has
	 * items, so an empty list leaves the old children in place.
	 */
	public static void showPoiItems(Context context, LinearLayout parent,
			List<?> images) {
		if (!CollectionUtils.isEmpty(images)) {
			parent.removeAllViews();
			for (int i = 0, s = images.size(); i < s; i++) {
				DataMap poi = (DataMap) images.get(i);
				RelativeLayout view = (RelativeLayout) LayoutInflater.from(
						context).inflate(R.layout.list_item_image_poi, null);
				ImageView imageView = (ImageView) view
						.findViewById(R.id.poi_img);

				int width = getDimenPixels(R.dimen.recommend_list_poiimage_width, 118f);
				int height = getDimenPixels(R.dimen.recommend_list_poiimage_height, 104f);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, height);
				params.setMargins(0, 0, 6, 0);
				view.setLayoutParams(params);
				String spic = poi.getString("spic");
				// The position is part of the key, so the same picture URL at two positions is
				// cached under two keys.
				String mKey = spic + i + "spic";

				LoadCallback callback = new ViewDrawableCallback(imageView, 0);
				Drawable cacheDrawable = imageLoader.loadImage(spic, mKey,
						callback);
				// A placeholder id of 0 hides the image view until the callback supplies a
				// drawable.
				applyDrawable(imageView, cacheDrawable, 0, 0);
				parent.addView(view);
			}

		}
	}

	/**
	 * Reuses child views found by the tag "user_tag_head_" plus position, and inflates and adds
	 * only the missing ones. Positions past the list size are hidden rather than removed, so a
	 * shorter list later can reuse them.
	 */
	public static void showUserHeads(Context context, LinearLayout parent,
			List<?> images, String icon, String ratingSource, int index) {
		if (!CollectionUtils.isEmpty(images)) {
			for (int i = 0, s = images.size(); i < s; i++) {
				DataMap userTag = (DataMap) images.get(i);
				View view = parent.findViewWithTag("user_tag_head_" + i);
				if (null == view) {
					view = (RelativeLayout) LayoutInflater.from(context)
							.inflate(R.layout.list_item_image, null);
					view.setTag("user_tag_head_" + i);
					int userImageSize = getDimenPixels(R.dimen.recommend_list_userimage_controller, 32f);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							userImageSize, userImageSize);
					params.setMargins(0, 0, 5, 0);
					view.setLayoutParams(params);
					parent.addView(view);
				}
				view.setVisibility(View.VISIBLE);
				ImageView imageView = (ImageView) view.findViewById(R.id.user_icon);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageView level = (ImageView) view.findViewById(R.id.user_level);
				String url = userTag.getString(icon);
				// index is part of the key so that the same URL at the same position in different
				// rows gets its own cache entry.
				String mKey = url + i + icon + index;
				imageView.setTag(mKey);

				String rating = userTag.getString(ratingSource);
				setVerifiedIcon(level, rating);

				LoadCallback callback = new ViewDrawableCallback(imageView, 0);
				Drawable cacheDrawable = imageLoader.loadImage(url, mKey,
						callback);
				applyDrawable(imageView, cacheDrawable, 0, 0);
			}
			// Counts every child of parent, and hides by tag only those at positions from the new
			// list size upward.
			int viewSize = parent.getChildCount();
			int ss = images.size();
			if (ss < viewSize) {
				for (int i = ss; i < viewSize; i++) {
					View view = parent.findViewWithTag("user_tag_head_" + i);
					if (null != view) {
						view.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * A non-null drawable must be a BitmapDrawable. On an ImageView it is shown as a fresh rounded
	 * copy; a radius of 0 still makes a square-cornered copy. With no drawable, the placeholder
	 * codes are: -1 clears the image, -2 draws the no_pic frame, and any other value is used as a
	 * resource id. A value of 0 also hides the view.
	 */
	public static void applyDrawable(View view, Drawable drawable,
			int cornerRadius, int defaultResId) {
		if (null != view) {
			if (null != drawable) {
				view.setVisibility(View.VISIBLE);
				Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
				if (view instanceof ImageView) {
					((ImageView) view).setImageBitmap(toRoundedCorners(bmp,
							cornerRadius));
				} else {
					view.setBackgroundDrawable(drawable);
				}
			} else {
				if (view instanceof ImageView) {
					ImageView iView = (ImageView) view;
					if (defaultResId == -1) {
						iView.setImageBitmap(null);
					} else if (defaultResId == -2) {
						iView.setImageBitmap(createNoPicBitmap(AppConfig
								.getContext()));
					} else {
						iView.setImageResource(defaultResId);
					}
				} else {
					view.setBackgroundResource(defaultResId);
				}
				if (defaultResId == 0) {
					view.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Grows the canvas by the border on every side, e.g. 100x80 becomes 104x84, and draws the
	 * source at (2,2) inside a stroked rectangle.
	 */
	public static Bitmap addBorder(Bitmap src) {
		int border = 2;
		int width = src.getWidth() + border * 2;
		int height = src.getHeight() + border * 2;
		Bitmap bmp = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setColor(AppConfig.getContext().getResources()
				.getColor(R.color.image_border_color));
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(border);

		Rect rect = new Rect(0, 0, width, height);
		canvas.drawRect(rect, paint);
		canvas.drawBitmap(src, border, border, new Paint());
		return bmp;
	}

	/**
	 * The rounded rectangle acts as a mask: SRC_IN keeps bitmap pixels only where the mask was
	 * drawn, so the mask colour only matters through its alpha. The result is always a new bitmap
	 * of the same size.
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap, float pixels) {
		final int color = 0xFF424242;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);

		// 取两层绘制相交的部分
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * The drawable must be a BitmapDrawable. The view still references the recycled bitmap
	 * afterwards, so it must be given a new image before it is drawn again.
	 */
	public static void recycleImage(ImageView imageView) {
		if (null != imageView && null != imageView.getDrawable()) {
			BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
			if (null != drawable.getBitmap()
					&& !drawable.getBitmap().isRecycled()) {
				drawable.getBitmap().recycle();
			}
		}
	}

	/**
	 * Only "CE" and "TA" show a badge; null or any other code hides the view.
	 */
	public static void setVerifiedIcon(ImageView view, String rating) {
		view.setVisibility(View.VISIBLE);
		if ("CE".equals(rating)) {
			view.setImageResource(R.drawable.image_v);
		} else if ("TA".equals(rating)) {
			view.setImageResource(R.drawable.image_t);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Draws full stars for the whole part of rating, one half star for a leftover fraction, and
	 * empty stars up to five. 3.5 gives 3 full, 1 half and 1 empty. Values above 5 show five full
	 * stars.
	 */
	public static void setStarRating(LinearLayout parent, float rating) {
		int fullStars = (int) rating;
		if (fullStars > 5) {
			fullStars = 5;
		}
		parent.removeAllViews();
		parent.setOrientation(LinearLayout.HORIZONTAL);
		for (int j = 0; j < fullStars; j++) {
			ImageView star = new ImageView(AppConfig.getContext());
			star.setImageResource(R.drawable.vindex_s);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 3, 0);
			star.setLayoutParams(params);
			parent.addView(star);
		}

		// Any fraction gives a half star, so 4.2 gives 4 full, 1 half and 0 empty stars.
		if (fullStars < 5 && rating > fullStars) {
			ImageView star = new ImageView(AppConfig.getContext());
			star.setImageResource(R.drawable.vindex_h);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 3, 0);
			star.setLayoutParams(params);
			parent.addView(star);
		}
		// A rating of exactly 0 still builds five empty stars but hides the whole row.
		if (rating == 0) {
			parent.setVisibility(View.GONE);
		} else {
			parent.setVisibility(View.VISIBLE);
		}
		int halfStars = fullStars < 5 && rating > fullStars ? 1 : 0;
		for (int j = 0; j < 5 - fullStars - halfStars; j++) {
			ImageView star = new ImageView(AppConfig.getContext());
			star.setImageResource(R.drawable.vindex);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 3, 0);
			star.setLayoutParams(params);
			parent.addView(star);
		}
	}

	/**
	 * Created on first use and then reused for all later calls.
	 */
	private static DecimalFormat distanceFormat = null;

	/**
	 * The value is divided by 1000 and shown with one decimal, e.g. 1500 becomes "1.5" inside the
	 * format string. Zero, NaN and infinity clear the text and hide the view.
	 */
	public static void setDistanceText(TextView mTextView, double distance) {
		if (null == distanceFormat) {
			distanceFormat = new DecimalFormat("0.0");
		}
		if (distance != 0 && !Double.isNaN(distance)
				&& !Double.isInfinite(distance)) {
			mTextView.setVisibility(View.VISIBLE);
			mTextView.setText(AppConfig.getContext().getResources().getString(
					R.string.label_list_distance_format,
					distanceFormat.format(distance / 1000)));
		} else {
			mTextView.setText("");
			mTextView.setVisibility(View.GONE);
		}
	}

	public static void setAvgText(TextView avgView, String avg) {
		if (!CollectionUtils.isEmpty(avg)) {
			avgView.setText(AppConfig.getContext().getResources()
					.getString(R.string.label_list_avg_format, avg));
			avgView.setVisibility(View.VISIBLE);
		} else {
			avgView.setVisibility(View.GONE);
		}
	}

	/**
	 * A non-empty suffix is added in parentheses, so "Cafe" with "2" shows "Cafe(2)".
	 */
	public static void setTextWithSuffix(TextView mTextView, String source,
			String suffix) {
		mTextView.setText(source);
		if (!CollectionUtils.isEmpty(suffix)) {
			mTextView.setText(source + "(" + suffix + ')');
		}
	}

	/**
	 * Every occurrence of the city label is stripped from both names before they are compared.
	 * Either name being empty returns false.
	 */
	public static boolean isSameCity(String source, String target) {
		if (!CollectionUtils.isEmpty(source)
				&& !CollectionUtils.isEmpty(target)) {
			String mCity = AppConfig.getContext().getResources()
					.getString(R.string.lable_city);
			String src = source.replace(mCity, "");
			String tar = target.replace(mCity, "");
			return src.equals(tar);
		}
		return false;
	}

	public static boolean isFullPage(List<?> subList) {
		// Only a list of exactly 15 items counts as full; fewer or more returns false.
		return !CollectionUtils.isEmpty(subList) && subList.size() == 15;
	}

	/**
	 * 加载图片显示
	 * 
	 * @param mView
	 * @param url
	 * @param defaultResId
	 */
	public static void loadImageInto(View mView, String url,
			int defaultResId) {
		// The cache is always given an empty key here, unlike loadImage, which takes the caller's
		// key.
		String mKey = "";
		LoadCallback callback = new ViewDrawableCallback(mView, defaultResId);
		Drawable cacheDrawable = imageLoader.loadImage(url, mKey, callback);
		applyDrawable(mView, cacheDrawable, 0, defaultResId);
	}

	public static void loadImage(View mView, String key, String url, int defaultResId) {
		LoadCallback callback = new ViewDrawableCallback(mView, defaultResId);
		Drawable cacheDrawable = imageLoader.loadImage(url, key, callback);
		applyDrawable(mView, cacheDrawable, 0, defaultResId);
	}
}
