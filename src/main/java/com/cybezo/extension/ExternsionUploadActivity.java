/*
 * Lets the user upload files that another app shares or opens with this app. onCreate turns the
 * share, multiple-share or view intent into local paths in uploadPaths and shows at most two of
 * them, each with a rename button whose names collect in renameMaps. It also lists candidate
 * target folders from saved state or history as selectable rows, tracked by selectedFolderId. The
 * action-bar upload button starts a DoUploadTask that looks the chosen folder up on the server in
 * the background. doUpload then checks the result on the UI thread and hands uploadPaths and
 * renameMaps to the transport manager. Folder picks and full-list renames come back through
 * onActivityResult and rebuild the same views.
 */
package com.cybezo.extension;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybezo.CybezoRedirector;
import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.analysis.AnalysisManager;
import com.cybezo.analysis.EventType;
import com.cybezo.baseutils.FileIconUtils;
import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.bucea.R;
import com.cybezo.dialog.ExtersionRenameDialog;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.dialog.ToastType;
import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Folder;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;
import com.cybezo.taskpoll.TaskBuilder;
import com.cybezo.utils.AppDebug;
import com.cybezo.utils.SystemHelper;
import com.transport.TransportManagerNew;

import java.util.ArrayList;
import java.util.HashMap;

public class ExternsionUploadActivity extends com.cybezo.framework.BaseActivity {

    /**
     * Holds one row per entry of folderItems, plus dividers; refreshPathItems empties and rebuilds
     * it whole.
     */
    protected LinearLayout selectedPathContainer;

    protected View otherFolderView;

    protected LinearLayout uploadListContainer;

    /**
     * Candidate target folders, restored from saved state or else read from history; order
     * matters, since onActivityResult puts new picks at index 1.
     */
    protected ArrayList<FolderItem> folderItems;

    protected TextView fileCountView;

    protected ExtersionRenameDialog renameDialog;

    /**
     * Maps an original file path to the name the user gave it; keys are always the original path,
     * so a file renamed twice keeps a single entry.
     */
    HashMap<String, String> renameMaps = new HashMap<>();

    /**
     * 0 means no folder is chosen; removeFolder resets it to 0, so after a failed lookup no row is
     * checked.
     */
    protected long selectedFolderId = 0;

    /**
     * Filled from the incoming intent in onCreate, and replaced as a whole by the file-list
     * result.
     */
    protected ArrayList<String> uploadPaths = new ArrayList<>();

