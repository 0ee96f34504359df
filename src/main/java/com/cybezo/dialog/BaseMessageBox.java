/*
 * A dialog fragment whose whole look comes from the creater fields, which the factory or a
 * subclass's onAttach must fill before onCreateView reads them. onCreateView inflates the shared
 * message-box layout and hides the title or either button when its text is null. It asks
 * createView for the middle content and wires the buttons. The OK path depends on okCallback and
 * cancelable, while the cancel path closes the box. Both dismiss listeners hear each dismissal
 * after the base fragment has handled it.
 */
package com.cybezo.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cybezo.bucea.R;

/**
 * Title, content and up to two buttons, laid out by R.layout.messagebox and filled from creater.
 * Subclasses may put their own content view in place of the text through createView.
 */
public class BaseMessageBox extends InnerDialogFragment {

    public interface DismissListener {
        void onDismissed();
    }

    protected MessageBoxFactory$Creater creater = new MessageBoxFactory$Creater();
    private DialogInterface.OnDismissListener onDismissListener;
    private DismissListener dismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        creater.cancelListener = listener;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Stored in creater as well, so onCreateView, which reapplies it, keeps the value set
        // here.
        creater.cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    /**
     * The content below the title. The default is the creater's text.
     */
    public View createView(LayoutInflater inflater) {
        TextView text = new TextView(getActivity());
        text.setText(creater.content);
        text.setTextAppearance(getActivity(), R.style.MessageBox_Content);
        return text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // getDialog is null when the fragment is embedded rather than shown as a dialog.
            // Touch-outside cancelling needs both flags, so a box that cannot be cancelled ignores
            // outside taps.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(creater.cancelOnTouchOutside && creater.cancelable);
        }
        super.setCancelable(creater.cancelable);
        View root = inflater.inflate(R.layout.messagebox, container, false);
        TextView title = (TextView) root.findViewById(R.id.title_name);
        if (TextUtils.isEmpty(creater.mTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(creater.mTitle);
            // Only ERROR boxes recolour the title; INFO keeps the layout's colour.
            if (creater.type == MessageBoxFactory$ALERT_TYPE.ERROR) {
                title.setTextColor(ContextCompat.getColor(getActivity(), R.color.messagebox_error));
            }
        }
        View content = createView(inflater);
        // A subclass may return null from createView to leave the content area empty.
        if (content != null) {
            ((FrameLayout) root.findViewById(R.id.dialog_content)).addView(content);
        }
        Button ok = (Button) root.findViewById(R.id.ok_button);
        if (creater.okText == null) {
            ok.setVisibility(View.GONE);
        } else {
            ok.setText(creater.okText);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // okCallback wins: it receives the box itself, the box stays open and
                    // okListener is never called.
                    if (creater.okCallback != null) {
                        creater.okCallback.onClick(BaseMessageBox.this);
                        return;
                    }
                    // A box that cannot be cancelled stays until its listener closes it.
                    if (creater.cancelable) {
                        dismiss();
                    }
                    if (creater.okListener != null) {
                        creater.okListener.onClick(v);
                    }
                }
            });
        }
        Button cancel = (Button) root.findViewById(R.id.cancel_button);
        if (creater.cancelText == null) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(creater.cancelText);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling the dialog, not only dismissing it, also runs onCancel and so
                    // reaches the OnCancelListener set in InnerDialogFragment. cancelListener is
                    // called afterwards, whether or not the box is cancelable.
                    if (getDialog() != null) {
                        getDialog().cancel();
                    } else {
                        dismiss();
                    }
                    if (creater.cancelListener != null) {
                        creater.cancelListener.onClick(v);
                    }
                }
            });
        }
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base class has handled the dismissal. The plain listener gets the dialog;
        // the DismissListener gets no arguments.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }
}
