/*
 * Builds the shown text from the stored text, ellipsis and optional suffix on each
 * setEllipsizeText and after each width change. apply measures with the view's paint, shortens the
 * main text when it and the suffix don't fit, then appends the suffix under a colour span.
 */
package com.cybezo.widget.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One line of text followed by a coloured suffix. The text is shortened so the suffix always
 * shows.
 */
public class SuffixTextView extends TextView {

    public static class Suffix {
        public String text;
        public int color;

        public Suffix(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }

    private String text = "";
    private String ellipsis = "...";
    private Suffix suffix;

    public SuffixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuffixTextView(Context context, AttributeSet attrs, int styleRes) {
        super(context, attrs, 0, styleRes);
    }

    public void setEllipsizeText(String text, String ellipsis) {
        setEllipsizeText(text, ellipsis, null);
    }

    public void setEllipsizeText(String text, String ellipsis, Suffix suffix) {
        this.text = text != null ? text : "";
        this.ellipsis = ellipsis;
        this.suffix = suffix;
        // Before layout the width is 0, so apply sets the text unshortened; onSizeChanged redoes
        // it once the width is known.
        apply(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            // Posted, so the text is rebuilt after the current layout pass with the new width.
            post(new Runnable() {
                @Override
                public void run() {
                    apply(getWidth());
                }
            });
        }
    }

    private void apply(int width) {
        String suffixText = suffix != null ? suffix.text : "";
        CharSequence main = text;
        // Space left for the main text. Example: width 300, padding 10 and 10, and a suffix 60
        // wide leave room 220.
        int room = width - getPaddingLeft() - getPaddingRight() - (int) getPaint().measureText(suffixText);
        // A zero width skips shortening.
        if (width > 0 && getPaint().measureText(text) > room) {
            // Room for the ellipsis is kept back, and max keeps the width at 0 or more when the
            // suffix and ellipsis fill the line.
            main = TextUtils.ellipsize(text, getPaint(), Math.max(0, room - getPaint().measureText(ellipsis)), TextUtils.TruncateAt.END);
            if (!main.toString().endsWith("\u2026")) {
                main = main + ellipsis;
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(main);
        if (suffix != null) {
            // The span covers only the suffix, so the main text keeps the view's colour.
            int start = builder.length();
            builder.append(suffixText);
            builder.setSpan(new ForegroundColorSpan(suffix.color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    /**
     * Several suffixes shown one after another, in the first one's colour.
     */
    public void setTextWithSuffix(String text, String ellipsis, Suffix... suffixes) {
        StringBuilder joined = new StringBuilder();
        for (Suffix each : suffixes) {
            joined.append(each.text);
        }
        // An empty suffix list means no suffix.
        setEllipsizeText(text, ellipsis, suffixes.length > 0 ? new Suffix(joined.toString(), suffixes[0].color) : null);
    }
}
