/*
 * Backs the message ListView with an in-memory list of Message objects. The fragment replaces the
 * whole list, replaces one entry by id, or removes an entry by index, with an optional animation
 * first. Every change ends with notifyDataSetChanged so the list redraws. Each row view is
 * inflated once and then reused through the MessageInfoHolder kept in its tag.
 */
package com.cybezo.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cybezo.anim.CybezoAnimationUtils;
import com.cybezo.bucea.R;
import com.cybezo.model.Message;

import java.util.ArrayList;
import java.util.List;

class MessageListFragment$MessageListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Created in the constructor and never reassigned, so it is never null; an empty list means no
     * rows.
     */
    private ArrayList<Message> messages;
    final MessageListFragment fragment;

    public MessageListFragment$MessageListAdapter(MessageListFragment fragment, Context context) {
        super();
        messages = new ArrayList<>();
        this.fragment = fragment;
        this.context = context;
    }

    public Message getMessage(int i) {
        return messages.get(i);
    }

    /**
     * Returns the live field rather than a copy; the fragment saves this list in
     * onSaveInstanceState.
     */
    public ArrayList<Message> getMessages() {
        return messages;
    }

    /**
     * Follows ArrayList rules: an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        messages.remove(position);
        notifyDataSetChanged();
    }

    /**
     * With a view, the entry is removed only when the remove animation reports it has finished,
     * using the position captured at the call. With a null view, the entry is removed at once.
     */
    public void removeItemAnimated(View view, final int position) {
        if (view != null) {
            CybezoAnimationUtils.playRemoveAnimation(context, view, new CybezoAnimationUtils.OnAnimationFinshListener() {
                public void onAnimationFinish() {
                    removeItem(position);
                }

                public void onAnimationStart(View view1, View... aview) {
                }
            });
            return;
        } else {
            removeItem(position);
            return;
        }
    }

    /**
     * Replaces only the first entry whose id equals the new message's id, and skips entries with a
     * null id. If nothing matches, the list is unchanged but the adapter still notifies.
     */
    public void updateMessage(Message message) {
        for (int i = 0; i < getCount(); i++) {
            Message existing = getMessage(i);
            if (existing != null && existing.getId() != null && existing.getId().equals(message.getId())) {
                messages.set(i, message);
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * A null list only clears the current entries, which leaves the adapter empty.
     */
    public void setMessages(List<Message> list) {
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return messages.size();
    }

    public Object getItem(int i) {
        return getMessage(i);
    }

    /**
     * Parses the part after the last underscore of object_typed_id, so "msg_42" gives 42. With no
     * underscore, lastIndexOf returns -1 and the whole string is parsed. If parsing fails, as with
     * "msg_x", the row position is used instead. Without object_typed_id, the message id is used.
     */
    public long getItemId(int i) {
        String objectTypedId;
        long id;
        objectTypedId = messages.get(i).getObject_typed_id();
        if (objectTypedId != null) {
            try {
                int start = objectTypedId.lastIndexOf("_");
                id = Integer.parseInt(objectTypedId.substring(start + 1));
            } catch (Exception e) {
                id = i;
            }
            return id;
        } else {
            return messages.get(i).getId();
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = messages.get(position);
        View itemView = convertView;
        // A new row is inflated only when there is no recycled view to reuse. Its holder is stored
        // in the tag so later calls just rebind the holder to another message.
        if (convertView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
            itemView.setTag(new MessageInfoHolder(context, itemView));
        }
        ((MessageInfoHolder) itemView.getTag()).bindMessage(message);
        return itemView;
    }
}
