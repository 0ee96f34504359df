/*
 * Runnable posted by showErrorDialog that builds an error message box with the given text and
 * shows it. It stores the box in activity.messageBox.
 */
package com.cybezo.preview;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.dialog.MessageBoxFactory$ALERT_TYPE;

class PreviewBrowserActivity$8 implements Runnable {
    final PreviewBrowserActivity activity;
    final String message;

    PreviewBrowserActivity$8(PreviewBrowserActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.messageBox = MessageBoxFactory.createMessageBox(activity.getString(R.string.tips), activity.getString(R.string.ok), MessageBoxFactory$ALERT_TYPE.ERROR, message, new PreviewBrowserActivity$8$1(this));
        // The dialog is shown under the "confirm" fragment tag.
        activity.messageBox.show(activity.getSupportFragmentManager(), "confirm");
    }
}
