/*
 * Pages through a set of files held by a PreviewSourceManager, one pager fragment per file, and
 * each fragment acts as a Previewable. onCreate builds the source manager and starts it loading
 * with the saved state; loadCurrentItem then settles the current item and position, builds the
 * pager and shows that item. currentPos is the shared index of the page on screen: page changes,
 * deletions and state saves keep it in step with the source manager. Download and representation
 * events come back through downloadUpdateListener, and failures end in handlePreviewFailure or
 * handlePreviewError. Pages are found by the pager's fragment tag for an index, so each lookup
 * needs the pager to be set up.
 */
package com.cybezo.preview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cybezo.CybezoRedirector;
import com.cybezo.bucea.R;
import com.cybezo.conceal.ConcealUtils;
import com.cybezo.decoder.Previewable;
import com.cybezo.decoder.common.PreviewParams;
import com.cybezo.decoder.imageContainer.CustomsTouchViewPager;
import com.cybezo.decoder.listener.OnPreviewSourceLoadedListener;
import com.cybezo.decoder.pdfcontainer.PdfDecoderFragment;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.filecache.CybezoFileCache;
import com.cybezo.fileload.listener.OnPreviewDownloadUpdateListener;
import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.imagecache.ImageSize;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.network.NetworkException;
import com.cybezo.preview.imagegrid.ImageThumbTaskManager;
import com.cybezo.utils.AppDebug;
import com.cybezo.utils.SystemHelper;
import com.cybezo.widget.view.CybezoFragmentPagerAdapter;

import java.util.ArrayList;

public class PreviewBrowserActivity extends PreviewBaseActivity {
    /**
     * Index into sourceManager of the page on screen; it is saved and restored under
     * "current_pos".
     */
    protected int currentPos = 0;
    protected ProgressBar loadingProgress;
    protected TextView loadingText;
    protected PreviewBrowserActivity$PageSwitcherAdapter pageAdapter;
    protected CustomsTouchViewPager pager;
    protected PreviewSourceManager sourceManager;
    /**
     * Holds the last error dialog that was built.
     */
    protected BaseMessageBox messageBox;

    /**
     * The reason string, after trimming, is looked up as a NetExcep constant name. A null or
     * unknown reason, like an empty message, falls back to the generic preview_fail text.
     */
    private String getErrorMessage(String errorType) {
        NetworkException.ErrorMsg errorMsg = new NetworkException.ErrorMsg();
        try {
            // trim throws on a null reason and valueOf throws on an unknown name; both end in the
            // catch.
            errorMsg = new NetworkException.ErrorMsg(NetworkException.NetExcep.valueOf(errorType.trim()));
        } catch (Exception e) {
            // No known error name: the generic text below.
        }
        if (TextUtils.isEmpty(errorMsg.getMessage())) {
            return this.getString(R.string.preview_fail);
        }
        return errorMsg.getMessage();
    }

    // Fits as many thumbnails per row as the screen width allows.
    private void configureGridCreator(PreviewSourceManager$GridPreviewCreator creator) {
        if (creator != null) {
            float itemSize = this.getResources().getDimensionPixelOffset(R.dimen.page_preview_size);
            float spacing = this.getResources().getDimensionPixelOffset(R.dimen.page_preview_image_spacing);
            int screenWidth = SystemHelper.getDisplayMetrics(this).widthPixels;
            // The column count is the screen width divided by the item size, rounded down; the
            // leftover width, minus the gaps, is shared among the columns. For example, a width of
            // 1080 with item size 200 and spacing 10 gives 5 columns of (1080 - 40) / 5 = 208
            // pixels.
            int columns = (int) (screenWidth / itemSize);
            float imageSize = (screenWidth - spacing * (columns - 1)) / columns;
            creator.spanCount = columns;
            // Thumbnails are square.
            creator.imageSize = new ImageSize((int) imageSize, (int) imageSize);
        }
    }

    /**
     * Picks the item to show, falling back to the item at currentPos when the current item is not
     * in the source. It realigns currentPos to that item, builds the pager and displays the page.
     */
    protected void loadCurrentItem() {
        if (!this.sourceManager.containsItem(this.getCurrentItem())) {
            AppDebug.debug("ImageBrowserActivity", "ImageBrowserActivity -- GetFullImageItemsFormLibrary not inCache");
            this.setCurrentItem(this.sourceManager.getItem(this.currentPos));
        }
        FileItem item = this.getCurrentItem();
        // currentPos is taken from the item, so the restored index is replaced by the item's real
        // position.
        this.currentPos = this.sourceManager.indexOf(item);
        // An empty source closes the activity before any pager is built.
        if (this.sourceManager.getCount() < 1) {
            this.onBackPressed();
            return;
        }
        // The pager and adapter must exist before showItem, because hasMultiplePages finds pages
        // through pageAdapter and reports false without one.
        this.initPager();
        this.setThumbnailContainer(this.pager);
        this.showItem(item, this.currentPos);
        this.pageAdapter.notifyDataSetChanged();
        this.pager.setCurrentItem(this.currentPos, true);
        this.scheduleAutoHide();
    }

