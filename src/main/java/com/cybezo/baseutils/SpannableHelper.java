/*
 * Builds colored text for TextViews: keywords marked by the server, each occurrence of a chosen
 * substring, and @mentions plus an all-members hint. Each method fills a SpannableStringBuilder
 * with ForegroundColorSpans and sets it on the view; null text shows as empty.
 */
package com.cybezo.baseutils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableHelper {
    /**
     * Tag pair wrapped around matched keywords in server text; the tags themselves are removed
     * from what is shown.
     */
    private static final String START = "<matchedKeywords>";
    private static final String END = "</matchedKeywords>";
    private static final int HIGHLIGHT = Color.parseColor("#ffff8800");
    /**
     * A mention is "@" followed by non-whitespace characters, so it ends at the first space.
     */
    private static final Pattern MENTION = Pattern.compile("@\\S+");

    /**
     * Shows text with the parts the server marked with matchedKeywords tags highlighted.
     */
    public static void highlightKeywords(TextView view, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text != null) {
            int from = 0;
            while (true) {
                // Finds the next opening tag and the first closing tag after it; if either is
                // missing, the loop ends.
                int start = text.indexOf(START, from);
                int end = start < 0 ? -1 : text.indexOf(END, start);
                // No complete pair is left, so the rest, including a lone opening tag, is copied
                // as plain text.
                if (end < 0) {
                    builder.append(text.substring(from));
                    break;
                }
                builder.append(text.substring(from, start));
                // The span covers only the inner text: "a<matchedKeywords>bc</matchedKeywords>d"
                // shows "abcd" with "bc" colored at offsets 1 to 3.
                int spanStart = builder.length();
                builder.append(text.substring(start + START.length(), end));
                builder.setSpan(new ForegroundColorSpan(HIGHLIGHT), spanStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Resumes just after the closing tag to look for the next pair.
                from = end + END.length();
            }
        }
        view.setText(builder);
    }

    /**
     * Shows full with each occurrence of part in color.
     */
    public static void setColoredText(TextView view, String full, String part, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(full != null ? full : "");
        // An empty part is skipped; with length 0 the search below would never move forward.
        if (full != null && part != null && part.length() > 0) {
            int at = full.indexOf(part);
            while (at >= 0) {
                builder.setSpan(new ForegroundColorSpan(color), at, at + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Continues after each match, so overlapping occurrences are not colored: "aa" in
                // "aaa" colors only the first two characters.
                at = full.indexOf(part, at + part.length());
            }
        }
        view.setText(builder);
    }

    /**
     * Shows content with its @mentions and the all-members hint highlighted.
     */
    public static void setMentionText(TextView view, String content, String allMentionHint) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content != null ? content : "");
        if (content != null) {
            Matcher matcher = MENTION.matcher(content);
            while (matcher.find()) {
                // Offsets from the matcher fit the builder because it starts as an exact copy of
                // content.
                builder.setSpan(new ForegroundColorSpan(HIGHLIGHT), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (allMentionHint != null && allMentionHint.length() > 0) {
                // Only the first occurrence of the hint is colored.
                int at = content.indexOf(allMentionHint);
                if (at >= 0) {
                    builder.setSpan(new ForegroundColorSpan(HIGHLIGHT), at, at + allMentionHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        view.setText(builder);
    }
}
