/*
 * Builds the share box from the share_chooser layout: one generated button per channel label, the
 * link's address and info row, and an edit panel whose three buttons forward to an
 * OnEditSharelinkClickListener. Both listeners are stored in fields and read only when a button is
 * tapped, so they can be set after construction. showLinkInfo fills the address and info row and
 * can be called again with another link.
 */
package com.cybezo.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.model.DataTypes;
import com.serverconfig.ServiceConfig;

/**
 * The share box: the link's address and details, one button per channel, and unless hidden the
 * buttons that edit, renew or delete the link. A channel click hands back the channel's label.
 */
public class ShareChooserDialog extends Dialog {

    /**
     * The channel string is the button's own label, resolved from string resources in the
     * constructor, so a listener must compare it against the same resources.
     */
    public interface OnChooseItemClickListener {
        void onChooseItemClick(String channel);
    }

    public interface OnEditSharelinkClickListener {
        void onEditClick();

        void onCreateNewClick();

        void onDeleteClick();
    }

    private final TextView urlView;
    private OnChooseItemClickListener chooseListener;
    private OnEditSharelinkClickListener editListener;

    public ShareChooserDialog(ShareTaskActivity ctx, DataTypes.SharedLink link, boolean hideBottomButton) {
        super(ctx);
        setContentView(R.layout.share_chooser);
        urlView = (TextView) findViewById(R.id.tv_share_link_url);
        ViewGroup channels = (ViewGroup) findViewById(R.id.share_channels);
        // The order of this array is the order of the buttons in share_channels; a new channel
        // needs its string added here.
        int[] labels = {R.string.colleague, R.string.wechat, R.string.sms, R.string.QQ, R.string.email, R.string.dingding};
        for (int label : labels) {
            // Copied into a final local so the anonymous listener captures this button's own
            // label.
            final String channel = ctx.getString(label);
            Button button = new Button(ctx);
            button.setText(channel);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, not when the button is made; with no
                    // listener set, the click does nothing.
                    if (chooseListener != null) {
                        chooseListener.onChooseItemClick(channel);
                    }
                }
            });
            channels.addView(button);
        }
        // GONE removes the edit, renew and delete panel from the layout rather than leaving an
        // empty space.
        findViewById(R.id.share_link_edit_panel).setVisibility(hideBottomButton ? View.GONE : View.VISIBLE);
        // These three buttons are wired even when the panel is hidden; each forwards to the
        // editListener set at click time.
        findViewById(R.id.btn_edit_sharelink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editListener.onEditClick();
            }
        });
        findViewById(R.id.btn_create_sharelink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editListener.onCreateNewClick();
            }
        });
        findViewById(R.id.btn_delete_sharelink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editListener.onDeleteClick();
            }
        });
        // Runs last because showLinkInfo writes into urlView, which must already be assigned.
        showLinkInfo(link);
    }

    public void show(Activity activity, String tag) {
        show();
    }

    public void close() {
        dismiss();
    }

    /**
     * A null link leaves the address and info row as they were; the address is built from the
     * configured server host.
     */
    public void showLinkInfo(DataTypes.SharedLink link) {
        if (link == null) {
            return;
        }
        urlView.setText(link.getUrl(ServiceConfig.getServerHost()));
        // Each call binds a fresh holder onto the share_link_info row.
        ShareLinkHolder holder = new ShareLinkHolder(getContext(), findViewById(R.id.share_link_info));
        holder.bind(link);
        // The row's edit icon belongs to the list; here the permissions button edits the link.
        holder.shareIconView.setVisibility(View.GONE);
    }

    public void setOnChooseItemClickListener(OnChooseItemClickListener listener) {
        this.chooseListener = listener;
    }

    /**
     * Android calls a cancel listener on back or outside touch, not when close() dismisses the
     * dialog.
     */
    public void setCancelCallback(final Runnable callback) {
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.run();
            }
        });
    }

    public void setOnEditSharelinkClickListener(OnEditSharelinkClickListener listener) {
        this.editListener = listener;
    }
}
