package com.cybezo.share;

/**
 * Asks the host for one page of the item's links.
 */
interface ShareLinkListFragment$OnDataUpdateListener {
   void onDataUpdate(int page);
}
