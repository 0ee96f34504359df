/*
 * Builds the picker screen in a fixed order: layout, title, intent values, buttons, then the page
 * switcher, so subclasses read intent data before wiring buttons. The switcher lives in the
 * content view under the tag "director", and getCurrentSwitcher returns it for button handlers and
 * requests.
 */
package com.cybezo.folderlist.dirselector;

import android.os.Bundle;

import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.item.FolderItem;

/**
 * The folder picker's frame: a page switcher in the content view, and buttons that follow the
 * folder shown (updateButtons).
 */
public abstract class DirectorSelectBaseActivity extends BaseActivity {
    private PageSwitcher switcher;

    protected abstract PageSwitcher createSwitcher(String tag, Object obj);

    protected abstract void updateButtons(FolderItem item);

    protected abstract int getLayoutId();

    protected abstract int getContentViewId();

    protected abstract void readIntentItems();

    protected abstract void initButtons();

    protected abstract String getTitleText();

    protected abstract void confirmSelection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setTitle(getTitleText());
        readIntentItems();
        initButtons();
        // After a recreation the fragment manager already holds the switcher under this tag;
        // reusing it avoids adding a second one.
        switcher = (PageSwitcher) getSupportFragmentManager().findFragmentByTag("director");
        if (switcher == null) {
            switcher = createSwitcher("director", null);
            getSupportFragmentManager().beginTransaction().add(getContentViewId(), switcher, "director").commit();
        }
    }

    public PageSwitcher getCurrentSwitcher() {
        return switcher;
    }
}
