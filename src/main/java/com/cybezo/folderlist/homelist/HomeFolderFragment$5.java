/*
 * Rebuilds the action bar whenever a page reports that its shown folder changed. A folder type of
 * 1 gets the home bar, with the fragment's search and icon listeners, and tells the current page
 * switcher that its root is shown. Any other type gets the folder bar, which carries the page's
 * own menu and back listeners.
 */
package com.cybezo.folderlist.homelist;

import com.cybezo.MainActivity;
import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.bucea.R;
import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.item.FolderItem;

class HomeFolderFragment$5 implements OnFolderItemChangedListener {
	final HomeFolderFragment this$0;

	HomeFolderFragment$5(HomeFolderFragment homeFolderFragment) {
		this$0 = homeFolderFragment;
	}

	public void onFolderItemChanged(FolderItem folderItem,
			final android.view.View.OnClickListener menuClickListener,
			final android.view.View.OnClickListener backItemClickListener,
			String title, int folderType) {
		// add null pointer check
		if (this$0.getView() == null || !this$0.getView().isShown())
			return;
		boolean canCollaborate = false;
		// Collaboration needs the folder's permissions to allow it, plus either the all-folders or
		// personal-folders title, or any other title with a folder type above 1; for example, a
		// root page of type 1 titled as trash gets false.
		if (PermissionsManager.canCollaborate(folderItem.parsePermissions())
				&& (this$0.getString(R.string.menu_all_folder).equals(title)
						|| this$0.getString(R.string.menu_persional_folder)
								.equals(title) || !this$0.getString(
						R.string.menu_all_folder).equals(title)
						&& !this$0.getString(R.string.menu_persional_folder).equals(title) && folderType > 1))
			canCollaborate = true;
		if (folderType == 1)
		{
			PageSwitcher pageSwitcher = this$0.getCurrentPageSwitcher();
			if (pageSwitcher != null)
				pageSwitcher.onRootShown();
			ActionBarHelperNew.showHomeActionBar((BaseActivity) this$0.getActivity(), title,
					this$0.searchClickListener, this$0.actionIconListener,
					canCollaborate, true);
		} else {
			ActionBarHelperNew.showFolderActionBar((MainActivity) this$0.getActivity(),
					folderItem, menuClickListener,
					this$0.actionIconListener, true, backItemClickListener,
					canCollaborate, true);
		}
	}
}
