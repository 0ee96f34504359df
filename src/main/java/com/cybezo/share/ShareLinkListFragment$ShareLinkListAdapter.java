/*
 * Adapts the fragment's links list to its list view, reading fragment.links on every call, so the
 * fragment must call notifyDataSetChanged after changing or replacing that list. Each row's share
 * icon opens SharePermissionsSettingActivity for that link with request code 11, which
 * ShareLinkActivity handles.
 */
package com.cybezo.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cybezo.bucea.R;
import com.cybezo.model.DataTypes;

class ShareLinkListFragment$ShareLinkListAdapter extends BaseAdapter {
    final ShareLinkListFragment fragment;
    private Context context;

    public ShareLinkListFragment$ShareLinkListAdapter(final ShareLinkListFragment shareLinkListFragment, Context context) {
        super();
        fragment = shareLinkListFragment;
        this.context = context;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public int getCount() {
        return fragment.links.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.links.get(position);
    }

    public long getItemId(int position) {
        // Uses the link's own id as the row id rather than its position.
        return fragment.links.get(position).id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final DataTypes.SharedLink link = fragment.links.get(position);

        // A new row gets a ShareLinkHolder stored as its tag; recycled rows reuse that holder and
        // are rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_link_item, null);
            convertView.setTag(new ShareLinkHolder(fragment.getActivity(), convertView));
        }

        ShareLinkHolder holder = (ShareLinkHolder) convertView.getTag();
        holder.bind(link);
        // The listener is set on every bind so a recycled row opens the link it now shows, not the
        // one it was created for.
        holder.shareIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(fragment.getActivity(), SharePermissionsSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ItemInfo", fragment.item);
                bundle.putSerializable("SharedLink", link);
                bundle.putSerializable("ShareAction", DataTypes.ShareAction.Instanceof(link));
                intent.putExtras(bundle);
                // Started from the hosting activity rather than the fragment, so the result
                // arrives in the activity's onActivityResult.
                fragment.getActivity().startActivityForResult(intent, 11);
            }
        });
        return convertView;
    }
}
