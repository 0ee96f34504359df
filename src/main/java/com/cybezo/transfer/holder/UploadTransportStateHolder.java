/*
 * Renders an upload row from a LocalItem's state string. Uploading shows progress, ready or
 * waiting shows the waiting look, upload_fault shows the failure look, and every other state,
 * including an unknown or null one, is shown as completed. bind stores the item first because the
 * cancel handler later reads its state. The waiting and failed looks dim the frame to 0.3 alpha;
 * the progress and completed looks restore it to 1.
 */
package com.cybezo.transfer.holder;

import android.content.Context;
import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.LocalItem;

public class UploadTransportStateHolder extends BaseTransportStateHolder {

    public UploadTransportStateHolder(Context context, View layoutView) {
        super(context, layoutView);
    }

    public void showWaiting(long itemIndex) {
        if (frameLayout != null) {
            frameLayout.setAlpha(0.3f);
        }

        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        }

        if (stateText != null) {
            stateText.setText(R.string.wait_for_upload);
            stateText.setVisibility(View.GONE);
        }

        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
        }
        if (descText != null) {
            descText.setText(R.string.waiting_for_upload);
            descText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With 256 of 1024 the bar gets 25. A size of zero or less leaves the bar unchanged, and still
     * hidden if it was hidden.
     */
    public void showProgress(long itemIndex, long size, long current) {
        if (frameLayout != null) {
            frameLayout.setAlpha(1);
        }

        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        }

        if (size > 0) {

            if (progressBar != null) {
                // current times 100 is computed in long before the int cast, so the result fits
                // even for files over 2 GB.
                progressBar.setProgress((int) (current * 100 / size));
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        if (stateText != null) {
            stateText.setText(R.string.upload_going);
            stateText.setVisibility(View.GONE);
        }


        if (descText != null) {
            descText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCancelListener(final View.OnClickListener listener) {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A failed upload is removed on the first click. Any other state needs
                    // confirmation, which is asked only when context is a BaseActivity; otherwise
                    // the click does nothing.
                    if (DataTypes.Transport_State.upload_fault.name().equals(item.getState())) {
                        listener.onClick(cancelButton);
                    } else {
                        if (context != null && context instanceof BaseActivity) {
                            ((BaseActivity) context).showConfirmDialog(context.getString(R.string.confirm_cancel_file_upload_or_not), context.getString(R.string.ok), context.getString(R.string.cancel), new BaseActivity.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    listener.onClick(cancelButton);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * The cancel button stays visible here so a failed upload can be removed; the visible message
     * is descText's retry text.
     */
    public void showFailed(long itemIndex) {
        if (frameLayout != null) {
            frameLayout.setAlpha(0.3f);
        }

        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (stateText != null) {
            stateText.setText(R.string.upload_fail);
            stateText.setVisibility(View.GONE);
        }

        if (descText != null) {
            descText.setText(R.string.upload_fail_and_retry);
            descText.setVisibility(View.VISIBLE);
        }
    }

    public void bind(LocalItem item) {
        this.item = item;
        if (DataTypes.Transport_State.uploading.name().equals(item.getState())) {
            showProgress(item.getIndex(), item.total, item.currentCount);
            // showProgress hid descText, so this size-and-time text is set but not visible while
            // uploading.
            updateDesc(item);
        } else if (DataTypes.Transport_State.upload_ready.name().equals(item.getState()) || DataTypes.Transport_State.upload_waitting.name().equals(item.getState())) {
            showWaiting(item.getIndex());
        } else if (DataTypes.Transport_State.upload_fault.name().equals(item.getState())) {
            showFailed(item.getIndex());
        } else {
            showCompleted(item);
            updateDesc(item);
        }

        nameText.setText(item.getName());
        loadThumbnail(item);
        if (DataTypes.Transport_State.upload_fault.name().equals(item.getState())) {
            descText.setText(R.string.upload_fail_and_retry);
            descText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the offline holder, this also sets the name. item is stored before reset so that
     * reset's updateDesc uses it.
     */
    public void showCompleted(LocalItem item) {
        if (frameLayout != null) {
            frameLayout.setAlpha(1);
        }

        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }

        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
        }

        if (stateText != null) {
            stateText.setText(R.string.be_completed);
            stateText.setVisibility(View.VISIBLE);
        }
        if (descText != null) {
            descText.setVisibility(View.VISIBLE);
        }
        this.item = item;
        nameText.setText(item.getName());
        reset();
    }
}
