/*
 * Row view for one department in a tree list, built in code rather than from XML. From left to
 * right it holds a clickable checkbox container, a ViewSwitcher showing either an expand arrow or
 * a loading spinner, and the department name with a grey member-count suffix. bindData sets the
 * name, indentation and whether the arrow is active. setArrowExpanded, setIsLoading and the
 * checkbox setters then change state on the same views, and clicks go through listeners set on the
 * checkbox container and the name view.
 */
package com.cybezo.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.cybezo.bucea.R;
import com.cybezo.utils.SystemHelper;
import com.cybezo.widget.view.SuffixTextView;

public class DepartmentItem extends RelativeLayout {
    private SuffixTextView nameView;
    private CheckBox checkBox;
    private ImageView arrowView;

    private ViewSwitcher switcher;
    private LinearLayout checkboxLayout;

    public DepartmentItem(Context context) {
        this(context, null);
    }

    public DepartmentItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DepartmentItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected void initViews() {
        Context context = getContext();
        // h is 38dp in pixels, the height of the checkbox container.
        int h = SystemHelper.dipToPx(context, 38f);
        // checkbox布局

        checkboxLayout = new LinearLayout(context);
        // The switcher's RIGHT_OF rule finds the container by this id.
        checkboxLayout.setId(R.id.group_checkbox_layout);
        checkboxLayout.setGravity(Gravity.CENTER);
        checkboxLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams checkboxParams = new RelativeLayout.LayoutParams(SystemHelper.dipToPx(context, 26f), h);
        checkboxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        checkboxParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The container, not the CheckBox itself, receives clicks, which gives a 26dp by 38dp
        // touch area around the box.
        checkboxLayout.setClickable(true);
        addView(checkboxLayout, checkboxParams);



        // checkbox部分
        checkBox = new CheckBox(context, null, R.style.Item_CheckBox_Style);
        checkBox.setButtonDrawable(R.drawable.checkbox_circle_selector);
        checkBox.setId(R.id.group_check);
        checkboxLayout.addView(checkBox);

        // loading布局
        switcher =new ViewSwitcher(context);
        // The name view's RIGHT_OF rule refers to this id.
        switcher.setId(R.id.switcher);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(SystemHelper.dipToPx(context, 34f), SystemHelper.dipToPx(context, 34f));
        loadingParams.addRule(RelativeLayout.RIGHT_OF, R.id.group_checkbox_layout);
        loadingParams.addRule(RelativeLayout.CENTER_VERTICAL);
        switcher.setLayoutParams(loadingParams);
        addView(switcher);

        // 箭头部分
        arrowView = new ImageView(context, null, R.style.Thumber_Icon_Little);
        arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowView.setId(R.id.group_thumb);
        arrowView.setImageResource(R.drawable.ic_triangle);
        arrowView.setRotation(-90);
        arrowView.setPadding(SystemHelper.dipToPx(context, 13f), SystemHelper.dipToPx(context, 13f), SystemHelper.dipToPx(context, 13f), SystemHelper.dipToPx(context, 13f));
        // Added first, so the arrow is child 0 of the switcher and is shown by default.
        // setIsLoading relies on this order.
        switcher.addView(arrowView,new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // loading
        ProgressBar loadingCircle = new ProgressBar(context);
        loadingCircle.setIndeterminateDrawable(getResources().getDrawable(R.drawable.tree_loading_icon));
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // These margins are 8 raw pixels; the other sizes here go through SystemHelper.dipToPx.
        progressParams.setMargins(8, 8, 8, 8);
        // Added second, so the spinner is child 1.
        switcher.addView(loadingCircle, progressParams);

        // 部门名称布局
        nameView = new SuffixTextView(context, null
                , R.style.Large_Name_FillWidth);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setSingleLine(true);
        nameView.setTextColor(getResources().getColorStateList(R.color.color_departname_selecter));
        RelativeLayout.LayoutParams nameParams
                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned to the parent's right edge and placed right of the switcher, the name stretches
        // over the remaining width and ellipsizes at the end.
        nameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nameParams.addRule(RelativeLayout.RIGHT_OF, R.id.switcher);
        nameView.setId(R.id.group_name);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        this.addView(nameView, nameParams);

    }

    /**
     * indentLevel is the indent level. 0 hides the checkbox with no indent, and 1 gives the 8f value.
     * Level n of 2 or more gives (n-1) times the 16f value plus the 8f value; for example, 3 gives
     * 2×16f plus 8f. A negative level produces a negative left margin.
     */
    public void bindData(String name, int count, boolean hasChild, int indentLevel) {
        Context context = getContext();
        // The suffix is bracket_start, the member_by_count text for count, then bracket_end, drawn
        // in text_contact_grey. The "..." argument is the ellipsis used for name.
        nameView.setEllipsizeText(name, "..."
                , new SuffixTextView.Suffix(context.getString(R.string.bracket_start)
                        + context.getString(R.string.member_by_count, count)
                        + context.getString(R.string.bracket_end)
                        , getResources().getColor(R.color.text_contact_grey)));
        // Clicks on the name are turned off on every bind, so setOnGroupNameClickedListener must
        // be called after bindData for the name to respond.
        nameView.setClickable(false);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) checkboxLayout.getLayoutParams();

        if (indentLevel == 0) {
            layoutParams.leftMargin = 0;
            checkboxLayout.setLayoutParams(layoutParams);
            checkboxLayout.setVisibility(GONE);
        } else if (indentLevel == 1) {
            layoutParams.leftMargin = SystemHelper.dipToPx(context, 8f);
            checkboxLayout.setLayoutParams(layoutParams);
            checkboxLayout.setVisibility(VISIBLE);
        } else {
            // For indentLevel 2 this is 16dp × 1 + 8dp = 24dp in pixels, which is 16dp more than
            // level 1.
            layoutParams.leftMargin = SystemHelper.dipToPx(context, 16f) * (indentLevel - 1) + SystemHelper.dipToPx(context, 8f);
            checkboxLayout.setLayoutParams(layoutParams);
            checkboxLayout.setVisibility(VISIBLE);
        }

        RelativeLayout.LayoutParams nameparams = (LayoutParams) nameView.getLayoutParams();
        arrowView.setVisibility(VISIBLE);
        // A department with no children gets a disabled grey arrow, which setArrowExpanded then
        // never rotates open. The name margin is 0 in both branches.
        if (!hasChild) {
            arrowView.setEnabled(false);
            arrowView.setImageResource(R.drawable.ic_triangle_grey);
            nameparams.leftMargin = SystemHelper.dipToPx(context, 0f);
        } else {
            arrowView.setEnabled(true);
            arrowView.setImageResource(R.drawable.ic_triangle);
            nameparams.leftMargin = SystemHelper.dipToPx(context, 0f);
        }
        nameView.setLayoutParams(nameparams);
    }

