/*
 * An activity styled as a dialog that offers an app update: it places the update details inside
 * the generic message box layout and fills in version, formatted size and change log from the
 * UpdateResponse passed in the intent. The "canBeCanceled" extra, true by default, chooses an
 * optional or a forced prompt. In the optional prompt the cancel button closes the screen and can
 * record the version as ignored. In the forced prompt cancel and the ignore row are hidden,
 * outside taps and the back key do not close it, and OK keeps the screen open after the download
 * starts. OK starts UpdateService only when it is not already running.
 */
package com.cybezo.baseutils.update;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.model.UpdateResponse;
import com.cybezo.utils.AppStateManager;
import com.cybezo.utils.SettingProvider;
import com.cybezo.utils.SystemHelper;
import com.cybezo.widget.view.FitHeightScrollView;

public class NewVersionDialog extends AppCompatActivity {

    protected Button cancelButton;
    protected Button okButton;
    protected CheckBox ignoreCheckBox;
    protected TextView titleView;
    protected TextView latestVersionView;
    protected TextView targetSizeView;
    protected TextView updateContentView;
    protected TextView ignoreVersionTextView;

    protected UpdateResponse updateResponse;
    protected FitHeightScrollView scrollView;
    protected boolean canBeCanceled;

    /**
     * overridePendingTransition(0, 0) right after finish removes the closing animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.messagebox, null);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.updatecontent, null);
        // The update content goes into the message box's dialog_content frame, so the shared
        // dialog frame wraps the update details.
        FrameLayout container = (FrameLayout) rootView.findViewById(R.id.dialog_content);
        container.addView(contentView);

        setContentView(rootView);
        // The intent must carry a serialized UpdateResponse under "updateResponse"; its fields are
        // read right below.
        updateResponse = (UpdateResponse) this.getIntent().getSerializableExtra("updateResponse");
        canBeCanceled = this.getIntent().getBooleanExtra("canBeCanceled", true);
        scrollView = (FitHeightScrollView) findViewById(R.id.scroller);

        titleView = (TextView) findViewById(R.id.title_name);
        titleView.setText(getString(R.string.update_find_new_version));
        latestVersionView = (TextView) findViewById(R.id.latest_version);
        latestVersionView.setText(updateResponse.new_version);
        targetSizeView = (TextView) findViewById(R.id.target_size);
        targetSizeView.setText(SystemHelper.formatFileSize(Long.valueOf(updateResponse.target_size)));
        updateContentView = (TextView) findViewById(R.id.update_content);
        updateContentView.setText(updateResponse.update_log);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        // The ignore checkbox is only looked up in the optional prompt, and the cancel handler
        // that reads it is only attached there.
        if (canBeCanceled) {
            ignoreCheckBox = (CheckBox) findViewById(R.id.ignore_current_version);
            ignoreVersionTextView = (TextView) findViewById(R.id.tv_ignore_current_version);
            // Tapping the label toggles the checkbox, so the text acts like part of the box.
            ignoreVersionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ignoreCheckBox.toggle();
                }
            });
            cancelButton.setText(getString(R.string.update_temporarily_not_update));
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When checked, the offered new_version is saved as ignored before the screen
                    // closes.
                    if (ignoreCheckBox.isChecked()) {
                        // ignore
                        SettingProvider.setIgnoredVersion(NewVersionDialog.this, updateResponse.new_version);
                    }
                    supportFinishAfterTransition();
                }
            });
        } else {
            // The cancel button is null-checked before it is hidden.
            if (cancelButton != null) {
                cancelButton.setVisibility(View.GONE);
            }
            ViewGroup ignoreView = (ViewGroup) contentView.findViewById(R.id.layout_ignore_current_version);
            ignoreView.setVisibility(View.GONE);
            // Outside taps no longer close the forced prompt.
            setFinishOnTouchOutside(false);
        }
        okButton = (Button) findViewById(R.id.ok_button);
        okButton.setText(getString(R.string.update_right_not));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check stops a second download start and a second toast; startUpdateService
                // checks the same condition again.
                if (!AppStateManager.isServiceRunning(NewVersionDialog.this, UpdateService.SERVICE_NAME)) {
                    MessageBoxFactory.showToast(NewVersionDialog.this, getString(R.string.update_tips_download_started));
                    UpdateManager.startUpdateService(NewVersionDialog.this, updateResponse);
                }
                // In the forced prompt the screen stays open after the download starts.
                if (canBeCanceled) {
                    supportFinishAfterTransition();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back in the forced prompt the default key handling in super is skipped, so back does
        // not close the screen; other keys and the optional prompt go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && !canBeCanceled) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
