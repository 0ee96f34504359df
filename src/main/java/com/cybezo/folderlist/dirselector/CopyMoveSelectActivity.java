/*
 * Fills in the picker frame for copying and moving. The base class's onCreate reads can_move, then
 * wires three buttons that all start disabled, then adds a plain DirectorSelectBaseSwitcher. Each
 * folder change calls updateButtons, which enables the buttons only when the switcher allows
 * selecting the current folder. A click leads to startRequest, which shows a loading box and hands
 * the ids, the target folder and the copy flag to CopyMoveTask. That task closes the activity on
 * success or routes the error back through handleError.
 */
package com.cybezo.folderlist.dirselector;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.model.item.FolderItem;
import com.cybezo.network.NetworkException;
import com.cybezo.taskpoll.TaskBuilder;

/**
 * Picks the folder that items ("ItemIDS", typed ids) are moved or copied into. The select button
 * moves when "can_move" is set, after the server's pre-move check; the copy button copies.
 */
public class CopyMoveSelectActivity extends DirectorSelectBaseActivity {
    protected Button selectButton;
    private Button copyButton;
    private Button createFolderButton;
    /**
     * Read from the intent before initButtons runs, so the select button's label and the copy
     * button's visibility can depend on it.
     */
    boolean canMove;

    @Override
    protected PageSwitcher createSwitcher(String tag, Object obj) {
        DirectorSelectBaseSwitcher switcher = new DirectorSelectBaseSwitcher();
        switcher.setArguments(new Bundle());
        return switcher;
    }

    @Override
    protected void updateButtons(FolderItem item) {
        boolean enable = ((DirectorSelectBaseSwitcher) getCurrentSwitcher()).canSelectCurrent();
        createFolderButton.setEnabled(enable);
        selectButton.setEnabled(enable);
        copyButton.setEnabled(enable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.copy_move_select_page;
    }

    @Override
    protected int getContentViewId() {
        return R.id.pageContent;
    }

    @Override
    protected void readIntentItems() {
        canMove = getIntent().getBooleanExtra("can_move", false);
    }

    @Override
    protected void initButtons() {
        createFolderButton = (Button) findViewById(R.id.createNewFolder);
        selectButton = (Button) findViewById(R.id.selectFolder);
        copyButton = (Button) findViewById(R.id.copyToFolder);
        createFolderButton.setOnClickListener(new CopyMoveSelectActivity$1(this));
        selectButton.setOnClickListener(new CopyMoveSelectActivity$2(this, false));
        copyButton.setOnClickListener(new CopyMoveSelectActivity$2(this, true));
        selectButton.setText(getString(canMove ? R.string.move : R.string.copy));
        // Copying has its own button only when the select button moves.
        copyButton.setVisibility(canMove ? View.VISIBLE : View.GONE);
        // All three stay disabled until the first folder change reaches updateButtons.
        createFolderButton.setEnabled(false);
        selectButton.setEnabled(false);
        copyButton.setEnabled(false);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.copyormove);
    }

    @Override
    protected void confirmSelection() {
        // With can_move set, the select button moves; without it the same button copies, e.g.
        // canMove false gives startRequest(true).
        startRequest(!canMove);
    }

    void startRequest(boolean copy) {
        MessageBoxFactory.showLoading(this, getString(copy ? R.string.copying : R.string.moving), false);
        Bundle bundle = new Bundle();
        bundle.putStringArray("ItemIDS", getSelectedItemIds());
        // The target is whatever folder the switcher shows at click time.
        bundle.putLong("FolderID", getCurrentSwitcher().getCurrentFolder().getId());
        bundle.putBoolean("copy", copy);
        TaskBuilder.getInstance().startTask(new CopyMoveSelectActivity$CopyMoveTask(this), bundle);
    }

    protected String[] getSelectedItemIds() {
        return getIntent().getStringArrayExtra("ItemIDS");
    }

    protected boolean isMultiSelect() {
        return true;
    }

    protected void handleError(NetworkException e) {
        handleException(e);
    }

    protected void showMessage(String message) {
        MessageBoxFactory.showMessage(this, message);
    }
}
