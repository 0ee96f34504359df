package com.cybezo.framework.popwindowcallback;

import android.os.Bundle;

/**
 * A PopDialogCallBack that carries a bundle for the work it starts and ignores the close.
 */
public abstract class SimplePopDialogCallBack implements PopDialogCallBack {
    protected Bundle bundle;

    public SimplePopDialogCallBack(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void onDismiss() {
    }
}
