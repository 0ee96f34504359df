/*
 * Two UI helpers: opening this app's page in system settings, and testing whether a TextView is
 * currently showing shortened text.
 */
package com.cybezo.baseutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Layout;
import android.widget.TextView;

public class Utils {

    /**
     * Opens the system settings page of this app.
     */
    public static void jumpToSettings(Activity activity) {
        // The "package" URI selects this app's page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * True when the text view shows its text shortened.
     */
    public static boolean isTextEllipsized(TextView textView) {
        if (textView == null) {
            return false;
        }
        Layout layout = textView.getLayout();
        // There is no Layout before the first layout pass, so the answer is false until the view
        // has been laid out.
        if (layout == null) {
            return false;
        }
        for (int i = 0; i < layout.getLineCount(); i++) {
            // An ellipsis on any line counts, not only the last.
            if (layout.getEllipsisCount(i) > 0) {
                return true;
            }
        }
        return false;
    }
}
