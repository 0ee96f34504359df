package com.cybezo.dialog;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

/**
 * A DialogFragment that reports cancellation to an OnCancelListener and can be dismissed safely
 * after its host has saved its state.
 */
public class InnerDialogFragment extends DialogFragment {
    private OnCancelListener cancelListener;

    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
    }

    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
