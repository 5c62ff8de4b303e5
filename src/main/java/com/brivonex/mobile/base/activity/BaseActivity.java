/*
 * Base screen that the app's activities extend. onCreate sets up the SSO handler, AppConfig, a
 * title-less window and an ActivityHandler wrapped in a HandlerHelper. Messages sent through
 * sendMessage or sendEmptyMessage come back to appendHandleMessage, where the logout codes 98741
 * and 98742 are acted on. The lifecycle methods keep hasShow and AppConfig's shown flag in step
 * and report to MobclickAgent. One managed alert dialog shows the title and message that
 * showMessageAlert stored last. Subclasses fill in the empty hooks (comfire, loadData, the
 * ssoLogin methods) and must call super.onCreate before setContentView.
 */
package com.brivonex.mobile.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.brivonex.mobile.base.handler.HandlerCompat;
import com.brivonex.mobile.base.handler.HandlerHelper;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemHomeActivity;
import com.brivonex.mobile.recommend.activity.login.TencentLoginActivity;
import com.brivonex.mobile.recommend.activity.user.SystemUserInfoActivity;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.session.SsoHandler;

import java.io.File;

public class BaseActivity extends Activity
{
    /**
     * Dialog id used by showMessageAlert, and the request codes that goCamera and goGellery pass.
     */
    public static final int DIALOG_ALERT_MESSAGE = 56999;
    public static final int REQUES_CODE_CAMERA = 25879;
    public static final int REQUES_CODE_MAP = 25890;
    public static final int REQUES_CODE_PICK = 25878;
    /**
     * Stays null if building it in onCreate throws, which is why onActivityResult checks it.
     */
    private SsoHandler mSsoHandler;
    private com.weibo.sdk.android.b mWeibo;
    /**
     * Set by setTitleBarColor each time setContentView runs, and 0 until then.
     */
    public int activityColor;
    protected String activityType;
    protected HandlerCompat handler;
    protected HandlerHelper helper;
    /**
     * True only between onResume and onPause; onDestroy also clears it.
     */
    public boolean hasShow;
    /**
     * Read by onCreateDialog when the alert is built; showMessageAlert writes both fields before
     * showing it.
     */
    protected String dialogTitle;
    protected String dialogMessage;

    public BaseActivity()
    {
        this.handler = null;
        this.helper = null;
        this.dialogMessage = "";
        this.dialogTitle = "";
        this.hasShow = false;
        this.activityColor = 0;
        this.activityType = "";
    }

    /**
     * Message codes 98741 and 98742 log the user out. The home screen does this in place through
     * loginOut. Any other screen starts SystemHomeActivity with the code and a close flag as
     * extras, then finishes itself. Other codes are ignored here, so subclasses override this to
     * handle their own messages.
     */
    protected void appendHandleMessage(final Message msg)
    {
        final int what = msg.what;
        if (98741 == what || 98742 == what)
        {
            if (this instanceof SystemHomeActivity)
            {
                this.loginOut(what);
            }
            else
            {
                final Intent it = new Intent(this, SystemHomeActivity.class);
                it.putExtra("INTENT_CLOSE_WHAT", what);
                it.putExtra("INTENT_HOME_CLOSE", true);
                // FLAG_ACTIVITY_CLEAR_TOP closes the screens above the existing home instance.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(it);
                this.finish();
            }
        }
    }

    protected void comfire()
    {
    }

    public int getActivityColor()
    {
        return this.activityColor;
    }

    public String getActivityType()
    {
        return this.activityType;
    }

    /**
     * A file scheme is resolved straight from the path. A content scheme is resolved by querying
     * the resolver and taking column 1 of the first row as the path. Any other scheme gives null.
     */
    public File getFile(final Uri uri)
    {
        final String scheme = uri.getScheme();
        File file = null;
        if (scheme.equalsIgnoreCase("file"))
        {
            file = new File(uri.getPath());
        }
        else if (scheme.equalsIgnoreCase("content"))
        {
            final Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            file = new File(cursor.getString(1));
            cursor.close();
        }
        return file;
    }

    public Handler getHandler()
    {
        return this.handler;
    }

