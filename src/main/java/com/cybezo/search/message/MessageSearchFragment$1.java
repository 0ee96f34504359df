/*
 * Adapter for the message search list: each JSON result is drawn with the message_item layout and
 * a MessageSearchItemHolder, and no result can be selected.
 */
package com.cybezo.search.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.cybezo.bucea.R;
import com.cybezo.search.BaseSearchableAdapter;

class MessageSearchFragment$1 extends BaseSearchableAdapter<JSONObject> {
    final MessageSearchFragment fragment;

    MessageSearchFragment$1(MessageSearchFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected boolean isSelectable(JSONObject item) {
        return false;
    }

    @Override
    public View getView(JSONObject item, View convertView, int position) {
        MessageSearchFragment$MessageSearchItemHolder holder;
        // A row is reused only when its tag is already a holder. Otherwise a new row is inflated
        // and its holder is stored as the tag, so a later reuse skips the view lookups in the
        // holder's constructor.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof MessageSearchFragment$MessageSearchItemHolder) {
            holder = (MessageSearchFragment$MessageSearchItemHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.message_item, null);
            holder = new MessageSearchFragment$MessageSearchItemHolder(fragment.getActivity(), convertView);
            convertView.setTag(holder);
        }
        holder.bind(item);
        return convertView;
    }
}
