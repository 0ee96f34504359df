/*
 * Gives every screen a layout wrapper, lifecycle bookkeeping and dialog helpers.
 * setContentView(int) wraps the screen's layout in the base layout and builds the
 * ActionLayoutManager, and onPostCreate then fills the toolbar through updateActionBar, which
 * defaults to initActionBar. The destroyed flag together with isFinishing gates showBox, showMenu
 * and the error display, so these are skipped on a dead screen. onResume and onPause keep the
 * application's current-activity pointer on the screen in front. handleException builds the error
 * text on the calling thread and shows it on the main thread.
 */
package com.cybezo.framework;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cybezo.actionbar.ActionLayoutManager;
import com.cybezo.baseutils.SystemPermissionHelper;
import com.cybezo.baseutils.update.UpdateManager;
import com.cybezo.bucea.R;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.dialog.MessageBoxFactory$ALERT_TYPE;
import com.cybezo.dialog.ToastType;
import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.framework.popwindowcallback.PopDialogCallBack;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;

/**
 * Base of every screen: a toolbar with its ActionLayoutManager above the content (unless
 * hasToolbar() is false), the app's boxes and toasts, and the default handling of a
 * NetworkException.
 */
public class BaseActivity extends AppCompatActivity implements ExceptionHandleCallBack {

    /**
     * A single-method callback for the simplest confirm overload.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Main-looper handler owned by this screen; runnables still pending through runDelayed are
     * dropped in onDestroy.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Null when hasToolbar() is false or before setContentView(int) has run, so callers check for
     * null.
     */
    private ActionLayoutManager actionLayoutManager;
    /**
     * Needed because isFinishing alone stays false when a screen is destroyed without finishing,
     * for example on a configuration change.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar of the base layout stands in for the window's action bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    /**
     * With a toolbar the layout goes below it, inside the base layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Screens that return false get their layout as is and no ActionLayoutManager.
        if (!hasToolbar()) {
            super.setContentView(layoutResID);
            return;
        }
        // Inflated without a parent because it becomes the window's content itself.
        ViewGroup root = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        FrameLayout content = (FrameLayout) root.findViewById(R.id.base_content);
        // attachToRoot true puts the screen's layout straight into base_content, so its root
        // layout params come from that FrameLayout.
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        super.setContentView(root);
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        // Toolbar and status bar get the same action bar colour.
        setupToolbar(toolbar, R.color.action_bar_bg);
        // Only this setContentView overload creates the manager, so screens using another overload
        // have none.
        actionLayoutManager = new ActionLayoutManager(this, root, toolbar, (FrameLayout) root.findViewById(R.id.search_container));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so initActionBar overrides can find the toolbar's views; it is
        // skipped without a toolbar.
        if (actionLayoutManager != null) {
            updateActionBar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getApplication() instanceof CybezoApplication) {
            ((CybezoApplication) getApplication()).setCurrentActivity(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared only while this screen is still the recorded one, so a pointer set by another
        // screen is not wiped here.
        if (getApplication() instanceof CybezoApplication && ((CybezoApplication) getApplication()).getCurrentActivity() == this) {
            ((CybezoApplication) getApplication()).setCurrentActivity(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super, so isActivityValid turns false at once; queued runDelayed work is
        // dropped as well.
        destroyed = true;
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Read by setContentView, so the answer must be fixed before the content is set.
     */
    public boolean hasToolbar() {
        return true;
    }

    /**
     * Fills the toolbar; subclasses override it. Called once the content is set.
     */
    public boolean initActionBar() {
        return false;
    }

    /**
     * Fills the toolbar again.
     */
    public boolean updateActionBar() {
        // The default repeats the first fill, so onPostCreate's call runs initActionBar once.
        return initActionBar();
    }

    protected void setupToolbar(Toolbar toolbar, int colorRes) {
        // Zero content insets let custom action layouts span the toolbar's full width.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        setStatusBarColor(colorRes);
    }

