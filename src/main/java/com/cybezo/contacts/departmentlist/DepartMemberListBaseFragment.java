/*
 * Shows one department level, with its sub-departments and members in a pull-to-refresh list that
 * can have a header and a footer. onCreate fills the department and title styling from arguments.
 * reload then fetches the department's details through DepartmentService and, once per fragment,
 * its members from the network, both as TaskBuilder tasks. Department clicks from list rows and
 * from the path header go out through the slide request, which opens the next level. An error for
 * a missing department is shown as a footer message, and the department is kept across state
 * restores.
 */
package com.cybezo.contacts.departmentlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.config.CybezoConfiguration;
import com.cybezo.contacts.holder.ContactItemHolder;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.framework.BaseFragment;
import com.cybezo.model.Contact;
import com.cybezo.model.DataTypes;
import com.cybezo.model.department.Department;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.orm.service.DepartmentService;
import com.cybezo.sort.Sort;
import com.cybezo.taskpoll.BaseTaskImpl;
import com.cybezo.taskpoll.Task;
import com.cybezo.taskpoll.TaskBuilder;
import com.cybezo.taskpoll.TaskImpl;
import com.cybezo.utils.SettingProvider;
import com.cybezo.widget.fragmentslide.FragSlideDataGetImpl;
import com.cybezo.widget.fragmentslide.FragSlideRequestImpl;
import com.cybezo.widget.view.CustomRefreshLayout;

import java.util.ArrayList;

public abstract class DepartMemberListBaseFragment extends BaseFragment implements FragSlideDataGetImpl {

    /**
     * Index in the switcher's stack, set through setPosition.
     */
    private int position;

    /**
     * Taken from saved state first and then from arguments; replaced by the fetched department
     * when a fetch succeeds.
     */
    Department department;

    String from;

    /**
     * Receiver of department clicks; without one, notifySelected does nothing.
     */
    protected FragSlideRequestImpl<Department> slideRequest;

    protected int titleBgColor;
    protected int titleTextClickAbleColor;
    protected int titleTextDefaultColor;
    protected boolean titleDividerVisible;
    protected int titleBgHeight;
    protected int titleArrowRes;
    private DepartmentPathTitleHolder pathTitleHolder;

    /**
     * Built in onCreateView only when null, so its rows survive when the view is recreated.
     */
    DepartmentContactListAdapter adapter;

    private boolean checkEnable;

    private boolean filterMe;

    private ListView listView;

    View loadingView;

    CustomRefreshLayout refreshLayout;

    private View footerView;

    private View headerView;

    BaseMessageBox messageBox;

