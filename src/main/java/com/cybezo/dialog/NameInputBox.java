/*
 * A base for dialogs that ask for one name: subclasses give the starting text and receive the
 * result. createView builds the field and must run before OK is pressed, because the OK handler
 * reads input. onAttach sets the title, the button texts and the OK handling on the box.
 */
package com.cybezo.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.cybezo.bucea.R;

/**
 * A box with one name field. OK hands the trimmed name to onName; an empty name keeps the box
 * open.
 */
abstract class NameInputBox extends BaseMessageBox {
    protected EditText input;

    protected abstract String initialText();

    protected abstract void onName(String name);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The title comes from the "Title_Name" argument, and is null when the box has no
        // arguments.
        creater.mTitle = getArguments() != null ? getArguments().getString("Title_Name") : null;
        creater.okText = getString(R.string.ok);
        creater.cancelText = getString(R.string.cancel);
        creater.okCallback = new NegativeCallback() {
            @Override
            public void onClick(InnerDialogFragment dialog) {
                // Trimming first means "  a  " becomes "a", and an entry of only spaces counts as
                // empty.
                String name = input.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    MessageBoxFactory.showToast(getActivity(), getString(R.string.name_cannot_be_empty), ToastType.error);
                    // Returning without dismiss keeps the box open so the user can correct the
                    // name.
                    return;
                }
                dismiss();
                // The box is dismissed before the subclass receives the name.
                onName(name);
            }
        };
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_name_input, null);
        input = (EditText) view.findViewById(R.id.name_input);
        String text = initialText();
        if (text != null) {
            input.setText(text);
            // Puts the cursor after the prefilled text.
            input.setSelection(text.length());
        }
        return view;
    }
}
