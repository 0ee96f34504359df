/*
 * Renders an offline-download row from a LocalItem whose state string is matched against
 * DataTypes.Transport_State names. bind stores the item, picks a look through showProgress,
 * showWaiting, showFailed or showCompleted, then sets the name, thumbnail and description. The
 * waiting and failed looks dim the frame to 0.3 alpha, while the progress and completed looks
 * restore it to 1. The cancel handler reads the item stored by bind, so bind must have run before
 * the button is clicked.
 */
package com.cybezo.transfer.holder;

import android.content.Context;
import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.LocalItem;
import com.cybezo.utils.AppDebug;

public class OfflineTransportStateHolder extends BaseTransportStateHolder {

    public OfflineTransportStateHolder(Context context, View layoutView) {
        super(context, layoutView);
    }


    /**
     * The visible message is the retry text in descText, and the cancel button stays shown so the
     * failed item can be removed.
     */
    public void showFailed(long id) {
        if (frameLayout != null) {
            frameLayout.setAlpha(0.3f);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        }

        // stateText is given its state label but kept hidden in every look except completed.
        if (stateText != null) {
            stateText.setText(R.string.offline_fail);
            stateText.setVisibility(View.GONE);
        }

        if (descText != null) {
            descText.setText(R.string.offline_fail_and_retry);
            descText.setVisibility(View.VISIBLE);
        }
    }

    public void showProgress(long id, long size, long current) {
        if (frameLayout != null) {
            frameLayout.setAlpha(1);
        }

        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        }

        // A size of zero or less leaves the bar unchanged, which avoids dividing by zero. With
        // currentCount 512 of total 2048 the bar gets 512*100/2048 = 25.
        if (size > 0) {
            if (progressBar != null) {
                // The multiplication is done in long before the cast, so large byte counts do not
                // overflow int; 3,000,000,000 of 6,000,000,000 gives 50.
                progressBar.setProgress((int) (current * 100 / size));
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        if (stateText != null) {
            stateText.setText(R.string.offline_going);
            stateText.setVisibility(View.GONE);
        }


        if (descText != null) {
            descText.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the caller's listener. In any state but a failed download, the click first asks for
     * confirmation and the listener runs only on confirm.
     */
    @Override
    public void setCancelListener(final View.OnClickListener listener) {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A failed download is cancelled without asking.
                    if (DataTypes.Transport_State.download_fault.name().equals(item.getState())) {
                        listener.onClick(cancelButton);
                    } else {
                        // When context is not a BaseActivity no dialog can be shown, so the click
                        // has no effect.
                        if (context != null && context instanceof BaseActivity) {
                            ((BaseActivity) context).showConfirmDialog(context.getString(R.string.confirm_cancel_offline_or_not), context.getString(R.string.ok), context.getString(R.string.cancel), new BaseActivity.OnConfirmListener() {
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

    public void clearState(long id) {
    }

    /**
     * Downloading, generating and generated all show the progress look. A state matching none of
     * the branches leaves the state views as they were and only updates the name, thumbnail and
     * description.
     */
    public void bind(LocalItem item) {
        this.item = item;
        // check state
        if (DataTypes.Transport_State.downloading.name().equals(item.getState())
                || DataTypes.Transport_State.generating.name().equals(item.getState()) || DataTypes.Transport_State.generated.name().equals(item.getState())) {
            showProgress(item.getFile_id(), item.total, item.currentCount);
        } else if (DataTypes.Transport_State.download_ready.name().equals(item.getState())
                || DataTypes.Transport_State.download_waitting.name().equals(item.getState())) {
            showWaiting(item);
        } else if (DataTypes.Transport_State.download_fault.name().equals(item.getState())) {
            showFailed(item.getFile_id());
        } else if (DataTypes.Transport_State.download_success.name().equals(item.getState())) {
            AppDebug.log(BaseTransportStateHolder.class.getSimpleName(), " =======================================>>>>>>>> UPDATE ITEM INFO " + item.toString());
            showCompleted(item);
        }
        // assign value
        nameText.setText(item.getName());
        loadThumbnail(item);


        // Failed items keep the retry text. Every other state, including waiting, ends with
        // updateDesc, which replaces the waiting text that showWaiting wrote.
        if (DataTypes.Transport_State.download_fault.name().equals(item.getState())) {
            descText.setText(R.string.offline_fail_and_retry);
            descText.setVisibility(View.VISIBLE);
        } else {
            updateDesc(item);
        }
    }

    public void showWaiting(LocalItem localItem) {
        if (frameLayout != null) {
            frameLayout.setAlpha(0.3f);
        }

        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        }

        if (stateText != null) {
            stateText.setText(R.string.wait_for_offline);
            stateText.setVisibility(View.GONE);
        }

        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
        }
        if (descText != null) {
            descText.setText(R.string.waiting_for_offline);
            descText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * item is stored before reset so that reset's updateDesc describes this item; reset also
     * repeats the full opacity and the hidden cancel button.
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
        reset();
    }
}
