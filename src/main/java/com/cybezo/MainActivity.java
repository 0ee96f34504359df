/*
 * Keeps the home tabs as fragments in one container. The files tab is added in onCreate, and the
 * contacts and messages tabs are added on their first tap. Tabs switch by hide and show, so each
 * tab keeps its state. Every tap, back press, activity result and posted runnable goes through
 * currentTab, which points at the shown tab. The selected state of the three tab views decides
 * whether a tap switches tabs or reselects the same one. Tabs report their search state back so
 * the tab bar can hide, and the files tab's first loaded page starts the one-time tips.
 */
package com.cybezo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cybezo.actionbar.listener.OnActionbarSearchStateListener;
import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.baseutils.update.UpdateManager;
import com.cybezo.bucea.R;
import com.cybezo.common.UserGuide;
import com.cybezo.config.CybezoConfiguration;
import com.cybezo.contacts.HomeContactBaseFragment;
import com.cybezo.folderlist.PageResourceLoadedListener;
import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.folderlist.homelist.HomeFolderFragment;
import com.cybezo.framework.BaseActivity;
import com.cybezo.message.HomeMessageFragment;
import com.cybezo.model.item.FolderItem;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.TaskBuilder;

import java.util.ArrayList;

/**
 * The main screen: the home tabs (files, messages and contacts) over a bottom tab bar. It starts
 * the update check, the two-step check and the first-run tips.
 */
