/*
 * Serves as the page switcher for the folder picker, building one list fragment per folder level
 * and choosing its kind from the "director_type" and "enterprise" arguments. onCreate reads those
 * arguments and the "ItemLists" list, so it must run before createFragment. onCreateView then
 * builds fragManager and returns its view. Until onCreateView has run, fragManager is null, which
 * is why every method that uses it checks for null first. Selection and change events from the
 * fragments go back to fragManager through notifyFolderChanged.
 */
package com.cybezo.folderlist.dirselector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.folderlist.callback.OnRequestNewFragment;
import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.FolderItem;

import java.util.ArrayList;

public class DirectorSelectBaseSwitcher extends PageSwitcher {

    /**
     * Set in onCreate from the "director_type" argument, which falls back to the menu_all_folder
     * string when the key is absent; createFragment and canSelectCurrent compare it against three
     * menu strings.
     */
    private String directorType = "";

    /**
     * Read from the "enterprise" argument; a non-null value picks the external fragment, but only
     * when directorType matched none of the three menu strings.
     */
    private DataTypes.ExternalCoactor externalEnterprise;

    /**
     * The checks run in a fixed order: the three type strings first, then the enterprise, then the
     * base fragment as fallback. So a matching type wins even when an enterprise is set, and only
     * the external fragment gets the enterprise in its bundle.
     */
    public FileListFragment createFragment(FolderItem item, String tagName, OnRequestNewFragment requestNewFragment) {
        DirectorSelectBaseFragment fragment;
        Bundle bundle = new Bundle();
        // Every fragment built here gets this flag as false, whatever branch is taken below.
        bundle.putBoolean("load_form_cache", false);
        if (getString(R.string.menu_persional_folder).equals(directorType)) {
            fragment = new DirectorPersonalFolderFragment();
        } else if (getString(R.string.menu_collab_folder).equals(directorType)) {
            fragment = new DirectorCollabFolderFragment();
        } else if (getString(R.string.menu_department_folder).equals(directorType)) {
            fragment = new DirectorDepartmentFolderFragment();
        } else if (externalEnterprise != null) {
            fragment = new DirectorCollabExternalFolderFragment();
            bundle.putSerializable("enterprise", externalEnterprise);
        } else {
            fragment = new DirectorSelectBaseFragment();
        }
        fragment.setPageLoadedListener(pageLoadedListener);
        // Registering this switcher as the request listener is what sends a request for a deeper
        // folder back here to build its fragment.
        fragment.setRequestNewFragmentListener(this);
        fragment.setTagName(tagName);
        fragment.setFolderItem(item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void reload() {
        refresh();
    }

    @Override
    public void onPageReset() {
    }

    @Override
    public void onItemSelected(FolderItem item) {
        // Before onCreateView has built fragManager, the event is dropped.
        if (fragManager != null) {
            fragManager.notifyFolderChanged(item);
        }
    }

    @Override
    public void onItemChanged(FolderItem item) {
        if (fragManager != null) {
            fragManager.notifyFolderChanged(item);
        }
    }

    public void setItems(ArrayList<FolderItem> items) {
        if (fragManager != null) {
            // Child fragments go through the child fragment manager, so they belong to this
            // switcher and not to the activity.
            fragManager.setItems(items, getChildFragmentManager());
        }
    }

    //是否可以选择当前路径
    public boolean canSelectCurrent() {
        // For example, with directorType set to the personal folder string, the root gives false
        // and a subfolder gives the permission result. With the menu_all_folder default, even the
        // root falls through to the permission check.
        FolderItem item = getCurrentFolder();
        if (PageSwitcher.isRootFolder(item) && (getString(R.string.menu_persional_folder).equals(directorType)
                || getString(R.string.menu_collab_folder).equals(directorType)
                || getString(R.string.menu_department_folder).equals(directorType)
                || externalEnterprise != null)) {
            return false;
        }
        return PermissionsManager.hasPermission(item.parsePermissions());
    }

    @Override
    public FileListFragment getCurrentFragment() {
        // Returns null before onCreateView has run.
        return fragManager != null ? (FileListFragment) fragManager.getCurrentFragment() : null;
    }

    @Override
    public ArrayList<FolderItem> getItems() {
        return fragManager != null ? fragManager.getItems() : null;
    }

    @Override
    protected String getLogTag() {
        return DirectorSelectBaseSwitcher.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The inherited items are shown by PageSwitcher through fragManager, which onCreateView
        // built.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        if (argument != null) {
            if (argument.containsKey("ItemLists")) {
                ArrayList<FolderItem> tempItems = (ArrayList<FolderItem>) argument.getSerializable("ItemLists");
                if (tempItems != null) {
                    reviewItems(tempItems);
                }
            }

            // The type is read after the item list, so the list handling does not depend on it.
            directorType = argument.getString("director_type", getString(R.string.menu_all_folder));
            externalEnterprise = (DataTypes.ExternalCoactor) argument.getSerializable("enterprise");
        }
        // The tag name is taken from the first inherited item, but only when the list is non-empty
        // and that first entry is non-null.
        if (items != null && items.size() > 0 && items.get(0) != null) {
            setTagName(items.get(0).getName());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new fragManager is built each time the view is created, and it is initialised with the
        // activity before its view is taken.
        fragManager = new DirectorSelectBaseSwitcher$1(this);
        fragManager.init(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fragManager.getView().setLayoutParams(params);
        return fragManager.getView();
    }

}
