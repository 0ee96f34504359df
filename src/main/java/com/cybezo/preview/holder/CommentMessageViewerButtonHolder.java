package com.cybezo.preview.holder;

import com.cybezo.bucea.R;
import com.cybezo.preview.CommentMessageBrowserActivity;

import java.util.ArrayList;

/**
 * The bar of a file opened from a comment message, with "open folder" added.
 */
public class CommentMessageViewerButtonHolder extends ViewerButtonHolder {

    public CommentMessageViewerButtonHolder(CommentMessageBrowserActivity activity) {
        super(activity);
    }

    @Override
    protected ArrayList<String> buildMenu() {
        ArrayList<String> labels = super.buildMenu();
        labels.add(0, activity.getString(R.string.open_director));
        return labels;
    }
}
