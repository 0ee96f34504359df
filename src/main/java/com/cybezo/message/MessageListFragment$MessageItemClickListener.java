package com.cybezo.message;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.cybezo.CybezoRedirector;
import com.cybezo.model.Message;
import com.cybezo.model.messagetype.MessageType;

/**
 * A tap on a row opens the message's screen by its type, which marks it read on the server; the
 * row shows it read at once.
 */
class MessageListFragment$MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageListFragment fragment;

    MessageListFragment$MessageItemClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message message = fragment.adapter.getMessage(position);
        if (message.getUnread_count() > 0) {
            // A copy, as the screen opened is handed the message with its unread count.
            Message read = JSON.parseObject(JSON.toJSONString(message), Message.class);
            read.setUnread_count(0);
            fragment.updateMessage(read);
        }
        MessageType type = MessageType.valueOf(message.getType());
        switch (type) {
            case review:
                CybezoRedirector.toReviewMessage(fragment.getActivity(), message);
                break;
            case comment:
                CybezoRedirector.toCommentMessage(fragment.getActivity(), message);
                break;
            case share_link:
                CybezoRedirector.toShareMessage(fragment.getActivity(), message);
                break;
            case collab:
                CybezoRedirector.toCollabMessage(fragment.getActivity(), message);
                break;
        }
    }
}
