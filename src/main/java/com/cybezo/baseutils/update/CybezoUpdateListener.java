/*
 * Receives each outcome of an update check; the force-update and maintenance cases also get the
 * server's answer.
 */
package com.cybezo.baseutils.update;

import com.cybezo.model.UpdateResponse;

/**
 * Told what the update check found.
 */
public interface CybezoUpdateListener {
    void onUserAlreadyUseLatestVersion();

    void onUserNotUse();

    void onForceUpdate(UpdateResponse updateResponse);

    void onServerMaintain(UpdateResponse updateResponse);

    void onUpdate();
}
