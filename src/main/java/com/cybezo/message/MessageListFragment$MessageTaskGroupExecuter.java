package com.cybezo.message;

import com.cybezo.taskpoll.TaskBuilder;

/**
 * Loads the first page of the fragment's message type from the server and hands it to the list.
 */
class MessageListFragment$MessageTaskGroupExecuter {
    final MessageListFragment fragment;

    MessageListFragment$MessageTaskGroupExecuter(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    void execute(boolean fromCache, boolean fromServer) {
        TaskBuilder.getInstance().startTask(new MessageListFragment$MessageTaskGroupExecuter$1(this, fragment.getActivity()));
    }
}
