/*
 * Binds a list of rows to item views, either by handing each row to a ViewFactory or by inflating
 * one layout and copying the field named fromKeys[k] of each row into the view whose id is
 * toIds[k]. Rows may be Maps, DataMaps or plain Strings. Text views receive the value as text, and
 * image views receive a resource id, a placeholder, or a drawable from the DrawableCache. Remote
 * images finish through ImageCallback, which finds the target view by its tag inside the view set
 * with setParentView, so that view must be set for late loads to appear. An optional ViewBinder
 * can change each value, take over image display and adjust the finished row.
 */
package com.brivonex.mobile.ui.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.ui.view.ListLinearLayout;
import com.brivonex.mobile.ui.view.binder.ViewBinder;
import com.brivonex.mobile.ui.view.binder.ViewFactory;
import com.brivonex.mobile.ui.view.cache.DrawableCache;
import com.brivonex.mobile.util.BaseUtils;

import java.util.List;
import java.util.Map;

/**
 * 简单适配器，支持字段映射
 */
public final class FieldMappingAdapter extends BaseAdapter {

	/**
	 *  要显示的数据项
	 */
	private List items;
	/**
	 * 列表项的布局资源Id
	 */
	private int layoutResId;
	/**
	 * 映射字段名数组中第I个位置的字段映射到第I个ToId的View中
	 */
	private String[] fromKeys;
	/**
	 * 每个位置的字段对应到的View的Id
	 */
	protected int[] toIds;

	/**
	 * 环境
	 */
	private Context context;
	/**
	 * 采用的视图和数据的绑定器
	 */
	private ViewBinder viewBinder;

	/**
	 *  图片的缓存加载器
	 */
	private DrawableCache imageLoader;

	/**
	 * 固定项数量，没有则为-1
	 */
	private int fixedCount = -1;
	
	/**
	 * 图片加载时候的显示图片资源
	 */
	private int placeholderResId = -1;



	/**
	 * 列表对应的列表视图
	 */
	View listView;

	/**
	 * 使用ViewFactory构造适配器对象
	 * 
	 * @param context
	 * @param items
	 * @param itemRenderer
	 */
	public FieldMappingAdapter(Context context, List items,
			ViewFactory itemRenderer) {
		// Only the factory is set here and layoutResId, fromKeys and toIds stay unset, because
		// getView never reaches the mapping path while itemRenderer is non-null.
		this.context = context;
		this.items = items;
		this.itemRenderer = itemRenderer;
		this.imageLoader = new DrawableCache();
	}

	/**
	 * 根据块信息获取行的类型：首行为0，与块计数减一相同的位置为3，其余为2
	 * 
	 * @param position
	 */
	public int getSectionRowType(int position) {
		int itemType;
		// Position 0 and below are type 0 without reading any data.
		if (position <= 0) {
			itemType = 0;
		} else {
			// 当前行所在块的索引
			int sectionIndex = -1;
			if (!BaseUtils.isEmpty(this.items)) {
				// Requires position < items.size(), since List.get throws past the end.
				Object item = this.items.get(position);
				if (item != null && item instanceof DataMap) {
					sectionIndex = ((DataMap) item).getInt("SECTION_INDEX");
				}
			}
			// A missing or non-DataMap row keeps sectionIndex -1, giving countType 0 and the
			// header count; SECTION_INDEX 0 gives countType 1 and the item count; any other index
			// leaves count at -1.
			int countType = sectionIndex + 1;
			// 块的计数信息保存在第一行中
			int count = -1;
			if (!BaseUtils.isEmpty(this.items)) {
				// The counts come from a SectionCounts stored under SECTION in row 0, not from the
				// current row.
				Object first = this.items.get(0);
				if (first != null && first instanceof DataMap) {
					SectionCounts counts = (SectionCounts) ((DataMap) first)
							.getValue("SECTION");
					if (counts != null) {
						if (countType == 0) {
							count = counts.getHeaderCount();
						} else if (countType == 1) {
							count = counts.getItemCount();
						}
					}
				}
			}
			// The check uses the absolute position: with sectionIndex 0 and an item count of 5,
			// position 4 gives 3 and position 3 gives 2; with no counts found the type is 2.
			itemType = count != -1 && position == count - 1 ? 3 : 2;
		}
		return itemType;
	}

