package com.cybezo.framework;

/**
 * Told as a BaseFragment is created, started, resumed and stopped.
 */
public interface BaseFragment$OnFragmentStateChangedListener {
    void onFragmentCreated();

    void onFragmentStarted();

    void onFragmentResumed();

    void onFragmentStopped();
}
