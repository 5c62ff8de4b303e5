/*
 * Empties the cache, image and apps folders on its own thread; the first exception silently ends
 * the run and skips any folders still left.
 */
package com.brivonex.mobile.session;

import com.brivonex.mobile.cache.CollectionUtils;

/**
 * 程序私有数据清空
 */
final class ClearCacheThread extends Thread
{
	@Override
	public void run()
	{
		try
		{
			CollectionUtils.clearDirectory(AppConfig.getCacheDir());
			CollectionUtils.clearDirectory(AppConfig.getImageDir());
			CollectionUtils.clearDirectory("/data/data/"
					+ AppConfig.context.getPackageName() + "/apps/");
		} catch (Exception exception)
		{
		}
	}
}