    protected void setStatusBarColor(int colorRes) {
        // Window.setStatusBarColor exists from API 21; older devices keep the theme's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * Sets the back button's icon; button false hides it.
     */
    public void setToolbarButton(int resId, boolean button) {
        // Searches the whole content, so a screen without a back view is left alone; a resId of 0
        // or less keeps the current icon.
        View back = findViewById(R.id.back);
        if (back instanceof ImageView) {
            if (resId > 0) {
                ((ImageView) back).setImageResource(resId);
            }
            back.setVisibility(button ? View.VISIBLE : View.GONE);
        }
    }

    public ActionLayoutManager getActionLayoutManager() {
        return actionLayoutManager;
    }

    public void exitSearch() {
        if (actionLayoutManager != null) {
            actionLayoutManager.setSearchMode(false);
        }
    }

    public Context getContext() {
        return this;
    }

    /**
     * The simple class name, for example OriginVersionActivity, serves as the screen's tag.
     */
    public String getPageTag() {
        return getClass().getSimpleName();
    }

    /**
     * Whether a listener may be called now: the screen is alive.
     */
    public boolean checkInitStatus(Object listener, boolean init) {
        // True only for a non-null listener on a screen that is neither destroyed nor finishing.
        return listener != null && isActivityValid();
    }

    public boolean isActivityValid() {
        return !destroyed && !isFinishing();
    }

    public void runDelayed(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Called by tagged boxes whose answer the screen handles.
     */
    public void onDialogClicked(String tag, Object object, boolean positive) {
    }

    private void showBox(BaseMessageBox box, String tag) {
        // On a finishing or destroyed screen the box is dropped without being shown.
        if (isActivityValid()) {
            box.show(getSupportFragmentManager(), tag);
        }
    }

    public void dismissDialog(String tag) {
        // Looks up the tag given when the box was shown, such as "confirm" or "pop";
        // dismissAllowingStateLoss also works after the state is saved.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * OK answers index 1 with its label, cancel index 0; the callback then hears the close.
     */
    public void showConfirmDialog(String message, String ok, String cancel, PopDialogCallBack callBack) {
        // Boxes shown through this overload share the "confirm" tag, so dismissDialog("confirm")
        // closes any of them.
        showConfirmDialog(message, ok, cancel, callBack, "confirm");
    }

    public void showConfirmDialog(String message, final String ok, final String cancel, final PopDialogCallBack callBack, String tag) {
        BaseMessageBox box = MessageBoxFactory.createMessageBox(null, ok, cancel, MessageBoxFactory$ALERT_TYPE.INFO, message, true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For example, with ok "Delete" the callback hears (1, "Delete").
                        callBack.onItemClick(1, ok);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.onItemClick(0, cancel);
                    }
                });
        box.setDismissListener(new BaseMessageBox.DismissListener() {
            @Override
            public void onDismissed() {
                callBack.onDismiss();
            }
        });
        showBox(box, tag);
    }

    public void showConfirmDialog(String message, String ok, String cancel, final MessageBoxFactory.DialogListener listener) {
        // Only the OK action is wired to the listener here.
        showBox(MessageBoxFactory.createConfirmDialog(null, ok, cancel, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDoService();
            }
        }), "confirm");
    }

    public void showConfirmDialog(String message, String ok, String cancel, final OnConfirmListener listener) {
        showBox(MessageBoxFactory.createConfirmDialog(null, ok, cancel, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        }), "confirm");
    }

    /**
     * A box with one action: the positive entry answers index 1.
     */
    public void showPopDialog(String title, String positive, String cancel, PopDialogCallBack callBack) {
        // Reuses the confirm box under the tag "pop", so dismissDialog("pop") closes it without
        // touching confirm boxes.
        showConfirmDialog(title, positive, cancel, callBack, "pop");
    }

    /**
     * A list of entries; the one chosen answers its index and label, then the callback hears the
     * close.
     */
    public void showMenuDialog(String title, String cancel, final PopDialogCallBack callBack, String tag, MenuItemBeen... items) {
        // Labels are copied once, so which maps straight to the label shown; for example, which 2
        // is items[2].text.
        final String[] labels = labelsOf(items);
        showMenu(title, cancel, labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.onItemClick(which, labels[which]);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Also runs after a choice or a cancel, since each way the AlertDialog closes
                // dismisses it.
                callBack.onDismiss();
            }
        });
    }

    /**
     * This overload only tells the listener that something was chosen: it passes null and no
     * index, and gives no dismiss call.
     */
    public void showMenuDialog(String title, String cancel, final MessageBoxFactory.DecoratedOnClickListener listener, String tag, MenuItemBeen... items) {
        showMenu(title, cancel, labelsOf(items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(null);
            }
        }, null);
    }

    private static String[] labelsOf(MenuItemBeen[] items) {
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            labels[i] = items[i].text;
        }
        return labels;
    }

    private void showMenu(String title, String cancel, String[] labels, DialogInterface.OnClickListener onItem,
                          DialogInterface.OnDismissListener onDismiss) {
        if (isActivityValid()) {
            // Cancel is a negative button without a listener that simply closes the dialog; a null
            // onDismiss leaves the close unheard.
            new AlertDialog.Builder(this).setTitle(title).setItems(labels, onItem).setNegativeButton(cancel, null)
                    .setOnDismissListener(onDismiss).show();
        }
    }

    public void showToast(String message, ToastType type) {
        MessageBoxFactory.showToast(this, message, type);
    }

    public void showMsg(String message) {
        MessageBoxFactory.showToast(this, message);
    }

    /**
     * The default handling of a failed request, on the main thread: a version the server no longer
     * serves gets the version-too-low box; any other error its message, or the text for its type,
     * as a toast. Returns true: the error was shown.
     */
    @Override
    public boolean handleException(final NetworkException exception) {
        if (exception == null) {
            return false;
        }
        // Built on the calling thread, which may be a background one, since getErrorMessage needs
        // only the context's strings.
        final String message = getErrorMessage(this, exception);
        // Validity is checked inside the runnable because the screen can finish before a posted
        // run executes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isActivityValid()) {
                    return;
                }
                // For this one type the update prompt takes the place of the toast, and the
                // message is not shown.
                if (exception.getExceptionType() == NetworkException.NetExcep.api_version_notsupport) {
                    UpdateManager.getInstance(BaseActivity.this).showVersionTooLowDialog(BaseActivity.this);
                } else {
                    MessageBoxFactory.showToast(BaseActivity.this, message, ToastType.error);
                }
            }
        });
        // True even if the screen is gone by the time the runnable executes.
        return true;
    }

    /**
     * The text shown for a failed request: the server's message when there is one.
     */
    public static String getErrorMessage(Context context, NetworkException exception) {
        // A non-empty server message wins. With no message, exception_know_host gives the
        // network-unavailable text and any other type gives the generic failure text.
        if (!TextUtils.isEmpty(exception.getMessage())) {
            return exception.getMessage();
        }
        if (exception.getExceptionType() == NetworkException.NetExcep.exception_know_host) {
            return context.getString(R.string.network_unavailable);
        }
        return context.getString(R.string.request_failed);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so SystemPermissionHelper receives each result this screen gets.
        SystemPermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
