/*
 * Base fragment that keeps its attach context and, when the host is a BaseActivity, that host in
 * two fields, and tells an optional listener of create, start, resume and stop. A main-looper
 * handler runs delayed work, and onDestroy clears it and marks the fragment destroyed, which
 * isDestroyed reports. Network errors go to whichever activity is attached when they arrive. The
 * listener only hears onFragmentCreated if it is set before onCreate runs.
 */
package com.cybezo.framework;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;

/**
 * Base of the app's fragments: the host as a BaseActivity, a state listener, and errors shown
 * through the host.
 */
public class BaseFragment extends Fragment implements ExceptionHandleCallBack {

    /**
     * Both fields hold the same object, and both are set only in onAttach when the context is a
     * BaseActivity; for any other host they stay null while context is still kept.
     */
    public BaseActivity activity;
    public BaseActivity hostActivity;
    public Context context;
    private BaseFragment$OnFragmentStateChangedListener stateListener;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
            hostActivity = activity;
        }
    }

    public void setOnFragmentStateChangedListener(BaseFragment$OnFragmentStateChangedListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each create, so isDestroyed describes only the current create/destroy span.
        destroyed = false;
        if (savedInstanceState != null) {
            // Subclasses restore their state before the listener hears onFragmentCreated, so the
            // listener sees restored values.
            restoreState(savedInstanceState);
        }
        if (stateListener != null) {
            stateListener.onFragmentCreated();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (stateListener != null) {
            stateListener.onFragmentStarted();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stateListener != null) {
            stateListener.onFragmentResumed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (stateListener != null) {
            stateListener.onFragmentStopped();
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set before pending work is dropped; removeCallbacksAndMessages(null) removes
        // every runnable queued through postDelayed, so none of them runs after destroy.
        destroyed = true;
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Called with the saved state before the fragment is created again.
     */
    public void restoreState(Bundle savedInstanceState) {
    }

    protected String getFragmentTag() {
        return getClass().getName();
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    /**
     * Returns true when the fragment used the Back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void scrollToTop() {
    }

    public void runOnUiThread(Runnable runnable) {
        // With no attached activity the runnable is dropped without running.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        // Runs on the main thread whether or not the fragment is attached, until onDestroy removes
        // it.
        uiHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Shown through the host; false once the fragment has no BaseActivity host.
     */
    @Override
    public boolean handleException(NetworkException exception) {
        // Reads the current activity at call time instead of the activity field, so a detached
        // fragment returns false.
        BaseActivity host = getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
        return host != null && host.handleException(exception);
    }
}
