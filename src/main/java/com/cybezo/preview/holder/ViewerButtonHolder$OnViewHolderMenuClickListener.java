/*
 * A callback that receives the bar's item and the localized label that was tapped.
 */
package com.cybezo.preview.holder;

import com.cybezo.model.item.BaseItem;

public interface ViewerButtonHolder$OnViewHolderMenuClickListener {
    void onMenuItemClick(BaseItem item, String label);
}
