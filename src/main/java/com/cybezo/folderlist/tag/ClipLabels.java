/*
 * A horizontal row of chips, one TextView per tag, rebuilt in full on each setLabels call.
 */
package com.cybezo.folderlist.tag;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.model.Tag;

import java.util.List;

/**
 * One line of tag chips under a row's name; chips that do not fit are clipped.
 */
public class ClipLabels extends LinearLayout {

    public ClipLabels(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setLabels(Context context, List<Tag> tags) {
        // Clearing first makes repeated calls replace the chips instead of adding to them; an
        // empty list leaves the row empty.
        removeAllViews();
        for (Tag tag : tags) {
            TextView chip = new TextView(context);
            chip.setText(tag.name);
            chip.setSingleLine();
            chip.setBackgroundResource(R.drawable.label_chip);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The right margin spaces the chips apart, and the last chip carries one too.
            params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.label_chip_margin);
            addView(chip, params);
        }
    }
}
