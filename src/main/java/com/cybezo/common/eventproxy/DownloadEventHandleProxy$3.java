package com.cybezo.common.eventproxy;

import com.cybezo.folderlist.filemenuibar.business.ItemOperatorHelper;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.item.BaseItem;

/**
 * OK on "remove the offline copy".
 */
class DownloadEventHandleProxy$3 implements BaseActivity.OnConfirmListener {
    final DownloadEventHandleProxy proxy;
    final BaseItem val$item;

    DownloadEventHandleProxy$3(DownloadEventHandleProxy proxy, BaseItem item) {
        this.proxy = proxy;
        this.val$item = item;
    }

    @Override
    public void onConfirm() {
        ItemOperatorHelper.setOffline(proxy.activity, val$item, false, new DownloadEventHandleProxy$3$1(this));
    }
}
