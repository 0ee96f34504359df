/*
 * A full-screen host for the department browser: it places a ContactDepartSwitcher for the
 * department id from the intent and drives the title bar, the search overlay and the exit result
 * around it. Back presses go first to an open search, then to the switcher's department stack, and
 * only then finish the activity. A request-code-25 result with RESULT_OK marks contacts as changed
 * and is forwarded to the switcher, so finishing returns "contact_changed" to the caller.
 */
package com.cybezo.contacts.departmentlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.actionbar.actions.Action;
import com.cybezo.actionbar.actions.ActionIconBeen;
import com.cybezo.actionbar.listener.OnActionIconClickListener;
import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.framework.BaseFragment;
import com.cybezo.search.contact.ContactSearchFragment;
import com.cybezo.utils.SystemHelper;

public class ContactDepartmentListActivity extends BaseActivity {

    /**
     * From the "need_search" extra; passed to the title setup and to the switcher.
     */
    private boolean needSearch;
    private ContactDepartSwitcher departmentSwitcher;
    /**
     * Set once a child activity reports RESULT_OK for request 25; finishWithResult sets a result
     * only when it is true.
     */
    private boolean contactChanged = false;
    /**
     * Handles title bar icons: search opens the search fragment inside the search bar, and close
     * finishes with the result.
     */
    private OnActionIconClickListener actionListener = new OnActionIconClickListener() {
        @Override
        public void onActionIconClick(ActionIconBeen icon) {
            if (icon.action == Action.search) {
                // Shows the container that getSearchFragment fills before its search view is
                // handed to the title bar.
                setSearchVisible(1);
                ContactSearchFragment searchFragment = getSearchFragment();
                searching = true;
                ActionBarHelperNew.showSearchBar(ContactDepartmentListActivity.this, getString(R.string.search_colleagues), searchFragment
                        .getSearchView(), new Runnable() {
                    @Override
                    public void run() {
                        // Closing the search bar leaves search mode the same way the back key
                        // does.
                        exitSearchMode();
                    }
                }, null, null);
            } else if (icon.action == Action.close) {
                finishWithResult();
            }
        }
    };

    // 0 hides the search area, any other value shows it
    private void setSearchVisible(int visible) {
        View searchButton = findViewById(R.id.contact_search);
        if (visible == 0) {
            searchButton.setVisibility(View.GONE);
        } else {
            searchButton.setVisibility(View.VISIBLE);
            // Tapping the shown area ensures the search fragment exists and redraws the title.
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSearchFragment();
                    searching = true;
                    updateActionBar();
                }
            });
        }
    }

    /**
     * With no change, no result is set and the caller gets the default canceled result.
     */
    final void finishWithResult() {
        if (contactChanged) {
            Intent intent = new Intent();
            intent.putExtra("contact_changed", contactChanged);
            setResult(RESULT_OK, intent);
        }
        supportFinishAfterTransition();
    }

    /**
     * Clears the flag before updateActionBar, hides the search area and the keyboard, then removes
     * the search fragment so the next search starts with a new one.
     */
    final void exitSearchMode() {
        searching = false;
        exitSearch();
        updateActionBar();
        setSearchVisible(0);
        SystemHelper.hideSoftInput(findViewById(R.id.container));
        FragmentManager fm = getSupportFragmentManager();
        BaseFragment fragment = (BaseFragment) fm.findFragmentById(R.id.contact_search);
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Returns the fragment already in the search container, or else replaces the container's
     * content with a new one.
     */
    protected ContactSearchFragment getSearchFragment() {
        FragmentManager fm = getSupportFragmentManager();
        ContactSearchFragment fragment = (ContactSearchFragment) fm.findFragmentById(R.id.contact_search);
        if (fragment == null) {
            fragment = new ContactSearchFragment();
            fm.beginTransaction().replace(R.id.contact_search, fragment).commit();
        }
        return fragment;
    }

    /**
     * True while search is open; onBackPressed checks it first.
     */
    boolean searching = false;

    @Override
    public boolean updateActionBar() {
        // The back arrow appears only while the switcher has a sub-department open.
        boolean backAble = departmentSwitcher != null && departmentSwitcher.hasNestedDepartments();
        ActionBarHelperNew.setupTitle(this, getString(R.string.organization), needSearch, backAble, actionListener);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request 25 count; the data is then passed to the switcher,
        // which looks for a deleted contact in it.
        if (requestCode == 25 && resultCode == RESULT_OK) {
            contactChanged = true;
            if (departmentSwitcher != null) {
                departmentSwitcher.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (searching) {
            exitSearchMode();
        } else if (departmentSwitcher == null || !departmentSwitcher.handleBackPressed()) {
            finishWithResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_department_list);
        needSearch = getIntent().getBooleanExtra("need_search", false);
        // The department id defaults to 0. The legacy builder gets true as alwaysNew, which it
        // drops, and nulls for every styling value, so the switcher uses its own defaults.
        long departmentId = getIntent().getLongExtra("department_id", 0);
        departmentSwitcher = new ContactDepartSwitcher();
        departmentSwitcher.setArguments(ContactDepartSwitcher.buildArgumentsLegacy(departmentId, needSearch, true,
                null, null, null, null, null, null, null));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, departmentSwitcher)
                .commit();
    }
}
