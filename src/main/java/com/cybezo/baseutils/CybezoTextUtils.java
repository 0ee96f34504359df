/*
 * Caps the length of an EditText and shows a short toast whenever input is cut off at the cap.
 */
package com.cybezo.baseutils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

public class CybezoTextUtils {

    /**
     * Keeps the field to max characters; typing past it shows overflowMessage.
     */
    public static void setMaxLength(final EditText editText, final int max, final String overflowMessage) {
        // Replaces any filters already on the field with this single length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // LengthFilter returns null when the edit fits, otherwise the part to keep; e.g.
                // pasting 5 characters with 2 left keeps 2 and shows the toast.
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                if (result != null) {
                    Toast.makeText(editText.getContext(), overflowMessage, Toast.LENGTH_SHORT).show();
                }
                return result;
            }
        }});
    }
}
