/*
 * Shows the all-folders browser page in a simple content layout, with an action bar titled "file
 * list" whose home button closes the screen. onCreate puts a new AllFolderPageSwitcher into the
 * content container on every creation. Other menu items go to the base class.
 */
package com.cybezo.share;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.bucea.R;
import com.cybezo.folderlist.allFolder.AllFolderPageSwitcher;
import com.cybezo.framework.BaseActivity;

public class SimpleFileBrowserActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_content);
        // replace swaps out whatever fragment the container holds, including one restored after
        // recreation.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        AllFolderPageSwitcher all = new AllFolderPageSwitcher();
        all.setTitle(getString(R.string.menu_all_folder));
        t.replace(R.id.content, all);
        t.commit();
    }

    @Override
    public boolean initActionBar() {
        ActionBarHelperNew.setupActionBar(this, getString(R.string.filelist), true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Home finishes the activity and is reported as handled; any other item is left to the
        // base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                handled = true;
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
