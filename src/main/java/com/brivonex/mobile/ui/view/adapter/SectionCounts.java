package com.brivonex.mobile.ui.view.adapter;

/**
 * Read from the first row under "SECTION". Both counts stay 0, since this class has no setters.
 */
public final class SectionCounts {
	
	/**
	 * 当前Section头部条目的数量
	 */
	private int headerCount = 0;
	/**
	 * 当前Section对象的数据条目数量
	 */
	private int itemCount = 0;

	/**
	 * @return the headerCount
	 */
	public int getHeaderCount() {
		return headerCount;
	}

	/**
	 * @return the itemCount
	 */
	public int getItemCount() {
		return itemCount;
	}

}
