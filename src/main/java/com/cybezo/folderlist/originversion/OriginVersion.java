/*
 * Shows the version history of one file as a list. onCreate reads the FileItem passed under the
 * "ItemInfo" argument. onCreateView builds the list, the loading view and pull-to-refresh, and
 * onActivityCreated starts the task that fetches the versions. The adapter and holder read
 * fileItem and versionBundle straight from this fragment's package-private fields, and the list
 * stays empty until versionBundle is set.
 */
package com.cybezo.folderlist.originversion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cybezo.bucea.R;
import com.cybezo.framework.BaseFragment;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.FileItem;
import com.cybezo.taskpoll.TaskBuilder;
import com.cybezo.widget.view.CustomRefreshLayout;

public class OriginVersion extends BaseFragment {
    FileItem fileItem;
    DataTypes.FileVersionBundle versionBundle;
    OriginVersion$HostoryVersionAdapter adapter;
    OriginVersion$GetOriginVersionInfo versionInfoTask;
    CustomRefreshLayout refreshLayout;
    View loadingView;

    @Override
    protected String getPageName() {
        return "OriginVersionList";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch task is created once and kept in versionInfoTask. Every call to
        // onActivityCreated starts that same instance again.
        if(this.versionInfoTask == null) {
            this.versionInfoTask = new OriginVersion$GetOriginVersionInfo(this);
        }

        TaskBuilder.getInstance().startTask(this.versionInfoTask);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry a FileItem under "ItemInfo"; a missing arguments bundle fails
        // here.
        this.fileItem = (FileItem)this.getArguments().getSerializable("ItemInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.origin_version, (ViewGroup)null);
        ListView originListView = (ListView)view.findViewById(R.id.origin_list);
        this.loadingView = view.findViewById(R.id.loading);
        // The loading view starts visible while the versions are fetched.
        this.loadingView.setVisibility(View.VISIBLE);
        this.refreshLayout = (CustomRefreshLayout)view.findViewById(R.id.refresh_layout);
        this.refreshLayout.setOnRefreshListener(new OriginVersion$1(this));
        originListView.setOnItemClickListener(new OriginVersion$2(this));
        this.adapter = new OriginVersion$HostoryVersionAdapter(this);
        originListView.setAdapter(this.adapter);
        return view;
    }
}
