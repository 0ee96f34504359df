/*
 * Hosts a PermissionsSetting fragment that edits the permissions of the link passed in or, without
 * one, sets up sharing for the item. The action bar's save calls the fragment's save, while its
 * back action and the system back both go through the fragment's handleBackPressed before closing
 * with RESULT_CANCELED. finishWithResult instead returns RESULT_OK with the fragment's link and
 * operation "edit", which ShareLinkActivity applies to its list.
 */
package com.cybezo.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cybezo.ModuleConfig;
import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.BaseItem;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 设置分享权限 SHARE
 */
public class SharePermissionsSettingActivity extends BaseActivity {

    /**
     * Link received in the extras, replaced by the fragment's link when finishWithResult runs.
     */
    private DataTypes.SharedLink sharedLink;
    PermissionsSetting permissionsSetting;//设置fragment
    private View loadingView;

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        BaseItem baseItem = (BaseItem) extras.getSerializable("ItemInfo");
        sharedLink = (DataTypes.SharedLink) extras.getSerializable("SharedLink");

        //微信
        IWXAPI api = WXAPIFactory.createWXAPI(SharePermissionsSettingActivity.this, ModuleConfig.WXAPPID);
        // Registers the app id from ModuleConfig with the SDK instance before the layout is set.
        api.registerApp(ModuleConfig.WXAPPID);

        setContentView(R.layout.layout_main_share);
        loadingView = findViewById(R.id.loading);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft;
        ft = fm.beginTransaction();

        // A non-null link selects the edit variant, built from the link's ShareAction and the
        // item.
        if (sharedLink != null) {
            permissionsSetting = PermissionsSetting.newEditInstance(DataTypes.ShareAction.Instanceof(sharedLink), baseItem);
        } else {
            permissionsSetting = PermissionsSetting.newInstance(baseItem);
        }
        if (sharedLink != null) {
            extras.putSerializable("ShareAction", DataTypes.ShareAction.Instanceof(sharedLink));
        }
        // The fragment's arguments are the activity's own extras, which by now hold ItemInfo,
        // SharedLink and, when editing, ShareAction.
        permissionsSetting.setArguments(extras);
        ft.replace(R.id.permission_panel, permissionsSetting);
        ft.commit();
        hideLoading();
    }

    protected void finishWithResult() {
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        // Without a link from the fragment the result carries no operation, and ShareLinkActivity
        // ignores it.
        if(permissionsSetting.getSharedLink()!=null){
            sharedLink = permissionsSetting.getSharedLink();
            bundle.putSerializable("SharedLink", sharedLink);
            bundle.putString("operation", "edit");
        }
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        supportFinishAfterTransition();
    }

    @Override
    public boolean initActionBar(){
        ActionBarHelperNew.initTitleWithAction(this, getString(R.string.editPermission), getString(R.string.save), new ActionBarHelperNew.ActionCallback() {
            @Override
            public void onActionOneClicked(View v, int position) {
                permissionsSetting.save();
            }

            @Override
            public void onActionTwoClicked(View v, int position) {

            }
        }, true, new ActionBarHelperNew.ActionCallback() {
            @Override
            public void onActionOneClicked(View v, int position) {
                onBackPressed();
            }

            @Override
            public void onActionTwoClicked(View v, int position) {

            }
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 9 closes this screen through the same back path.
        if (9==requestCode && RESULT_OK == resultCode) {
            onBackPressed();
        }
    }

    public void onBackPressed(){
        // true means the fragment handles the exit and calls onExitConfirm once it is confirmed;
        // false closes at once. Both paths report RESULT_CANCELED, so the caller's list does not
        // change.
        if(!permissionsSetting.handleBackPressed(new PermissionsSetting.OnExitListener() {
            @Override
            public void onExitConfirm() {
                setResult(RESULT_CANCELED);
                supportFinishAfterTransition();
            }

            @Override
            public void onResendValidateCode(boolean hasValidateCode) {
            }
        })){
            setResult(RESULT_CANCELED);
            supportFinishAfterTransition();
        }
    }

    private IUiListener uiListener=new IUiListener() {
        @Override
        public void onComplete(Object o) {
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {
        }

    };


}
