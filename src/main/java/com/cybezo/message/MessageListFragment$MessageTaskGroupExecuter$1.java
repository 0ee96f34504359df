/*
 * A background task that asks the server for page 1 of the fragment's message type and puts the
 * result into the fragment's list.
 */
package com.cybezo.message;

import android.content.Context;

import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;

/**
 * listMessages(type, 1); a failure is shown by the fragment and the list keeps what it had.
 */
class MessageListFragment$MessageTaskGroupExecuter$1 extends Task<DataTypes.MessageBundle> {
    final MessageListFragment$MessageTaskGroupExecuter executer;
    private final Context context;

    MessageListFragment$MessageTaskGroupExecuter$1(MessageListFragment$MessageTaskGroupExecuter executer, Context context) {
        this.executer = executer;
        this.context = context;
    }

    @Override
    public Object doTask() throws NetworkException {
        return NetworkManager.initInstance(context).listMessages(executer.fragment.messageType, 1, executer.fragment);
    }

    @Override
    public boolean onSuccess(DataTypes.MessageBundle result) {
        MessageListFragment fragment = executer.fragment;
        // No adapter means there is no list to fill, so the result is dropped.
        if (fragment.adapter != null) {
            // A null result re-sets the adapter's current messages, so the list keeps what it had.
            fragment.setMessages(result != null ? result.messages : fragment.adapter.getMessages(), true);
        }
        return true;
    }
}