    protected OnPreviewSourceLoadedListener sourceLoadedListener =
            new PreviewBrowserActivity$1(this);

    protected void initPager() {
        this.pager = (CustomsTouchViewPager) this.findViewById(R.id.pager);

        int horizontalMargin = (int) this.getResources().getDimension(R.dimen.default_screen_left_right_margin);
        this.pager.setPageMargin(horizontalMargin);

        // A new adapter is made only when there is none, so repeat calls keep the pages that
        // already exist.
        if (this.pageAdapter == null || this.pager.getAdapter() == null) {
            this.pageAdapter = new PreviewBrowserActivity$PageSwitcherAdapter(
                    this, this.getSupportFragmentManager());
            this.pager.setAdapter(this.pageAdapter);
            this.pageAdapter.notifyDataSetChanged();
        }

        // Swiping is enabled only when there is more than one item.
        this.pager.setPagingEnabled(this.sourceManager.getCount() > 1);

        // The page-change listener is replaced on every call.
        this.pager.setOnPageChangeListener(
                new PreviewBrowserActivity$6(this));
    }

    /**
     * Shared by loadPreviewAt and the high-resolution image request, so both report through the
     * same handlers.
     */
    protected OnPreviewDownloadUpdateListener downloadUpdateListener =
            new PreviewBrowserActivity$2(this);

    public void openPreview(long fileId, PreviewParams previewParams) {
        Previewable previewable = this.getPreviewable(fileId);
        // A file with no page is not decrypted.
        if (previewable == null) {
            return;
        }
        FileItem item = this.sourceManager.getItemById(fileId);
        // The source file is decrypted with the item's version key; the callback is given the
        // fileId, item and parameters.
        ConcealUtils.decryptFile(
                this, previewParams.getSource().getPath(), item.getFile_version_key(),
                new PreviewBrowserActivity$9(this, fileId, item, previewParams));
    }

    /**
     * Only NetworkException is handled here; any other exception is ignored. Images report errors
     * inside their page, while other files get a dialog for not-found, access-denied and
     * long-running conversion. Only the last branch also passes the exception to
     * handleException.
     */
    protected void handlePreviewError(long fileId, Exception e) {
        FileItem item = this.sourceManager.getItemById(fileId);
        Previewable previewable = this.getPreviewable(fileId);
        if (e instanceof NetworkException) {
            NetworkException networkException = (NetworkException) e;
            // Not-found and access-denied share one message.
            if (networkException.getExceptionType() == NetworkException.NetExcep.resource_not_found ||
                    networkException.getExceptionType() == NetworkException.NetExcep.resource_access_denied) {
                if (CybezoFileCache.isImage(item)) {
                    previewable.showError(this.getString(R.string.image_not_exist_or_deleted));
                } else {
                    this.showErrorDialog(this.getString(R.string.file_been_deleted));
                }
            } else if (networkException.getExceptionType() == NetworkException.NetExcep.repretation_need_long_times) {
                if (CybezoFileCache.isImage(item)) {
                    previewable.showError(networkException.getMessage());
                } else {
                    this.showErrorDialog(networkException.getMessage());
                }
            } else if (networkException.getExceptionType() == NetworkException.NetExcep.nomore_free_space) {
                if (CybezoFileCache.isImage(item)) {
                    previewable.showError(this.getString(R.string.no_more_frees_pace_to_preview));
                } else {
                    previewable.showError(this.getString(R.string.no_more_frees_pace_to_preview));
                }
            } else {
                if (CybezoFileCache.isImage(item)) {
                    previewable.showError(this.getString(R.string.preview_fail));
                } else {
                    previewable.showError(this.getString(R.string.file_preview_fail));
                }
                this.handleException((NetworkException) e);
            }
        }
    }

    /**
     * The cached file of the failed item is removed before the error is reported. A non-null
     * exception takes precedence over the representation's failure reason. With neither, the
     * generic open_fault text is shown.
     */
    protected void handlePreviewFailure(long fileId, Exception e, DataTypes.Representation representation) {
        // The cached file is deleted even when the file no longer has a page.
        String filePath = CybezoFileCache.getCachePath(this.sourceManager.getItemById(fileId));
        if (filePath != null) {
            SystemHelper.deleteFile(filePath);
        }
        Previewable previewable = this.getPreviewable(fileId);
        if (previewable != null) {
            if (e != null) {
                this.handlePreviewError(fileId, e);
            } else {
                String errorMessage = this.getString(R.string.open_fault);
                if (representation != null) {
                    // The reason is looked up by getErrorMessage, which falls back to
                    // preview_fail, so open_fault remains only when there is no representation.
                    errorMessage = this.getErrorMessage(representation.representation_fail_reason);
                }
                previewable.showError(errorMessage);
            }
        }
    }

