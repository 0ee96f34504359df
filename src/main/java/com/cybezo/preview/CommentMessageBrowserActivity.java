/*
 * Extends the preview browser so that one menu action, the open-directory string, redirects to a
 * folder path taken from the launching intent and then closes this screen. Any other non-empty
 * action on a non-null item goes to the parent handler.
 */
package com.cybezo.preview;

import android.os.Bundle;
import android.text.TextUtils;

import com.cybezo.CybezoRedirector;
import com.cybezo.bucea.R;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.preview.holder.CommentMessageViewerButtonHolder;
import com.cybezo.preview.holder.ViewerButtonHolder;

import java.util.ArrayList;

public class CommentMessageBrowserActivity extends PreviewBrowserActivity {
    private ArrayList<FolderItem> folderPath;

    @Override
    protected void handleMenuAction(FileItem item, String action) {
        if (item == null || TextUtils.isEmpty(action)) {
            return;
        }
        // The action is compared with a localized resource string, so the menu must pass that same
        // string for the redirect branch to be taken.
        if (getString(R.string.open_director).equals(action)) {
            CybezoRedirector.redirectToFolder(this, folderPath);
            supportFinishAfterTransition();

        } else super.handleMenuAction(item, action);

    }

    @Override
    protected ViewerButtonHolder createButtonHolder() {
        return new CommentMessageViewerButtonHolder(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "path" extra is read after the parent's setup. If the intent has no such extra, the
        // field stays null and the redirect receives null.
        folderPath = (ArrayList<FolderItem>) getIntent().getSerializableExtra("path");
    }
}
