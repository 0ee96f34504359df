/*
 * Exercises the organization screen that walks the department tree. It covers opening the root and
 * a sub-department, going back by the breadcrumb and by the back key, a department the server no
 * longer has, and leaving search. setUp starts a StandIn server and signs in as bob before every
 * test. open builds the activity from an intent carrying a department_id and need_search. level()
 * reaches the current page through the switcher fragment in R.id.container and its
 * departmentListManager. waitShown polls that page until each text is found.
 */
package com.cybezo.contacts.departmentlist;

import android.content.Intent;
import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.contacts.Screen;
import com.cybezo.contacts.StandIn;
import com.cybezo.stub.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The department tree as the organization screen shows it, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDepartmentListActivityTest {
    private StandIn standIn;
    /**
     * Set by open; switcher, level and shown all go through it.
     */
    private ContactDepartmentListActivity activity;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn().signIn("bob");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private void open(long departmentId) {
        // need_search is true here, and cancelLeavesTheSearch taps the search action.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDepartmentListActivity.class)
                .putExtra("department_id", departmentId).putExtra("need_search", true);
        ActivityController<ContactDepartmentListActivity> controller = Robolectric.buildActivity(ContactDepartmentListActivity.class, intent);
        activity = controller.setup().get();
    }

    private ContactDepartSwitcher switcher() {
        return (ContactDepartSwitcher) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private DepartMemberListBaseFragment level() {
        return (DepartMemberListBaseFragment) switcher().departmentListManager.getCurrentFragment();
    }

    private List<String> shown() {
        return Screen.texts(level().getView());
    }

    private void waitShown(final String... texts) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String text : texts) {
                    // While the first page is still being created, level() or its view may be
                    // null; that counts as not shown yet, so the poll goes on instead of failing.
                    if (level() == null || level().getView() == null || Screen.find(level().getView(), text) == null) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Test
    public void opensSubDepartmentsWithMembersAndGoesBackUpByTheBreadcrumb() throws Exception {
        // Department id 0 opens the root level.
        open(0);
        waitShown("Engineering", "Sales", "Demo User");
        List<String> root = shown();
        // At the root, the sub-departments Engineering and Sales come in that order, followed by
        // the member Demo User.
        assertTrue(root.indexOf("Engineering") < root.indexOf("Sales"));
        assertTrue(root.indexOf("Sales") < root.indexOf("Demo User"));

        // rowOf climbs from the matching text up to its list row, and the click goes to that row.
        Screen.rowOf(Screen.find(level().getView(), "Engineering")).performClick();
        // Engineering's page lists its child Mobile and Alice marked as manager.
        waitShown("Mobile", "Alice(Manager)");
        List<String> engineering = shown();
        // The breadcrumb: the root's name, then Engineering.
        assertTrue(engineering.contains("Stand-in Enterprise"));
        assertFalse(engineering.contains("Demo User"));
        // After one step down, the switcher reports nested departments.
        assertTrue(switcher().hasNestedDepartments());

        ((View) Screen.find(level().getView(), "Stand-in Enterprise").getParent()).performClick();
        waitShown("Engineering", "Sales", "Demo User");
        // The breadcrumb's root entry is tapped through the parent of its text; going back to the
        // root leaves one department on the stack.
        assertEquals(1, switcher().departmentListManager.getDepartmentStack().size());
    }

    @Test
    public void backPopsALevelThenCloses() throws Exception {
        open(0);
        waitShown("Engineering");
        Screen.rowOf(Screen.find(level().getView(), "Engineering")).performClick();
        waitShown("Mobile");
        // The first back returns to the root page and keeps the activity open; the second, at the
        // root, finishes it.
        activity.onBackPressed();
        waitShown("Sales");
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDepartmentThatNoLongerExistsSaysSo() throws Exception {
        Store.Department sales = null;
        for (Store.Department d : standIn.store.departments.values()) {
            if ("Sales".equals(d.name)) {
                sales = d;
            }
        }
        // Sales is removed from the server's store before it is opened, so the page must show
        // department_not_exist.
        standIn.store.departments.remove(sales.id);
        open(sales.id);
        waitShown(activity.getString(R.string.department_not_exist));
    }

    @Test
    public void cancelLeavesTheSearch() throws Exception {
        open(0);
        waitShown("Engineering");
        // Opens search, lets a second of main-looper time pass, types into the field, then
        // cancels.
        com.cybezo.actionbar.ActionBarHelperNew.getActionView(activity, com.cybezo.actionbar.actions.Action.search).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        android.widget.TextView text = (android.widget.TextView) activity.findViewById(R.id.searchContent);
        text.setText("Bo");
        activity.findViewById(R.id.cancel).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        // Cancel must empty and hide the search field and show the search action again.
        assertTrue(text.getText().length() == 0 && !text.isShown() && com.cybezo.actionbar.ActionBarHelperNew.getActionView(activity, com.cybezo.actionbar.actions.Action.search).isShown());
    }
}
