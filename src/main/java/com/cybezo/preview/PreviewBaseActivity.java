/*
 * Base screen for file previews. It owns the top bar, the bottom button bar, the page number label
 * and the switch between a thumbnail grid and a single content view. Menu choices and gestures
 * become ItemOperatorHelper calls (offline, rename, delete, favorite, update, share and others),
 * and their callbacks post view changes through runOnUiThread. The previewed FileItem is held in
 * currentItem, which is restored in onCreate from saved state or from the launching intent. Each
 * rename, update, offline change or deletion is logged in updatedItems or deletedItems. These
 * lists survive saved state and go back to the caller in the result bundle when back finishes the
 * screen. Confirm dialogs are shown under string tags, and onDialogClicked maps those tags back to
 * the same listeners.
 */
package com.cybezo.preview;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybezo.CybezoRedirector;
import com.cybezo.anim.CybezoAnimationUtils;
import com.cybezo.bucea.R;
import com.cybezo.common.UserGuide;
import com.cybezo.decoder.listener.OnTouchPageListener;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.dialog.RenameDialog;
import com.cybezo.dialog.RenameDialog.OnRenameClicked;
import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.folderlist.filemenuibar.business.ItemOperatorCallback;
import com.cybezo.folderlist.filemenuibar.business.ItemOperatorHelper;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Contact;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.network.NetworkException;
import com.cybezo.preview.holder.ViewerButtonHolder;
import com.cybezo.taskpoll.Task;
import com.cybezo.taskpoll.TaskBuilder;
import com.cybezo.utils.ImageUtil;
import com.cybezo.utils.SettingProvider;
import com.cybezo.utils.SystemHelper;
import com.cybezo.widget.event.DoubleClickManager;
import com.transport.download.DownloadProgressListener;
import com.transport.download.SimpleOnDownloadStateChangedListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Subclasses supply the content view, the current page, reload, reset and share-state hooks. The
 * view fields below stay null until initViews and setupBottomBar run, and the grid, toolbar and
 * menu code reads them.
 */