    public void setArrowExpanded(boolean expanded) {
        if (arrowView != null) {
            // Rotation 0 shows the expanded arrow and -90 the collapsed one. A disabled arrow
            // stays at -90 even when expanded is true.
            if (expanded && arrowView.isEnabled()) {
                arrowView.setRotation(0);
            } else {
                arrowView.setRotation(-90);
            }
        }
    }


    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setCheckBoxClickedListener(View.OnClickListener listener) {
        // Setting a listener makes the container clickable again, even after
        // setCheckboxEnable(false). Call setCheckboxEnable after this to keep a disabled box
        // unclickable.
        checkboxLayout.setClickable(true);
        checkboxLayout.setOnClickListener(listener);
    }

    public void setCheckboxEnable(boolean enable) {
        if (enable) {
            // Only the container's clickability and the box's alpha change. The CheckBox itself
            // stays enabled, and setChecked still changes it.
            checkBox.setAlpha(1f);
            checkboxLayout.setClickable(true);
        } else {
            checkBox.setAlpha(0.3f);
            checkboxLayout.setClickable(false);
        }

    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setIsLoading(boolean isLoading) {
        if (isLoading) {
            // Index 1 is the spinner and 0 the arrow, following the order they were added in
            // initViews.
            switcher.setDisplayedChild(1);
        } else {
            switcher.setDisplayedChild(0);
        }
    }

    public void setOnGroupNameClickedListener(View.OnClickListener listener) {
        nameView.setClickable(true);
        nameView.setOnClickListener(listener);
    }

}
