/*
 * Shows one item's header (icon, name, link count) above a pageable list of its share links, with
 * an empty page and a loading view. Pages are requested through the OnDataUpdateListener: page 1
 * on pull-to-refresh, page+1 on load-more or when an idle scroll reaches the end while fewer links
 * are held than totalCount. onLinksLoaded appends or replaces links and tracks the last loaded
 * page, and onLoadResult stops the refresh indicators. removeLink and updateLink apply changes
 * made elsewhere while keeping totalCount and the header in step.
 */
package com.cybezo.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cybezo.baseutils.FileIconUtils;
import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.bucea.R;
import com.cybezo.common.Blankpage;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.framework.BaseFragment;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.widget.view.CustomRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareLinkListFragment extends BaseFragment {
    BaseItem item;
    /**
     * Total number of links for the item; it decides when scrolling may load more and when the
     * empty page appears.
     */
    int totalCount;
    List<DataTypes.SharedLink> links;
    /**
     * Number of the last page merged into links; 0 means nothing has been appended yet.
     */
    int page = 0;
    //下拉刷新,上拉加载更多
    int scrollPosition;
    CustomRefreshLayout refreshLayout;
    ListView listView;
    ShareLinkListFragment$ShareLinkListAdapter adapter;
    private FrameLayout emptyPageContainer;
    private TextView nameView, countView;
    private ImageView iconView;

    private View  loadingView;

    /**
     * Must give the same string as getFragmentTag, since the activity finds an existing fragment
     * by this tag.
     */
    public static String buildTag(BaseItem item) {
        return "ShareLinkList"+item.getId();
    }

    @Override
    protected String getFragmentTag() {
        return "ShareLinkList" + item.getId();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        links = new ArrayList<DataTypes.SharedLink>();
        item = (BaseItem) getArguments().getSerializable("ItemInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_link_list_main, null);
        View header = inflater.inflate(R.layout.share_link_list_header, null);
        iconView =(ImageView) header.findViewById(R.id.iv_icon);
        nameView = (TextView) header.findViewById(R.id.tv_item_name);
        countView = (TextView) header.findViewById(R.id.tv_share_count);
        refreshLayout = (CustomRefreshLayout) view.findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.lv_share_link);
        loadingView = view.findViewById(R.id.loading);
        showLoading();
        /**空白页面**/
        emptyPageContainer = (FrameLayout) view.findViewById(R.id.emptypage);
        View emptyPageView = Blankpage.createNoShareLinkPage(context);
        emptyPageContainer.addView(emptyPageView);
        /**上拉下拉**/
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener must be set before the view is shown, since both callbacks call it
                // without a null check.
                listener.onDataUpdate(1);
                MessageBoxFactory.showMessage(getActivity(), getString(R.string.loading));
            }
        });

        refreshLayout.setOnLoadListener(new CustomRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                listener.onDataUpdate(page + 1);
            }
        });

        adapter = new ShareLinkListFragment$ShareLinkListAdapter(this, getActivity());
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        listView.setClickable(false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Looks nine rows past the last visible one: with first visible 0 and 6 visible
                // rows it is 15, and a load triggers when that equals the number of links.
                scrollPosition = firstVisibleItem + visibleItemCount + 9;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Either test marks the end, but loading starts only once scrolling stops and
                // fewer links are held than totalCount; listView.getCount includes the header,
                // adapter.getCount does not.
                if ((scrollPosition == adapter.getCount() || listView.getLastVisiblePosition() == (listView.getCount() - 1)) && scrollState == SCROLL_STATE_IDLE && links.size() < totalCount) {
                    listener.onDataUpdate(page + 1);
                    MessageBoxFactory.showMessage(getActivity(), getString(R.string.loading));
                }
            }
        });
        //绘制界面
        setItemInfo(item, totalCount);
        return view;

    }

    public void showLoading(){
        loadingView.setVisibility(View.VISIBLE);
    };
    /**
     * A page above 1 ends a load-more, otherwise a refresh; with pageCount 3, load-more stays
     * enabled after page 2 and is turned off after page 3.
     */
    public void onLoadResult(int page,int pageCount){
        loadingView.setVisibility(View.GONE);
        if(page>1){
            refreshLayout.finishLoadMore();
        }else{
            refreshLayout.finishRefresh();
        }
        refreshLayout.setLoadEnable(pageCount>page);

    }

    /**
     * Whether a link is found depends on SharedLink's equality; totalCount drops only for a link
     * actually removed, and the empty page follows the new count.
     */
    public void removeLink(DataTypes.SharedLink link) {
        if (links.contains(link)) {
            links.remove(link);
            totalCount--;

        }
        adapter.notifyDataSetChanged();
        setItemInfo(item, totalCount);
        if (totalCount==0){
            showEmptyPage();
        }else{
            hideEmptyPage();
        }
    }

    public void loadIcon(BaseItem item){
        if(iconView!=null) {
            Context context=getContext();
            int size = context.getResources().getDimensionPixelOffset(R.dimen.page_item_thumb_size);
            // The file-type bitmap serves as the placeholder for a thumbnail load and as the icon
            // itself when there is none.
            Bitmap bitmap = ImageLoaderHelper.getInstance(context).getFileTypeBitmap(FileIconUtils.getItemType(item), size, size);
            if (item instanceof FileItem && FileIconUtils.hasThumbnail(context, item)) {
                ImageLoaderHelper.getInstance(getContext()).displayFileImage(iconView, ((FileItem) item).getFile_version_key(), item.getId(), bitmap);
            } else {
                // Cancelling first keeps an earlier thumbnail request from replacing the file-type
                // icon.
                ImageLoaderHelper.getInstance(context).cancelDisplay(iconView);
                iconView.setImageBitmap(bitmap);
            }
        }
    }
    /**
     * Also stores totalCount, so this is how the count used by paging and the empty page gets set.
     */
    public void setItemInfo(BaseItem item, int totalCount) {

        this.totalCount = totalCount;
        this.nameView.setText(item.getName());
        this.countView.setText(String.valueOf(totalCount));
        loadIcon(item);

    }

    ShareLinkListFragment$OnDataUpdateListener listener;

    public void setOnDataUpdateListener(ShareLinkListFragment$OnDataUpdateListener onDataUpdateListener) {
        this.listener = onDataUpdateListener;
    }


    public void onLinksLoaded(DataTypes.SharedLink[] sharedLinks, boolean refresh) {
        if (!refresh) {
            // Outside a refresh, a first batch while totalCount is still 0 shows the empty page
            // and its links are dropped, so totalCount must be set before the first page arrives;
            // empty batches leave page unchanged.
            if (page == 0 && totalCount == 0) { //没有链接
                showEmptyPage();
            } else if(sharedLinks.length!=0) {
                    links.addAll(Arrays.asList(sharedLinks));
                    adapter.notifyDataSetChanged();

                page++;
            }
        } else {
            if (sharedLinks.length == 0) {
                showEmptyPage();
            } else {
                hideEmptyPage();
            }
            // A refresh replaces the whole list, which the adapter sees because it reads
            // fragment.links on each call, and restarts paging at 1.
            links = new ArrayList<DataTypes.SharedLink>(Arrays.asList(sharedLinks));
            adapter.notifyDataSetChanged();
            page = 1;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

    }

    public void showEmptyPage() {
        emptyPageContainer.setVisibility(View.VISIBLE);
    }

    public void updateLink(DataTypes.SharedLink link) {
        if (links.contains(link)) {
            // Reinserting the returned link at the old index keeps the row in place while
            // replacing its contents; a link not in the list is ignored.
            int position = links.indexOf(link);
            links.remove(link);
            links.add(position, link);
        }
        adapter.notifyDataSetChanged();
        setItemInfo(item, totalCount);
    }

    public void hideEmptyPage() {
        emptyPageContainer.setVisibility(View.GONE);
    }

}
