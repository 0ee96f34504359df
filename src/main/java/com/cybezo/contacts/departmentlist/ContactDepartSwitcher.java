/*
 * Hosts a stack of department member lists inside a slide container and lets the user drill into
 * sub-departments and back out again. onCreate reads the arguments into title styling fields and
 * flags. onCreateView makes a ContactDepartmentListManager whose fragment factory calls back into
 * buildMemberFragment, and onActivityCreated seeds that manager with a root Department that
 * carries only the configured id. Each member fragment gets this switcher as its slide request, so
 * a department click comes back through slideTo and selectDepartment to the manager. Back presses
 * pop one level of the department stack before falling back to the base fragment.
 */
package com.cybezo.contacts.departmentlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybezo.bucea.R;
import com.cybezo.framework.BaseFragment;
import com.cybezo.model.Contact;
import com.cybezo.model.department.Department;
import com.cybezo.widget.fragmentslide.FragSlideContainerView;
import com.cybezo.widget.fragmentslide.FragSlideRequestImpl;

import java.util.ArrayList;

public class ContactDepartSwitcher extends BaseFragment implements FragSlideRequestImpl {
    /**
     * Created in onCreateView and null before that, which is why handleBackPressed and
     * hasNestedDepartments check it.
     */
    protected ContactDepartmentListManager departmentListManager;
    /**
     * Title styling fields, filled in onCreate from arguments or resource defaults and copied into
     * every member fragment's arguments.
     */
    protected int titleBgColor;
    protected int titleTextClickAbleColor;
    protected int titleTextDefaultColor;
    protected boolean titleDividerVisible;
    protected int titleBgHeight;
    protected int titleArrowRes;

    /**
     * Read from an "alwaysCreateNew" argument, which buildArguments never writes, so it stays
     * false unless a caller puts that key in the bundle itself; it is passed on to openDepartment.
     */
    @Deprecated
    protected boolean alwaysCreateNew;

    /**
     * Forwarded to member fragments, which then remove the current user's contact from the list
     * they show.
     */
    protected boolean filterMe;
    /**
     * When true, each member fragment also receives "from" set to "from_contact_home".
     */
    private boolean needSearch;
    /**
     * Id of the root department; 0 when the argument is absent.
     */
    private long departmentId = 0;

    /**
     * Keeps the older signature: alwaysNew is accepted but dropped, so it never reaches the
     * bundle.
     */
    public static Bundle buildArgumentsLegacy(Long departmentId, Boolean needSearch, @Deprecated Boolean alwaysNew,
            Boolean filterMe, Integer titleBgHeight, Boolean titleDividerVisible, Integer titleBgColor,
            Integer titleArrowRes, Integer titleTextClickAbleColor, Integer titleTextDefaultColor) {
        return buildArguments(departmentId, needSearch, filterMe, titleBgHeight, titleDividerVisible,
                titleBgColor, titleArrowRes, titleTextClickAbleColor, titleTextDefaultColor);
    }

