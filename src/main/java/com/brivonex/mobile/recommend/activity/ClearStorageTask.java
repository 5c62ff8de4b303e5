/*
 * Runnable that removes the app's cache, image and apps directories, each with its contents and
 * itself, and then waits two seconds before returning.
 */
package com.brivonex.mobile.recommend.activity;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.session.AppConfig;

final class ClearStorageTask implements Runnable {

	final SystemHelpeActivity activity;
	
	ClearStorageTask(SystemHelpeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// 清理缓存目录（外部存储可用时图片与安装包在 getCacheDir 下）
		CollectionUtils.deleteDir(AppConfig.getCacheDir());
		CollectionUtils.deleteDir(AppConfig.getImageDir());
		
		// 清理应用的 apps 目录
		CollectionUtils.deleteDir("/data/data/" + activity.getApplicationContext().getPackageName() + "/apps/");
		try {
			// An interrupt ends the wait early and is only printed.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
}
