/*
 * Shows one contact, first from the Contact in the fragment's arguments and then from the
 * UserDetail fetched in onActivityCreated, which adds department paths and the star state. An
 * optional DataLoadedListener is told when loading starts, succeeds or fails. The star toggle
 * sends an add or remove bookmark request, mirrors it in the local ContactService store, and draws
 * the page again. Result extras collect in one shared Intent, so a later setResult still carries
 * earlier extras.
 */
package com.cybezo.contacts.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.bucea.R;
import com.cybezo.framework.BaseFragment;
import com.cybezo.model.Contact;
import com.cybezo.model.DataTypes;
import com.cybezo.model.department.Department;
import com.cybezo.model.user.UserDetail;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.orm.service.ContactService;
import com.cybezo.taskpoll.Task;
import com.cybezo.taskpoll.TaskBuilder;
import com.cybezo.utils.SettingProvider;

import java.util.ArrayList;

/**
 * A contact's page: picture, name, phone, login and departments, loaded from the server, and the
 * star for plans that show starred contacts. What changed goes back to the caller: "contact_changed"
 * after a star or unstar, "deleted_contact" when the server no longer knows the contact.
 */
public class ContactDetailFragment extends BaseFragment {
    /**
     * The contact from the arguments; its id is used for every request and for the self check.
     */
    private Contact contact;
    private long folderId;
    /**
     * Null until the detail request succeeds; showContact and toggleStar depend on it.
     */
    private UserDetail detail;
    private View rootView;
    private DataLoadedListener dataLoadedListener;
    private final Intent result = new Intent();

    public interface DataLoadedListener {
        void onDataLoaded();

        void onLoadFailed();

        void onDataLoading();
    }

    public void setDataLoadedListener(DataLoadedListener dataLoadedListener) {
        this.dataLoadedListener = dataLoadedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contact = (Contact) getArguments().getSerializable("contact");
        // The cast unboxes, so the arguments must hold a Long under "FolderID".
        folderId = (Long) getArguments().getSerializable("FolderID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact_detail, container, false);
        rootView.findViewById(R.id.detail_star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleStar();
            }
        });
        // Draws the passed-in contact at once. Detail is still null here, so departments and the
        // star stay hidden until the fetch returns.
        showContact(contact);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (dataLoadedListener != null) {
            dataLoadedListener.onDataLoading();
        }
        TaskBuilder.getInstance().startTask(new Task<DataTypes.UserDetailBundle>() {
            // Set by the error callback during doTask and read in onSuccess to decide the outcome.
            private NetworkException error;

            @Override
            public Object doTask() {
                return NetworkManager.initInstance(context).getUserDetail(contact.getId(), folderId, new com.cybezo.network.ExceptionHandleCallBack() {
                    @Override
                    public boolean handleException(NetworkException e) {
                        error = e;
                        return true;
                    }
                });
            }

            @Override
            public boolean onSuccess(DataTypes.UserDetailBundle bundle) {
                // A fragment detached while loading has nothing to draw into or set a result on.
                if (getActivity() == null) {
                    return true;
                }
                if (bundle != null && bundle.user != null) {
                    detail = bundle.user;
                    showContact(detail);
                    if (dataLoadedListener != null) {
                        dataLoadedListener.onDataLoaded();
                    }
                    return true;
                }
                // Only a user_not_found error reports the contact as deleted; other failures just
                // go to handleException.
                if (error != null && error.getExceptionType() == NetworkException.NetExcep.user_not_found) {
                    result.putExtra("deleted_contact", contact);
                    getActivity().setResult(Activity.RESULT_OK, result);
                }
                // Error can be null here, when the bundle is null or has no user without the
                // callback having fired.
                handleException(error);
                if (dataLoadedListener != null) {
                    dataLoadedListener.onLoadFailed();
                }
                return true;
            }
        });
    }

    /**
     * Fills every view from the given contact; departments and the star come from detail, not from
     * the argument.
     */
    private void showContact(Contact shown) {
        ((TextView) rootView.findViewById(R.id.detail_name)).setText(shown.getName());
        ((TextView) rootView.findViewById(R.id.detail_phone)).setText(getString(R.string.contact_phone, valueOf(shown.getPhone())));
        ((TextView) rootView.findViewById(R.id.detail_login)).setText(getString(R.string.contact_login, valueOf(shown.getLogin())));
        ImageLoaderHelper.getInstance(context).displayProfilePic((ImageView) rootView.findViewById(R.id.contact_img),
                shown.getProfile_pic_key(), shown.getId());
        TextView departmentView = (TextView) rootView.findViewById(R.id.detail_department);
        // Example: departments with paths A/B and C show as "A/B, C" inside the contact_department
        // string.
        if (detail != null && detail.getDepartments() != null && detail.getDepartments().size() > 0) {
            ArrayList<String> paths = new ArrayList<String>();
            for (Department department : detail.getDepartments()) {
                paths.add(department.getPath());
            }
            departmentView.setText(getString(R.string.contact_department, TextUtils.join(", ", paths)));
            departmentView.setVisibility(View.VISIBLE);
        } else {
            departmentView.setVisibility(View.GONE);
        }
        // Starring is for plans that show starred contacts, and not for oneself.
        boolean starable = detail != null && SettingProvider.getUserInfo(context).isShowContactStar()
                && SettingProvider.getUserInfo(context).getId() != contact.getId();
        TextView starView = (TextView) rootView.findViewById(R.id.detail_star);
        starView.setVisibility(starable ? View.VISIBLE : View.GONE);
        // The label follows the bookmarked flag, showing the unstar text when the contact is
        // already bookmarked.
        if (detail != null) {
            starView.setText(detail.isIs_bookmarked() ? R.string.contact_unstar : R.string.contact_star);
        }
    }

    /**
     * A null phone or login shows as an empty value inside the format string instead of the text
     * "null".
     */
    private static String valueOf(String text) {
        return text == null ? "" : text;
    }

    private void toggleStar() {
        // This is reachable only after detail loads, since the star view stays hidden until then;
        // star is the new state to send.
        final boolean star = !detail.isIs_bookmarked();
        TaskBuilder.getInstance().startTask(new Task<DataTypes.SimpleResponse>() {
            @Override
            public Object doTask() {
                NetworkManager manager = NetworkManager.initInstance(context);
                return star ? manager.addBookmarkUser(contact.getId(), ContactDetailFragment.this)
                        : manager.removeBookmarkUser(contact.getId(), ContactDetailFragment.this);
            }

            @Override
            public boolean onSuccess(DataTypes.SimpleResponse response) {
                // A null response, an unsuccessful response or a detached fragment changes nothing
                // locally.
                if (response == null || !response.success || getActivity() == null) {
                    return true;
                }
                ContactService contactService = ContactService.getInstance(context);
                // A star saves the contact into the local store, and an unstar calls unmark on it.
                if (star) {
                    ArrayList<Contact> starred = new ArrayList<Contact>();
                    starred.add(contact);
                    contactService.saveAll(starred);
                } else {
                    contactService.unmark(contact);
                }
                // The flag is flipped locally only after the server reports success, then the page
                // is drawn again to swap the label.
                detail.setIs_bookmarked(star);
                showContact(detail);
                // The contact_changed extra lets the caller know that a star changed.
                result.putExtra("contact_changed", true);
                getActivity().setResult(Activity.RESULT_OK, result);
                return true;
            }
        });
    }
}
