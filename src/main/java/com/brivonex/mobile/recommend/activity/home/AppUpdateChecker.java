/*
 * Decides, from a server version record, whether to tell the user the app is current, force an
 * upgrade, or offer an optional one. checkVersion is the entry point. It compares the record's
 * versionNo with the installed package's versionCode and builds dialogs whose button and cancel
 * listeners are constructed with this checker. The autoCheck flag is fixed at construction. It
 * hides the "already latest" alert, and it throttles the optional dialog through a timestamp kept
 * in the user config under USER_VERSION_ALERT_TIME.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemHomeActivity;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.download.ApkDownloadController;

import java.util.Date;

/**
 * 程序更新检查类
 */
public final class AppUpdateChecker {

	/**
	 * The alerts cast this to BaseActivity and exitApp casts it to Activity, so it must be an
	 * activity of that kind for those paths to work.
	 */
	private Context context;
	/**
	 * Overwritten from each non-empty record in checkVersion before the version comparison, even
	 * when no dialog follows.
	 */
	String downloadUrl;
	String title;
	private String description;
	ApkDownloadController downloadController;
	private boolean autoCheck = false;

	/**
	 * When autoCheck is true, the "already latest" alert is suppressed and the reminder interval
	 * is enforced.
	 */
	public AppUpdateChecker(Context context, boolean autoCheck) {
		this.context = context;
		this.autoCheck = autoCheck;
		// One controller is created per checker, whether or not an update is ever found.
		downloadController = new ApkDownloadController(context);
		title = context.getString(R.string.lable_system_upgrade);
	}

	/**
	 * Returns false only when a stored time parses and lies in the past by fewer whole days than
	 * reminderTimes. For example, a stamp 3 days old gives 259200000 / 86400000 = 3, and 3 < 7
	 * means no reminder. Division truncates, so 6.9 days counts as 6. A missing or future stamp,
	 * or reminderTimes of 0 or less, yields true.
	 */
	private static boolean shouldRemind(int reminderTimes) {
		boolean flag = true;
		try {
			String userAlertString = AppConfig.getUser().getString("USER_VERSION_ALERT_TIME");
			if (!CollectionUtils.isEmpty(userAlertString)) {
				Date alertDate = CollectionUtils.parseDate(userAlertString, "yyyyMMddHHmmss");
				Date nowDate = new Date();
				// 距上次提示的天数小于提醒间隔时不再提示
				if ((nowDate.getTime() > alertDate.getTime()) && ((nowDate.getTime() - alertDate.getTime()) / 86400000L < reminderTimes)) {
					flag = false;
				}
			}
		} catch (Exception ex) {
			// A config or parse failure leaves flag true, so an error leads to showing the dialog.
			ex.printStackTrace();
		}
		return flag;

	}

	/**
	 * 提示当前已是最新版本
	 */
	public final void showLatestVersionMessage() {
		try {
			if (!this.autoCheck) {
				((BaseActivity) this.context).showMessageAlert(R.string.lable_version_lastest);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * An empty record is treated like "no newer version". Any exception, such as a failed package
	 * lookup or cast, is caught at the bottom and nothing is shown.
	 */
	public final void checkVersion(DataMap dataMap) {
		try {
			if (CollectionUtils.isEmpty(dataMap)) {
				try {
					if (!this.autoCheck) {
						((BaseActivity) this.context).showMessageAlert(R.string.lable_version_lastest);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				this.downloadUrl = dataMap.getString("downloadUrl");
				this.description = dataMap.getString("description");
				int reminderTimes = dataMap.getInt("reminderTimes");
				boolean forceUpdate = dataMap.isEqual("forceUpdate", "Y");
				PackageManager manager = this.context.getPackageManager();
				int localVersion = manager.getPackageInfo(this.context.getPackageName(), 0).versionCode;
				// Equal versions count as current: with versionNo 42 and a local 42 the latest
				// alert shows, while 43 leads to a dialog.
				if (dataMap.getInt("versionNo") <= localVersion) {
					try {
						if (!this.autoCheck) {
							((BaseActivity) this.context).showMessageAlert(R.string.lable_version_lastest);
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else if (forceUpdate) {
					// The forced path ignores reminderTimes and writes no timestamp, so it appears
					// on every check that reaches it.
					AlertDialog.Builder builder = new AlertDialog.Builder(this.context).setTitle(R.string.lable_system_upgrade).setMessage(this.description).setPositiveButton(R.string.dialog_upgrade, new ForceUpgradeClickListener(this))
							.setNegativeButton(R.string.dialog_exit, new ForceExitClickListener(this));
					AlertDialog dialog = builder.create();
					// The cancel listener routes a back-press or outside-touch dismissal to the
					// same handling as the buttons.
					dialog.setOnCancelListener(new ForceUpdateCancelListener(this));
					dialog.show();
				} else {
					boolean showDialogOrNot = true;
					// The interval check applies only when autoCheck is true. Otherwise the
					// optional dialog always shows.
					if (autoCheck) {
						showDialogOrNot = shouldRemind(reminderTimes);
					}
					if (showDialogOrNot) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this.context).setTitle(R.string.lable_system_upgrade).setMessage(this.description).setPositiveButton(R.string.dialog_upgrade, new UpgradeClickListener(this))
								.setNegativeButton(R.string.dialog_cancel, new UpdateCancelListener(this));
						builder.create().show();
						// The stamp is written only on automatic checks, after the dialog is
						// shown, so manual checks never reset the interval.
						if (autoCheck) {
							AppConfig.getUser().putString("USER_VERSION_ALERT_TIME", CollectionUtils.formatDate(new Date(), "yyyyMMddHHmmss"));
							AppConfig.saveCache();
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void exitApp() {
		// The cast runs before the type test, so a non-Activity context throws here. A plain
		// Activity that is not SystemHomeActivity makes this a no-op.
		Activity cur = (Activity) this.context;
		if (cur instanceof SystemHomeActivity) {
			((SystemHomeActivity) cur).exitApp();
		}
	}

}
