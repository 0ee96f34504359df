/*
 * Wires the four bar buttons and the popup entries to one click handler, which turns each tap into
 * a label and passes it, with the current item, to the listener. The more button builds a fresh
 * popup from buildMenu on each tap, so the entries follow the item's offline and favorite state at
 * that moment. Order matters: bindView before setPermissions, and setItem before setPermissions or
 * any menu, since both read the item.
 */
package com.cybezo.preview.holder;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.filecache.CybezoFileCache;
import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.permission.Permissions;
import com.cybezo.orm.LibraryService;
import com.cybezo.preview.PreviewBaseActivity;

import java.util.ArrayList;

/**
 * The preview's bottom bar: comment, share and review buttons, and "more" with the other actions.
 * Each sends its localized label to the listener.
 */
public class ViewerButtonHolder implements View.OnClickListener {
    protected final PreviewBaseActivity activity;
    public View commentButton;
    public View shareButton;
    public View reviewButton;
    public View moreButton;
    private BaseItem item;
    private Permissions[] permissions;
    private PopupWindow popup;
    private ViewerButtonHolder$OnViewHolderMenuClickListener listener;

    public ViewerButtonHolder(PreviewBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The bar layout must contain all four ids, because a missing one leaves a null field and
     * setOnClickListener throws.
     */
    public void bindView(ViewGroup bottomBar) {
        commentButton = bottomBar.findViewById(R.id.viewer_comment);
        shareButton = bottomBar.findViewById(R.id.viewer_share);
        reviewButton = bottomBar.findViewById(R.id.viewer_review);
        moreButton = bottomBar.findViewById(R.id.viewer_more);
        commentButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        reviewButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    public void setItem(BaseItem item) {
        this.item = item;
    }

    public BaseItem getItem() {
        return item;
    }

    /**
     * The permissions are stored because buildMenu reads them again each time the popup opens.
     */
    public void setPermissions(Permissions[] permissions) {
        this.permissions = permissions;
        commentButton.setEnabled(PermissionsManager.canComment(permissions));
        // Sharing needs both the permission and an item whose sharing is not disabled.
        shareButton.setEnabled(PermissionsManager.canShare(permissions) && !item.is_share_disabled());
        reviewButton.setEnabled(PermissionsManager.canDownload(permissions));
    }

    public void setOnMenuClickListener(ViewerButtonHolder$OnViewHolderMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The bar buttons are matched by identity before the TextView test, so a bar button that
        // is itself a TextView still sends its fixed label. Any other view is a popup entry and
        // sends its shown text.
        if (v == moreButton)
            showPopup();
        else if (v == commentButton)
            send(activity.getString(R.string.comment));
        else if (v == shareButton)
            send(activity.getString(R.string.share));
        else if (v == reviewButton)
            send(activity.getString(R.string.view));
        else if (v instanceof TextView)
            send(((TextView) v).getText().toString());
    }

    private void send(String label) {
        // Every send closes the popup first, so a chosen entry never leaves the menu on screen.
        hidePopup();
        if (listener != null)
            listener.onMenuItemClick(item, label);
    }

    /**
     * The "more" entries for the current item; the offline and mark entries follow its state.
     */
    protected ArrayList<String> buildMenu() {
        ArrayList<String> labels = new ArrayList<String>();
        boolean canDownload = PermissionsManager.canDownload(permissions);
        // The item counts as offline when the library service holds an offline record for its id.
        boolean offline = LibraryService.getInstance(activity).findOfflineItem(item.getId()) != null;
        if (canDownload)
            labels.add(activity.getString(offline ? R.string.cancel_offline : R.string.downloaded_files_tolocal));
        if (offline)
            labels.add(activity.getString(R.string.update));
        labels.add(activity.getString(R.string.rename));
        labels.add(activity.getString(R.string.delete));
        labels.add(activity.getString(item.isFavorite() ? R.string.cancel_marked : R.string.marked_folder));
        labels.add(activity.getString(R.string.label));
        labels.add(activity.getString(R.string.property));
        labels.add(activity.getString(R.string.originversion));
        labels.add(activity.getString(R.string.check_my_share));
        // Example: with download rights, an offline image item gives twelve entries; without
        // download rights and not offline, only the seven fixed ones, rename through
        // check_my_share, remain.
        if (canDownload) {
            labels.add(activity.getString(R.string.downloaded_origin_file));
            if (CybezoFileCache.isImage(item)) {
                labels.add(activity.getString(R.string.save_to_photo));
                labels.add(activity.getString(R.string.viewer_image_2048));
            }
        }
        return labels;
    }

    protected void showPopup() {
        // Any earlier popup is dismissed before a new one replaces the field.
        hidePopup();
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        for (String label : buildMenu()) {
            TextView entry = (TextView) activity.getLayoutInflater().inflate(R.layout.viewer_menu_item, menu, false);
            entry.setText(label);
            entry.setOnClickListener(this);
            menu.addView(entry);
        }
        // The popup is focusable and has a background, so it takes touches and the back key, and
        // an outside tap closes it.
        popup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.preview_menu_bg)));
        // The popup is placed at the bottom end corner of the window, raised by the more button's
        // height; moreButton only supplies the window to attach to.
        popup.showAtLocation(moreButton, Gravity.BOTTOM | Gravity.END, 0, moreButton.getHeight());
    }

    /**
     * True when an open menu was closed.
     */
    public boolean dismissMenu() {
        // Returns false when no popup has been built or it is already closed, so callers can tell
        // whether anything was closed.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    public void hidePopup() {
        dismissMenu();
    }
}
