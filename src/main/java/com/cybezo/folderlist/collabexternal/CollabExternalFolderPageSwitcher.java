/*
 * The tab for the first external collaborator stored in settings. It makes
 * CollabExternalFolderFragment pages with that collaborator added to their arguments.
 */
package com.cybezo.folderlist.collabexternal;

import android.os.Bundle;

import com.cybezo.folderlist.allFolder.AllFolderFragment;
import com.cybezo.folderlist.allFolder.AllFolderPageSwitcher;
import com.cybezo.folderlist.callback.OnRequestNewFragment;
import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.FolderItem;
import com.cybezo.utils.SettingProvider;

import java.util.List;

/**
 * The tab of one external collaborator: the last one chosen.
 */
public class CollabExternalFolderPageSwitcher extends AllFolderPageSwitcher {

    /**
     * Reads the settings on each call, so the tab follows the current first entry; null when none
     * is stored.
     */
    public DataTypes.ExternalCoactor getExternalCoactor() {
        List<DataTypes.ExternalCoactor> coactors = SettingProvider.getExternalCoactors(getActivity());
        return coactors != null && !coactors.isEmpty() ? coactors.get(0) : null;
    }

    /**
     * The tab is named after its collaborator.
     */
    @Override
    public String getTitle() {
        // Without an attached activity the settings cannot be read, so the inherited title is
        // used.
        DataTypes.ExternalCoactor coactor = getActivity() != null ? getExternalCoactor() : null;
        if (coactor == null) {
            return super.getTitle();
        }
        // The enterprise's name takes precedence over the user's name.
        return coactor.enterprise != null ? coactor.enterprise.name : coactor.user.getName();
    }

    @Override
    protected AllFolderFragment newFragment() {
        return new CollabExternalFolderFragment();
    }

    @Override
    public FileListFragment createFragment(FolderItem item, String tagName, OnRequestNewFragment requestNewFragment) {
        // The parent builds the arguments, with newFragment giving the class, before the
        // collaborator is added to that same bundle.
        FileListFragment fragment = super.createFragment(item, tagName, requestNewFragment);
        fragment.getArguments().putSerializable("enterprise", getExternalCoactor());
        return fragment;
    }
}
