/*
 * A blocking screen that asks the user to turn on two-step verification and stays until the server
 * reports it is on. While the activity exists, CybezoConfiguration.twoStepCheckEnabled is false;
 * onDestroy sets it back to true. The "isIn24Use" extra chooses the message, the button label and
 * whether the dialog can be cancelled. The button hides the dialog, shows a loading box and, after
 * 300 ms, runs verifyProcessable through TaskBuilder; the reply closes the screen or shows the
 * dialog again. needRefresh and confirmingStatus carry state across pause and resume, so the
 * dialog is rebuilt on the first resume or after a mode change, and the loading box comes back if
 * a check is still pending.
 */
package com.cybezo.baseutils.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.config.CybezoConfiguration;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.framework.NoTitleBarBaseActivity;
import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.BaseProcessable;
import com.cybezo.taskpoll.TaskBuilder;

public class TwoStepVerifyActivity extends NoTitleBarBaseActivity {

    /**
     * Mode taken from the "isIn24Use" extra; it picks texts and whether the dialog can be
     * cancelled.
     */
    boolean isIn24Use = false;
    BaseMessageBox verifyDialog;
    /**
     * Starts true so the first onResume shows the dialog.
     */
    boolean needRefresh = true;
    /**
     * True from the button press until the server reply is handled.
     */
    boolean confirmingStatus = false;

    @Override
    public void onBackPressed() {
        // the back key is ignored while the verification is pending
    }

    /**
     * Any earlier dialog is dismissed first, so at most one is tracked; it can be cancelled only
     * in the isIn24Use mode.
     */
    final void showVerifyDialog() {
        dismissVerifyDialog();
        String content = isIn24Use ? getString(R.string.need_open_two_step_verify_tips) : getString(R.string.force_open_two_step_verify_tips);
        String btnName = isIn24Use ? getString(R.string.know) : getString(R.string.has_been_open);
        verifyDialog = MessageBoxFactory.createMessageBox(getString(R.string.tips), btnName, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStatusCheck();
            }
        });
        // Clears the field when the dialog goes away by itself, so dismissVerifyDialog later has
        // nothing stale to act on.
        verifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                verifyDialog = null;
            }
        });
        verifyDialog.setCancelable(isIn24Use);
        verifyDialog.show(getSupportFragmentManager(), "two_step_verification_dialog");
    }

    /**
     * The listener is removed before dismissing so the dismiss does not fire it; finally clears
     * the field even when dismiss throws.
     */
    private void dismissVerifyDialog() {
        if (verifyDialog != null) {
            try {
                verifyDialog.setOnDismissListener((DialogInterface.OnDismissListener) null);
                verifyDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                verifyDialog = null;
            }
        }
    }

    /**
     * The loading box cannot be cancelled; runDelayed starts the server check 300 ms later.
     */
    final void startStatusCheck() {
        dismissVerifyDialog();
        confirmingStatus = true;
        MessageBoxFactory.showLoading(this, getString(R.string.confirming_two_step_verify_status), false);
        runDelayed(new Runnable() {
            @Override
            public void run() {
                TaskBuilder.getInstance().startTask(verifyProcessable);
            }
        }, 300L);
    }

    /**
     * Asks the server; the screen closes when two-step verification is on, else the box shows
     * again.
     */
    BaseProcessable verifyProcessable = new BaseProcessable() {
        @Override
        public void waitThread() {
            super.waitThread();
            DataTypes.CheckTwoStepResponse response = NetworkManager.initInstance(getApplicationContext()).checkTwoStep(TwoStepVerifyActivity.this);
            // A null response counts as verification not enabled.
            final boolean enabled = response != null && response.is_two_step_enabled;
            // The result is applied through runOnUiThread, which clears the pending flag and the
            // loading box before either branch.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    confirmingStatus = false;
                    MessageBoxFactory.dismissLoading();
                    if (enabled) {
                        closeActivity();
                    } else if (isActivityValid()) {
                        showVerifyDialog();
                    }
                }
            });
        }
    };

    /**
     * Closes with no exit animation.
     */
    final void closeActivity() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turned off for as long as this screen exists; onDestroy turns it back on.
        CybezoConfiguration.twoStepCheckEnabled = false;
        isIn24Use = getIntent().getBooleanExtra("isIn24Use", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CybezoConfiguration.twoStepCheckEnabled = true;
    }

    /**
     * Only a change of mode rebuilds the dialog; setIntent makes getIntent return the latest
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean newStatus = intent.getBooleanExtra("isIn24Use", false);
        if (isIn24Use != newStatus) {
            setIntent(intent);
            isIn24Use = newStatus;
            needRefresh = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the dialog on the first resume or after a mode change; otherwise, if a check is
        // still pending, the loading box is shown again.
        if (needRefresh) {
            showVerifyDialog();
        } else if (confirmingStatus) {
            MessageBoxFactory.showLoading(this, getString(R.string.confirming_two_step_verify_status), false);
        }
        // Cleared after each resume, so later resumes keep the current dialog.
        needRefresh = false;
    }
}
