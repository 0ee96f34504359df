/*
 * Base for the home contacts tab: subclasses supply the cached and network contact lists plus the
 * footer and section strings, and this class shows them in a ListView with optional departments,
 * an empty page and a footer. Loading starts in onActivityCreated through loadContacts, which
 * reuses contacts restored in onCreate or starts the cache and network loader tasks. Search mode,
 * tracked by inSearch, swaps the title bar for a search bar and hosts a ContactSearchFragment in
 * the home_contact_search container; exitSearch and the back key undo it. contacts and userDetail
 * survive recreation through the saved-instance bundle.
 */
package com.cybezo.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cybezo.HomeBaseFragment;
import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.actionbar.listener.OnActionIconClickListener;
import com.cybezo.bucea.R;
import com.cybezo.common.Blankpage;
import com.cybezo.contacts.adapter.HomeContactListAdapter;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Contact;
import com.cybezo.model.UserInfo;
import com.cybezo.model.department.Department;
import com.cybezo.model.user.UserDetail;
import com.cybezo.search.contact.ContactSearchFragment;
import com.cybezo.sort.ContactSort;
import com.cybezo.sort.Sort;
import com.cybezo.taskpoll.TaskBuilder;
import com.cybezo.utils.SettingProvider;
import com.cybezo.utils.SystemHelper;
import com.cybezo.widget.view.CustomRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 首页同事列表
 */
public abstract class HomeContactBaseFragment extends HomeBaseFragment {
    protected View rootView;
    ArrayList<Contact> contacts;
    UserDetail userDetail;
    private ListView listView;
    private FrameLayout emptyLayout;


    protected HomeContactListAdapter adapter;

    public CustomRefreshLayout refreshLayout;

    /**
     * Picks the subclass from the stored user setting: the star flag yields the enterprise
     * fragment, which lists bookmarked contacts, and otherwise the common one.
     */
    public static HomeContactBaseFragment createFragment(Context context) {
        boolean showStarContact = SettingProvider.getUserInfo(context).isShowContactStar();
        return showStarContact ? new HomeContactEnterpriseFragment() : new HomeContactCommonFragment();
    }

    @Override
    protected String getLogTag() {
        return HomeContactBaseFragment.class.getSimpleName();
    }

    public View loadingView;
    /**
     * True while the search UI is open; onBackPressed, updateActionBar and the search state
     * listener all read it.
     */
    boolean inSearch = false;
    protected View footerView;

    protected abstract ArrayList<Contact> loadCachedContacts();

    protected abstract ArrayList<Contact> loadNetworkContacts();

    @Override
    public void onContentReady() {

    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        updateActionBar();
    }

    /**
     * The adapter position is turned into a child index relative to the first visible row, so
     * position 20 with row 12 at the top gives child 8. Without an adapter the runnable runs at
     * once.
     */
    protected void scrollToContact(Contact contact) {
        Runnable runnable = new HomeContactBaseFragment$6(this, contact);
        if (adapter != null) {
            int index = adapter.getContactPosition(contact);
            int pos = index - listView.getFirstVisiblePosition();
            View targetView = listView.getChildAt(pos);
            adapter.animateItem(targetView, contact, runnable);
        } else {
            runnable.run();
        }
    }