    /**
     * Only non-null parameters are written, so a null lets onCreate fall back to its default for
     * that key; for example, a null titleBgColor leaves the page background color. The keys must
     * match the ones read in onCreate.
     */
    public static Bundle buildArguments(Long departmentId, Boolean needSearch, Boolean filterMe, Integer titleBgHeight,
            Boolean titleDividerVisible, Integer titleBgColor, Integer titleArrowRes, Integer titleTextClickAbleColor,
            Integer titleTextDefaultColor) {
        Bundle args = new Bundle();
        if (needSearch != null) {
            args.putBoolean("need_search", needSearch);
        }
        if (departmentId != null) {
            args.putLong("department_id", departmentId);
        }
        if (titleBgColor != null) {
            args.putInt("titleBgColor", titleBgColor);
        }
        if (titleTextClickAbleColor != null) {
            args.putInt("titleTextClickAbleColor", titleTextClickAbleColor);
        }
        if (titleTextDefaultColor != null) {
            args.putInt("titleTextDefaultColor", titleTextDefaultColor);
        }
        if (titleDividerVisible != null) {
            args.putBoolean("titleDividerVisible", titleDividerVisible);
        }
        if (titleBgHeight != null) {
            args.putInt("titleBgHeight", titleBgHeight);
        }
        if (titleArrowRes != null) {
            args.putInt("titleArrowRes", titleArrowRes);
        }
        if (filterMe != null) {
            args.putBoolean("filterMe", filterMe);
        }
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_department_list, null);
        // The manager delegates fragment creation to this switcher and ignores the recreate flag,
        // so every fragment is built the same way.
        departmentListManager = new ContactDepartmentListManager() {

            @Override
            protected DepartMemberListBaseFragment buildMemberFragment(int position, Department department, boolean
                    recreate) {
                return ContactDepartSwitcher.this.buildMemberFragment(position, department);
            }

        };
        FragSlideContainerView slideContainer = (FragSlideContainerView) view.findViewById(R.id.container);
        // Attached here, before onActivityCreated calls loadRootDepartment, so setDepartments runs
        // on a manager that already has its container.
        departmentListManager.attach(hostActivity, slideContainer);
        return view;
    }

    /**
     * Seeds the manager with a one-item stack: a bare Department holding only departmentId, whose
     * details the member fragment fetches later. Nothing happens when the activity is gone or
     * finishing. The child fragment manager keeps the member fragments nested inside this
     * fragment.
     */
    private void loadRootDepartment() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Department rootDepartment = new Department();
        rootDepartment.setId(departmentId);
        ArrayList<Department> departments = new ArrayList<Department>();
        departments.add(rootDepartment);
        departmentListManager.setDepartments(departments, getChildFragmentManager());
    }

    /**
     * Packs the switcher's styling and flags into a new bundle under the keys that
     * DepartMemberListBaseFragment.onCreate reads, plus the department under "department_info".
     * The fragment gets this switcher as its slide request, so its department clicks call slideTo;
     * position is the index in the manager's stack.
     */
    private DepartMemberListBaseFragment buildMemberFragment(int index, Department department) {
        DepartMemberListBaseFragment listFragment = createMemberFragment(index, department);
        Bundle arguments = new Bundle();
        arguments.putInt("titleBgColor", titleBgColor);
        arguments.putInt("titleTextClickAbleColor", titleTextClickAbleColor);
        arguments.putInt("titleTextDefaultColor", titleTextDefaultColor);
        arguments.putBoolean("titleDividerVisible", titleDividerVisible);
        arguments.putInt("titleBgHeight", titleBgHeight);
        arguments.putInt("titleArrowRes", titleArrowRes);
        arguments.putBoolean("checkEnable", isCheckEnable());
        arguments.putBoolean("filterMe", filterMe);
        arguments.putSerializable("department_info", department);
        // Without search enabled no "from" key is written, and the member fragment's from stays
        // null.
        if (needSearch) {
            arguments.putSerializable("from", "from_contact_home");
        }
        listFragment.setSlideRequest(this);
        listFragment.setArguments(arguments);
        listFragment.setPosition(index);
        return listFragment;
    }

    /**
     * Override point for subclasses to supply a different list; the default is the plain list with
     * a path title row above it.
     */
    protected DepartMemberListBaseFragment createMemberFragment(int index, Department department) {
        return new DepartMemberListFragment();
    }

    public void selectDepartment(Department department) {
        departmentListManager.openDepartment(department, alwaysCreateNew);
    }

    /**
     * Callback from member fragments. The data is cast to Department, so any other type throws
     * ClassCastException.
     */
    @Override
    public void slideTo(Object data) {
        Department department = (Department) data;
        selectDepartment(department);
    }

    /**
     * Returns true when the press is consumed. A current fragment in search mode consumes it
     * without further action. Otherwise, with more than one department on the stack, it goes back
     * to the second entry from the top; a stack [root, A, B] returns to A. Only a root-level
     * stack, or a missing manager, falls through to super.onBackPressed.
     */
    @Override
    public boolean handleBackPressed() {
        boolean intercepted = false;
        if (departmentListManager != null) {
            DepartMemberListBaseFragment currentFragment = (DepartMemberListBaseFragment) departmentListManager.getCurrentFragment();
            if (currentFragment != null && currentFragment.isSearchMode()) {
                intercepted = true;
            } else {
                ArrayList<Department> departments = departmentListManager.getDepartmentStack();
                if (departments != null && departments.size() > 1) {
                    Department lastDepartment = departments.get(departments.size() - 2);
                    departmentListManager.backTo(lastDepartment);
                    intercepted = true;
                }
            }
        }
        if (!intercepted) {
            intercepted = super.onBackPressed();
        }
        return intercepted;
    }

    /**
     * Subclasses return true to switch it on; the value reaches member fragments as "checkEnable",
     * and they pass it to their adapter.
     */
    protected boolean isCheckEnable() {
        return false;
    }

    /**
     * Leaves the slide by routing a back press to the host activity.
     */
    @Override
    public void exitSlide() {
        hostActivity.onBackPressed();
    }

    /**
     * True when at least one sub-department is open above the root; the activity uses it to decide
     * whether its title shows a back arrow.
     */
    public boolean hasNestedDepartments() {
        return (departmentListManager != null && departmentListManager.getDepartmentStack() != null
                && departmentListManager.getDepartmentStack().size() > 1);
    }

    @Override
    protected String getFragmentTag() {
        return ContactDepartSwitcher.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Root loading waits until here because loadRootDepartment needs both a live activity and
        // the manager made in onCreateView.
        loadRootDepartment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 25 with data is handled here; the activity forwards it only after a
        // RESULT_OK.
        if (requestCode == 25 && data != null) {
            Contact contact = (Contact) data.getSerializableExtra("deleted_contact");
            if (contact != null) {
                // 更新所有列表，包括隐藏未加载的列表
                for (DepartMemberListBaseFragment fragment : departmentListManager.getFragments()) {
                    fragment.updateContact(contact);
                }
                // Only the visible fragment is reloaded from the server; the others just drop the
                // contact from their adapter.
                DepartMemberListBaseFragment fragment = (DepartMemberListBaseFragment) departmentListManager.getCurrentFragment();
                if (fragment != null) {
                    fragment.reload();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments an empty bundle is used, so every field takes its default.
        if (bundle == null) {
            bundle = new Bundle();
        }
        needSearch = bundle.getBoolean("need_search", false);
        departmentId = bundle.getLong("department_id", 0);
        // Colors, height and arrow fall back to app resources when their key is missing.
        titleBgColor = bundle.getInt("titleBgColor", getResources().getColor(R.color.bg_page_color));
        titleTextClickAbleColor = bundle.getInt("titleTextClickAbleColor", getResources().getColor(R.color.grey));
        titleTextDefaultColor = bundle.getInt("titleTextDefaultColor", getResources().getColor(R.color.actionbar_bg));
        // No default is given, so the divider stays hidden unless the argument is true.
        titleDividerVisible = bundle.getBoolean("titleDividerVisible");
        titleBgHeight = bundle.getInt("titleBgHeight", (int) (getResources().getDimension(R.dimen
                .departmentlist_selecte_member_header_height)));
        titleArrowRes = bundle.getInt("titleArrowRes", R.drawable.ic_vector_gray_right_arrow);
        alwaysCreateNew = bundle.getBoolean("alwaysCreateNew", false);
        filterMe = bundle.getBoolean("filterMe", false);
    }
}