    public void goCamera()
    {
        this.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), REQUES_CODE_CAMERA);
    }

    /**
     * Asks any app that can return an image; the result arrives in onActivityResult with
     * REQUES_CODE_PICK.
     */
    public void goGellery()
    {
        final Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        intent.putExtra("return-data", true);
        this.startActivityForResult(intent, REQUES_CODE_PICK);
    }

    /**
     * NEW_TASK with CLEAR_TOP brings an already running home screen forward and closes the screens
     * above it.
     */
    public void goHome()
    {
        final Intent intent = new Intent(this, SystemHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    /**
     * The id is passed to the SSO login and kept in SsoListener. After a successful server
     * exchange it comes back as ssoLoginSucess(id), while failures call ssoLoginError.
     */
    public void goLogin(int id)
    {
        this.mSsoHandler.login(new SsoListener(this, id), id);
    }

    /**
     * Same as goHome, but tags the start with INTENT_START_SOURCE set to SOURCE_NOTIFICATION.
     */
    public void goMyHome()
    {
        final Intent intent = new Intent(this, SystemHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("INTENT_START_SOURCE", "SOURCE_NOTIFICATION");
        this.startActivity(intent);
    }

    /**
     * The user's own profile opens the home screen instead. Other users get SystemUserInfoActivity
     * with request code -1, and a negative code means no result is delivered back to
     * onActivityResult.
     */
    public void goUserInfo(String sessionId, String userId)
    {
        if (AppConfig.getUser().isSelf(sessionId))
        {
            this.goMyHome();
        }
        else
        {
            Intent intent = new Intent(this, SystemUserInfoActivity.class);
            intent.putExtra("userId", userId);
            this.startActivityForResult(intent, -1);
        }
    }

    /**
     * The id doubles as the request code, so the login screen's result reaches onActivityResult
     * and from there the SSO handler.
     */
    public void goWapLogin(int id)
    {
        this.startActivityForResult(new Intent(this, TencentLoginActivity.class), id);
    }

    /**
     * Called from setContentView, so the views are already inflated. A layout without the title
     * bar gives a null bar view, which setTitleBarColor skips.
     */
    public void initAcitivityColor()
    {
        View titleBar = this.findViewById(R.id.title_bar_text);
        View barView = this.findViewById(R.id.title_bar_layout);
        setTitleBarColor((TextView)titleBar, barView);
    }

    protected void loadData()
    {
    }

    /**
     * Logs the current user out, then posts 98745 to this activity's handler for either logout
     * code. Only 98741 also opens TencentLoginActivity with INTENT_SESSION_LOST set; with 98742 no
     * screen is opened here.
     */
    protected void loginOut(final int what)
    {
        final Intent intent = new Intent();
        AppConfig.getUser().logout();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (98742 == what || 98741 == what)
        {
            this.sendEmptyMessage(98745);
        }
        if (98741 == what)
        {
            intent.setClass(this, TencentLoginActivity.class);
            intent.putExtra("INTENT_SESSION_LOST", true);
            this.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so a login started through goLogin or goWapLogin can finish; skipped when the
        // SSO handler was never built.
        if (this.mSsoHandler != null)
        {
            this.mSsoHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shared click handler: the back button finishes with RESULT_OK and the home button calls
     * goHome. Other view ids do nothing here.
     */
    public void onClick(final View view)
    {
        if (view.getId() == R.id.system_btn_back)
        {
            this.setResult(RESULT_OK);
            this.finish();
        }
        else if (view.getId() == R.id.system_btn_home)
        {
            this.goHome();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            // Any exception while building the SSO objects is printed and the screen still opens,
            // with mSsoHandler left null.
            this.mWeibo = com.weibo.sdk.android.b.a(this.getString(R.string.system_url_app_key), this.getString(R.string.system_url_qq_callback));
            this.mSsoHandler = new SsoHandler(this, this.mWeibo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // AppConfig is initialised with the application context each time a screen is created,
        // before anything here reads the current user.
        AppConfig.init(this.getApplicationContext());
        // FEATURE_NO_TITLE must be requested before any setContentView, so subclasses
        // must call super.onCreate first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The handler exists only from here on. sendMessage, sendEmptyMessage and the post from
        // SsoLoginThread need onCreate to have run.
        this.helper = new HandlerHelper(this.handler = new ActivityHandler(this, this));
    }

    @Override
    protected Dialog onCreateDialog(final int id)
    {
        Dialog dialog = null;
        // Activity creates a managed dialog once per id and caches it; onPrepareDialog removes the
        // alert so this runs again next time.
        switch (id) {
		case DIALOG_ALERT_MESSAGE:
		    // The OK button calls comfire through ConfirmClickListener.
		    dialog = new AlertDialog.Builder(this).setTitle(this.dialogTitle).setMessage(this.dialogMessage).setPositiveButton(R.string.dialog_ok, new ConfirmClickListener(this)).create();
		    break;
		default:
		    dialog = super.onCreateDialog(id);
		    break;
		}
        return dialog;
    }

    @Override
    protected void onDestroy()
    {
        this.hasShow = false;
        super.onDestroy();
        this.handler.release();
    }

    @Override
    protected void onPause()
    {
        this.hasShow = false;
        // The shown flag is true only while this screen is resumed. onResume sets it back.
        AppConfig.setAppShown(false);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog)
    {
        // Removing the alert makes the next showDialog build it anew in onCreateDialog. That way
        // it picks up the title and message set at that time rather than the ones it was first
        // built with.
        if (DIALOG_ALERT_MESSAGE == id)
        {
            this.removeDialog(id);
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onResume()
    {
        // Marked shown before the base resume and before AppConfig and MobclickAgent are told.
        this.hasShow = true;
        super.onResume();
        AppConfig.setAppShown(true);
        MobclickAgent.onResume(this);
    }

    /**
     * Both send methods go through the ActivityHandler, so the message gets HandlerCompat's
     * handling and then appendHandleMessage.
     */
    public void sendEmptyMessage(final int what)
    {
        this.handler.sendEmptyMessage(what);
    }

    public void sendMessage(final Message message)
    {
        this.handler.sendMessage(message);
    }

    /**
     * Only this overload recolours the title bar; the View-based setContentView overloads are not
     * overridden.
     */
    @Override
    public void setContentView(final int layoutResID)
    {
        super.setContentView(layoutResID);
        this.initAcitivityColor();
    }

    /**
     * Clicking the view opens the item screen for poiId; see PoiClickListener.
     */
    public void setPoiOnClickListener(final View view, final String poiId)
    {
        view.setOnClickListener(new PoiClickListener(this, this, poiId));
    }

    public void setTitleBarColor(final TextView textView, final View view)
    {
        // The colour comes from one resource whatever the screen, and is stored in activityColor
        // before the bar is painted.
        this.activityColor = this.getResources().getColor(R.color.vdyan_user_name);
        if (view != null)
        {
            view.setBackgroundColor(this.activityColor);
        }
    }

    /**
     * The overloads chain down to the two-string version. A message alone gets the
     * dialog_alert_title string as its title.
     */
    public void showMessageAlert(final int messageId)
    {
        this.showMessageAlert(this.getString(messageId));
    }

    public void showMessageAlert(final int titleId, final int messageId)
    {
        this.showMessageAlert(this.getString(titleId), this.getString(messageId));
    }

    public void showMessageAlert(final String message)
    {
        this.showMessageAlert(this.getString(R.string.dialog_alert_title), message);
    }

    /**
     * Stores the text first because onCreateDialog reads these fields when showDialog builds the
     * dialog.
     */
    public void showMessageAlert(final String dialogTitle, final String dialogMessage)
    {
        this.dialogMessage = dialogMessage;
        this.dialogTitle = dialogTitle;
        this.showDialog(DIALOG_ALERT_MESSAGE);
    }

    /**
     * Empty hooks for subclasses, called from SsoListener and SsoLoginCallback during a goLogin
     * flow.
     */
    protected void ssoLoginError()
    {
    }

    protected void ssoLoginLoading()
    {
    }

    /**
     * Receives the id that was passed to goLogin.
     */
    protected void ssoLoginSucess(final int requestCode)
    {
    }
}