    @Override
    public void updateShareState(FileItem item, int shareState) {
        if (!this.isFinishing()) {
            // The share state is always stored on the item. The bottom bar is rebuilt only when
            // that item is the one on screen.
            item.setShared(shareState);
            if (this.sourceManager.indexOf(item) == this.currentPos) {
                this.setupBottomBar(true, item, this.currentPos, this.sourceManager.getCount());
            }
        }
    }

    @Override
    public void reloadItem(FileItem item, boolean latest, boolean isVersion) {
        if (this.isFinishing()) {
            return;
        }
        // Only a request for the latest file does anything. A version reload reopens the preview
        // with this activity's own extras (library flag, item list, folder type); otherwise the
        // item is opened alone. In both cases this activity then closes.
        if (latest) {
            if (isVersion) {
                Bundle extra = this.getIntent().getExtras();
                boolean fromServer = extra.getBoolean("getFormLibrary");
                String folderType = extra.getString("folder_type");
                CybezoRedirector.redirectToPreview(this,
                        item,
                        fromServer,
                        (ArrayList) extra.getSerializable("ItemLists"),
                        folderType);
            } else {
                CybezoRedirector.redirectToPreview(this, item, false, null, null);
            }
            this.onBackPressed();
        }
    }

    protected void setGridClickListener(PreviewSourceManager$GridPreviewCreator creator) {
        creator.itemClickListener = new PreviewBrowserActivity$4(this);
    }

    protected void showErrorDialog(final String errorMessage) {
        if (!this.isFinishing()) {
            // The dialog is built on the UI thread, so callers on any thread can use this; nothing
            // is shown while finishing.
            this.runOnUiThread(new PreviewBrowserActivity$8(this, errorMessage));
        }
    }

    @Override
    protected void setupBottomBar(boolean show, BaseItem commonItem, int currentPos, int totalPage) {
        super.setupBottomBar(show, commonItem, currentPos, totalPage);
        if (this.buttonHolder != null) {
            // A new menu listener is attached after every base setup, when there is a button
            // holder.
            this.buttonHolder.setOnMenuClickListener(new PreviewBrowserActivity$7(this));
        }
    }

    @Override
    public boolean canSaveOffline(FileItem item) {
        // Offline saving follows the download permission parsed from the item.
        return PermissionsManager.canDownload(item.parsePermissions());
    }

    @Override
    public ViewGroup createContentView(int position) {
        // This may return null when the item is neither an image nor a PDF page.
        return this.createGridView(position);
    }

    protected void refreshIfCurrent(long fileId) {
        FileItem currentItem = this.sourceManager.getItem(this.currentPos);
        FileItem loadedItem = this.sourceManager.getItemById(fileId);
        // Items are compared by id, so a load for another file does not redraw the screen.
        if (currentItem != null && loadedItem != null && currentItem.getId().equals(loadedItem.getId())) {
            this.showItem(currentItem, this.currentPos);
        }
    }

    protected void showItem(FileItem item, int currentPos) {
        if (item != null) {
            // The position parameter is used only for the page check; the bottom bar takes the
            // item's own index from the source.
            this.initViews(item, this.hasMultiplePages(currentPos));
            this.setupBottomBar(true,
                    item,
                    this.sourceManager.indexOf(item),
                    this.sourceManager.getCount());
        }
    }

    public RecyclerView createGridView(int position) {
        FileItem item = this.sourceManager.getItem(position);
        // Images get a grid of every item in the source; a PDF page offers its own thumbnail view.
        if (CybezoFileCache.isImage(item)) {
            PreviewSourceManager$GridPreviewCreator creator =
                    new PreviewSourceManager$GridPreviewCreator();
            this.configureGridCreator(creator);
            this.setGridClickListener(creator);
            return creator.createView(this, this.sourceManager.getItems());
        } else {
            Previewable previewable = this.getPreviewableFor(item);
            if (previewable != null && previewable instanceof PdfDecoderFragment) {
                return ((PdfDecoderFragment) previewable).createThumbnailView(
                        new PreviewBrowserActivity$3(this));
            }
        }
        return null;
    }

    public Previewable getPreviewable(long fileId) {
        // The fileId is resolved to an item, then to an index, then to the fragment tagged for
        // that index. The result is null when no fragment is attached there.
        int pos = this.sourceManager.indexOf(sourceManager.getItemById(fileId));
        return (Previewable) this.findFragmentAt(pos);
    }

