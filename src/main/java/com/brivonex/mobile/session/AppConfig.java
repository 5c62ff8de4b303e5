/*
 * Keeps process-wide static state for the app: the first Context passed to init, a RecommendFilter
 * that carries the logged-in UserAccount and is stored as a serialized file in the private config
 * directory, plus screen measurements and change flags that other code sets and reads. init must
 * run before any method that uses context or filter, or that method throws NullPointerException.
 * saveCache writes the filter back to the same file that init reads, and setUser calls it straight
 * away. The directory helpers build paths under the app data directory or external storage and
 * create missing folders on demand.
 */
package com.brivonex.mobile.session;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.recommend.R;

import java.io.File;

/**
 * 应用程序配置类：用于保存用户相关信息及设置
 */
@SuppressWarnings("unused")
public final class AppConfig
{
	/**
	 * Only the first non-null Context given to init is kept; ClearCacheThread reads this field
	 * directly.
	 */
	static Context context = null;
	private static float scale = 0;
	private static RecommendFilter filter = null;
	private static boolean favsChanged = false;
	private static boolean answersChanged = false;
	private static boolean questionsChanged = false;
	private static boolean atLocatedCity = true;
	private static Object cacheStore = null;
	private static String locatedCity = "";
	private static String channel = null;// 渠道ID
	private static int contentHeight = 0;
	private static int screenWidth = 0;
	private static int tabContentHeight = 0;
	private static boolean appShown = false;

	/**
	 * 返回程序私有 config 目录下的文件路径，目录不存在时创建
	 */
	private static String configFile(String filename)
	{
		StringBuilder path = new StringBuilder();
		// Example: with dataDir /data/data/pkg, configFile("a.obj") creates /data/data/pkg/config/
		// if needed and returns /data/data/pkg/config/a.obj; only the folder is created, never the
		// file.
		path.append(context.getApplicationInfo().dataDir).append("/config/");
		File file = new File(path.toString());
		if (!file.exists())
		{
			file.mkdirs();
		}

		return path.append(filename).toString();
	}

	/**
	 * 初始化应用配置信息
	 */
	public static void init(Context context)
	{
		if (AppConfig.context == null)
		{
			AppConfig.context = context;
		}

		try
		{
			// The filter is loaded once per process, so a later init keeps the one in memory,
			// including changes not yet saved.
			if (filter == null)
			{
				// A null result, or any exception such as a cast failure from a stored object of
				// another type, leaves a fresh empty filter, so filter is never null once init
				// returns.
				Object o = CollectionUtils.readObject(configFile("resouces.obj"));
				if (o == null)
					filter = new RecommendFilter();
				else
					filter = (RecommendFilter) o;
			}
		} catch (Exception e)
		{
			filter = new RecommendFilter();
		}
	}

	public static boolean isSdCardMounted()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static void saveCache()
	{
		CollectionUtils.writeObject(filter, configFile("resouces.obj"));
	}

	public static String getImageDir()
	{
		// configFile creates only config/, so the image/ subfolder is made here; the returned path
		// ends with a slash.
		String dir = configFile("image/");
		File file = new File(dir);
		if (!file.exists())
			file.mkdirs();

		return dir;
	}

	public static String getCacheDir()
	{
		String storage = null;
		// External storage is used only while mounted; otherwise the cache lives inside the
		// private image directory, and either way the result is that base plus cache/.
		if (isSdCardMounted())
		{
			storage = Environment.getExternalStorageDirectory().getPath();
			storage += File.separator + "Android/data/"
					+ context.getPackageName() + "/download/";
			File file = new File(storage);
			if (!file.exists())
				file.mkdirs();
		} else
		{
			storage = getImageDir();
		}

		File file = new File(storage);
		if (!file.exists())
			file.mkdirs();

		String dir = storage + File.separator + "cache" + File.separator;
		file = new File(dir);
		if (!file.exists())
			file.mkdirs();

		return dir;
	}

	/**
	 * 获取程序所在的渠道号
	 */
	public static String getChannel()
	{
		// The value is cached, but an empty string counts as unset, so an app without the entry
		// queries the package manager on every call; a failed lookup leaves channel unchanged,
		// possibly still null.
		if (CollectionUtils.isEmpty(channel))
		{
			try
			{
				PackageManager pm = context.getPackageManager();
				ApplicationInfo appInfo = pm.getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				Object obj = appInfo.metaData.get("UMENG_CHANNEL");
				if (obj == null)
					channel = "";
				else
					channel = obj.toString();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
        System.out.println("chanelNO======="+channel);
		return channel;
	}

	public static void setUser(UserAccount user)
	{
		// Replaces the account inside the filter and writes the whole filter to disk at once.
		filter.setUser(user);
		saveCache();
	}

	/**
	 * 清空网络缓存
	 */
	public static void clearStorage()
	{
		// Deletion runs on a background thread, so the files may still exist after this returns,
		// while locatedCity is reset immediately.
		new ClearCacheThread().start();
		locatedCity = "";
	}

	public static void setLocatedCity(String city)
	{
		locatedCity = city;
	}

	public static boolean isDeveloperTest()
	{
		// Boolean.valueOf yields true only for the text true in any letter case; any other
		// resource value means false.
		return Boolean.valueOf(context
				.getString(R.string.system_develper_test_datasource));
	}

	public static boolean isFavsChanged()
	{
		return favsChanged;
	}

	public static void setFavsChanged(boolean changed)
	{
		favsChanged = changed;
	}

	public static boolean isQuestionsChanged()
	{
		return questionsChanged;
	}

	public static void setQuestionsChanged(boolean changed)
	{
		questionsChanged = changed;
	}

	public static boolean isAnswersChanged()
	{
		return answersChanged;
	}

	public static void setAnswersChanged(boolean changed)
	{
		answersChanged = changed;
	}

	public static boolean isAtLocatedCity()
	{
		return atLocatedCity;
	}

	public static void setAtLocatedCity(boolean atCity)
	{
		atLocatedCity = atCity;
	}

	public static float getScale()
	{
		return scale;
	}

	public static void setScale(float aScale)
	{
		scale = aScale;
	}

	public static String getLocatedCity()
	{
		return locatedCity;
	}

	public static boolean isAppShown()
	{
		return appShown;
	}

	public static void setAppShown(boolean shown)
	{
		appShown = shown;
	}

	public static int getScreenWidth()
	{
		return screenWidth;
	}

	public static void setScreenWidth(int width)
	{
		screenWidth = width;
	}

	public static int getTabContentHeight()
	{
		return tabContentHeight;
	}

	public static void setTabContentHeight(int height)
	{
		tabContentHeight = height;
	}

	public static int getContentHeight()
	{
		return contentHeight;
	}

	public static void setContentHeight(int height)
	{
		 contentHeight = height;
	}

	public static Context getContext()
	{
		return context;
	}

	public static RecommendFilter getFilter()
	{
		return filter;
	}

	public static UserAccount getUser()
	{
		return filter.getUser();
	}
}
