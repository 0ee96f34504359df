/*
 * Edits the share settings of one item's link. onCreate reads the item and an optional existing
 * ShareAction from the arguments. onCreateView fills the access, download, password and days
 * fields from that action and records their state. save copies the fields back into the action and
 * sends a folder or file share on a worker thread; once a link comes back, it stores the link and
 * lets the hosting activity finish. handleBackPressed compares the fields with the recorded state
 * to decide whether to ask before leaving.
 */
package com.cybezo.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.DataTypes;
import com.cybezo.model.access.Access;
import com.cybezo.model.item.BaseItem;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;
import com.cybezo.taskpoll.TaskBuilder;
import com.cybezo.utils.Utils;

/**
 * The settings of a link: who may open it, download allowed, password (blank = none) and the
 * number of days it stays valid (blank = never expires). save() sends them and closes the screen
 * with the saved link.
 */
public class PermissionsSetting extends Fragment {

    /**
     * Callbacks for leaving the screen; handleBackPressed calls only onExitConfirm, and only after
     * the user confirms.
     */
    public interface OnExitListener {
        void onExitConfirm();

        void onResendValidateCode(boolean hasValidateCode);
    }

    private BaseItem item;
    private DataTypes.ShareAction shareAction;
    private DataTypes.SharedLink savedLink;
    private RadioGroup accessGroup;
    private CheckBox downloadView;
    private EditText passwordView, dueDaysView;
    /**
     * The fields' state string as first shown. It stays null until onCreateView has run, and
     * handleBackPressed treats null as no changes.
     */
    private String shownState;

    public static PermissionsSetting newEditInstance(DataTypes.ShareAction action, BaseItem item) {
        PermissionsSetting fragment = newInstance(item);
        // The existing share is added to the bundle that newInstance built, so onCreate finds both
        // keys.
        fragment.getArguments().putSerializable("ShareAction", action);
        return fragment;
    }

    public static PermissionsSetting newInstance(BaseItem item) {
        PermissionsSetting fragment = new PermissionsSetting();
        Bundle args = new Bundle();
        args.putSerializable("ItemInfo", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (BaseItem) getArguments().getSerializable("ItemInfo");
        shareAction = (DataTypes.ShareAction) getArguments().getSerializable("ShareAction");
        // Without a passed action a new one is used, so onCreateView and save always have an
        // action to read and write.
        if (shareAction == null) {
            shareAction = new DataTypes.ShareAction();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_permission_setting, container, false);
        accessGroup = (RadioGroup) view.findViewById(R.id.rg_share_access);
        downloadView = (CheckBox) view.findViewById(R.id.cb_allow_download);
        passwordView = (EditText) view.findViewById(R.id.et_share_password);
        dueDaysView = (EditText) view.findViewById(R.id.et_share_due_days);

        // Only open access selects the public button; every other access value shows the company
        // option.
        accessGroup.check(shareAction.access == Access.open ? R.id.rb_access_public : R.id.rb_access_company);
        downloadView.setChecked(shareAction.is_download_allowed);
        passwordView.setText(shareAction.password);
        if (shareAction.due_time != null) {
            // The due time is converted by Utils.toDueTime and compared with the current time in
            // milliseconds.
            long left = Utils.toDueTime(Long.valueOf(shareAction.due_time)) - System.currentTimeMillis();
            // The time left is rounded up to whole days, with a minimum of 1. For example, 1.5
            // days left gives 2, and a due time that has already passed shows 1, since the
            // division truncates toward zero.
            dueDaysView.setText(String.valueOf(Math.max(1, (left + DAY - 1) / DAY)));
        }
        // The state is recorded after the fields are filled, so an untouched screen compares equal
        // in handleBackPressed.
        shownState = state();
        return view;
    }

    /**
     * One day in milliseconds, 86,400,000; the final 1000L makes the product a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    public DataTypes.SharedLink getSharedLink() {
        return savedLink;
    }

    public void save() {
        // Any choice other than public, including no choice at all, saves company access.
        shareAction.access = accessGroup.getCheckedRadioButtonId() == R.id.rb_access_public ? Access.open : Access.company;
        shareAction.is_download_allowed = downloadView.isChecked();
        shareAction.password = passwordView.getText().toString();
        String days = dueDaysView.getText().toString().trim();
        shareAction.due_time = TextUtils.isEmpty(days) ? null
                : String.valueOf((System.currentTimeMillis() + Long.parseLong(days) * DAY) / 1000);
        // The activity is taken once here, on the main thread, and the worker's request uses that
        // reference.
        final BaseActivity activity = (BaseActivity) getActivity();
        TaskBuilder.getInstance().startTask(new Task<DataTypes.ShareResopnse>() {
            @Override
            public Object doTask() {
                NetworkManager manager = NetworkManager.initInstance(activity);
                // Folders and files are shared through different requests, each sent with the same
                // action and the item's id.
                if (item.isFolder()) {
                    return manager.shareFolder(item.getId(), shareAction, activity);
                }
                return manager.shareFile(item.getId(), shareAction, activity);
            }

            @Override
            public boolean onSuccess(DataTypes.ShareResopnse response) {
                // The link is kept and the screen finished only if the response carries a link and
                // the fragment is still added; otherwise nothing changes and the screen stays
                // open.
                if (response != null && response.share_link != null && isAdded()) {
                    savedLink = response.share_link;
                    ((SharePermissionsSettingActivity) getActivity()).finishWithResult();
                }
                return true;
            }
        });
    }

    /**
     * With changes not saved, asks before leaving and returns true: the listener closes the screen
     * once confirmed. Without changes it returns false and the screen closes at once.
     */
    public boolean handleBackPressed(final OnExitListener listener) {
        // If no state was recorded or the fields are unchanged, the caller closes the screen at
        // once.
        if (shownState == null || shownState.equals(state())) {
            return false;
        }
        ((BaseActivity) getActivity()).showConfirmDialog(getString(R.string.share_exit_without_save), getString(R.string.ok),
                getString(R.string.cancel), new BaseActivity.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Only confirming leaves the screen; cancelling keeps it open with its
                        // edits.
                        listener.onExitConfirm();
                    }
                });
        return true;
    }

    /** The settings as the fields show them, to tell unsaved changes. */
    private String state() {
        // Joins the checked button id, the download flag, the password and the days text with '|'.
        // Any edit changes the string, and typing then deleting a character restores it, which
        // again counts as unchanged.
        return accessGroup.getCheckedRadioButtonId() + "|" + downloadView.isChecked() + "|" + passwordView.getText() + "|" + dueDaysView.getText();
    }
}
