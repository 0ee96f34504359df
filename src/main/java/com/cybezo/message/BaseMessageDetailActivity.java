package com.cybezo.message;

import android.os.Bundle;
import android.view.View;

import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Message;

/**
 * The host of one message's detail, the message coming from the "message" extra. The action
 * bar's back goes through actionBarListener.
 */
public class BaseMessageDetailActivity extends BaseActivity {

    protected Message message;

    public View.OnClickListener actionBarListener = new BaseMessageDetailActivity$1(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getSerializableExtra("message") instanceof Message) {
            message = (Message) getIntent().getSerializableExtra("message");
        }
    }

    public void updateMessage(Message message) {
        this.message = message;
    }
}
