/*
 * Builds the empty-state views shown when a list or page has nothing to display. Most factories go
 * through createDefaultBlankPage, which inflates one shared layout and fills its blank_text and
 * blank_image views, while a few inflate their own layouts instead. showBlankPageWithIcon and
 * fillBlankPage update a page that already exists. Several factories hide the page's space view
 * afterwards so it is shown without that gap.
 */
package com.cybezo.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybezo.bucea.R;

/**
 * Blank page
 *
 */
public class Blankpage {

    public static View createTextBlankPage(Context context, String text) {
        // Passes -1 as the image, which fails the > 0 test, so the layout's own image is left as
        // it is.
        return createDefaultBlankPage(context, text, -1);
    }

    private static View createDefaultBlankPage(Context context, String text, int imgId) {

        // Inflated with no parent, so the returned view is detached and the caller must add it to
        // a container itself.
        View view = LayoutInflater.from(context).inflate(R.layout.default_blankpage, null);
        // A null or empty text keeps whatever text the layout already defines.
        if (!TextUtils.isEmpty(text)) {
            ((TextView) view.findViewById(R.id.blank_text)).setText(text);
        }
        // Resource ids are positive, so -1 or 0 both mean keep the layout's image.
        if (imgId > 0) {
            ((ImageView) view.findViewById(R.id.blank_image)).setImageResource(imgId);
        }
        return view;
    }

    public static View createFileBlankPage(Context context, boolean isTagPage) {
        if (isTagPage) {
            // A folder one may upload to: its own page, whose arrow (img_arrow) points at Add.
            return LayoutInflater.from(context).inflate(R.layout.file_blank_page, null);
        } else {
            return createDefaultBlankPage(context, context.getString(R.string.no_file), -1);
        }

    }

    public static View createMarkedBlankPage(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.marked_blank_page, null);
    }

    public static void showBlankPage(Context context, ViewGroup views, String message) {
        showBlankPageWithIcon(context, views, message, -1);
    }

    public static void showBlankPageWithIcon(Context context, ViewGroup views, String message, int resId) {
        // Reuses a page already inside the group when one carries the blankpage id. Otherwise a
        // default page with no text or image is inflated and appended as the group's last child.
        View view = views.findViewById(R.id.blankpage);
        if (view == null) {
            view = createDefaultBlankPage(context, null, -1);
            views.addView(view);
        }
        ((TextView) view.findViewById(R.id.blank_text)).setText(message);
        // Only -1 skips the image here, unlike the > 0 test in createDefaultBlankPage, so 0
        // reaches setImageResource.
        if (resId != -1) {
            ((ImageView) view.findViewById(R.id.blank_image)).setImageResource(resId);
        }

    }

    public static void fillBlankPage(View blankPage, int textID, int imageId) {
        // A null page is ignored, and a page missing either child view skips just that part. Both
        // ids are applied without any range check.
        if (blankPage != null) {
            TextView textView = (TextView) blankPage.findViewById(R.id.blank_text);
            if (textView != null) {
                textView.setText(textID);
            }

            ImageView imageView = (ImageView) blankPage.findViewById(R.id.blank_image);
            if (imageView != null) {
                imageView.setImageResource(imageId);
            }
        }
    }

    public static View createOutlineBlankPage(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.outline_blank_page, null);
    }

    public static View createBlankPageWithoutSpace(Context context, String tipMsg) {
        View comment = createCommentBlankPage(context, tipMsg);
        // GONE removes the space view from layout so the tip shows without that gap. The comment
        // page's layout must contain a view with this id.
        View view = comment.findViewById(R.id.space);
        view.setVisibility(View.GONE);
        return comment;
    }

    public static View createEmptyCollaberPage(Context context) {
        return createDefaultBlankPage(context, context.getString(R.string.empty_collaber), R.drawable.icon_blank_group);
    }

    public static View createCommentBlankPage(Context context, String tipMsg) {
        return createDefaultBlankPage(context, tipMsg, R.drawable.empty_comment);
    }

    public static View createEmptyListPage(Context context){
        return  createDefaultBlankPage(context, context.getString(R.string.current_list_empty), R.drawable.icon_blank_group);
    }

    public static View createNoShareLinkPage(Context context) {
        return createDefaultBlankPage(context, context.getString(R.string.have_no_share_link), R.drawable.ic_vector_share_gray);
    }

    public static View createNoUploadTaskPage(Context context) {
        View view = createDefaultBlankPage(context, context.getString(R.string.has_no_upload_task), R.drawable.blank_upload);
        view.findViewById(R.id.space).setVisibility(View.GONE);
        return view;
    }

    public static View createNoColleaguePage(Context context) {
        View view = createDefaultBlankPage(context, context.getString(R.string.has_no_colleague), R.drawable.icon_blank_group);
        view.findViewById(R.id.space).setVisibility(View.GONE);
        return view;
    }

}
