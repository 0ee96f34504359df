/*
 * Builds a list header that stacks an optional custom view, the department path header and the
 * base class's content header in one vertical container. The container and its path header are
 * made once and reused on every refreshHeader call. The custom and content views are swapped only
 * when a newly returned view is a different instance from the one held, so returning the same view
 * again leaves the layout alone.
 */
package com.cybezo.contacts.departmentlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.cybezo.bucea.R;

public class DepartMemberCustomHeaderFragment extends DepartMemberListBaseFragment {

    private LinearLayout headerContainer;
    private View contentView;
    private View customView;

    /**
     * Subclasses may return null to drop the custom row. The default inflates a new contact row on
     * every call, so each refresh replaces that row.
     */
    protected View createCustomView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.contact_item, null);
    }

    @Override
    protected View createHeaderView() {
        View view = null;
        // Without a live activity this returns null, and refreshHeader then removes the list
        // header.
        if (getActivity() == null || getActivity().isFinishing()) {
            return view;
        }
        if (headerContainer == null) {
            headerContainer = new LinearLayout(getActivity());
            headerContainer.setOrientation(LinearLayout.VERTICAL);
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_department_path_header, null);
            headerContainer.addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                    .WRAP_CONTENT));
            initPathHeader(headerView);
        }
        View newCustomView = createCustomView();
        if (newCustomView == null) {
            if (customView != null) {
                headerContainer.removeView(customView);
            }
        } else if (!newCustomView.equals(customView)) {
            if (customView != null) {
                headerContainer.removeView(customView);
            }
            customView = newCustomView;
            // Index 0 keeps the custom view above the path header; the content view is appended
            // below both.
            headerContainer.addView(customView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                    .WRAP_CONTENT));
        }
        View newContentView = super.createHeaderView();
        if (newContentView == null) {
            if (contentView != null) {
                headerContainer.removeView(contentView);
            }
        } else if (!newContentView.equals(contentView)) {
            if (contentView != null) {
                headerContainer.removeView(contentView);
            }
            contentView = newContentView;
            headerContainer.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                    .WRAP_CONTENT));
        }
        return headerContainer;
    }
}
