/*
 * Carries out a drop-down menu choice by switching the home folder fragment's tab, reaching the
 * outer fragment through this$1.this$0. An ExternalCoactor choice is saved with SettingProvider
 * and opens tab 10 for that coactor. Otherwise the chosen title is matched against the menu
 * strings to pick one of tabs 4 to 9. Nothing happens when the activity is gone or finishing.
 */
package com.cybezo.folderlist.homelist;

import com.cybezo.bucea.R;
import com.cybezo.model.DataTypes;
import com.cybezo.utils.SettingProvider;

class HomeFolderFragment$6$1 implements Runnable {
    final HomeFolderFragment$6 this$1;
    final Object data;
    final String tabName;

    HomeFolderFragment$6$1(HomeFolderFragment$6 listener, Object selected, String title) {
        this$1 = listener;
        data = selected;
        tabName = title;
    }

    public void run() {
        // Stays 0 (all folders) when the title is the all-folders name or matches no menu string,
        // so an unknown title falls back to all folders.
        int tab = 0;
        if (this$1.this$0.getActivity() != null && !this$1.this$0.getActivity().isFinishing()) {
            try {
                if (data != null && data instanceof DataTypes.ExternalCoactor) {
                    SettingProvider.saveExternalCoactor(this$1.this$0.getActivity(), (DataTypes.ExternalCoactor) data);
                    this$1.this$0.switchTab(10, (DataTypes.ExternalCoactor) data);
                } else {
                    if (!this$1.this$0.getString(R.string.menu_all_folder).equals(tabName)) {
                        if (this$1.this$0.getString(R.string.menu_mark).equals(tabName)) {
                            tab = 4;
                        } else if (this$1.this$0.getString(R.string.menu_downloaded_files).equals(tabName)) {
                            tab = 5;
                        } else if (this$1.this$0.getString(R.string.menu_trash).equals(tabName)) {
                            tab = 6;
                        } else if (this$1.this$0.getString(R.string.menu_persional_folder).equals(tabName)) {
                            tab = 7;
                        } else if (this$1.this$0.getString(R.string.menu_collab_folder).equals(tabName)) {
                            tab = 8;
                        } else if (this$1.this$0.getString(R.string.menu_department_folder).equals(tabName)) {
                            tab = 9;
                        }
                    }
                    this$1.this$0.switchTab(tab);
                }
            } catch (IllegalStateException e) {
                // An IllegalStateException from the string lookups or the tab switch is only
                // printed, so the run ends without a crash.
                e.printStackTrace();
            }
        }
    }
}