    protected void showContacts(ArrayList<Contact> contacts) {
        this.contacts = contacts;
        //设置联系人列表
        if (adapter == null) {
            adapter = new HomeContactListAdapter(getActivity());
            listView.setAdapter(adapter);
        }
        boolean emptypage = true;
        // Departments are listed only when userDetail allows it; entries whose path equals the
        // root department's name are skipped so the root appears once, at index 0.
        if (userDetail != null && userDetail.isDepartment_visible()) {
            ArrayList<Department> departments = new ArrayList<>();
            if (userDetail.getDepartments() != null) {
                for (Department item : userDetail.getDepartments()) {
                    if (!item.getPath().equals(userDetail.getRoot_department().getName())) {
                        departments.add(item);
                    }
                }
            }
            departments.add(0, userDetail.getRoot_department());
            // The root was just inserted, so the list has at least one entry here, and with
            // departments visible the empty page stays hidden.
            emptypage = departments.size() > 0 ? false : emptypage;
            adapter.setDepartments(departments, userDetail.getRoot_department());
        } else {
            adapter.setDepartments((ArrayList<Department>) null, null);
        }
        boolean noContactList = contacts == null || contacts.size() <= 0;
        // The empty page shows only when there are no contacts and the department branch did not
        // clear the flag.
        emptypage = noContactList ? emptypage : false;
        adapter.setContacts(contacts, getSectionTitle());
        adapter.notifyDataSetChanged();
        listView.requestFocus();
        loadingView.setVisibility(View.GONE);
        if (emptypage) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            // The footer is only refreshed for a non-empty page.
            updateFooter();
        }
        listView.setOnItemClickListener(onItemClickListener);
    }


    private AdapterView.OnItemClickListener onItemClickListener = new HomeContactBaseFragment$1(this);

    @Override
    public boolean onBackPressed() {
        if (inSearch) {
            exitSearch();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * The flag is cleared first because updateActionBar does nothing while inSearch is true. Then
     * the search container is hidden, the keyboard closed, the search fragment removed and the
     * listener told that the search ended.
     */
    final void exitSearch() {
        inSearch = false;
        ((BaseActivity) getActivity()).exitSearch();
        updateActionBar();
        setSearchVisible(0);
        SystemHelper.hideSoftInput(rootView);
        ContactSearchFragment contactSearchFragment = findSearchFragment();
        if (contactSearchFragment != null) {
            getChildFragmentManager().beginTransaction().remove(contactSearchFragment).commit();
        }
        if (searchStateListener != null) {
            searchStateListener.onSearchStateChanged(inSearch);
        }
    }

    @Override
    public void onTabReselected() {
        super.onTabReselected();
        if (listView != null) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter != null) {
                // With more than 16 rows and the top row past 15, the list first jumps to row 16,
                // so the 150 ms smooth scroll to the top covers at most 16 rows.
                int index = 15;
                if (listView.getAdapter().getCount() > index + 1 && listView.getFirstVisiblePosition() > index) {
                    listView.setSelection(index + 1);
                }
                listView.smoothScrollToPositionFromTop(0, 0, 150);
            }
        }
    }

    // 0 hides the search container, any other value shows it
    void setSearchVisible(int visible) {
        if (visible == 0) {
            rootView.findViewById(R.id.home_contact_search).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.home_contact_search).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.home_contact_search).setOnClickListener(new HomeContactBaseFragment$5(this));
        }
    }

    protected abstract String getFooterText();

    protected abstract String getSectionTitle();

    public ContactSearchFragment findSearchFragment() {
        return (ContactSearchFragment) getChildFragmentManager().findFragmentById(
                R.id.home_contact_search);
    }

    /**
     * commit() runs later, so findSearchFragment may still return null right after this call;
     * callers use the returned instance instead.
     */
    protected ContactSearchFragment ensureSearchFragment() {
        ContactSearchFragment contactSearchFragment = findSearchFragment();
        if (contactSearchFragment == null) {
            contactSearchFragment = new ContactSearchFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.home_contact_search, contactSearchFragment).commit();
        }
        return contactSearchFragment;
    }

    public void updateActionBar() {
        // Skipped while searching so the search bar stays in place; whether the invite icon shows
        // depends on the user's can_invite flag.
        if (!inSearch) {
            ActionBarHelperNew.setTitleBar((BaseActivity) getActivity(), getString(R.string.Contacts),
                    actionIconClickListener, SettingProvider.getUserInfo(getActivity()).isCan_invite());
        }
    }

    protected void updateFooter() {
        String text = getFooterText();
        // An empty text removes the footer and clears the reference, so a later non-empty text
        // inflates a new one.
        if (TextUtils.isEmpty(text)) {
            if (footerView != null) {
                listView.removeFooterView(footerView);
                footerView = null;
            }
        } else {
            // The footer is inflated and added when it is not in the list, then reused. Its text is
            // replaced on every call.
            if (footerView == null) {
                footerView = LayoutInflater.from(getActivity()).inflate(R.layout.contact_footer, null);
                listView.addFooterView(footerView);
            }
            TextView textView = ((TextView) footerView.findViewById(R.id.contact_count));
            textView.setText(text);
        }
    }

    private OnActionIconClickListener actionIconClickListener = new HomeContactBaseFragment$2(this);

    /**
     * Returns a new list without the logged-in user, matched by id, and leaves the input list
     * unchanged; null input gives null.
     */
    protected ArrayList<Contact> filterCurrentUser(ArrayList<Contact> contacts) {
        ArrayList<Contact> contactList = null;
        if (contacts != null) {
            UserInfo user = SettingProvider.getUserInfo(getActivity());
            contactList = new ArrayList<>();
            for (Contact contact : contacts) {
                if (contact.getId() != user.getId()) {
                    contactList.add(contact);
                }
            }
        }
        return contactList;
    }

    /**
     * Contacts already held, such as those restored in onCreate, are shown directly. Otherwise the
     * refresh indicator is stopped, contactsLoading is reset, and the cache and network loader
     * tasks are started in that order.
     */
    public void loadContacts() {
        if (contacts != null && contacts.size() > 0) {
            showContacts(contacts);
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            contactsLoading = false;
            TaskBuilder.getInstance().startTask(new HomeContactBaseFragment$ContactFromCacheLoader(this));
            TaskBuilder.getInstance().startTask(new HomeContactBaseFragment$ContactFromNetWorkLoader(this));
        }
    }

    /**
     * Reset to false before each loader run in loadContacts and onActivityResult.
     */
    boolean contactsLoading = false;

    /**
     * Only a network reload is started, and only while attached to an activity; when detached, the
     * refresh indicator is stopped instead.
     */
    protected void refreshContacts() {
        if (getActivity() != null) {
            TaskBuilder.getInstance().startTask(new HomeContactBaseFragment$ContactFromNetWorkLoader(HomeContactBaseFragment.this));
        } else if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The search container starts hidden before the first load.
        setSearchVisible(0);
        loadContacts();
    }


    /**
     * Sorts the list in place by name in ascending order; null is ignored.
     */
    final void sortContacts(ArrayList<Contact> contactList) {
        if (contactList != null) {
            ContactSort sort = new ContactSort(Sort.Type.name, Sort.Order.asc);
            Comparator<Contact> contactComparator = sort.getComparator();
            Collections.sort(contactList, contactComparator);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 25 with RESULT_OK, a deleted_contact extra schedules the
        // HomeContactBaseFragment$4 runnable after 200 ms, and a contact_changed extra resets
        // contactsLoading and reruns only the cache loader.
        if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            Contact contact = (Contact) data.getSerializableExtra("deleted_contact");
            if (contact != null) {
                postDelayed(new HomeContactBaseFragment$4(this, contact), 200L);
            }
            if (data.hasExtra("contact_changed")) {
                contactsLoading = false;
                TaskBuilder.getInstance().startTask(new HomeContactBaseFragment$ContactFromCacheLoader(this));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState.
            contacts = (ArrayList<Contact>) savedInstanceState.getSerializable("ContactsList");
//             分组
            userDetail = (UserDetail) savedInstanceState.getSerializable("user_detail");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_contact, null);
        refreshLayout = (CustomRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new HomeContactBaseFragment$3(this));
        listView = (ListView) rootView.findViewById(R.id.listView);
        loadingView = rootView.findViewById(R.id.loading);
        // The loading view stays visible and the empty page hidden until showContacts decides
        // which to show.
        loadingView.setVisibility(View.VISIBLE);
        emptyLayout = (FrameLayout) rootView.findViewById(R.id.emptypage);
        emptyLayout.addView(Blankpage.createNoColleaguePage(context));
        emptyLayout.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // contacts and userDetail go out under the keys that onCreate reads back.
        outState.putSerializable("ContactsList", contacts);
        outState.putSerializable("user_detail", userDetail);
        super.onSaveInstanceState(outState);
    }
}
