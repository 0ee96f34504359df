package com.cybezo.dialog;

import android.view.View;

/**
 * What a BaseMessageBox shows. A null title, button text or content hides that part.
 */
public class MessageBoxFactory$Creater {
    public String mTitle;
    public String okText;
    public String cancelText;
    public String content;
    public MessageBoxFactory$ALERT_TYPE type = MessageBoxFactory$ALERT_TYPE.INFO;
    public boolean cancelOnTouchOutside = true;
    public boolean cancelable = true;
    public View.OnClickListener okListener;
    public View.OnClickListener cancelListener;
    public NegativeCallback okCallback;
}
