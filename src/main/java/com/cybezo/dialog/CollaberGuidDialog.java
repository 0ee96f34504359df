/*
 * An information box with a tips title and a single acknowledge button. Its content is the
 * collaboration guide layout, with one row per guide argument. onAttach fills creater before
 * BaseMessageBox builds the view, and onDismiss reports to the callback after the base listeners.
 */
package com.cybezo.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cybezo.bucea.R;

/**
 * Explains the collaboration folder icons once. The boolean arguments "shouldGuidInsideCollaber",
 * "shouldGuidOutsideCollaber" and "shouldGuidDepartmentCollaber" pick the rows shown; the callback
 * hears when the box closes.
 */
public class CollaberGuidDialog extends BaseMessageBox {

    public interface CallBack {
        void onGuideDismissed();
    }

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        creater.mTitle = getString(R.string.tips);
        // No cancel text is set, so only the OK button shows. Because the box is cancelable by
        // default, OK closes it.
        creater.okText = getString(R.string.know);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.dialog_collaber_guide, null);
        // A missing key reads as false and hides its row; the arguments bundle itself must be set.
        view.findViewById(R.id.guide_inside_collaber).setVisibility(args.getBoolean("shouldGuidInsideCollaber") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.guide_outside_collaber).setVisibility(args.getBoolean("shouldGuidOutsideCollaber") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.guide_department_collaber).setVisibility(args.getBoolean("shouldGuidDepartmentCollaber") ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callBack != null) {
            callBack.onGuideDismissed();
        }
    }
}
