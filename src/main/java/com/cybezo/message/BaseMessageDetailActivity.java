package com.cybezo.message;

import android.os.Bundle;

import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Message;
import com.cybezo.network.NetworkException;
import com.cybezo.taskpoll.TaskBuilder;

/**
 * The host of one message's detail, the message coming from the "message" extra; an unread
 * message is marked read. The action bar's back goes through actionBarListener.
 */
public class BaseMessageDetailActivity extends BaseActivity {

    public Message message;

    public ActionBarHelperNew.ActionCallback actionBarListener = new BaseMessageDetailActivity$1(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getSerializableExtra("message") instanceof Message) {
            message = (Message) getIntent().getSerializableExtra("message");
        }
        if (message != null && message.getUnread_count() > 0) {
            TaskBuilder.getInstance().startTask(new BaseMessageDetailActivity$2(this, message.getId(), this));
        }
    }

    public void updateMessage(Message message) {
        this.message = message;
    }

    /**
     * Failures of the requests made for this screen go to onNetworkException first.
     */
    @Override
    public boolean handleException(NetworkException e) {
        return onNetworkException(e);
    }

    public boolean onNetworkException(NetworkException e) {
        return super.handleException(e);
    }
}