	/**
	 * 设置父布局视图
	 * 
	 * @param parentView
	 */
	public void setParentView(View parentView) {
		// ImageCallback searches this view for tagged image views, and notifyDataSetChanged
		// refreshes it directly when it is a ListLinearLayout.
		this.listView = parentView;
	}

	/**
	 * 缓存的图片加载，处理图标资源
	 * 
	 * @param imageView
	 * @param drawable
	 * @param fieldName
	 */
	protected void loadImage(ImageView imageView, Drawable drawable,
			String fieldName, String url) {
		// A ViewBinder takes over all image display; otherwise a null drawable shows
		// placeholderResId only when it is positive (the default -1 leaves the current image), and
		// a non-null drawable is shown as is.
		if (this.viewBinder != null) {
			this.viewBinder.bindImage(imageView, drawable, url, fieldName);
		} else {
			if (drawable == null) {
				// 设置默认的加载时候显示的图片
				if (this.placeholderResId > 0) {
					imageView.setImageResource(this.placeholderResId);
				}
			} else {
				imageView.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * @param viewBinder the viewBinder to set
	 */
	public void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	/**
	 * 进行字段映射 构造适配器对象，实现字段映射
	 * 
	 * @param context
	 * @param items
	 * @param layoutResId
	 * @param fromKeys
	 * @param toIds
	 */
	public FieldMappingAdapter(Context context, List items, int layoutResId,
			String[] fromKeys, int[] toIds) {
		// fromKeys[k] is bound to the view with id toIds[k], so fromKeys needs at least as many
		// entries as toIds.
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;
		this.fromKeys = fromKeys;
		this.toIds = toIds;
		this.imageLoader = new DrawableCache();

	}

	/**
	 * 设置图片加载器
	 * 
	 * @param imageLoader
	 */
	public void setImageLoader(DrawableCache imageLoader) {
		// Replaces the DrawableCache made in the constructor for every later remote image request.
		this.imageLoader = imageLoader;
	}

	/**
	 * 数据改动后重新设定数据
	 * 
	 * @param items
	 */
	public void setItems(List items) {
		// Only swaps the reference; notifyDataSetChanged must follow for shown rows to change.
		this.items = items;
	}

	/**
	 * 检查块的标题与类型
	 * 
	 * @param position
	 */
	public void checkSection(int position)
    {
        if (!BaseUtils.isEmpty(this.items))
        {
            Object item = this.items.get(position);
            if (item != null && item instanceof DataMap)
            {
                String title = ((DataMap) item).getString("SECTION_TITLE");
                String type = ((DataMap) item).getString("SECTION_TYPE");

                if (!BaseUtils.isEmpty(title) && !BaseUtils.isEmpty(type))
                {
                }
            }
        }
    }
	
	
	
	/*
	 * （非 Javadoc）
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		// fixedCount sets a minimum row count: 3 items with fixedCount 5 give 5, 7 items give 7,
		// and with the default -1 the count is the item count, or 0 for a null or empty list.
		int count = 0;
		if (this.items != null && this.items.size() > 0) {
			if (this.items.size() > this.fixedCount) {
				count = this.items.size();
			} else if (this.fixedCount > 0) {
				count = this.fixedCount;
			}
		} else if (this.fixedCount > 0) {
			count = this.fixedCount;
		}
		return count;
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		Object item = null;
		// Positions past the end, which getCount reports when fixedCount pads the list, throw from
		// List.get and come back as null.
		try {
			if (this.items != null) {
				item = this.items.get(position);
			}
		} catch (Exception e) {
			// ignore
		}
		return item;
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * When set, getView hands every row to this factory and skips the field mapping entirely.
	 */
	ViewFactory itemRenderer;

	/*
	 * （非 Javadoc）
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Mapping path: the layout is inflated once per new view and its target views are cached
		// in a ViewHolder tag, so recycled views skip findViewById.
		if (this.itemRenderer == null) {
			ViewHolder viewHolder = null;
			try {
				if (convertView == null) {
					LayoutInflater layoutInflater = LayoutInflater
							.from(context);
					convertView = layoutInflater.inflate(this.layoutResId, null);

					// 创建一个ViewHolder存储View到注册的字段列表
					viewHolder = new ViewHolder();
					if (this.toIds != null && this.toIds.length > 0) {
						viewHolder.views = new View[this.toIds.length];
						for (int k = 0; k < this.toIds.length; k++) {
							viewHolder.views[k] = convertView
									.findViewById(this.toIds[k]);
						}
					}
					convertView.setTag(viewHolder);
				} else {
					// A recycled view must come from this adapter, because its tag is cast to
					// ViewHolder.
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// Padded positions beyond the items are returned without binding, keeping whatever
				// a recycled view last showed.
				if (this.items != null && position < this.items.size()) {
					if (this.toIds != null && this.toIds.length > 0) {
						if (this.fromKeys != null && this.fromKeys.length > 0) {
							for (int k = 0; k < this.toIds.length; k++) {
								final View view = viewHolder.views[k];
								if (view != null) {
									Object originalData = this.items
											.get(position);
									String dataField = this.fromKeys[k];
									Object data = null;
									if (originalData != null) {
										// Map rows are read by key, DataMap rows by getValue, and
										// a String row is bound whole to every mapped view; any
										// other row type yields null.
										if (originalData instanceof Map) {
											data = ((Map) originalData)
													.get(dataField);
										} else if (originalData instanceof DataMap) {
											data = ((DataMap) originalData)
													.getValue(dataField);
										} else if (originalData instanceof String) {
											data = originalData;
										}
									}
									// 进行数据处理的转换
									if (this.viewBinder != null) {
										// Whatever the binder returns for the raw value, list,
										// position, key and view is what gets displayed.
										data = this.viewBinder.processData(
												data, this.items, position,
												this.fromKeys[k], view);
									}
									String bindingField = this.fromKeys[k];
									if (view instanceof TextView) {
										// 使用TextView呈现数据
										TextView textView = (TextView) view;
										// 通过文本来填充文本
										String text = (data == null) ? ""
												: data.toString();
										// A value whose text is exactly "null" is shown as empty
										// as well.
										if ("null".equals(text)) {
											text = "";
										}
										textView.setText(text);
									} else if (view instanceof ImageView) {
										// 使用ImageView呈现数据，或者也可以直接基于系统的ImageView,
										// 自行处理View的图片装饰逻辑，加载不同的图片与背景
										// 通过图片数据来填充图片
										ImageView imageView = (ImageView) view;
										// Retagging first means a view recycled from another row
										// no longer matches that row's pending image callback.
										imageView.setTag(bindingField + position);
										if (data == null) {
											// 获取ResourceId的图标数据
											loadImage(imageView, null,
													bindingField, null);
										} else if (data instanceof Integer
												|| data.getClass() == int.class) {
											// Integer values are taken as drawable resource ids.
											imageView
													.setImageResource(((Integer) data)
															.intValue());
										} else if (data instanceof String) {

											String path = data.toString();
											// With key "icon", path P and position 2 the tag is
											// "icon" + P + "2", the exact tag ImageCallback looks
											// up.
											String viewTag = bindingField
													+ path + position;
											imageView.setTag(viewTag);

											// 获取图片资源
											Drawable drawable = null;
											// Only strings URLUtil.isHttpUrl accepts go to the
											// cache, whose return value, possibly null, is shown
											// now; the callback later runs loadImage again with
											// the loaded drawable. Other strings leave drawable
											// null, so only the placeholder applies.
											if (!BaseUtils.isEmpty(path)
													&& URLUtil
															.isHttpUrl(data.toString())) {
												drawable = this.imageLoader
														.loadImage(
																path,
																bindingField,
																new ImageCallback(
																		this,
																		viewTag,
																		position));
											}

											loadImage(imageView,
													drawable, bindingField,
													path);
										}
									}
								}
							}
						}
					}
					// Runs after every field is bound, so the binder works on the finished row.
					if (this.viewBinder != null) {
						this.viewBinder.bindView(convertView, this.items
								.get(position), position);
					}

				}
				return convertView;
			} catch (Exception e) {
				// Any binding exception is printed and the possibly half-bound view is still
				// returned below.
				e.printStackTrace();
			}
		} else {
			// 使用ViewFactory来管理
			return this.itemRenderer.createView(this.items.get(position),
					position, convertView);
		}
		return convertView;
	}

	/**
	 * 通知列表的数据已经发生改变，刷新可见的视图
	 */
	public void notifyDataSetChanged() {
		// A ListLinearLayout parent is refreshed directly and registered observers are not
		// notified; any other parent gets the normal BaseAdapter notification.
		if (this.listView != null && this.listView instanceof ListLinearLayout) {
			((ListLinearLayout) this.listView).refresh();
		} else {
			super.notifyDataSetChanged();
		}
	}

}