    @Override
    public void onItemDeleted(FileItem item) {
        super.onItemDeleted(item);
        if (this.isFinishing()) {
            return;
        }
        AppDebug.debug("ImageBrowserActivity", "removeItem -- remove ok");
        // The position is read before the removal. When the removed item was last, the view steps
        // back one: deleting index 2 of 3 leaves 2 items, so 2 > 1 and the view moves to 1.
        // Deleting index 0 stays at 0 and shows the item that moved up.
        int pos = this.sourceManager.indexOf(item);
        this.sourceManager.removeItem(item);
        if (this.sourceManager.getCount() > 0) {
            this.pageAdapter.notifyDataSetChanged();
            this.currentPos = (pos > this.sourceManager.getCount() - 1 ? pos - 1 : pos);
            FileItem currentItem = this.sourceManager.getItem(this.currentPos);
            this.setCurrentItem(currentItem);
            this.showItem(currentItem, this.currentPos);
        } else {
            this.setCurrentItem(null);
            // Once the last item is gone, the deletion is flagged and the activity closes.
            this.itemDeleted = true;
            this.onBackPressed();
        }
    }

    protected void switchToPosition(int pos) {
        FileItem item = this.sourceManager.getItem(pos);
        // When getItem gives null, the position and the screen stay as they were.
        if (item != null) {
            this.currentPos = pos;
            this.setCurrentItem(item);
            this.showItem(item, pos);
        }
    }

    protected boolean hasMultiplePages(int pageNo) {
        FileItem item = this.sourceManager.getItem(pageNo);
        Previewable previewable = this.getPreviewableFor(item);
        // Each image is a page of the shared image set, so it counts its siblings. Other files ask
        // their page for its page count, and without a page the answer is false.
        if (CybezoFileCache.isImage(item)) {
            return this.sourceManager.getCount() > 1;
        } else if (previewable != null) {
            return previewable.getPageCount() > 1;
        }
        return false;
    }

    @Override
    public void resetPreview() {

    }

    protected void loadPreviewAt(int position) {
        // Events for this load arrive at downloadUpdateListener.
        this.sourceManager.loadPreview(position, this.downloadUpdateListener);
    }

    public Fragment findFragmentAt(int position) {
        // The tag is built the way the pager adapter names its fragments, from pager id and
        // position, so this needs initPager to have set pager.
        String tag = CybezoFragmentPagerAdapter.makeFragmentName(this.pager.getId(), position);
        return this.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public boolean supportsExtraActions() {
        return false;
    }

    @Override
    public int getCurrentPage() {
        // The page comes from the current item's index, not from currentPos.
        return this.sourceManager.indexOf(this.getCurrentItem());
    }

    @Override
    protected void showToolbar() {
        super.showToolbar();
        Fragment fragment = this.findFragmentAt(this.currentPos);
        // A PDF page's own controls follow the toolbar's visibility.
        if (fragment != null && fragment instanceof PdfDecoderFragment) {
            ((PdfDecoderFragment) fragment).setControlsVisible(true);
        }
    }

    @Override
    protected void hideToolbar() {
        super.hideToolbar();
        Fragment fragment = this.findFragmentAt(this.currentPos);
        if (fragment != null && fragment instanceof PdfDecoderFragment) {
            ((PdfDecoderFragment) fragment).setControlsVisible(false);
        }
    }

    public Previewable getPreviewableFor(FileItem item) {
        if (item != null) {
            int currentPos = this.sourceManager.indexOf(item);
            if (this.pageAdapter != null) {
                // Asks the adapter rather than the fragment manager; before the adapter exists
                // this gives null.
                return (Previewable) this.pageAdapter.getFragment(currentPos);
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        this.setContentView(R.layout.layout_preview_container);
        this.sourceManager = new PreviewSourceManager(this);
        this.loadingText = (TextView) this.findViewById(R.id.loading_text);
        this.loadingProgress = (ProgressBar) this.findViewById(R.id.loading_progress);

        PreviewBrowserActivity$5 loadListener = new PreviewBrowserActivity$5(this);

        Bundle args = this.getIntent().getExtras();
        if (state != null) {
            // currentPos is restored before init, and loadCurrentItem later realigns it.
            this.currentPos = state.getInt("current_pos");
        }
        // Loading begins here; loadListener receives the result.
        this.sourceManager.init(args, state, this.getCurrentItem(), loadListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.sourceManager != null) {
            // Thumbnail tasks are cancelled only when the item on screen is an image; the source
            // manager is released in every case.
            if (CybezoFileCache.isImage(sourceManager.getItem(this.currentPos))) {
                ImageThumbTaskManager.getInstance(this).cancelAll();
            }
            this.sourceManager.release();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the source state together with currentPos; onCreate reads both back.
        this.sourceManager.saveState(outState);
        outState.putInt("current_pos", this.currentPos);
    }

    @Override
    public String getClassName() {
        return PreviewBrowserActivity.class.toString();
    }
}
