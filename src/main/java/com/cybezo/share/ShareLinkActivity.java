/*
 * Shows the share links of one item in a ShareLinkListFragment and fetches its pages by running
 * shareLinkListTask through TaskBuilder, first page 1 in onCreate and then whenever the fragment's
 * listener asks for another page. Changes made in SharePermissionsSettingActivity come back
 * through onActivityResult and are applied to the list. On back it returns the link it was started
 * with, tagged "delete", "edit" or "none", so the caller can update its own view.
 */
package com.cybezo.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.BaseItem;
import com.cybezo.taskpoll.TaskBuilder;

public class ShareLinkActivity extends BaseActivity {
    ShareLinkListFragment listFragment;
    BaseItem itemInfo;
    //是否删除
    protected boolean deleted = false;
    //是否修改
    protected boolean edited = false;
    //当前被修改的link
    private DataTypes.SharedLink sharedLink;
    ShareLinkActivity$GetShareLinkListTask shareLinkListTask = new ShareLinkActivity$GetShareLinkListTask(this);


    @Override
    public boolean initActionBar() {

        ActionBarHelperNew.setupActionBar(this, getResources().getString(R.string.my_share_link), true);


        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 11 is the request code the list adapter uses when it opens the permissions
                // screen for a link.
                case 11:
                    DataTypes.SharedLink sharedLink = (DataTypes.SharedLink) data.getSerializableExtra("SharedLink");
                    String operation = data.getStringExtra("operation");
                    // A missing operation (the settings screen sets one only when it has an edited
                    // link) or "none" leaves the flags and the list untouched.
                    if(operation == null || operation.equals("none"))
                        return;
                    // The flags change only when the returned link has the same unique_name as the
                    // tracked link; an edit also replaces the stored copy so onBackPressed returns
                    // the new state.
                    if (sharedLink != null && this.sharedLink != null) {
                        if (this.sharedLink.unique_name.equals(sharedLink.unique_name)) {
                            if ("delete".equals(operation)) {
                                deleted = true;
                            } else if ("edit".equals(operation)) {
                                edited = true;
                                this.sharedLink = sharedLink;
                            }
                        }
                    }
                    // Whether or not it is the tracked link, the returned link is removed from or
                    // updated in the visible list.
                    if (sharedLink != null) {
                        if (operation.equals("delete")) {
                            listFragment.removeLink(sharedLink);
                        } else if (operation.equals("edit")) {
                            listFragment.updateLink(sharedLink);
                        }
                    }
                    break;
            }
        } else {
            // Cancelled results, such as leaving the settings screen with back, fall through here
            // and change nothing.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ItemInfo", itemInfo);
        bundle.putSerializable("SharedLink", sharedLink);

        // Delete takes precedence, so a tracked link that was edited and then deleted is reported
        // as "delete".
        if (deleted) {
            bundle.putString("operation", "delete");
        } else if (edited) {
            bundle.putString("operation", "edit");
        } else {
            bundle.putString("operation", "none");
        }

        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }


    // 请求列表
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_link);


        // The starting intent must carry an extras bundle with ItemInfo; SharedLink may be absent
        // and then stays null.
        itemInfo = (BaseItem) getIntent().getExtras().getSerializable("ItemInfo");
        sharedLink = (DataTypes.SharedLink) getIntent().getExtras().getSerializable("SharedLink");

        FragmentManager fm = getSupportFragmentManager();

        // Finding an existing fragment by the item's tag lets a recreated activity reuse it
        // instead of adding a second one.
        listFragment = (ShareLinkListFragment) fm.findFragmentByTag(ShareLinkListFragment.buildTag(itemInfo));
        if (listFragment == null) {
            listFragment = new ShareLinkListFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("ItemInfo", itemInfo);
            listFragment.setArguments(bundle);
        }

        // The listener is attached to new and reused fragments alike, because the fragment's
        // refresh and load callbacks call it without a null check.
        listFragment.setOnDataUpdateListener(new ShareLinkListFragment$OnDataUpdateListener() {

            @Override
            public void onDataUpdate(int page) {

                Bundle bundle = new Bundle();
                bundle.putInt("pageNumber", page);
                TaskBuilder.getInstance().startTask(shareLinkListTask, bundle, true);
            }


        });

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content_my_share_link, listFragment, ShareLinkListFragment.buildTag(itemInfo));
        ft.commit();
        Bundle bundle = new Bundle();
        bundle.putInt("pageNumber", 1);
        TaskBuilder.getInstance().startTask(shareLinkListTask, bundle, true);

    }

}
