/*
 * Shows one contact, read from the serializable "contact" extra, by hosting a
 * ContactDetailFragment. It switches between a page view and a loading view as the fragment
 * reports progress. The action bar button saves the contact to the device. A contact with a
 * profile picture key has its picture preloaded and passed along; otherwise saving goes ahead
 * without an image.
 */
package com.cybezo.contacts.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.baseutils.ThirdPartyRedirect;
import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.dialog.ToastType;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Contact;
import com.cybezo.security.lock.LockManager;
import com.cybezo.utils.SettingProvider;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ContactDetailActivity extends BaseActivity implements ContactDetailFragment.DataLoadedListener {
    protected ContactDetailFragment fragment;
    public Contact contact;
    /**
     * -1 means no folder; it stays -1 unless the intent carries a FolderID extra.
     */
    protected long folderId = -1;

    protected void setContentLayout() {
        setContentView(R.layout.main_contactlist);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
        // The contact must be read before the fragment is built, because the fragment arguments
        // and the save action both use it.
        contact = (Contact) getIntent().getSerializableExtra("contact");
        if (getIntent().hasExtra("FolderID")) {
            folderId = getIntent().getLongExtra("FolderID", -1);
        }
        // On a new activity instance this field is null, so a fragment carrying the contact and
        // folder id is built and registered for load callbacks.
        if (fragment == null) {
            fragment = new ContactDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("contact", contact);
            bundle.putSerializable("FolderID", folderId);
            fragment.setArguments(bundle);
            fragment.setDataLoadedListener(this);
        }
        // replace swaps out any fragment already in the container, such as one restored from saved
        // state.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.conent, fragment);
        ft.commit();
    }

    @Override
    public boolean initActionBar() {
        ActionBarHelperNew.initWithAction(this, getString(R.string.contact_detail), getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String profilePicThumbKey = contact.getProfile_pic_key();
                // A null or empty key means there is no picture, so saving proceeds at once with
                // no bitmap.
                if (profilePicThumbKey == null || "".equals(profilePicThumbKey)) {
                    shareContact(null);
                } else {
                    // Both thumbnail dimensions come from page_item_thumb_size. A failed load
                    // still saves the contact without an image, while a cancelled load saves
                    // nothing.
                    ImageLoaderHelper.getInstance(ContactDetailActivity.this).preloadProfilePic(profilePicThumbKey, contact.getId(),
                            getResources().getDimensionPixelOffset(R.dimen.page_item_thumb_size),
                            getResources().getDimensionPixelOffset(R.dimen.page_item_thumb_size),
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    shareContact(null);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    shareContact(loadedImage);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                }
            }
        });
        return true;
    }

    protected void shareContact(final Bitmap bitmap) {
        // new Handler() binds to the calling thread's Looper, so the save runs 500 ms later on
        // that thread's queue. It first dismisses any loading dialog and asks LockManager to skip
        // the next lock for this activity class.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageBoxFactory.dismissLoading();
                LockManager.getInstance().skipNextLock(ContactDetailActivity.this.getClass());
                // The company name comes from SettingProvider's stored user info, not from the
                // contact, and the fifth argument is null. A false return shows an error toast.
                if (!ThirdPartyRedirect.saveContact(ContactDetailActivity.this, contact.getName(),
                        contact.getPhone(),
                        contact.getLogin(),
                        SettingProvider.getUserInfo(ContactDetailActivity.this).getCompany_name(),
                        null,
                        bitmap)) {
                    ContactDetailActivity.this.showToast(getString(R.string.save_failed), ToastType.error);
                }
            }
        }, 500);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDataLoaded() {
        // Both views are looked up by id and null-checked, so a content layout lacking page or
        // loading does not crash.
        View page = findViewById(R.id.page);
        if (page != null)
            page.setVisibility(View.VISIBLE);
        View loading = findViewById(R.id.loading);
        if (loading != null)
            loading.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onDataLoading() {
        // This reverses onDataLoaded: the page is hidden and the loading view is shown.
        View page = findViewById(R.id.page);
        if (page != null)
            page.setVisibility(View.GONE);
        View loading = findViewById(R.id.loading);
        if (loading != null)
            loading.setVisibility(View.VISIBLE);
    }
}
