/*
 * Coordinates update checks for the whole app through one shared instance that holds the
 * application context, a list of CybezoUpdateListener, a version-too-low message box and the
 * thread that registers the client ID. registerUpdateListener adds a listener, or the default one
 * when given null, and starts the shared UpdateProcesser task. Results come in as handler messages
 * on the main looper that carry a BaseActivity. notifyActivity then calls onUpdate or
 * onUserAlreadyUseLatestVersion on every listener that the activity's checkInitStatus accepts.
 * startUpdateService launches UpdateService with the response unless it is already running.
 */
package com.cybezo.baseutils.update;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.config.CybezoConfiguration;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.dialog.MessageBoxFactory$ALERT_TYPE;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.UpdateResponse;
import com.cybezo.taskpoll.TaskBuilder;
import com.cybezo.utils.AppDebug;
import com.cybezo.utils.AppStateManager;
import com.cybezo.utils.SettingProvider;
import com.cybezo.utils.SystemHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class UpdateManager {

    Context context;
    private static UpdateManager instance;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread; messages with other
     * codes, or whose obj is not a BaseActivity, are ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case BusinessEventType.USER_NOT_NEED_UPDATE:
                    if(msg.obj instanceof BaseActivity){
                        notifyActivity((BaseActivity) msg.obj,true);
                    }
                    break;
                case BusinessEventType.USER_NEED_UPDATE:
                    if (msg.obj instanceof BaseActivity) {
                        notifyActivity((BaseActivity) msg.obj,false);
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    BaseMessageBox messageBox;
    /**
     * Listeners stay registered until removeListener; addListener keeps out duplicates.
     */
    ArrayList<CybezoUpdateListener> listeners = new ArrayList<>();

    private UpdateManager() {
        super();
    }

    /**
     * Keeps the application context, not the caller's, so the shared instance holds no activity;
     * the context of later calls is ignored.
     */
    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * The response travels to UpdateService as the "updateResponse" extra; nothing happens when
     * the service is already running.
     */
    public static void startUpdateService(Context context, UpdateResponse updateResponse) {
        if (!AppStateManager.isServiceRunning(context, UpdateService.SERVICE_NAME)) {
            Intent serviceIntent = new Intent(context, UpdateService.class);
            serviceIntent.putExtra("updateResponse", updateResponse);
            context.startService(serviceIntent);
        }
    }

    /**
     * Does nothing for a null or finishing activity; otherwise the listener loop is posted to run
     * as a later message on the main thread.
     */
    private void notifyActivity(final BaseActivity activity,final boolean isNoNeed) {
        if(activity!=null && !activity.isFinishing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        // check live environment
                        CybezoUpdateListener listener = (CybezoUpdateListener) iterator.next();
                        // Listeners for which checkInitStatus returns false are skipped for this
                        // round.
                        boolean canOperator = activity.checkInitStatus(listener, false);
                        if (canOperator) {
                            if(isNoNeed){
                                listener.onUserAlreadyUseLatestVersion();
                            }else{
                                listener.onUpdate();
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * One processor instance, started again by each registerUpdateListener call.
     */
    private UpdateProcesser updateProcesser = new UpdateProcesser(this);

    /**
     * Used when null is registered; of its callbacks only onForceUpdate acts, showing the
     * version-too-low box on the current activity, and onUpdate only logs.
     */
    private CybezoUpdateListener defaultListener = new CybezoUpdateListener() {
        @Override
        public void onUserAlreadyUseLatestVersion() {
        }

        @Override
        public void onUserNotUse() {
            // not need care
        }

        @Override
        public void onForceUpdate(final UpdateResponse updateResponse) {
            showVersionTooLowDialog(CybezoConfiguration.app.getCurrentActivity());
        }

        @Override
        public void onServerMaintain(final UpdateResponse updateResponse) {
        }

        @Override
        public void onUpdate() {
            AppDebug.log("UpdateManager", " find new version");
        }
    };

    private RegistClientID registClientThread;
    private CybezoUpdateListener checkUpdateListener;


    /**
     * The logging-only listener is made once, so repeated calls do not add more. The flag is
     * cleared even without network.
     */
    public void checkUpdate() {
        AppDebug.debug("UpdateManager", " ====================>>>> 检查友盟版本更新");
        // Without a network no listener is added and no check is started.
        if (SystemHelper.isNetworkAvailable(context)) {
            registerUpdateListener(checkUpdateListener != null ? checkUpdateListener : (checkUpdateListener = new CybezoUpdateListener() {
                public void onUserAlreadyUseLatestVersion() {
                    AppDebug.debug("UpdateManager", "onUserAlreadyUseLatestVersion = ======= !!!!!!!");
                }

                public void onForceUpdate(final UpdateResponse updateResponse) {
                    AppDebug.log("UpdateManager", " not show new version ");
                }

                public void onServerMaintain(final UpdateResponse updateResponse) {
                }

                @Override
                public void onUpdate() {
                    AppDebug.debug("UpdateManager", "onUpdate========================onUpdate=");
                    AppDebug.log("http", " not show new version dialog at splash screen");
                }

                @Override
                public void onUserNotUse() {
                    AppDebug.debug("UpdateManager", "onUserNotUse = ======= #### !!");
                }
            }));
        }

        SettingProvider.setCheckUpdateFlag(context, false);
    }

    /**
     * Duplicates are found with contains, so a listener equal to one already in the list is
     * ignored.
     */
    public void addListener(CybezoUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void showVersionTooLowDialog(BaseActivity activity) {
        // A new box is built only when none exists or the old one is not visible, which keeps
        // boxes from stacking; it cannot be cancelled and its click handler does nothing.
        if ((messageBox == null) || (!messageBox.isVisible())) {
            messageBox = MessageBoxFactory.createMessageBox(context.getString(R.string.version_too_low), context.getString(R.string.update), MessageBoxFactory$ALERT_TYPE.ERROR,
                    context.getString(R.string.update_api_version_to_low),
                    new View.OnClickListener() {
                        public void onClick(View v) {
                        }
                    });
            messageBox.setCancelable(false);
            messageBox.show(activity.getSupportFragmentManager(), "confirm");
        }
    }

    public void checkForceUpdate(BaseActivity activity,
                                 CheckForceUpdateListener listener) {
        AppDebug.debug("UpdateManager", " ================================>>>>>>>>>>>>>>> checkNeedForceUpdate ");
        // A new thread is made only when none exists or the last one has finished; while one is
        // running, this call's activity and listener are not used.
        if ((registClientThread == null) || (!registClientThread.isAlive()))
            registClientThread = new RegistClientID(activity, true, listener);
        // A thread can be started only once, so only one that is not alive is started.
        if (!registClientThread.isAlive())
            registClientThread.start();
    }

    public void removeListener(CybezoUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Shares registClientThread with checkForceUpdate, so a running registration of either kind
     * stops a new one from starting.
     */
    public void registerDeviceToken(BaseActivity activity
    ) {
        AppDebug.debug("UpdateManager", " ================================>>>>>>>>>>>>>>> registerDeviceToken ");
        if ((registClientThread == null) || (!registClientThread.isAlive()))
            registClientThread = new RegistClientID(activity);
        if (!registClientThread.isAlive())
            registClientThread.start();
    }

    /**
     * The processor task is started on every call, even when the listener was already in the list.
     */
    public void registerUpdateListener(CybezoUpdateListener listener) {
        if (listener != null)
            addListener(listener);
        else
            addListener(defaultListener);
        TaskBuilder.getInstance().startTask(updateProcesser);
    }



}