    @SuppressLint("InflateParams")
    private void addPathItem(final BaseItem item, boolean isSelected) {
        View selectFileItem = LayoutInflater.from(this).inflate(R.layout.extersion_select_path_item, null);
        TextView selectedNameView = (TextView) selectFileItem.findViewById(R.id.selected_folder_name);
        selectedNameView.setTag(item);
        selectedNameView.setText(item.getName());
        ImageView imgView = (ImageView) selectFileItem.findViewById(R.id.selected_album_thumb);
        int imgSize = (int) getResources().getDimension(R.dimen.page_item_thumb_size);
        imgView.setImageBitmap(ImageLoaderHelper.getInstance(this).getFileTypeBitmap(FileIconUtils.getItemType(item), imgSize, imgSize));
        final CheckBox select = (CheckBox) selectFileItem.findViewById(R.id.group_check);
        select.setChecked(isSelected);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ((int) getResources().getDimension(R.dimen.Detault_Item_Height)));
        params.gravity = Gravity.CENTER_VERTICAL;
        selectedPathContainer.addView(selectFileItem, params);
        selectFileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFolderId = item.getId();
                refreshPathItems(folderItems);
            }
        });
        // Only unselected rows get a divider below them, indented 64dp so it starts past the
        // thumbnail.
        if (!isSelected) {
            TextView divider = new TextView(this);
            divider.setBackgroundColor(getResources().getColor(R.color.divider_color));
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = SystemHelper.dpToPx(this, 64.0F);
            this.selectedPathContainer.addView(divider, params);
        }
    }

    /**
     * Linear search by id; returns null when the list is missing or nothing matches, and then the
     * upload button does nothing.
     */
    final FolderItem getSelectedFolder() {
        if (folderItems != null) {
            FolderItem folderItem;
            for (int i = 0; i < folderItems.size(); i++) {
                folderItem = folderItems.get(i);
                if (folderItem.getId().equals(selectedFolderId))
                    return folderItem;
            }
        }
        return null;
    }

    protected String formatName(String name) {
        return SystemHelper.getFileName(name);
    }

    /**
     * The visibility check stops a second tap from stacking another dialog while one is showing.
     * The field is "text" and is prefilled with the current file name: the renamed one if present,
     * else the original. On confirm the new name is stored under the original filename and the
     * same row is rebound.
     */
    protected void showRenameDialog(final View itemView, final String filename) {
        if (renameDialog == null||!renameDialog.isVisible()) {
            renameDialog = new ExtersionRenameDialog();
            renameDialog.setOnRenameListener(new ExtersionRenameDialog.OnRenameListener() {
                @Override
                public void onRename(String newName) {
                    renameMaps.put(filename, newName);
                    bindUploadItem(itemView, filename, newName);
                }
            });
            Bundle bundle = new Bundle();
            bundle.putString("Title_Name", getString(R.string.rename));
            bundle.putString("text", renameMaps.containsKey(filename) ? formatName(renameMaps.get(filename)) : formatName(filename));
            renameDialog.setArguments(bundle);
            renameDialog.show(getSupportFragmentManager(), "rename");
        }
    }

    /**
     * Builds a fresh holder over the row each time. It shows the new name if one is given, but
     * always reads date and thumbnail from the original path. The rename listener passes the
     * original filename, so later renames replace the same map entry.
     */
    protected void bindUploadItem(final View itemView, final String filename, String newName) {
        ExtersionUploadItemHolder holder = new ExtersionUploadItemHolder(this, itemView);
        View.OnClickListener renameListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog(itemView, filename);
            }
        };
        if (newName != null) {
            holder.bindName(newName, renameListener);
        } else {
            holder.bindName(filename, renameListener);
        }
        holder.bindDate(filename);
        holder.bindThumb(filename);
    }

    /**
     * Compares the boxed id with the long field by unboxing. Example: selectedFolderId 5 and
     * folder ids [5, 9] give row 5 checked with no divider, and row 9 unchecked with a divider.
     */
    protected void refreshPathItems(final ArrayList<FolderItem> folders) {
        selectedPathContainer.removeAllViews();
        for (int i = 0; i < folders.size(); i++) {
            FolderItem folderItem = folders.get(i);
            addPathItem(folderItem, folderItem.getId() == selectedFolderId);
        }
    }

    /**
     * Matches by id, not by object, and skips null entries.
     */
    public boolean containsFolder(FolderItem folderItem) {
        boolean contains = false;
        FolderItem item;
        for (int i = 0; i < folderItems.size(); i++) {
            item = folderItems.get(i);
            if (item != null && item.getId().equals(folderItem.getId())) {
                contains = true;
                break;
            }
        }
        return contains;

    }

    /**
     * Swaps in the new item at the same position for every entry with that id, so the row order
     * stays unchanged.
     */
    public void replaceFolder(FolderItem folderItem) {
        FolderItem item;
        for (int i = 0; i < folderItems.size(); i++) {
            item = folderItems.get(i);
            if (item != null && item.getId().equals(folderItem.getId())) {
                folderItems.set(i, folderItem);
            }
        }
    }

    // Called from the lookup task's thread; the toast is shown on the UI thread.
    protected void showError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(message, ToastType.error);
            }
        });
    }

    @SuppressLint("InflateParams")
    public void showUploadItems(ArrayList<String> uploadFileNames) {
        int maxCount = 2;
        // Both branches leave maxCount at min(size, 2).
        if (uploadFileNames.size() > maxCount) {
            maxCount = 2;
        } else {
            maxCount = uploadFileNames.size();
        }
        this.uploadListContainer.removeAllViews();
        for (int i = 0; i < maxCount; i++) {
            View fileItem = LayoutInflater.from(this).inflate(R.layout.extersion_select_upload_item, null);
            String uploadFilename = uploadFileNames.get(i);
            String newName = renameMaps.get(uploadFilename);
            bindUploadItem(fileItem, uploadFilename, newName);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.Detault_Item_Height));
            params.gravity = Gravity.CENTER_VERTICAL;
            this.uploadListContainer.addView(fileItem, params);
            if (i < maxCount - 1) {
                TextView divider = new TextView(this);
                divider.setBackgroundColor(getResources().getColor(R.color.divider_color));
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                this.uploadListContainer.addView(divider, params);
            }
            this.uploadListContainer.invalidate();
        }
        // maxCount never exceeds the size, so this holds only when there are more than two files.
        if (uploadFileNames.size() > maxCount) {
            fileCountView.setText(getString(R.string.check_num_of_all_files, uploadFileNames.size()));
            fileCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CybezoRedirector.gotoUploadFileList(ExternsionUploadActivity.this, uploadPaths, renameMaps);
                }
            });
        } else {
            fileCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Background check that the chosen folder still exists on the server before any upload starts.
     */
    class DoUploadTask extends Task<Object> {
         FolderItem folder;

        public DoUploadTask(FolderItem folder) {
            this.folder = folder;
        }

        // The folder as the server has it now, or null after exceptionHandle had the error.
        @Override
        public Object doTask() {
            return NetworkManager.initInstance(ExternsionUploadActivity.this).getFolderInfo(folder.getId(), exceptionHandle);
        }

        @Override
        public boolean onSuccess(Object result) {
            doUpload(result);
            return true;
        }

        // Checks the looked-up folder on the UI thread and starts the upload into it.
        public void doUpload(final Object result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The loading box closes whatever the result, so it never stays open.
                    MessageBoxFactory.dismissLoading();
                    // A null result is what the error path leaves, so the folder is dropped from
                    // the list and history and the user has to pick again.
                    if (result == null || !(result instanceof Folder)) {
                        removeFolder(folder);
                        return;
                    }
                    // A name that differs from the stored item counts as the folder being gone,
                    // and it is removed the same way.
                    if (!((Folder) result).name.equals(folder.getName())) {
                        removeFolder(folder);
                        showToast(getString(R.string.folder_not_exist_and_rechoose), ToastType.error);
                        return;
                    }

                    AppDebug.debug(ExternsionUploadActivity.this.describe(), " =======================================>>>>>>>>>>>>>>>>>>> " + String.valueOf(folder));
                    // Permission comes from the locally stored item; the folder stays in the list
                    // so the user can choose it again or pick another.
                    if (!PermissionsManager.canUpload(folder.parsePermissions())) {
                        showToast(getString(R.string.no_permission_and_rechoose), ToastType.error);
                        return;
                    }
                    // Starts the transfer with the original paths and the rename map, saves the
                    // selection to history, opens the target folder, then closes this screen.
                    TransportManagerNew.getInstance(ExternsionUploadActivity.this).upload(uploadPaths, folder.getId(), renameMaps);
                    ExtersionHostoryProvider.saveHistory(ExternsionUploadActivity.this, getSelectedFolder());
                    CybezoRedirector.gotoFolder(ExternsionUploadActivity.this, ((Folder) result).convertToPath());
                    ExternsionUploadActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    supportFinishAfterTransition();
                    AnalysisManager.trackEvent(getContext(), EventType.event_external_upload);
                }
            });
        }

        /**
         * Runs on the task's thread, so the toasts go through showError. Validation, not-found and
         * access-denied errors share one message, permission-denied has its own, and other types
         * show nothing.
         */
        ExceptionHandleCallBack exceptionHandle = new ExceptionHandleCallBack() {
            @Override
            public boolean handleException(NetworkException e) {
                if (e != null) {
                    if (e.getExceptionType() == NetworkException.NetExcep.action_validation_error || e.getExceptionType() == NetworkException.NetExcep.resource_not_found || e.getExceptionType() == NetworkException.NetExcep.resource_access_denied) {
                        showError(getString(R.string.folder_not_exist_and_rechoose));
                    } else if (e.getExceptionType() == NetworkException.NetExcep.action_permission_denied) {
                        showError(getString(R.string.no_permission_and_rechoose));
                    }
                }
                return false;
            }
        };
    }

    /**
     * Removes the folder from history by id and from the list by equals, then clears the selection
     * and rebuilds the rows.
     */
    protected void removeFolder(FolderItem folderItem) {
        ExtersionHostoryProvider.removeHistory(ExternsionUploadActivity.this, folderItem.getId());
        this.folderItems.remove(folderItem);
        selectedFolderId = 0;
        refreshPathItems(folderItems);
    }

    public String describe() {
        return toString();
    }

    @Override
    public boolean initActionBar() {
        ActionBarHelperNew.initWithAction(this, getString(R.string.externsion_title_by_appname, getString(R.string.app_name)), getString(R.string.upload), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading box is shown for the lookup only. doUpload dismisses it.
                final FolderItem folder = getSelectedFolder();
                // With no folder selected the button does nothing and no loading box appears.
                if (folder != null) {
                    MessageBoxFactory.showLoading(getString(R.string.loading));
                    TaskBuilder.getInstance().startTask(new ExternsionUploadActivity.DoUploadTask(folder));
                }
            }
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23 && resultCode == RESULT_OK) {
            FolderItem folderItem = (FolderItem) data.getSerializableExtra("ItemInfo");
            // A returned id of 0 is not added to the list, but it still becomes the selection
            // below.
            if (!folderItem.getId().equals(0L)) {
                if (!containsFolder(folderItem)) {
                    // Inserting at index 1 keeps the first entry on top. Example: [A, B] plus a
                    // new C gives [A, C, B]; an empty list gives [C].
                    if (folderItems.size() > 0) {
                        folderItems.add(1, folderItem);
                    } else {
                        folderItems.add(folderItem);
                    }
                } else {
                    replaceFolder(folderItem);
                }
            }
            selectedFolderId = folderItem.getId();
            refreshPathItems(folderItems);
        } else if (requestCode == 24 && resultCode == RESULT_OK) {
            // This result comes from the file-list screen, which sends it only after a rename
            // there.
            uploadPaths = (ArrayList<String>) data.getSerializableExtra("upload_path");
            HashMap<String, String> renames = (HashMap<String, String>) data.getSerializableExtra("rename_maps");
            if (renames != null) {
                // Merged rather than replaced, so entries made on this screen survive.
                renameMaps.putAll(renames);
            }
            showUploadItems(uploadPaths);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_externsion_upload);
        boolean dataSourceGetErro = false;
        Intent intent = getIntent();
        // Another app's share or view hands the files under the platform's names.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            intent.putExtra("share_single_uri", (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            intent.putExtra("share_multiple_uri", intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            intent.putExtra("view_single_url", intent.getData());
        }
        // Only one source is used, checked in this order: view, then single share, then multiple
        // share.
        if (intent.hasExtra("view_single_url")) {
            Uri fileUri = intent.getParcelableExtra("view_single_url");
            String filePath = SystemHelper.getPathFromUri(this, fileUri);
            if (TextUtils.isEmpty(filePath)) {
                dataSourceGetErro = true;
            } else {
                uploadPaths.add(filePath);
            }
        } else if (intent.hasExtra("share_single_uri")) {
            Uri fileUri = intent.getParcelableExtra("share_single_uri");
            String filePath = SystemHelper.getPathFromUri(this, fileUri);
            if (TextUtils.isEmpty(filePath)) {
                dataSourceGetErro = true;
            } else {
                uploadPaths.add(filePath);
            }
        } else if (intent.hasExtra("share_multiple_uri")) {
            ArrayList<Uri> fileUris = intent.getParcelableArrayListExtra("share_multiple_uri");
            int validCount = 0;
            // Entries whose path cannot be resolved are skipped. Example: 3 URIs with 1 unresolved
            // leave 2 paths and no error; the error is raised only when none resolve.
            for (int i = 0; i < fileUris.size(); i++) {
                String filePath = SystemHelper.getPathFromUri(this, fileUris.get(i));
                if (!TextUtils.isEmpty(filePath)) {
                    uploadPaths.add(filePath);
                    validCount++;
                }
            }
            if (validCount <= 0) {
                dataSourceGetErro = true;
            }
        }
        // Finishes before any view lookup, so the methods below never run without files.
        if (dataSourceGetErro) {
            MessageBoxFactory.showMessage(this, getString(R.string.exception_data_source_get_fail));
            finish();
            return;
        }
        selectedPathContainer = (LinearLayout) findViewById(R.id.select_file_path);
        uploadListContainer = (LinearLayout) findViewById(R.id.file_upload_list);
        fileCountView = (TextView) findViewById(R.id.file_count);
        // The saved list takes precedence over history, so folders added through a pick survive
        // recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("ItemInfo")) {
            folderItems = (ArrayList<FolderItem>) savedInstanceState.getSerializable("ItemInfo");
        }
        if (folderItems == null) {
            folderItems = ExtersionHostoryProvider.getHistory(this);
        }
        // Both calls need the containers found above and the paths already filled in.
        showUploadItems(uploadPaths);
        refreshPathItems(folderItems);
        otherFolderView = findViewById(R.id.lin_selected_other_folder);
        otherFolderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty exclusion list is passed, so no folder is excluded from the picker.
                ArrayList<FolderItem> selectExcludeIds = new ArrayList<>();
                FolderItem rootItem = FolderItem.createRoot(getString(R.string.menu_all_folder));
                CybezoRedirector.gotoSelectFolder(ExternsionUploadActivity.this, selectExcludeIds);
            }
        });
        ((TextView) findViewById(R.id.tv_desc_extersion_upload)).setText(getString(R.string.desc_extersion_upload, getString(R.string.app_name)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the folder list, including picks added at runtime, for the restore in onCreate.
        outState.putSerializable("ItemInfo", folderItems);
        super.onSaveInstanceState(outState);
    }

}