public class MainActivity extends BaseActivity implements OnActionbarSearchStateListener, PageResourceLoadedListener {
    /**
     * Kept as its own type because onNewIntent and showTips call files-only methods on it;
     * onCreate always sets it, either found by tag or newly made.
     */
    private HomeFolderFragment folderFragment;
    /**
     * Null until the contacts tab is first tapped; messageFragment is likewise null until the
     * messages tab is first tapped.
     */
    private HomeBaseFragment contactFragment;
    private HomeBaseFragment messageFragment;
    /**
     * The fragment now shown; it starts as the files tab and is changed only by showTab.
     */
    private HomeBaseFragment currentTab;
    private View tabBar;
    /**
     * Set once the tips are scheduled, so later page loads in this activity instance do not
     * schedule them again.
     */
    private boolean tipsShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkManager.initInstance(this);
        NetworkManager.ensureToken(this);
        ImageLoaderHelper.getInstance(this).initImageCache(this);
        setContentView(R.layout.activity_main);
        tabBar = findViewById(R.id.main_tabs);
        View filesTab = findViewById(R.id.tab_files);
        filesTab.setSelected(true);
        // All three tab views share the same kind of handler, and showTab tells them apart by view
        // id.
        filesTab.setOnClickListener(new MainActivity$1(this));
        findViewById(R.id.tab_contacts).setOnClickListener(new MainActivity$1(this));
        findViewById(R.id.tab_messages).setOnClickListener(new MainActivity$1(this));
        // After a recreation the fragment manager already holds the files fragment under this tag,
        // so it is reused rather than added a second time.
        folderFragment = (HomeFolderFragment) getSupportFragmentManager().findFragmentByTag("files");
        if (folderFragment == null) {
            folderFragment = new HomeFolderFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, folderFragment, "files").commit();
        }
        folderFragment.setSearchStateListener(this);
        currentTab = folderFragment;
        folderFragment.setPageResourceLoadedListener(this);
        // Posted so the first tab's onPageSelected and onContentReady run later on the main
        // thread, after onCreate has returned.
        tabBar.post(new MainActivity$4(this));
        UpdateManager.getInstance(this).registerUpdateListener(null);
        // The two-step check runs as a background task only when the configuration switch is on;
        // its exception callback decides whether the verification screen opens.
        if (CybezoConfiguration.twoStepCheckEnabled) {
            TaskBuilder.getInstance().startTask(new MainActivity$2(this));
        }
    }

    /**
     * A folder path handed over while the screen runs opens in the files tab, brought to the front.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see the newest extras.
        setIntent(intent);
        ArrayList<FolderItem> path = (ArrayList<FolderItem>) intent.getSerializableExtra("ItemLists");
        if (path != null && !path.isEmpty()) {
            // Switching through onTabClicked, rather than showTab alone, also marks the tab
            // selected and calls onPageSelected; a null or empty path leaves the tabs untouched.
            if (!findViewById(R.id.tab_files).isSelected()) {
                onTabClicked(findViewById(R.id.tab_files));
            }
            folderFragment.showFolderItems(path);
        }
    }

    HomeBaseFragment getCurrentTab() {
        return currentTab;
    }

    /**
     * Shows the tab's fragment in place of the current one; the Contacts tab's is made on first use.
     */
    private void showTab(View tab) {
        // Any id other than contacts or messages falls back to the files tab.
        HomeBaseFragment next = folderFragment;
        if (tab.getId() == R.id.tab_contacts) {
            if (contactFragment == null) {
                contactFragment = HomeContactBaseFragment.createFragment(this);
                contactFragment.setSearchStateListener(this);
                // commitNow makes sure the fragment is added before the hide and show transaction
                // below refers to it.
                getSupportFragmentManager().beginTransaction().add(R.id.main_content, contactFragment, "contacts").commitNow();
            }
            next = contactFragment;
        } else if (tab.getId() == R.id.tab_messages) {
            if (messageFragment == null) {
                messageFragment = new HomeMessageFragment();
                messageFragment.setSearchStateListener(this);
                getSupportFragmentManager().beginTransaction().add(R.id.main_content, messageFragment, "messages").commitNow();
            }
            next = messageFragment;
        }
        // All three are cleared here; onTabClicked then selects the tapped one.
        findViewById(R.id.tab_files).setSelected(false);
        findViewById(R.id.tab_contacts).setSelected(false);
        findViewById(R.id.tab_messages).setSelected(false);
        // Hiding rather than replacing keeps each tab's views and state alive between switches.
        getSupportFragmentManager().beginTransaction().hide(currentTab).show(next).commitNow();
        currentTab = next;
    }

    void onTabClicked(View tab) {
        // A tab that is already selected is the one shown, so a second tap goes to its
        // onTabReselected and nothing switches.
        if (tab.isSelected()) {
            getCurrentTab().onTabReselected();
        } else {
            showTab(tab);
            tab.setSelected(true);
            getCurrentTab().onPageSelected();
        }
    }

    @Override
    public void onBackPressed() {
        // The shown tab gets the first chance at back; the activity handles it only when the tab
        // returns false.
        if (!getCurrentTab().onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Results of requests this activity made go to the tab shown; the fragments get their own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In the support library a fragment's request carries that fragment's index in the upper
        // 16 bits. For example, 0x10017 shifts to 1 and is skipped, while this activity's own
        // request 24 shifts to 0 and is forwarded.
        if ((requestCode >> 16) == 0) {
            getCurrentTab().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The tab bar hides while a tab searches.
     */
    @Override
    public void onSearchStateChanged(boolean isVisible) {
        // GONE rather than INVISIBLE, so the tab bar's space is given back to the layout while
        // searching.
        tabBar.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Once a first page has items, the first-run tips, when the screen is up.
     */
    @Override
    public void onResourceLoaded(int count, boolean loaded) {
        // A page that is still loading, or one with count 0, does not start the tips; for example,
        // count 5 with loaded true schedules them once.
        if (!tipsShown && loaded && count > 0) {
            tipsShown = true;
            tabBar.post(new MainActivity$5(this));
        }
    }

    /**
     * The tips of the files tab, then of the action bar.
     */
    void showTips() {
        PageSwitcher switcher = folderFragment.getCurrentPageSwitcher();
        // Checked again when the post runs, since the user may have left the files tab or the
        // screen in the meantime; MainActivity$3 then chains the action bar tips.
        if (switcher != null && !isFinishing() && currentTab == folderFragment) {
            UserGuide.showFolderListTips(this, switcher, getActionLayoutManager().getSpinnerTextView(), findViewById(R.id.tab_messages), findViewById(R.id.tab_contacts), new MainActivity$3(this));
        }
    }
}
