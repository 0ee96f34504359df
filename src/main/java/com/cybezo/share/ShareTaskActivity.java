/*
 * Runs the share flow for one item. onCreate takes the item and an optional link from the intent,
 * and without a link it fetches one after a delay. If the server reports that the item has no
 * link, handleException starts the task that creates it. The chooser dialog lets the user pick a
 * channel, edit the link or unshare, and shareToChannel builds the URL and text and hands them to
 * the chosen app. Callbacks and onActivityResult set the deleted and edited flags.
 * finishWithResult turns them into the "operation" extra returned with the item and link.
 */
package com.cybezo.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.cybezo.CybezoRedirector;
import com.cybezo.ModuleConfig;
import com.cybezo.analysis.AnalysisManager;
import com.cybezo.analysis.EventType;
import com.cybezo.baseutils.ThirdPartyRedirect;
import com.cybezo.bucea.R;
import com.cybezo.framework.NoTitleBarBaseActivity;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.BaseItem;
import com.cybezo.network.NetworkException;
import com.cybezo.security.lock.LockManager;
import com.cybezo.taskpoll.TaskBuilder;
import com.cybezo.utils.SettingProvider;
import com.serverconfig.ServiceConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class ShareTaskActivity extends NoTitleBarBaseActivity {
    /**
     * Read from the "ItemInfo" extra and returned unchanged in the result, except that a
     * successful delete sets its shared value to 0.
     */
    protected BaseItem itemInfo;
    /**
     * The current link. It comes from the intent or a task, and onActivityResult replaces it after
     * an edit of the same link.
     */
    protected DataTypes.SharedLink sharedLink;
    protected DataTypes.ShareAction shareAction;

    /**
     * Created with the activity, so it posts to the thread that builds the activity; the delayed
     * steps and dialogs all go through it.
     */
    protected Handler handler = new Handler();
    ShareChooserDialog chooserDialog;
    /**
     * deleted is checked before edited in finishWithResult, so it wins when both are set.
     */
    protected boolean deleted = false;
    protected boolean edited = false;
    private boolean hideBottomButton;
    private IWXAPI wxApi;
    private Tencent qqApi;
    private IDDShareApi dingdingApi;
    /**
     * Each task object is created once per activity; onBackPressed cancels the first three by
     * their task IDs.
     */
    ShareTaskActivity$CreateShareLinkWithNoBack createLinkTask = new ShareTaskActivity$CreateShareLinkWithNoBack(this);
    ShareTaskActivity$CreateShareLinkWithFeedBack createLinkWithFeedBackTask = new ShareTaskActivity$CreateShareLinkWithFeedBack(this);
    ShareTaskActivity$GetSharedLinkTask getSharedLinkTask = new ShareTaskActivity$GetSharedLinkTask(this);
    ShareTaskActivity$DeleteShareLink deleteLinkTask = new ShareTaskActivity$DeleteShareLink(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        itemInfo = (BaseItem) getIntent().getSerializableExtra("ItemInfo");
        sharedLink = (DataTypes.SharedLink) getIntent().getSerializableExtra("SharedLink");
        hideBottomButton = getIntent().getBooleanExtra("hide_bottom_button", false);
        // A recreated instance does not rebuild the share state: it finishes at once, returning
        // whatever the intent extras held. The values written by onSaveInstanceState are not read
        // back here.
        if (savedInstanceState == null) {
            if (sharedLink == null) {
                handler.post(new ShareTaskActivity$2(this));
            } else {
                handler.post(new ShareTaskActivity$3(this));
            }
            // Gives the activity a fresh ShareAction on first creation; nothing shown here fills
            // it from the intent.
            if (shareAction == null) {
                shareAction = new DataTypes.ShareAction();
            }
        } else {
            finishWithResult();
        }
    }

    /**
     * Saves the action, the link and the hide flag under their own keys, with the hide flag stored
     * as a Serializable Boolean.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putSerializable("ShareAction", shareAction);
        outState.putSerializable("SharedLink", sharedLink);
        outState.putSerializable("hide_bottom_button", hideBottomButton);
    }

    /**
     * The fetch step runs 500 ms after it is queued, not right away.
     */
    protected void loadSharedLink() {
        handler.postDelayed(new ShareTaskActivity$4(this), 500L);
    }

    /**
     * A "no share link for this item" error is consumed (true is returned) and starts
     * createLinkTask without parameters. Any other error goes to the base handler, then the
     * follow-up runs on the UI thread, and the base handler's answer is returned.
     */
    @Override
    public boolean handleException(NetworkException exception) {
        if (NetworkException.NetExcep.share_link_not_found_from_item.equals(exception.getExceptionType())) {
            TaskBuilder.getInstance().startTask(createLinkTask, null, false);
            return true;
        } else {
            boolean result = super.handleException(exception);
            runOnUiThread(new ShareTaskActivity$11(this));
            return result;
        }

    }

    protected void confirmUnshare() {

        // The Bundle handed to the confirm callback starts empty.
        showConfirmDialog(getString(R.string.sure_unsharelink), getString(R.string.ok), getString(R.string.cancel),
                new ShareTaskActivity$7(this, new Bundle()));

    }

    /**
     * Builds and wires a new dialog only when none exists or the old one is hidden. If one is
     * already showing, only its link info is refreshed, so listeners are not registered twice.
     */
    protected void showChooserDialog() {
        if (chooserDialog == null || !chooserDialog.isShowing()) {
            chooserDialog = new ShareChooserDialog(this, sharedLink, hideBottomButton);
            chooserDialog.setOnChooseItemClickListener(new ShareTaskActivity$8(this));
            chooserDialog.setCancelCallback(new ShareTaskActivity$9(this));
            chooserDialog.setOnEditSharelinkClickListener(new ShareTaskActivity$10(this));
            chooserDialog.show(this, "shareChooser");

        } else {
            chooserDialog.showLinkInfo(sharedLink);
        }
    }


    @Override
    public String getPageTag() {
        return ShareTaskActivity.class.toString();
    }

    /**
     * Always returns RESULT_OK with the item, the link and an "operation" extra. For example,
     * deleted=false and edited=true gives "edit", and both false gives "none". It then finishes
     * with a fade in and out.
     */
    public void finishWithResult() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ItemInfo", itemInfo);
        bundle.putSerializable("SharedLink", sharedLink);

        if (deleted) {
            bundle.putString("operation", "delete");
        } else if (edited) {
            bundle.putString("operation", "edit");
        } else {
            bundle.putString("operation", "none");
        }
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 11 carries back a link and an operation; a missing operation counts as "none".
        if (requestCode == 11 && resultCode == RESULT_OK) {
            DataTypes.SharedLink link = (DataTypes.SharedLink) data.getSerializableExtra("SharedLink");
            String operation = data.getStringExtra("operation");
            if (operation == null) {
                operation = "none";
            }
            if (link != null) {
                if (operation.equals("delete")) {
                    // Changes apply only when the returned link has the same unique_name as the
                    // current one, which needs sharedLink to be set.
                    if (link.unique_name.equals(sharedLink.unique_name)) {
                        deleted = true;
                        runDelayed(new ShareTaskActivity$5(this), 350L);
                    }

                } else if (operation.equals("edit") && chooserDialog != null && chooserDialog.isShowing()) {
                    if (link.unique_name.equals(sharedLink.unique_name)) {
                        sharedLink = link;
                        edited = true;
                        chooserDialog.showLinkInfo(link);
                    }
                }
            }


        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            // Request 9 needs no data; its follow-up runs 350 ms later.
            runDelayed(new ShareTaskActivity$6(this), 350L);

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set and the screen finished before the pending create and fetch tasks are
        // cancelled.
        finishWithResult();
        TaskBuilder.getInstance().cancelTask(createLinkTask.getTaskId());
        TaskBuilder.getInstance().cancelTask(createLinkWithFeedBackTask.getTaskId());
        TaskBuilder.getInstance().cancelTask(getSharedLinkTask.getTaskId());
    }

    /**
     * The channel is matched against localized label strings, so it must be exactly one of those
     * labels. An unknown channel only closes the dialog and the screen.
     */
    void shareToChannel(DataTypes.SharedLink link,String channel) {
        // The user's name is used in the SMS and email text.
        final String myName = SettingProvider.getUserInfo(this).getName();
        String url = link.getUrl(ServiceConfig.getServerHost());

        final String shareTitle;
        // A non-empty custom page title wins; otherwise the title is "share by" with the app name.
        if (!TextUtils.isEmpty(link.customized_page_title))
            shareTitle = link.customized_page_title;
        else
            shareTitle = getString(R.string.share_by, getString(R.string.app_name));

        String title="";
        String content="";
        // The colleague channel opens another screen and, by the check at the end, leaves this
        // dialog and screen open.
        if (channel != null&&getString(R.string.colleague).equals(channel)) {
            CybezoRedirector.openColleagueShare(this, link.item.convertItem(),link);
        } else if (getString(R.string.wechat).equals(channel)) {
            // Created and registered once per activity on first use.
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(this, ModuleConfig.WXAPPID);
                wxApi.registerApp(ModuleConfig.WXAPPID);
            }
            // WeChat, SMS, QQ and email each call skipNextLock for this class before handing off.
            LockManager.getInstance().skipNextLock(getClass());
            ThirdPartyRedirect.shareToWeChat(this, wxApi, url, shareTitle, link.item.convertItem());
        } else if (getString(R.string.sms).equals(channel)) {

            LockManager.getInstance().skipNextLock(getClass());
            // The SMS text is the folder or file sentence with the sender's name, then the colon
            // string, then the URL.
            if (link.item.isFolder()) {
                ThirdPartyRedirect.sendSms(this, "", getString(R.string.someone_share_folder_to_you,  myName) + getString(R.string.colon) + url);

            } else {
                ThirdPartyRedirect.sendSms(this, "", getString(R.string.someone_share_file_to_you,   myName) + getString(R.string.colon) + url);
            }
            AnalysisManager.trackEvent(this, EventType.event_share_sendto_msg);

        } else if (getString(R.string.QQ).equals(channel)) {
            // The QQ instance is created on first use, and the share happens only if an instance
            // was obtained.
            if (qqApi == null) {
                qqApi = Tencent.createInstance(ModuleConfig.QQAPPID, this);
            }
            if (qqApi != null) {
                LockManager.getInstance().skipNextLock(getClass());
                ThirdPartyRedirect.shareToQQ(this, qqApi, url, shareTitle, itemInfo, qqListener);
                AnalysisManager.trackEvent(this, EventType.event_share_sendto_qq);
            }
        } else if (getString(R.string.email).equals(channel)) {
            // The email subject names the sender; the body is the share title followed by the URL
            // with nothing between them.
            if (link.item.isFolder()) {
                title = getString(R.string.someone_share_folder_to_you,  myName);
                content = shareTitle + url;
            } else {
                title = getString(R.string.someone_share_file_to_you,  myName);
                content = shareTitle + url;
            }
            LockManager.getInstance().skipNextLock(getClass());
            ThirdPartyRedirect.sendEmail(this, "", title, content);
            AnalysisManager.trackEvent(this, EventType.event_share_sendto_email);
        } else if (getString(R.string.dingding).equals(channel)) {
            // Created once per activity on first use, like the other channel APIs.
            if (dingdingApi == null) {
                dingdingApi = DDShareApiFactory.createDDShareApi(this, ModuleConfig.DINGDINGAPPID, true);
            }
            ThirdPartyRedirect.shareToDingDing(this, dingdingApi, url, shareTitle, itemInfo);
            AnalysisManager.trackEvent(this, EventType.event_share_sendto_dingding);
        }
        // Every channel except colleague, including null or unknown ones, closes the chooser and
        // finishes with the result.
        if (channel == null || !getString(R.string.colleague).equals(channel)) {
            chooserDialog.close();
            finishWithResult();
        }

    }

    /**
     * Created with the activity and handed to every QQ share.
     */
    private IUiListener qqListener = new ShareTaskActivity$1(this);
}
