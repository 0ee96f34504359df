/*
 * Runs the message search for one page at a time. It first logs an analytics event. It then asks
 * NetworkManager for that page, passing the keyword, the fragment's selected message type and the
 * page number, and wraps the reply in a SearchResult. The page callbacks toggle the fragment's
 * empty page and its loading indicator.
 */
package com.cybezo.search.message;

import com.alibaba.fastjson.JSONObject;
import com.cybezo.analysis.AnalysisManager;
import com.cybezo.analysis.EventType;
import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.search.common.BaseSearchCore;
import com.cybezo.search.common.SearchResult;

class MessageSearchFragment$2 extends BaseSearchCore<JSONObject> {
    final MessageSearchFragment fragment;

    MessageSearchFragment$2(MessageSearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected SearchResult<JSONObject> loadSearchResult(String keyword, int page) {
        AnalysisManager.trackEvent(fragment.getActivity(), EventType.event_search_message);
        DataTypes.MessageSearchResponse response = NetworkManager.initInstance(fragment.getActivity()).searchMessages(keyword, fragment.getSelectedMessageType(), page, fragment);
        SearchResult<JSONObject> result = new SearchResult<>();
        // With a null response the result is still returned, just without any messages or page
        // counts set on it.
        if (response != null) {
            result.setResult(response.messages, response.page_count, response.page_number);
        }
        return result;
    }

    @Override
    protected void onPageLoaded(String keyword, int requestPage, int maxPage, int size) {
        // An empty page shows the empty placeholder and a non-empty one hides it. The loading
        // indicator is hidden in both cases.
        if (size == 0) {
            fragment.showEmptyPage();
        } else {
            fragment.hideEmptyPage();
        }
        fragment.hideLoading();
    }

    @Override
    protected void onLoadFinished(boolean loadingMore, boolean needClean) {
        // The loading indicator is shown only when the load neither adds more pages nor clears the
        // list.
        if (!loadingMore && !needClean) {
            fragment.showLoading();
        }
    }
}
