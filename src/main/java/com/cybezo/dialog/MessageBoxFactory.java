/*
 * Static helpers for user-facing messages. The create family fills a BaseMessageBox's creater and
 * returns it unshown. showLoading keeps at most one ProgressDialog in a static field, and the
 * toast helpers show short messages through the application context. Delayed callbacks run on a
 * main-looper handler. The helpers without a context reach the app object kept in
 * CybezoConfiguration, so they show nothing while it is null.
 */
package com.cybezo.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.cybezo.bucea.R;
import com.cybezo.config.CybezoConfiguration;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.item.LocalItem;
import com.cybezo.utils.SystemHelper;

/**
 * Builds the app's message boxes, and shows the single loading box and the short messages.
 */
public class MessageBoxFactory {

    public interface DialogListener {
        void onDoService();
    }

    /**
     * A click listener that carries a bundle for whatever it starts.
     */
    public static abstract class DecoratedOnClickListener implements View.OnClickListener {
        /**
         * Given at construction for the listener's onClick to read.
         */
        protected Bundle bundle;

        public DecoratedOnClickListener(Bundle bundle) {
            this.bundle = bundle;
        }
    }

    /**
     * Delay of 2 seconds before a message's follow-up runs, in step with the short toast.
     */
    private static final long MESSAGE_TIME = 2000L;
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The only loading box, shared by every caller in the process and replaced or cleared by the
     * methods below.
     */
    private static ProgressDialog loading;

    private static BaseMessageBox create(String title, String ok, String cancel, MessageBoxFactory$ALERT_TYPE type,
                                         String content, boolean cancelable, View.OnClickListener yes,
                                         View.OnClickListener no) {
        BaseMessageBox box = new BaseMessageBox();
        box.creater.mTitle = title;
        box.creater.okText = ok;
        box.creater.cancelText = cancel;
        box.creater.type = type;
        box.creater.content = content;
        box.creater.okListener = yes;
        box.creater.cancelListener = no;
        // Goes through BaseMessageBox's override, so the flag reaches creater too.
        box.setCancelable(cancelable);
        return box;
    }

    public static BaseMessageBox createMessageBox(String title, String ok, String content) {
        return createMessageBox(title, ok, MessageBoxFactory$ALERT_TYPE.INFO, content, null);
    }

    public static BaseMessageBox createMessageBox(String title, String ok, String content, View.OnClickListener listener) {
        return createMessageBox(title, ok, MessageBoxFactory$ALERT_TYPE.INFO, content, listener);
    }

    public static BaseMessageBox createMessageBox(String title, String ok, MessageBoxFactory$ALERT_TYPE type, String content) {
        return createMessageBox(title, ok, type, content, null);
    }

    public static BaseMessageBox createMessageBox(String title, String ok, MessageBoxFactory$ALERT_TYPE type, String content,
                                                  View.OnClickListener listener) {
        // A single OK button on a cancelable box, with no cancel button because its text is null.
        return create(title, ok, null, type, content, true, listener, null);
    }

    public static BaseMessageBox createMessageBox(String title, String ok, String cancel, MessageBoxFactory$ALERT_TYPE type,
                                                  String content, boolean cancelable, View.OnClickListener yes,
                                                  View.OnClickListener no) {
        return create(title, ok, cancel, type, content, cancelable, yes, no);
    }

