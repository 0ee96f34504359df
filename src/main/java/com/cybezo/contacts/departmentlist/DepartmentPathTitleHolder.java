/*
 * Shows a department's ancestry as a horizontal breadcrumb inside a scroll view, with one entry
 * per department in getPathDepartmentArray. Every ancestor entry gets an arrow and a click
 * listener; the last entry gets a distinct colour, no arrow and no click. Entry views are reused
 * across calls: surplus children are removed, missing ones are inflated, then each is rebound.
 * After a rebuild the scroll view moves to its right end, and the header stays hidden until
 * showPath gets a department with a path.
 */
package com.cybezo.contacts.departmentlist;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.config.ScreenParams;
import com.cybezo.contacts.holder.ContactItemHolder.OnItemClickListener;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.department.Department;
import com.cybezo.utils.SystemHelper;

import java.util.List;

public class DepartmentPathTitleHolder {
    LinearLayout pathContainer;
    HorizontalScrollView scrollView;
    OnItemClickListener<Department> pathClickListener;

    private View rootView;
    private BaseActivity activity;
    private int ancestorColor;
    private int currentColor;
    private int arrowResId;

    /**
     * The fixed styling is applied here: height and background go on the scroll view, the divider
     * follows showDivider, and the root starts hidden.
     */
    public DepartmentPathTitleHolder(BaseActivity activity, View rootView, int height, boolean showDivider, int backgroundColor, int ancestorColor, int currentColor, int arrowResId) {
        this.rootView = rootView;
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.depart_title_scroll);
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        params.height = height;
        scrollView.setLayoutParams(params);
        scrollView.setBackgroundColor(backgroundColor);
        pathContainer = (LinearLayout) rootView.findViewById(R.id.depart_title_content);
        this.activity = activity;
        this.ancestorColor = ancestorColor;
        this.currentColor = currentColor;
        this.arrowResId = arrowResId;
        rootView.findViewById(R.id.divider).setVisibility(showDivider ? View.VISIBLE : View.GONE);
        rootView.setVisibility(View.GONE);
    }

    public HorizontalScrollView getScrollView() {
        return scrollView;
    }

    public void setPathClickListener(OnItemClickListener<Department> pathClickListener) {
        this.pathClickListener = pathClickListener;
    }

    public void showPath(Department department) {
        if (department == null) {
            rootView.setVisibility(View.GONE);
        } else {
            List<Department> pathDeparts = department.getPathDepartmentArray();
            if (pathDeparts == null || pathDeparts.size() < 0) {
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
                int departMentCount = pathDeparts.size();
                int childCount = pathContainer.getChildCount();
                // Trims from the end until there are no more children than path entries; the loop
                // below reuses the remaining children by index.
                while (childCount > departMentCount) {
                    pathContainer.removeViewAt(childCount - 1);
                    childCount = pathContainer.getChildCount();
                }
                for (int i = 0; i < departMentCount; i++) {
                    final Department pathDepart = pathDeparts.get(i);
                    final int index = i;
                    View item = pathContainer.getChildAt(i);
                    // getChildAt returns null past the last child, so an entry is inflated and
                    // appended only when the container is short.
                    if (item == null) {
                        item = LayoutInflater.from(activity).inflate(R.layout.department_contact_list_title, null);
                        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        itemParam.gravity = Gravity.CENTER_VERTICAL;
                        pathContainer.addView(item, itemParam);
                    }
                    TextView nameView = (TextView) item.findViewById(R.id.name);
                    // Later entries are capped at screenWidth·3/4, which is 810 for a screenWidth
                    // of 1080. The first entry may use screenWidth minus twice dipToPx(15).
                    if (i > 0) {
                        nameView.setMaxWidth(ScreenParams.screenWidth * 3 / 4);
                    } else {
                        nameView.setMaxWidth(ScreenParams.screenWidth - SystemHelper.dipToPx(activity, 15.0F) * 2);
                    }
                    ImageView arrow = (ImageView) item.findViewById(R.id.arrow);
                    arrow.setImageResource(arrowResId);
                    item.setTag(pathDepart);
                    nameView.setText(pathDepart.getName());
                    // Only the last entry, the department being shown, gets currentColor and no
                    // arrow; each earlier entry uses ancestorColor. With three entries, indices 0
                    // and 1 are ancestors.
                    nameView.setTextColor(i < departMentCount - 1 ? ancestorColor : currentColor);
                    arrow.setVisibility((i < departMentCount - 1) ? View.VISIBLE : View.GONE);
                    // Setting null on the last entry also clears a listener left from an earlier
                    // call when that view is reused.
                    item.setOnClickListener(((i < departMentCount - 1) ? new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pathClickListener != null) {
                                // index is the entry's position in the path, where 0 is its first
                                // department.
                                pathClickListener.onItemClick(v, index, pathDepart);
                            }
                        }
                    } : null));
                }
                // The scroll runs after a 300 ms delay rather than at once, so newly added entries
                // can be laid out before fullScroll finds the right edge.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                }, 300);
            }
        }
    }
}