    /**
     * Set after the first member load finishes; reload then skips loadMembers, so pull-to-refresh
     * only fetches the department again.
     */
    boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_depart_list, null);
        refreshLayout = (CustomRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        listView = (ListView) view.findViewById(R.id.list);
        onListViewCreated(listView);
        loadingView = view.findViewById(R.id.loading);
        if (adapter == null) {
            adapter = new DepartmentContactListAdapter(hostActivity, checkEnable);
        }
        listView.setAdapter(adapter);
        // Contact clicks are accepted but do nothing here.
        adapter.setContactClickListener(new ContactItemHolder.OnItemClickListener<Contact>() {
            @Override
            public void onItemClick(View view, int position, Contact mContact) {
            }
        });

        adapter.setDepartmentClickListener(new ContactItemHolder.OnItemClickListener<Department>() {
            @Override
            public void onItemClick(View view, int position, Department mDepartment) {
                notifySelected(mDepartment);
            }
        });

        // A parent fragment that implements the selection listener receives contact selection
        // events. ContactDepartSwitcher does not implement it.
        Fragment parent = getParentFragment();
        if (parent instanceof ContactItemHolder.OnItemSelectedListener) {
            adapter.setContactSelectedListener((ContactItemHolder.OnItemSelectedListener) parent);
        }
        return view;
    }

    /**
     * The department id travels in the task bundle and is 0 without a department. On success the
     * users are shown without the sub-department footer, and loaded is set even when department is
     * null.
     */
    private void loadMembers() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("department_id", department != null ? department.getId() : 0);
        TaskBuilder.getInstance().startTask(new TaskImpl<ArrayList<Contact>>(hostActivity) {
            @Override
            public Object doTask() throws NetworkException {
                // A one-element array lets the anonymous callback store the error; returning true
                // keeps NetworkManager from handling it, and doTask rethrows it so the task ends
                // in onFailure.
                final NetworkException[] error = new NetworkException[1];
                DataTypes.DepartmentContactsBundle members = NetworkManager.initInstance(hostActivity)
                        .getDepartmentUsers(getBundle().getLong("department_id"), true, new ExceptionHandleCallBack() {
                            @Override
                            public boolean handleException(NetworkException e) {
                                error[0] = e;
                                return true;
                            }
                        });
                if (error[0] != null) {
                    throw error[0];
                }
                return members.users;
            }

            @Override
            public boolean onSuccess(ArrayList<Contact> data, boolean wasCached) {
                loadingView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // Contacts are shown only when a department is set.
                if (department != null) {
                    showContacts(data, false);
                }
                loaded = true;
                return super.onSuccess(data, wasCached);
            }

            @Override
            public void onFailure(NetworkException e) {
                loadingView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                super.onFailure(e);
            }
        }, bundle);
    }

    /**
     * Removes the current user's contact from the given list in place and returns the same list.
     * The removal uses Contact equality and is skipped while the activity is gone or finishing.
     */
    protected ArrayList<Contact> filterSelf(ArrayList<Contact> data) {
        if (data != null) {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                data.remove(SettingProvider.getCurrentContact(activity));
            }
        }

        return data;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Builds the path title holder from the styling fields, so it must run after onCreate. Path
     * clicks go to notifySelected, just like department rows in the list.
     */
    protected void initPathHeader(View pathView) {
        pathTitleHolder = new DepartmentPathTitleHolder(hostActivity, pathView, titleBgHeight, titleDividerVisible, titleBgColor,
                titleTextClickAbleColor, titleTextDefaultColor, titleArrowRes);
        pathTitleHolder.setPathClickListener(new ContactItemHolder.OnItemClickListener<Department>() {
            @Override
            public void onItemClick(View view, int position, Department department) {
                notifySelected(department);
            }
        });
    }

    /**
     * Hook for subclasses, called before the adapter is attached.
     */
    protected void onListViewCreated(ListView view) {
    }

    /**
     * Drops a contact from this list. A fragment whose view was never created has no adapter and
     * is skipped.
     */
    public void updateContact(Contact contact) {
        if (adapter != null) {
            adapter.removeContact(contact);
        }
    }

    protected void notifySelected(Department department) {
        if (slideRequest != null) {
            slideRequest.slideTo(department);
        }
    }

    public void setSlideRequest(FragSlideRequestImpl<Department> slideRequest) {
        this.slideRequest = slideRequest;
    }

    /**
     * An empty or null text removes the footer. Any other text adds the footer when it is not in the
     * list and otherwise only replaces its text. Nothing happens without a list or while the activity is finishing.
     */
    protected void showCountFooter(String text) {
        // This only checks for a list; the activity check follows.
        if (listView == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (TextUtils.isEmpty(text)) {
                if (footerView != null) {
                    listView.removeFooterView(footerView);
                    footerView = null;
                }
            } else {
                if (footerView == null) {
                    footerView = LayoutInflater.from(activity).inflate(R.layout.contact_footer, null);
                    listView.addFooterView(footerView);
                }
                TextView tvCount = (TextView) footerView.findViewById(R.id.contact_count);
                tvCount.setText(text);
            }
        }
    }

    /**
     * Needs the list view, so it runs only after onCreateView. Filtering happens before the
     * adapter gets the list, and the department's director is passed along with it. The footer
     * note appears only when hasSubDepartment is true; false removes it.
     */
    protected void showContacts(ArrayList<Contact> contacts, boolean hasSubDepartment) {
        listView.setVisibility(View.VISIBLE);
        if (contacts != null && filterMe) {
            contacts = filterSelf(contacts);
        }
        adapter.setContacts(contacts, department != null ? department.getDirector() : null);
        showCountFooter(hasSubDepartment ? hostActivity.getString(R.string.only_show_part_more_search) : null);
    }

    @Override
    public boolean handleException(NetworkException exception) {
        // A missing-department error is handled here, and anything else goes to BaseFragment.
        return handleNetworkError(exception) || super.handleException(exception);
    }

    /**
     * Loads the department by id. In the service callback it sorts the sub-departments, replaces
     * department, the adapter's director and its department rows, rebuilds the header, updates the
     * path and the action bar, and ends the refresh spinner. A failure goes to handleException and
     * also ends the spinner.
     */
    private void fetchDepartment(final long departmentId) {
        TaskBuilder.getInstance().startTask(new Task(0) {
            @Override
            public Object doTask() throws NetworkException {
                return DepartmentService.getInstance(hostActivity).loadDepartment(departmentId,
                        new BaseTaskImpl<Department>(hostActivity) {
                            @Override
                            public boolean onSuccess(Department data, boolean wasCached) {
                                super.onSuccess(data, wasCached);
                                data.sortSubDepartment();
                                department = data;
                                adapter.director = data.getDirector();
                                adapter.setDepartments((ArrayList<Department>) data.getSub_departments());
                                refreshHeader();
                                onDepartmentChanged(department);
                                stopRefresh();
                                return true;
                            }

                            @Override
                            public void onFailure(NetworkException e) {
                                DepartMemberListBaseFragment.this.handleException(e);
                                stopRefresh();
                            }
                        });
            }
        });
    }

    /**
     * Redraws the path title for the given department and asks the host activity to rebuild its
     * title bar.
     */
    public void onDepartmentChanged(Department department) {
        if (pathTitleHolder != null) {
            pathTitleHolder.showPath(department);
        }
        if (hostActivity != null) {
            hostActivity.updateActionBar();
        }
    }

    /**
     * Only department_not_found is handled: the department is deleted from the local store,
     * CybezoConfiguration.departmentsLoaded is cleared, and the message is posted to the UI thread
     * as the list footer. Any other type leaves info empty and returns false.
     */
    protected boolean handleNetworkError(NetworkException exception) {
        String info = "";
        if (NetworkException.NetExcep.department_not_found.equals(exception.getExceptionType())) {
            info = getString(R.string.department_not_exist);
            DepartmentService.getInstance(hostActivity).deleteDepartments(new Long[]{department.getId()});
            CybezoConfiguration.departmentsLoaded = false;
        }
        if (TextUtils.isEmpty(info)) {
            return false;
        } else {
            final String finalInfo = info;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCountFooter(finalInfo);
                }
            });
            return true;
        }
    }

    /**
     * Subclasses return a header view; null removes any current header.
     */
    protected View createHeaderView() {
        return null;
    }

    /**
     * Null until the path header is set up, and otherwise a one-item list holding the path's
     * scroll view.
     */
    @Override
    public ArrayList<View> getScrollViews() {
        ArrayList<View> scrollViews = null;
        if (pathTitleHolder != null) {
            scrollViews = new ArrayList<>();
            scrollViews.add(pathTitleHolder.getScrollView());
        }
        return scrollViews;
    }

    public Department getDepartment() {
        return department;
    }

    /**
     * Base lists never report search mode, so the switcher's back handling never stops at them.
     */
    public boolean isSearchMode() {
        return false;
    }

    @Override
    protected String getFragmentTag() {
        return DepartMemberListBaseFragment.class.getSimpleName();
    }

    /**
     * Replaces the list header only when createHeaderView returns a different instance; returning
     * the same one keeps it. It uses listView, so it must follow onCreateView.
     */
    public void refreshHeader() {
        View newHeaderView = createHeaderView();
        if (newHeaderView == null) {
            if (headerView != null) {
                listView.removeHeaderView(headerView);
                headerView = null;
            }
        } else if (!newHeaderView.equals(headerView)) {
            if (headerView != null) {
                listView.removeHeaderView(headerView);
            }
            headerView = newHeaderView;
            listView.addHeaderView(headerView);
        }
    }

    /**
     * Scans only the rows currently laid out and returns the avatar of the first row tagged with a
     * ContactItemHolder; returns null when no such row is on screen.
     */
    public View findFirstAvatarView() {
        if (listView != null) {
            for (int i = 0; i < listView.getChildCount(); i++) {
                View view = listView.getChildAt(i);
                if (view != null && view.getTag() != null && view.getTag() instanceof ContactItemHolder) {
                    return view.findViewById(R.id.contact_img);
                }
            }
        }
        return null;
    }

    /**
     * The loading view appears only while the adapter is empty, so a refresh over existing rows
     * keeps them visible. With a department, its details are fetched and the path is updated at
     * once; without one, only the spinner stops. Members are fetched only until the first load
     * completes.
     */
    public void reload() {
        if (adapter == null || adapter.getCount() <= 0) {
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
        if (department != null) {
            fetchDepartment(department.getId());
            onDepartmentChanged(department);
        } else {
            stopRefresh();
        }
        if (!loaded) {
            loadMembers();
        }
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so a department replaced by a fetch survives
        // recreation. getArguments must not be null here; buildMemberFragment always sets it.
        if (savedInstanceState != null) {
            department = (Department) savedInstanceState.getSerializable("department_info");
        }
        Bundle bundle = getArguments();
        if (department == null) {
            department = (Department) bundle.getSerializable("department_info");
        }
        from = bundle.getString("from");
        titleBgColor = bundle.getInt("titleBgColor", getResources().getColor(R.color.bg_page_color));
        titleTextClickAbleColor = bundle.getInt("titleTextClickAbleColor", getResources().getColor(R.color.grey));
        titleTextDefaultColor = bundle.getInt("titleTextDefaultColor", getResources().getColor(R.color.actionbar_bg));
        // No default is given, so the divider stays hidden unless the argument is true.
        titleDividerVisible = bundle.getBoolean("titleDividerVisible");
        titleBgHeight = bundle.getInt("titleBgHeight", (int) (getResources().getDimension(R.dimen
                .departmentlist_selecte_member_header_height)));
        titleArrowRes = bundle.getInt("titleArrowRes", R.drawable.ic_vector_gray_right_arrow);
        checkEnable = bundle.getBoolean("checkEnable", false);
        filterMe = bundle.getBoolean("filterMe", false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current department, which may be the fetched one rather than the one from the
        // arguments.
        outState.putSerializable("department_info", department);
    }

    /**
     * Orders departments by name, case-insensitive and ascending.
     */
    Sort<Department> sort = new Sort<Department>(Sort.Type.name, Sort.Order.asc) {
        @Override
        protected int compare(Department department1, Department department2) {
            return department1.getName().compareToIgnoreCase(department2.getName());
        }
    };
}