    public static BaseMessageBox createAlertDialog(Activity activity, String message, final DialogInterface.OnClickListener listener) {
        // Shown as ERROR with the tips title. The DialogInterface listener is adapted with a null
        // dialog and BUTTON_POSITIVE, and it runs after the box dismisses itself.
        return create(activity.getString(R.string.tips), activity.getString(R.string.ok), null, MessageBoxFactory$ALERT_TYPE.ERROR,
                message, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                }, null);
    }

    public static BaseMessageBox createConfirmDialog(String title, String ok, String cancel, String content,
                                                     View.OnClickListener listener) {
        // The cancel button has no listener of its own, so it just cancels the box.
        return create(title, ok, cancel, MessageBoxFactory$ALERT_TYPE.INFO, content, true, listener, null);
    }

    /**
     * The button calls back and leaves the box open.
     */
    public static BaseMessageBox createSingleButtonBox(String title, String button, String content, NegativeCallback callback) {
        BaseMessageBox box = create(title, button, null, MessageBoxFactory$ALERT_TYPE.INFO, content, true, null, null);
        // okCallback takes precedence in BaseMessageBox, which is why yes is passed as null.
        box.creater.okCallback = callback;
        return box;
    }

    /**
     * The positive button calls back and leaves the box open; the negative one cancels it.
     */
    public static BaseMessageBox createTwoButtonBox(String title, String positive, String negative, String content,
                                                    NegativeCallback callback) {
        BaseMessageBox box = create(title, positive, negative, MessageBoxFactory$ALERT_TYPE.INFO, content, true, null, null);
        box.creater.okCallback = callback;
        return box;
    }

    public static void showLoading(Activity activity, String message) {
        showLoading(activity, message, true, null);
    }

    public static void showLoading(Activity activity, String message, boolean cancelable) {
        showLoading(activity, message, cancelable, null);
    }

    /**
     * One loading box at a time: a new one replaces the one showing.
     */
    public static void showLoading(Activity activity, String message, boolean cancelable, final Runnable onCancel) {
        // The old box goes first, so a call with a null or finishing activity still clears any
        // loading box.
        dismissLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loading = new ProgressDialog(activity);
        loading.setMessage(message);
        loading.setCancelable(cancelable);
        // Outside taps never cancel, so when cancelable the box is cancelled with the back key,
        // which then runs onCancel.
        loading.setCanceledOnTouchOutside(false);
        if (onCancel != null) {
            loading.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancel.run();
                }
            });
        }
        loading.show();
    }

    /**
     * Shows the loading box on the activity in front.
     */
    public static void showLoading(String message) {
        // With no current activity nothing is shown, though an earlier loading box is still
        // dismissed.
        showLoading(currentActivity(), message);
    }

    public static boolean isLoading() {
        // False when no box was made, and also when the stored one was cancelled with the back
        // key, which leaves the field set.
        return loading != null && loading.isShowing();
    }

    public static void dismissLoading() {
        if (loading != null) {
            try {
                loading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loading = null;
        }
    }

    public static void dismissLoadingWithSuccess(String message) {
        dismissLoading();
        showSuccess(message);
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, ToastType.normal);
    }

    public static void showToast(Context context, String message, ToastType type) {
        if (context != null) {
            // The application context keeps the toast from holding an activity; a null context
            // shows nothing.
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    /**
     * done runs once the message has been shown for its time.
     */
    public static void showMessage(Context context, String message, Runnable done) {
        showToast(context, message);
        if (done != null) {
            // done is posted even when no toast was shown, and runs on the main thread after 2
            // seconds.
            handler.postDelayed(done, MESSAGE_TIME);
        }
    }

    public static void showTimedMessage(Activity activity, String message, Runnable done) {
        showMessage(activity, message, done);
    }

    public static void showSuccessMessage(String message, Runnable done) {
        // Uses the app context, so no activity is needed.
        showMessage(appContext(), message, done);
    }

    /**
     * Replaces the loading box, if one shows, with the message.
     */
    public static void showSuccess(String message) {
        dismissLoading();
        showToast(appContext(), message);
    }

    public static void showError(String message) {
        dismissLoading();
        // Like showSuccess, clears the loading box before the toast.
        showToast(appContext(), message, ToastType.error);
    }

    /**
     * Tells the user and returns true when there is no network.
     */
    public static boolean isNetworkUnavailable(Context context) {
        // context is dereferenced for the message, so it must be non-null when the network is
        // down.
        if (!SystemHelper.isNetworkAvailable(context)) {
            showToast(context, context.getString(R.string.network_unavailable), ToastType.error);
            return true;
        }
        return false;
    }

    public static boolean shouldBlockTransfer(BaseActivity activity) {
        // Both overloads block a transfer only when there is no network, toasting as
        // isNetworkUnavailable does.
        return isNetworkUnavailable(activity);
    }

    public static boolean shouldBlockTransfer(BaseActivity activity, LocalItem item, boolean isUpload) {
        return isNetworkUnavailable(activity);
    }

    private static Activity currentActivity() {
        // Null until the app object is set in CybezoConfiguration.
        return CybezoConfiguration.app != null ? CybezoConfiguration.app.getCurrentActivity() : null;
    }

    private static Context appContext() {
        return CybezoConfiguration.app;
    }
}
