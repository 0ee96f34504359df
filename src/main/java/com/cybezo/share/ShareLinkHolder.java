/*
 * Binds one share link to row views looked up once in the constructor: creation time, an
 * expiry-and-password line, a view count with the audience in parentheses, and a download count or
 * a no-download notice.
 */
package com.cybezo.share;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybezo.baseutils.TimeUtils;
import com.cybezo.bucea.R;
import com.cybezo.model.DataTypes;
import com.cybezo.model.access.Access;
import com.cybezo.utils.Utils;

public class ShareLinkHolder {
    private Context context;

    public TextView createdTimeView, dueTimeView, viewCountView, downloadCountView;
    public ImageView shareIconView;

    public ShareLinkHolder(Context context, View contentView) {
        this.context = context;
        createdTimeView = (TextView) contentView.findViewById(R.id.tv_share_created_time);
        dueTimeView = (TextView) contentView.findViewById(R.id.tv_share_due_time);
        viewCountView = (TextView) contentView.findViewById(R.id.tv_view_count);
        downloadCountView = (TextView) contentView.findViewById(R.id.tv_download_count);
        shareIconView = (ImageView) contentView.findViewById(R.id.iv_share);
    }

    public void bind(DataTypes.SharedLink shareLink) {
        // The 1000L factor makes the product a long and turns created_at, read as seconds, into
        // milliseconds for formatting.
        String createTime = TimeUtils.formatTime(shareLink.created_at * 1000L);
        createdTimeView.setText(context.getString(R.string.share_at, createTime));

        StringBuilder dueBuilder = new StringBuilder();
        // A null due_time means the link never expires; otherwise it is shown as expired or as the
        // time left, and both branches end with ", " before the password part.
        if (shareLink.due_time == null) {
            dueBuilder.append(context.getString(R.string.never_expired)).append(", ");
        } else {
            if (Utils.isExpired(Utils.toDueTime(Long.valueOf(shareLink.due_time)))) {
                dueBuilder.append(context.getString(R.string.expired));
            } else {
                String dueTime = TimeUtils.formatLeftTime(context.getResources(), Utils.toDueTime(Long.valueOf(shareLink.due_time))).trim();
                dueBuilder.append(context.getString(R.string.expire_by_days, dueTime));
            }
            dueBuilder.append(", ");
        }
        // Completes the same line, e.g. the never-expires text, ", ", then the password-set text.
        if (shareLink.password_protected) {
            dueBuilder.append(context.getString(R.string.has_set_pwd));
        } else {
            dueBuilder.append(context.getString(R.string.has_not_set_pwd));
        }

        dueTimeView.setText(dueBuilder);

        StringBuilder accessBuilder = new StringBuilder();
            // Members only when public access is disabled, or when access is set to anything other
            // than Access.open's name or "public"; a null access, open or "public" shows everyone.
            if(shareLink.is_share_link_public_access_disabled()) {
                accessBuilder.append("(").append(context.getString(R.string.only_company_member)).append(")");

            } else if (shareLink.access != null && !Access.open.name().equals(shareLink.access) && !("public".equals(shareLink.access))) {
                accessBuilder.append("(").append(context.getString(R.string.only_company_member)).append(")");
            } else {

                accessBuilder.append("(").append(context.getString(R.string.everyone)).append(")");
            }

        // A view_count of 9999 is printed in full, while 10000 or more is shown as "9999+".
        if (shareLink.view_count <= 9999) {
            viewCountView.setText("  " + context.getString(R.string.time_count, String.valueOf(shareLink.view_count)) + " " + accessBuilder);
        } else {
            viewCountView.setText("  " + context.getString(R.string.time_count, "9999+") + " " + accessBuilder);
        }

        // When downloading is not allowed the count is hidden and replaced by the
        // disallowed-download text; the download count is capped the same way as the view count.
        if (shareLink.couldDownload()) {
            if (shareLink.download_count_total <= 9999) {
                downloadCountView.setText("  " + context.getString(R.string.time_count, String.valueOf(shareLink.download_count_total)));
            } else {
                downloadCountView.setText("  " + context.getString(R.string.time_count, "9999+"));
            }
        } else {
            downloadCountView.setText("  " + context.getString(R.string.disallowed_download));
        }
    }
}