public abstract class PreviewBaseActivity extends BaseActivity {
    /**
     * Toggles between the thumbnail grid and the content view. Its icon is switched so it shows
     * which of the two is on screen.
     */
    ImageView gridButton;
    protected ViewGroup thumbnailContainer;
    protected ViewGroup contentContainer;
    protected ViewGroup bottomBar;
    private TextView pageNumberView;
    private View topBar;
    private View pageNumberDivider;
    /**
     * The item being previewed. Most listeners and menu actions read it directly, so it must be
     * set before any button, dialog or download event can fire.
     */
    FileItem currentItem;
    private TextView titleView;
    protected ViewerButtonHolder buttonHolder;
    /**
     * Saved under "hasBottomBarVisable" and applied again by setupBottomBar, so the bar keeps its
     * state across recreation.
     */
    boolean bottomBarVisible = true;
    /**
     * This flag, not the views' visibility, decides whether a tap hides or shows the bars and
     * whether a delayed auto-hide acts.
     */
    private boolean toolbarShowing = true;
    /**
     * Kept so that opening a new delete confirmation dismisses any earlier one. It is cleared once
     * the delete request is sent.
     */
    BaseMessageBox deleteBox;
    /**
     * Reused while it is visible, so repeated attempts on a locked file do not stack several
     * dialogs.
     */
    private BaseMessageBox fileLockedBox;
    /**
     * This class never sets it to true. Its value is returned to the caller as "item_deleted" in
     * onBackPressed.
     */
    protected boolean itemDeleted = false;
    /**
     * Page views report taps and long presses here. isControlsVisible lets them follow the toolbar
     * flag.
     */
    protected OnTouchPageListener touchListener = new OnTouchPageListener() {
        @Override
        public void onTap(View v) {
            // Showing the bars also schedules the 3 second auto-hide, so a tap reveals them only
            // briefly.
            if (isToolbarShowing())
                hideToolbar();
            else
                showToolbar();
        }

        @Override
        public void onLongPress(View v, final String message, final Uri uri) {
            // Without download permission a long press is ignored and no menu appears.
            if (!PermissionsManager.canDownload(currentItem.parsePermissions()))
                return;

            // Offers a single "save pictures" entry plus cancel. The tag "cancelOffine" only
            // identifies this menu dialog.
            showMenuDialog(null, getString(R.string.cancel),
                    new MessageBoxFactory.DecoratedOnClickListener(new Bundle()) {
                        @Override
                        public void onClick(View v) {
                            // A non-null message takes priority and is passed as the image path.
                            // Otherwise the uri's path is used. If both are null, nothing is
                            // saved.
                            if (message != null)
                                saveImageToAlbum(message, currentItem.getName());
                            else if (uri != null)
                                saveImageToAlbum(uri.getPath(), currentItem.getName());
                        }
                    },
                    "cancelOffine", new MenuItemBeen(getString(R.string.save_pictures)));

        }

        @Override
        public boolean isControlsVisible() {
            // The page views ask here whether the controls are up, and the answer is the toolbar
            // flag.
            return isToolbarShowing();
        }

    };
    /**
     * Registered in onStart and removed in onStop, so download events arrive only while the screen
     * is started.
     */
    protected SimpleOnDownloadStateChangedListener downloadListener = new SimpleOnDownloadStateChangedListener() {
        @Override
        public void onDownloadSuccess(long size, long id) {
            // Events for other items are ignored. Success for the shown item records it, shows the
            // offline toast and rebinds the buttons.
            if (id == currentItem.getId())
                onOfflineChanged(currentItem, true);
        }

        @Override
        public void onDownloadFailed(long size, long id) {
            if (id == currentItem.getId()) {
                MessageBoxFactory.showToast(PreviewBaseActivity.this, getString(R.string
                        .offline_fail));
            }
        }
    };
    /**
     * Appended on each deletion without a duplicate check. The list is saved in instance state and
     * returned under "deleted_items".
     */
    private ArrayList<FileItem> deletedItems = new
            ArrayList<FileItem>();
    /**
     * Holds one entry per item as judged by FileItem.equals, and a later record replaces the
     * earlier copy. It is returned under "updated_items".
     */
    private ArrayList<FileItem> updatedItems = new ArrayList<FileItem>();
    BaseMessageBox offlineWifiBox;
    /**
     * Runs after the user accepts the mobile traffic warning. It downloads currentItem and then
     * drops the dialog reference.
     */
    private View.OnClickListener offlineWifiListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ItemOperatorHelper.downloadOffline(PreviewBaseActivity.this, currentItem);
            offlineWifiBox = null;
        }
    };
    /**
     * Confirmed cancel-offline action for currentItem. The false argument turns the offline flag
     * off.
     */
    private View.OnClickListener cancelOfflineListener = new View
            .OnClickListener() {
        @Override
        public void onClick(View v) {
            ItemOperatorHelper.setOffline(PreviewBaseActivity.this, currentItem, false,
                    new ItemOperatorCallback() {
                        @Override
                        public boolean onStart() {
                            return true;
                        }

                        @Override
                        public boolean onSuccess(Object obj) {
                            // The toast and the button refresh are posted with runOnUiThread, so
                            // they run on the UI thread whichever thread delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MessageBoxFactory.showToast(PreviewBaseActivity.this,
                                            getString(R.string.cancel_offline_success));
                                    // Passing false suppresses the "offline success" toast in
                                    // onOfflineChanged, because a cancel-specific toast was just
                                    // shown.
                                    onOfflineChanged(getCurrentItem(), false);
                                }
                            });

                            return false;
                        }

                        @Override
                        public void onError(NetworkException e) {
                            handleException(e);
                        }
                    });
            // The reference is cleared as soon as the request is sent, not when it completes.
            cancelOfflineBox = null;
        }
    };
    BaseMessageBox cancelOfflineBox;
    /**
     * The rename is optimistic. The new name is put on currentItem before the request, and the old
     * name is restored on failure.
     */
    private OnRenameClicked renameListener = new OnRenameClicked() {
        @Override
        public void onRename(String name) {
            // Captured so that both the failure branch and onError can undo the optimistic name
            // change.
            final String oldName = currentItem.getName();
            currentItem.setName(name);

            ItemOperatorHelper.rename(PreviewBaseActivity.this, name, currentItem, new
                    ItemOperatorCallback() {
                        @Override
                        public boolean onStart() {
                            MessageBoxFactory.showLoading(PreviewBaseActivity.this, getString(R
                                    .string.renaming));
                            return true;
                        }

                        @Override
                        public boolean onSuccess(final Object obj) {
                            // If the activity is already finishing, nothing is posted and
                            // currentItem keeps the new name.
                            if (!isFinishing())
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null or non-FileItem result counts as failure. The
                                        // name is reverted and the loading dialog is closed
                                        // without an error message.
                                        if (obj == null || !(obj instanceof FileItem)) {
                                            currentItem.setName(oldName);
                                            MessageBoxFactory.dismissLoading();
                                        } else {
                                            MessageBoxFactory.showSuccess(getString(R.string
                                                    .file_name_modify_success));
                                            // onRenamed updates the title and reloads the item's
                                            // views. The item is then logged so the caller sees
                                            // the new name.
                                            onRenamed((FileItem) obj);
                                            recordUpdatedItem(currentItem);
                                        }
                                    }
                                });
                            return false;
                        }

                        @Override
                        public void onError(NetworkException e) {
                            // Network errors also undo the optimistic name before the exception is
                            // handled.
                            currentItem.setName(oldName);
                            handleException(e);
                        }
                    });

        }
    };
    /**
     * Deletes only currentItem. It is reached from the delete confirmation or from the
     * "delete-tips" branch of onDialogClicked.
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ItemOperatorHelper.deleteItems(PreviewBaseActivity.this, new
                    ItemOperatorCallback() {
                        @Override
                        public boolean onStart() {
                            MessageBoxFactory.showLoading(PreviewBaseActivity.this, getString(R
                                    .string.deleting));
                            return true;
                        }

                        @Override
                        public boolean onSuccess(final Object obj) {
                            if (!isFinishing())
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The result is cast to Boolean. On false no success
                                        // message is shown and nothing is recorded.
                                        if ((Boolean) obj) {
                                            MessageBoxFactory.showSuccess(getString(R.string
                                                    .delete_success));
                                            // Logs the item as deleted. Subclasses can override
                                            // onItemDeleted to react further.
                                            onItemDeleted(currentItem);
                                        }
                                    }
                                });

                            return false;
                        }

                        @Override
                        public void onError(NetworkException e) {
                            handleException(e);
                        }
                    }, new BaseItem[]{currentItem});
            // Cleared right after the request is sent, before the deletion finishes.
            deleteBox = null;
        }
    };

    /**
     * The passed color is ignored, so the status bar always takes the preview bar color.
     */
    @Override
    protected void setStatusBarColor(int color) {
        super.setStatusBarColor(R.color.preview_action_bar_bg);
    }

    /**
     * The button flag is forced to false whatever the caller asks.
     */
    @Override
    public void setToolbarButton(int resId, boolean button) {
        super.setToolbarButton(resId, false);
    }

    /**
     * No Toolbar is configured here. Only the status bar color is set, and setStatusBarColor
     * replaces the value anyway.
     */
    @Override
    protected void setupToolbar(Toolbar topBar, int resId) {
        setStatusBarColor(resId);
    }

    /**
     * pageNumber is zero-based. For example, pageNumber 2 with count 5 shows "3/5". A count of 1
     * or less hides both the label and its divider. The views are looked up again on each call.
     */
    public void updatePageNumber(int pageNumber, int count) {
        pageNumberView = (TextView) findViewById(R.id.pageNumber);
        pageNumberDivider = findViewById(R.id.pageNumber_divider);
        if (pageNumberView != null) {
            if (count > 1) {
                pageNumberView.setText(String.format("%d/%d", pageNumber + 1, count));
                pageNumberView.setVisibility(View.VISIBLE);
                // The divider is expected to exist whenever the label does.
                pageNumberDivider.setVisibility(View.VISIBLE);
            } else {
                pageNumberView.setVisibility(View.GONE);
                pageNumberDivider.setVisibility(View.GONE);
            }
        }
    }

    public void setThumbnailContainer(ViewGroup thumbnailContainer) {
        this.thumbnailContainer = thumbnailContainer;
    }

    /**
     * Shows a loading dialog and runs the album save through TaskBuilder. A Boolean result picks
     * the success or the failure message.
     */
    public void saveImageToAlbum(final String path, final String name) {
        MessageBoxFactory.showLoading(PreviewBaseActivity.this, getString(R.string.image_saving_to_photo_album));
        TaskBuilder.getInstance().startTask(new Task<Object>() {
            @Override
            public boolean onSuccess(final Object result) {
                // No message is posted once the activity is finishing.
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ((Boolean) result)
                                MessageBoxFactory.showSuccess(getString(R.string.image_save_to_photo_album_success));
                            else
                                MessageBoxFactory.showError(getString(R.string.image_save_to_photo_album_fail));
                        }
                    });
                }
                return false;
            }

            @Override
            public void onFailure(NetworkException e) {

            }

            @Override
            public Object doTask() {
                // Runs as the task's work. Its return value must be a Boolean, because onSuccess
                // casts it.
                return ImageUtil.saveToAlbum(path, name, getContentResolver());
            }
        });
    }

    /**
     * The flag is stored even when the view is missing, so setupBottomBar can apply it later.
     */
    public void setBottomBarVisible(boolean visable) {
        bottomBarVisible = visable;
        View view = findViewById(R.id.linButtons);
        if (view != null)
            view.setVisibility(visable ? View.VISIBLE : View.GONE);
    }

    /**
     * In single mode it builds the black menu bar once, binds a new button holder to the item and
     * applies its permissions. In every mode it then updates the page label from index and count.
     */
    protected void setupBottomBar(boolean single, BaseItem data, int index,
                                  int count) {
        // The lowerButtons view is cast to LinearLayout, so the layout must declare it as one.
        bottomBar = (LinearLayout) findViewById(R.id.lowerButtons);

        if (single) {
            // The id check stops repeated calls from adding a second menu bar.
            if (bottomBar.findViewById(R.id.bottom_menubar) == null) {
                LinearLayout linearLayout = new LinearLayout(PreviewBaseActivity
                        .this);
                linearLayout.setBackgroundColor(Color.BLACK);
                linearLayout.setId(R.id.bottom_menubar);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.preview_bottombar_height));
                linearLayout.addView(LayoutInflater.from(this).inflate(R.layout
                        .viewer_menu_bottom, null));
                bottomBar.addView(linearLayout, layoutParams);
            }

            // Applies the stored flag, which may have been restored from saved state.
            setBottomBarVisible(bottomBarVisible);

            // A new holder is created on each call through the overridable createButtonHolder,
            // then bound to the whole bottom bar.
            buttonHolder = createButtonHolder();
            buttonHolder.bindView(bottomBar);
            buttonHolder.setItem(data);
            buttonHolder.setPermissions((data.parsePermissions()));
        }

        // Runs in both modes, so multi-page previews get a page label even without the single-item
        // bar.
        updatePageNumber(index, count);
    }

    /**
     * A false result makes saveOffline show the offline failure toast instead of downloading.
     */
    public abstract boolean canSaveOffline(FileItem currentItem);

    /**
     * Builds the content view for a page. onConfigurationChanged skips adding the view when this
     * returns null.
     */
    public abstract ViewGroup createContentView(int position);

    /**
     * Called with reloadContent false after renames and list updates, and with true after a newer
     * version is found.
     */
    public abstract void reloadItem(FileItem data, boolean reloadContent, boolean refreshViews);

    /**
     * Records the item and rebinds the button holder so its menu reflects the new offline state.
     * showTips adds the success toast.
     */
    public void onOfflineChanged(FileItem data, boolean showTips) {
        recordUpdatedItem(data);
        if (showTips)
            MessageBoxFactory.showToast(this, getString(R.string.offline_success));
        if (buttonHolder != null)
            buttonHolder.setItem(data);
    }

    /**
     * Only the name is copied onto currentItem. The title changes, and the views are refreshed
     * without reloading content.
     */
    public void onRenamed(FileItem data) {
        titleView.setText(data.getName());
        currentItem.setName(data.getName());
        reloadItem(currentItem, false, true);
    }


    /**
     * Callbacks for another item, compared with equals on the ids, are ignored. For the current
     * item the flag is set, the buttons are rebound and a toast matches the direction.
     */
    public void onFavoriteChanged(FileItem data, boolean addFrequently) {
        if (currentItem.getId().equals(data.getId())) {
            currentItem.setIs_frequently_used_item(addFrequently);
            if (buttonHolder != null)
                buttonHolder.setItem(currentItem);
            MessageBoxFactory.showToast(this, addFrequently ? getString(R.string.add_mark_success)
                    : getString(R.string.cancel_mark_success));

        }
    }


    /**
     * Hook for deletions. The base version only logs the item.
     */
    protected void onItemDeleted(FileItem data) {
        recordDeletedItem(data);
    }

    /**
     * Must run after the layout is set, because it looks up and wires the grid button, content
     * frame, title and back button. A null data gives an empty title.
     */
    protected void initViews(FileItem data, boolean showGridView) {
        gridButton = (ImageView) findViewById(R.id.grid_preview);
        gridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the thumbnails are shown, it switches to content. The content view is built
                // once, lazily, for the current page.
                if (thumbnailContainer.isShown()) {
                    if (contentContainer.getChildCount() == 0) {
                        ViewGroup view = createContentView(getCurrentPage());
                        contentContainer.addView(view);
                    }

                    CybezoAnimationUtils.switchToContent(PreviewBaseActivity.this,
                            contentContainer, thumbnailContainer);
                    gridButton.setImageResource(R.drawable
                            .grid_previewed_selector);
                } else {
                    // Otherwise it returns to the thumbnails and lets the subclass reset its
                    // preview.
                    showGridView();
                    resetPreview();
                }
            }
        });
        contentContainer = (FrameLayout) findViewById(R.id.preview_content);
        if (showGridView)
            gridButton.setVisibility(View.VISIBLE);
        else
            gridButton.setVisibility(View.GONE);

        topBar = findViewById(R.id.topBar);
        findViewById(R.id.Lin_back).setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(data != null ? data.getName() : "");
        // A double tap on the title shows the full file name in a message box. A single tap does
        // nothing.
        DoubleClickManager.setOnDoubleClickListener(titleView, new DoubleClickManager.OnDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }

            @Override
            public void onDoubleClick(View v) {
                // Uses the data passed to initViews, not currentItem, to get the name.
                MessageBoxFactory.createMessageBox(getString(R.string.file_name), getString(R
                        .string.ok), data != null ? data.getName() : "").show
                        (getSupportFragmentManager(),
                                "showFileName");
            }
        });

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new
                                                                         View
                                                                                 .OnClickListener() {
                                                                             @Override
                                                                             public void onClick(View v) {
                                                                                 // The back icon follows the same path as the
                                                                                 // hardware back key.
                                                                                 onBackPressed();
                                                                             }
                                                                         });

    }

    /**
     * Only replaces the reference. Titles and buttons are not refreshed here.
     */
    public void setCurrentItem(FileItem currentItem) {
        this.currentItem = currentItem;
    }

    /**
     * Hook for subclasses that need a different button holder.
     */
    protected ViewerButtonHolder createButtonHolder() {
        return new ViewerButtonHolder(this);
    }

    /**
     * indexOf relies on FileItem.equals. If an equal item is already listed, its slot is
     * overwritten. Otherwise the item is appended, and null is ignored.
     */
    protected void recordUpdatedItem(FileItem data) {
        if (data != null) {
            int index = updatedItems.indexOf(data);
            if (index >= 0)
                updatedItems.set(index, data);
            else
                updatedItems.add(data);
        }

    }

    /**
     * Called before returning to the grid, from the grid button and from onBackPressed.
     */
    public abstract void resetPreview();

    /**
     * Null is ignored. Repeated calls for the same item add repeated entries.
     */
    protected void recordDeletedItem(FileItem data) {
        if (data != null) {
            deletedItems.add(data);
        }
    }

    /**
     * The order is: the subclass permission check, then network availability, then the mobile
     * traffic warning by file size, then the download.
     */
    protected void saveOffline(FileItem data) {
        if (!canSaveOffline(data)) {
            MessageBoxFactory.showToast(PreviewBaseActivity.this, getString(R
                    .string.offline_fail));
            return;
        }

        // When the check reports no network, nothing is downloaded.
        if (!MessageBoxFactory.isNetworkUnavailable(PreviewBaseActivity.this)) {
            // If the size warrants a traffic warning, the download waits for confirmation. The
            // confirm listener downloads currentItem.
            if (SystemHelper.shouldWarnTraffic(PreviewBaseActivity.this,
                    data.getSize())) {
                // Any earlier warning dialog is dismissed so only one stays on screen.
                if (offlineWifiBox != null) {
                    offlineWifiBox.dismiss();
                }
                offlineWifiBox = MessageBoxFactory.createConfirmDialog(getString(R.string
                                .tips), getString(R.string
                                .still_continue),
                        getString(R.string.cancel),
                        getString(R.string.
                                tips_network_cost_mobile_traffic),
                        offlineWifiListener);

                // This tag matches the "offline_wifi-tips" branch of onDialogClicked.
                offlineWifiBox.show(getSupportFragmentManager(),
                        "offline_wifi-tips");
            } else {
                ItemOperatorHelper.downloadOffline(PreviewBaseActivity.this, data);
            }
        }
    }

    /**
     * Tells the base activity that this screen has no standard toolbar. The preview draws its own
     * bars.
     */
    @Override
    public boolean hasToolbar() {
        return false;
    }

    /**
     * Null is ignored. isFavorite chooses between removing and adding, and each success posts
     * onFavoriteChanged with the matching flag.
     */
    public void toggleFavorite(final FileItem item) {
        if (item != null) {
            if (item.isFavorite()) {
                ItemOperatorHelper.removeFavorite(this, item, new ItemOperatorCallback() {

                    @Override
                    public boolean onStart() {
                        return true;
                    }

                    @Override
                    public boolean onSuccess(Object result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFavoriteChanged(item, false);
                            }
                        });
                        return false;
                    }

                    @Override
                    public void onError(NetworkException e) {
                        handleException(e);
                    }
                });
            } else {
                ItemOperatorHelper.addFavorite(PreviewBaseActivity.this, item, new ItemOperatorCallback() {
                    @Override
                    public boolean onStart() {
                        return true;
                    }

                    @Override
                    public boolean onSuccess(Object result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFavoriteChanged(item, true);
                            }
                        });
                        return false;
                    }

                    @Override
                    public void onError(NetworkException e) {
                        handleException(e);
                    }
                });
            }
        }
    }

    /**
     * Replaces any open cancel-offline dialog. Confirming runs cancelOfflineListener, which acts
     * on currentItem.
     */
    protected void showCancelOfflineTips(FileItem data) {
        if (cancelOfflineBox != null) {
            cancelOfflineBox.dismiss();
        }
        // The dialog is shown under "canceloffline-tips", which onDialogClicked maps to the same
        // listener.
        cancelOfflineBox = MessageBoxFactory.createConfirmDialog(getString
                        (R.string.tips), getString(R.string
                        .ok),
                getString(R.string.cancel),
                getString(R.string.
                        confirm_cancel_offline_file_or_not),
                cancelOfflineListener);
        cancelOfflineBox.show(getSupportFragmentManager(), "canceloffline-tips");

    }

    /**
     * The zero-based page index used when the content view is rebuilt.
     */
    public abstract int getCurrentPage();

    /**
     * A new dialog is created only when none exists or the last one is not visible. The message
     * includes the locker's name and login, so the item's lock user must be set.
     */
    protected void showFileLockedTips(FileItem currentItem) {
        if (fileLockedBox == null || !fileLockedBox.isVisible()) {
            fileLockedBox = MessageBoxFactory.createMessageBox(getString(R.string
                            .tips),
                    getString(R.string.ok),
                    getString(R.string
                                    .exception_file_locked_with_locker,
                            currentItem.getLock_user().getName(),
                            currentItem.getLock_user().getLogin()));
            fileLockedBox.show(getSupportFragmentManager(), "filelocked");
        }
    }

    // Runs the action confirmed in the dialog shown under the given tag.
    @Override
    public void onDialogClicked(String TAG, Object object, boolean btnFlag) {
        // These tags must match those passed to show() in showDeleteDialog, showRenameDialog,
        // saveOffline and showCancelOfflineTips. For "rename_tips" the object must be a FileItem
        // carrying the new name.
        if ("delete-tips".equals(TAG))
            deleteListener.onClick(null);
        else if ("rename_tips".equals(TAG)) {
            renameListener.onRename(((FileItem) object)
                    .getName());
        } else if ("offline_wifi-tips".equals(TAG)) {
            offlineWifiListener.onClick(null);
        } else if ("canceloffline-tips".equals(TAG)) {
            cancelOfflineListener.onClick(null);
        }
    }

    public FileItem getCurrentItem() {
        return currentItem;
    }

    /**
     * Items locked by another user get the lock notice instead of the dialog. Otherwise the dialog
     * receives the title and the item under "Title_Name" and "ItemInfo".
     */
    public void showRenameDialog(FileItem currentItem) {
        if (PermissionsManager.isLockedByOther(PreviewBaseActivity.this,
                currentItem))
            showFileLockedTips(currentItem);
        else {
            RenameDialog dialog = new RenameDialog();
            Bundle bundle = new Bundle();
            bundle.putString("Title_Name", getString(R.string.rename));
            bundle.putSerializable("ItemInfo", currentItem);
            dialog.setArguments(bundle);
            dialog.setOnRenameClicked(renameListener);
            dialog.show(getSupportFragmentManager(), "rename_tips");
        }

    }

    /**
     * Expects setupBottomBar to have set bottomBar. topBar is checked for null, but bottomBar is
     * not.
     */
    protected void showToolbar() {
        toolbarShowing = true;
        if (topBar != null)
            CybezoAnimationUtils.slideInFromTop(topBar);
        CybezoAnimationUtils.slideInFromBottom(bottomBar);
        scheduleAutoHide();
    }

    /**
     * Same lock check as rename. Any earlier delete dialog is dismissed, and the message depends
     * on file or folder and on the trash period.
     */
    public void showDeleteDialog(FileItem currentItem) {
        if (PermissionsManager.isLockedByOther(PreviewBaseActivity.this,
                currentItem))
            showFileLockedTips(currentItem);
        else {
            if (deleteBox != null) {
                deleteBox.dismiss();
            }
            deleteBox = MessageBoxFactory.createConfirmDialog(getString
                            (R.string.tips), getString
                            (R.string.ok),
                    getString(R.string.cancel), buildDeleteMessage(currentItem),
                    deleteListener);

            deleteBox.show(getSupportFragmentManager(), "delete-tips");
        }

    }

    /**
     * Posts a hide 3000 ms later. Queued runnables are never cancelled, and any that fires while
     * the flag is true hides the bars.
     */
    protected void scheduleAutoHide() {
        if (bottomBar != null && toolbarShowing) {
            bottomBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isToolbarShowing())
                        hideToolbar();
                }
            }, 3000);
        }
    }

    /**
     * Menu entries are matched by their localized label text, so each label here must equal the
     * string the menu shows. A null item or empty label does nothing.
     */
    protected void handleMenuAction(final FileItem data, String menu) {

        if (data == null || TextUtils.isEmpty(menu))
            return;

        if (getString(R.string.downloaded_files_tolocal).equals(menu)) {
            saveOffline(data);
        } else if (getString(R.string.update).equals(menu)) {
            updateFile(data);
        } else if (getString(R.string.collabmember).equals(menu)) {
            ItemOperatorHelper.openCollaboration(PreviewBaseActivity.this, data);
        } else if (getString(R.string.rename).equals(menu)) {
            showRenameDialog(data);
        } else if (getString(R.string.delete).equals(menu)) {
            showDeleteDialog(data);
        } else if (getString(R.string.label).equals(menu)) {
            ItemOperatorHelper.editLabels(PreviewBaseActivity.this, data);
        } else if (getString(R.string.cancel_offline).equals(menu)) {
            showCancelOfflineTips(data);
        } else if (getString(R.string.property).equals(menu)) {
            ItemOperatorHelper.showProperty(this, data);
        } else if (getString(R.string.marked_folder).equals(menu)
                || getString(R.string.cancel_marked).equals(menu)) {
            toggleFavorite(data);
        } else if (getString(R.string.originversion).equals(menu)) {
            CybezoRedirector.showVersions(PreviewBaseActivity.this, data);
        } else if (getString(R.string.comment).equals(menu)) {
            // Comments open only with comment permission. Otherwise nothing happens and no message
            // is shown.
            if (data != null && PermissionsManager.canComment(data.parsePermissions()))
                ItemOperatorHelper.openComments(this, data, null);

        } else if (getString(R.string.view).equals(menu)) {
            // Send-for-review needs download permission and a non-personal account. Personal users
            // get a toast instead, and non-personal users without permission get nothing.
            if (data != null && PermissionsManager.canDownload(data.parsePermissions()) &&
                    !SettingProvider.getUserInfo(PreviewBaseActivity.this).isPersonal_user())
                ItemOperatorHelper.sendForReview(this, new FileItem[]{data});
            else if (SettingProvider.getUserInfo(PreviewBaseActivity.this).isPersonal_user())
                MessageBoxFactory.showToast(PreviewBaseActivity.this,
                        getString(R.string.personal_user_cant_use_feature));
        } else if (getString(R.string.share).equals(menu)) {
            // Sharing needs share permission and sharing not being disabled on the item. Otherwise
            // it is ignored silently.
            if (data != null && PermissionsManager.canShare(data.parsePermissions())
                    && !data.is_share_disabled())
                ItemOperatorHelper.shareItem(this, data);
        } else if (getString(R.string.downloaded_origin_file).equals(menu)) {
            ItemOperatorHelper.downloadOriginFile(PreviewBaseActivity.this, data);
        } else if (getString(R.string.check_my_share).equals(menu)) {
            ItemOperatorHelper.showMyShare(PreviewBaseActivity.this, data);
        }

    }


    /**
     * Shows a loading dialog and asks the server for the item by id. The callback compares version
     * keys to decide between a notice and a reload.
     */
    public void updateFile(final FileItem currentItem) {
        MessageBoxFactory.showLoading(this, getString(R.string.updating_file));
        ItemOperatorHelper.checkUpdate(this, currentItem.getId(), new ItemOperatorCallback() {

            @Override
            public boolean onStart() {
                return true;
            }

            @Override
            public boolean onSuccess(final Object result) {
                // A checked item with the same version key as the current one is reported as
                // already the latest version. Any other key reloads the content, the title and the
                // recorded copy.
                if (result != null && result instanceof FileItem) {
                    if (TextUtils.equals(((FileItem) result).getFile_version_key(), currentItem.getFile_version_key()))
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MessageBoxFactory
                                        .showSuccess(getString(R
                                                .string
                                                .has_been_latest_version));

                            }
                        });
                    else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The content is reloaded first. onRenamed then copies the name
                                // and refreshes the title, and the result is logged as updated.
                                reloadItem((FileItem) result, true, true);
                                onRenamed((FileItem) result);
                                recordUpdatedItem(((FileItem) result));
                            }
                        });
                    }
                } else {
                    // A null or non-FileItem result is reported as an update failure.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MessageBoxFactory.showError(getString(R.string.update_fail));
                        }
                    });
                }
                return false;
            }

            @Override
            public void onError(NetworkException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageBoxFactory.showError(getString(R.string.update_fail));
                    }
                });
            }
        });
    }

    /**
     * For example, a trash period of 30 appends the "moved to trash, kept 30 days" text. A missing
     * user or a period of 0 or less leaves only the base question.
     */
    protected String buildDeleteMessage(FileItem data) {
        Contact user = SettingProvider.getUserInfo(this);
        StringBuilder builder = new StringBuilder(data.isFolder() ? getString(R.string
                .confirm_delete_folder_or_not)
                : getString(R.string
                .confirm_delete_file_or_not));

        if (user != null && user.getTrash_period() > 0) {
            builder.append(getString(R.string.file_move_trash_save_days, user.getTrash_period())
            );
        }
        return builder.toString();
    }


    /**
     * Also closes any bottom popup, so no menu stays open while the bar is hidden.
     */
    protected void hideToolbar() {
        toolbarShowing = false;
        if (topBar != null)
            CybezoAnimationUtils.slideOutToTop(topBar);
        if (bottomBar != null) {
            CybezoAnimationUtils.slideOutToBottom(bottomBar);
        }

        hideBottomButtons();
    }

    protected boolean isToolbarShowing() {
        return toolbarShowing;
    }

    /**
     * Codes 10 and 11 are handled the same way: the returned "ItemInfo" is logged and its share
     * state is applied. Code 32 reloads and logs each FileItem in "updated_items". On RESULT_OK
     * the extras are expected to be present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10 && resultCode ==
                RESULT_OK) {
            FileItem result = (FileItem) data.getExtras()
                    .getSerializable("ItemInfo");
            if (result != null) {
                recordUpdatedItem(result);
                updateShareState(result, result.getShared());
            }
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            FileItem result = (FileItem) data.getExtras()
                    .getSerializable("ItemInfo");
            if (result != null) {
                recordUpdatedItem(result);
                updateShareState(result, result.getShared());
            }
        } else if (requestCode == 32 && resultCode == RESULT_OK) {
            Serializable result = data.getExtras().getSerializable("updated_items");
            if (result != null) {
                // Entries that are not FileItem instances are skipped.
                for (BaseItem item : (ArrayList<BaseItem>) result) {
                    if (item instanceof FileItem) {
                        reloadItem((FileItem) item, false, true);
                        recordUpdatedItem((FileItem) item);
                    }
                }
            }

        }
    }

    public abstract void updateShareState(FileItem data, int shared);

    /**
     * Back first leaves the content view for the grid. Next it closes an open button menu.
     * Otherwise it finishes, and a result is set only when a button holder exists.
     */
    @Override
    public void onBackPressed() {

        if (findViewById(R.id.preview_content).isShown()) {
            resetPreview();
            showGridView();
        } else if (buttonHolder == null || !buttonHolder.dismissMenu()) {
            if (buttonHolder != null) {
                Intent intent = new Intent();
                Bundle bundle = buildResultBundle();
                // Takes the item from the holder, which holds the latest object passed to setItem.
                bundle.putSerializable("ItemInfo", buttonHolder.getItem());
                bundle.putBoolean("item_deleted", itemDeleted);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
            finish();
        }

    }

    /**
     * The content view is removed and rebuilt for the current page so it is laid out for the new
     * configuration. Any open button menu is closed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (contentContainer != null) {
            contentContainer.removeAllViews();
            ViewGroup view = createContentView(getCurrentPage());
            if (view != null) {
                contentContainer.addView(view);
                contentContainer.invalidate();
            }
        }

        if (buttonHolder != null) {
            buttonHolder.dismissMenu();
        }
    }

    /**
     * Saved state is preferred over the intent. Missing boolean keys read as false, and a fresh
     * start expects "ItemInfo" among the intent extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("ItemInfo")) {
                currentItem = (FileItem) savedInstanceState.getSerializable("ItemInfo");
            }
            bottomBarVisible = savedInstanceState.getBoolean
                    ("hasBottomBarVisable");
            toolbarShowing = savedInstanceState.getBoolean("isToolbarShowing");
        } else {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            currentItem = (FileItem) bundle.getSerializable("ItemInfo");
        }

    }


    /**
     * Requests a collection and finalization after teardown. Both are hints the VM may ignore.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        System.runFinalization();
    }

    /**
     * Closes any open bottom popup when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideBottomButtons();
    }

    /**
     * The saved lists replace the current contents rather than merging with them. currentItem is
     * read again from "ItemInfo".
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            currentItem = (FileItem) savedInstanceState.getSerializable("ItemInfo");

            Serializable deletedItems = savedInstanceState.getSerializable("deleted_items");
            if (deletedItems != null) {
                this.deletedItems.clear();
                this.deletedItems.addAll((ArrayList<FileItem>) deletedItems);
            }
            Serializable updatedItems = savedInstanceState.getSerializable("updated_items");
            if (updatedItems != null) {
                this.updatedItems.clear();
                this.updatedItems.addAll((ArrayList<FileItem>) updatedItems);
            }
        }
    }

    /**
     * The keys mirror those read in onCreate and onRestoreInstanceState. "FolderID" is written
     * only when the parent folder id is set, and currentItem must be non-null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("deleted_items", deletedItems);
        outState.putSerializable("updated_items", updatedItems);
        outState.putSerializable("ItemInfo", currentItem);
        outState.putBoolean("hasBottomBarVisable", bottomBarVisible);
        outState.putBoolean("isToolbarShowing", toolbarShowing);
        if (currentItem.getParent_folder_id() != null)
            outState.putLong("FolderID", currentItem.getParent_folder_id());
        super.onSaveInstanceState(outState);
    }

    /**
     * Pairs with removeListener in onStop, so the listener is never registered twice.
     */
    @Override
    protected void onStart() {
        super.onStart();
        DownloadProgressListener.addListener(downloadListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DownloadProgressListener.removeListener(downloadListener);
    }

    /**
     * Safe to call before setupBottomBar. Without a holder it does nothing.
     */
    protected void hideBottomButtons() {
        if (buttonHolder != null)
            buttonHolder.hidePopup();
    }

    /**
     * Shows the thumbnails in place of the content view and restores the grid icon.
     */
    protected void showGridView() {
        CybezoAnimationUtils.switchToThumbnails(this, thumbnailContainer, findViewById(R.id.preview_content));
        gridButton.setImageResource(R.drawable
                .grid_preview_selector);
    }

    /**
     * Needs the button holder from setupBottomBar. The title view is passed as one of the guide's
     * anchors.
     */
    protected void showUserGuide() {
        if (buttonHolder != null)
            UserGuide.showViewerTips(this, buttonHolder, titleView);
    }

    /**
     * Class.toString prefixes "class ". The result is the same for every subclass because the
     * class is named explicitly.
     */
    public String getClassName() {
        return PreviewBaseActivity.class.toString();
    }

    /**
     * Empty lists are left out, so a caller sees a missing key rather than an empty list.
     */
    protected Bundle buildResultBundle() {
        Bundle bundle = new Bundle();
        if (deletedItems.size() > 0)
            bundle.putSerializable("deleted_items", deletedItems);
        if (updatedItems.size() > 0)
            bundle.putSerializable("updated_items", updatedItems);
        return bundle;
    }
}
