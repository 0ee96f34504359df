/*
 * Lets the user pick a destination folder for an upload. The "ItemLists" intent extra is read into
 * itemList, which createSwitcher passes to each DirectorSelectBaseSwitcher as its "ItemLists" and
 * "root_item" arguments. Both buttons start disabled, and updateButtons enables them only when the
 * current folder is both selectable and permitted. Confirming returns the chosen folder and the
 * switcher's item list as an OK result.
 */
package com.cybezo.folderlist.dirselector;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.model.item.FolderItem;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadDirectorSelectorActivity extends DirectorSelectBaseActivity {

    /**
     * Stays null if the intent carried no "ItemLists" extra.
     */
    private ArrayList<FolderItem> itemList;
    private Button createFolderButton;
    private Button selectButton;

    @Override
    protected PageSwitcher createSwitcher(String tag, Object obj) {
        Bundle bundle = new Bundle();
        // With a null or empty list the bundle stays empty, so the switcher starts with no items
        // and no tag name.
        if (itemList != null && itemList.size() > 0) {
            bundle.putSerializable("ItemLists", itemList);
            bundle.putSerializable("root_item", itemList.get(0));
        }
        DirectorSelectBaseSwitcher pageSwitcher = new DirectorSelectBaseSwitcher();
        pageSwitcher.setArguments(bundle);
        return pageSwitcher;
    }

    @Override
    protected void updateButtons(FolderItem item) {
        PageSwitcher switcher = getCurrentSwitcher();
        // Only a DirectorSelectBaseSwitcher has canSelectCurrent; with any other switcher the
        // buttons keep their current state.
        if (switcher != null && switcher instanceof DirectorSelectBaseSwitcher) {
            boolean isEnable = ((DirectorSelectBaseSwitcher) switcher).canSelectCurrent();
            //当前item是根目录，则创建文件夹按钮不做处理，不让它可点击就行
            if (PermissionsManager.hasPermission(item.parsePermissions())) {
                if (createFolderButton != null) {
                    createFolderButton.setEnabled(isEnable);
                }
                if (selectButton != null) {
                    selectButton.setEnabled(isEnable);
                }
            } else {
                if (createFolderButton != null) {
                    createFolderButton.setEnabled(false);
                }
                if (selectButton != null) {
                    selectButton.setEnabled(false);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_file_select_page;
    }

    @Override
    protected int getContentViewId() {
        return R.id.pageContent;
    }

    @Override
    protected void readIntentItems() {
        Serializable serializable = getIntent().getSerializableExtra("ItemLists");
        // This is an unchecked cast; a missing extra gives null, and createSwitcher allows for
        // that.
        itemList = (ArrayList<FolderItem>) serializable;
    }


    @Override
    protected void initButtons() {
        createFolderButton = (Button) findViewById(R.id.createNewFolder);
        selectButton = (Button) findViewById(R.id.selectFolder);
        if (createFolderButton != null) {
            createFolderButton.setOnClickListener(new UploadDirectorSelectorActivity$1(this));
            // Both buttons start disabled until updateButtons has checked the first folder.
            createFolderButton.setEnabled(false);
        }
        if (selectButton != null) {
            selectButton.setOnClickListener(new UploadDirectorSelectorActivity$2(this));
            selectButton.setEnabled(false);
        }
    }

    protected String getTitleText() {
        return getString(R.string.externsion_title_by_appname, getString(R.string.app_name));
    }

    /**
     * The switcher is not null-checked here; the select listener checks it before calling. A null
     * current folder means the activity does not finish.
     */
    protected void confirmSelection() {
        PageSwitcher switcher = getCurrentSwitcher();
        FolderItem item = switcher.getCurrentFolder();
        if (item != null) {
            Intent intent = new Intent();
            intent.putExtra("ItemInfo", item);
            intent.putExtra("ItemLists", switcher.getItems());
            setResult(RESULT_OK, intent);
            // Finishing after setResult is what delivers "ItemInfo" and "ItemLists" to the calling
            // screen.
            supportFinishAfterTransition();
        }
    }

}
