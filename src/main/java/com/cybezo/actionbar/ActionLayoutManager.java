/*
 * Builds and runs a toolbar-style action bar with a separate search bar, using the two layouts
 * that the constructor inflates into the toolbar and the search container. Later methods find
 * child views by id, and they create the title, tree, spinner, confirm button and action-icon
 * container on first use, then reuse them. Search is switched through setActionMode. Both opening
 * and closing go through InitiateSearch.toggleSearch, and a visibility check decides which one
 * happens. While the container is still unmeasured, that call is posted to run 200 ms later. The
 * actionContainer field set by setActionIcons is read by the icon methods, and the text watcher
 * set by setupSearch is removed by hideSearch.
 */
package com.cybezo.actionbar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybezo.actionbar.actions.Action;
import com.cybezo.actionbar.actions.ActionBarIcon;
import com.cybezo.actionbar.actions.ActionButtonContainers;
import com.cybezo.actionbar.actions.ActionIconBeen;
import com.cybezo.actionbar.listener.OnActionIconClickListener;
import com.cybezo.actionbar.listener.OnActionbarSearchStateListener;
import com.cybezo.actionbar.listener.OnSearchAnimationStateChangeListenerd;
import com.cybezo.anim.DropdownMenuMaker;
import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.search.OnSearchTextChangeListener;
import com.cybezo.widget.view.ClearEditText;

import java.util.ArrayList;

public class ActionLayoutManager {
    /**
     * Listeners are kept in the order they were registered, and addSearchStateListener keeps out
     * duplicates.
     */
    private ArrayList<OnActionbarSearchStateListener> searchStateListeners = new ArrayList<OnActionbarSearchStateListener>();
    /**
     * Holds the one watcher that setupSearch installs, so that the next setupSearch or hideSearch
     * can detach it and watchers do not pile up on the edit text.
     */
    private TextWatcher searchTextWatcher = null;
    protected Context context;
    protected Toolbar toolbar;
    protected FrameLayout searchContainer;
    protected ViewGroup parentContainer;
    /**
     * Stays null until setActionIcons runs, and until then getActionIcon returns null and the
     * enable and visible setters do nothing.
     */
    protected ActionButtonContainers actionContainer;

    public ActionLayoutManager( Context context, ViewGroup parentContainer, Toolbar toolbar, FrameLayout
            searchBar) {
        this.context = context;
        this.toolbar = toolbar;
        this.searchContainer = searchBar;
        this.parentContainer = parentContainer;
        // Inflated with a null root, so the layout params passed to addView are the ones that
        // apply.
        View contentView = LayoutInflater.from(context).inflate(R.layout.actionbar_normal, null);
        this.toolbar.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        contentView = LayoutInflater.from(context).inflate(R.layout.actionbar_search, null);
        // getDimension returns pixels as a float, and the cast cuts off the fraction to give the
        // bar's fixed height.
        this.searchContainer.addView(contentView, new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.Title_Action_Bar_Height)));
    }

    private void notifyModeChanged(ACTIONMODE mode) {
        for (OnActionbarSearchStateListener listener : searchStateListeners) {
            // Each listener gets true only for SEARCH and false for every other mode.
            listener.onSearchStateChanged(mode == ACTIONMODE.SEARCH);
        }
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    public void setSearchMode(boolean isSearch) {
        if (isSearch) {
            setActionMode(ACTIONMODE.SEARCH);
        } else {
            setActionMode(ACTIONMODE.NORMAL);
        }
    }

    public boolean isSearchVisible() {
        if (searchContainer != null) {
            // isShown is true only when the view and all its ancestors are visible and attached,
            // so a hidden search container reads as not visible.
            View view = searchContainer.findViewById(R.id.Linsearch);
            return view != null && view.isShown();
        }
        return false;
    }

    public void setTitleView(View view) {
        if (view != null) {
            LinearLayout linTitle = (LinearLayout) toolbar.findViewById(R.id.LinTitle);
            // Whatever is in the title area is replaced, so the title text, tree and spinner take
            // turns in it; a null view leaves the area as it is.
            linTitle.removeAllViews();
            linTitle.addView(view, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setSearchSpinnerText(String newString) {
        TextView spinner = (TextView) searchContainer.findViewById(R.id.search_spinner_text);
        if (spinner != null) {
            spinner.setText(newString);
        }
    }

    public String getSearchSpinnerText() {
        TextView spinner = (TextView) searchContainer.findViewById(R.id.search_spinner_text);
        if (spinner != null) {
            return spinner.getText().toString();
        } else {
            // Returns null when the search layout has no spinner text view.
            return null;
        }
    }

    private void clearSearchAnimationListener() {
        // Passing a null listener strips the live-search watcher and closes the bar if it is
        // showing, without any animation callback.
        hideSearch(null);
    }

    private void showSearchBar() {
        if (searchContainer.getMeasuredWidth() > 0) {
            // The search icon comes from the action container and is null when setActionIcons has
            // not been called.
            InitiateSearch.toggleSearch(context, toolbar, searchContainer, getActionIcon(Action.search), null);
        } else {
            // The search bar is not laid out yet; retry after a short delay
            searchContainer.postDelayed(new Runnable() {

                @Override
                public void run() {
                    InitiateSearch.toggleSearch(context, toolbar, searchContainer, getActionIcon(Action.search), null);
                }
            }, 200);
        }
    }

    public void hideSearch(OnSearchAnimationStateChangeListenerd listener) {
        // 清除实时搜索事件
        ClearEditText edittext = (ClearEditText) searchContainer.findViewById(R.id.searchContent);
        if (edittext != null && searchTextWatcher != null) {
            edittext.removeTextChangedListener(searchTextWatcher);
        }
        // The toggle is only called while the bar is showing, because the same call on a hidden
        // bar would open it.
        if (isSearchVisible()) {
            if (searchContainer.getMeasuredWidth() > 0) {
                InitiateSearch.toggleSearch(context, toolbar, searchContainer, getActionIcon(Action.search), listener);
            } else {
                // The listener is copied into a final local so that the anonymous Runnable can
                // capture it.
                final OnSearchAnimationStateChangeListenerd finalListener = listener;
                searchContainer.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        InitiateSearch.toggleSearch(context, toolbar, searchContainer, getActionIcon(Action.search),
                                finalListener);
                    }
                }, 200);
            }
        }
    }

    public void setupSearch(String hint, final OnSearchTextChangeListener listener, OnClickListener cancelListener, final
    ActionIconBeen[] spinnerItems, final OnActionIconClickListener spinnerListener) {
        // The search layout must contain searchContent, search_spinner and search_back_divider.
        // The old watcher is removed first so that only the newest listener gets text changes.
        ClearEditText edittext = (ClearEditText) searchContainer.findViewById(R.id.searchContent);
        edittext.setClearIcon(context.getResources().getDrawable(R.drawable.ic_vector_close_pressed));
        if (searchTextWatcher != null) {
            edittext.removeTextChangedListener(searchTextWatcher);
        }
        searchTextWatcher = (new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports the whole current text after every edit; a null listener just ignores
                // the edits.
                if (listener != null) {
                    listener.onSearchTextChanged(s.toString());
                }
            }
        });

        edittext.addTextChangedListener(searchTextWatcher);
        edittext.setHint(hint);
        // Focus is moved into the field so typing goes straight to the search text.
        edittext.requestFocus();
        View cancel = searchContainer.findViewById(R.id.cancel);
        if (cancel != null) {
            cancel.setOnClickListener(cancelListener);
        }
        final View spinner = searchContainer.findViewById(R.id.search_spinner);
        final View searchBackDivider = searchContainer.findViewById(R.id.search_back_divider);
        // A null or empty item array hides the spinner and its divider. Otherwise the first item's
        // text is shown as the starting choice.
        if (spinnerItems != null && spinnerItems.length > 0) {
            spinner.setVisibility(View.VISIBLE);
            searchBackDivider.setVisibility(View.VISIBLE);
            final TextView spinnerText = (TextView) spinner.findViewById(R.id.search_spinner_text);
            spinnerText.setText(spinnerItems[0].text);
            spinner.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The spinner's text view is passed along so that picking an item in the
                    // dropdown can rewrite it.
                    showDropdownMenu(spinnerText, spinnerItems, spinnerListener);
                }
            });
        } else {
            spinner.setVisibility(View.GONE);
            searchBackDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 设置ActionMode
     *
     * @param mode
     */
    public void setActionMode(ACTIONMODE mode) {
        if (mode == ACTIONMODE.NORMAL) {
            // The watcher is removed here, before the text is cleared below, so clearing does not
            // send an empty-string change to the search listener.
            clearSearchAnimationListener();
            toolbar.setVisibility(View.VISIBLE);
            EditText searchContent = (EditText) searchContainer.findViewById(R.id.searchContent);
            if (searchContent != null) {
                searchContent.setText("");
            }
            // The container is hidden right away, after any closing toggle has been started.
            searchContainer.setVisibility(View.GONE);
            notifyModeChanged(ACTIONMODE.NORMAL);
        } else if (mode == ACTIONMODE.SEARCH) {
            // The toggle would hide a bar already showing.
            if (searchContainer.getVisibility() != View.VISIBLE) {
                showSearchBar();
            }
            // Listeners are notified even when the bar was already visible and nothing was shown.
            notifyModeChanged(ACTIONMODE.SEARCH);
        }
    }

    public ActionBarIcon getActionIcon(Action action) {
        if (actionContainer != null) {
            // Each Action is mapped to a view id inside the container; the result is null when
            // that action is not among the current icons.
            return (ActionBarIcon) actionContainer.findViewById(ActionButtonContainers.getActionViewId(action));
        } else {
            return null;
        }
    }

    public void removeActions() {
        LinearLayout linAction = (LinearLayout) toolbar.findViewById(R.id.LinAction);
        // This also removes the confirm button and the icon container view. setActionIcons looks
        // the container up again by id and builds a new one if needed.
        linAction.removeAllViews();
    }

    public void setConfirmEnabled(boolean enable) {
        TextView confirm = (TextView) toolbar.findViewById(R.id.actionbar_confirm);
        if (confirm != null) {
            confirm.setEnabled(enable);
        }
    }

    public void setConfirmVisible(boolean isVisible) {
        TextView confirm = (TextView) toolbar.findViewById(R.id.actionbar_confirm);
        if (confirm != null) {
            if (isVisible) {
                confirm.setVisibility(View.VISIBLE);
            } else {
                confirm.setVisibility(View.GONE);
            }
        }
    }

    public void setActionEnabled(Action action, boolean isEnable) {
        if (actionContainer != null) {
            ActionBarIcon icon = (ActionBarIcon) actionContainer.findViewById(ActionButtonContainers.getActionViewId(action));
            if (icon != null) {
                if (isEnable) {
                    icon.setEnabled(true);
                    // Enabled icons are fully opaque, and disabled ones are drawn at 30% so they
                    // look greyed out.
                    icon.setAlpha(1.0f);
                } else {
                    icon.setEnabled(false);
                    icon.setAlpha(0.3f);
                }
            }
        }
    }

    public void setActionVisible(Action action, boolean isVisible) {
        if (actionContainer != null) {
            ActionBarIcon icon = (ActionBarIcon) actionContainer.findViewById(ActionButtonContainers.getActionViewId(action));
            if (icon != null) {
                if (isVisible) {
                    icon.setVisibility(View.VISIBLE);
                } else {
                    // GONE rather than INVISIBLE, so the remaining icons close up the space.
                    icon.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setTreeText(String msg) {
        // A null listener keeps whatever click listener the tree view already has.
        setTree(msg, null);
    }

    public void setActionSpinnerText(String newString) {
        TextView spinner = (TextView) toolbar.findViewById(R.id.action_bar_spinner);
        if (spinner != null) {
            spinner.setText(newString);
        }
    }

    public void setTree(String message, OnClickListener listener) {
        View view = toolbar.findViewById(R.id.layout_Tree);
        // The tree layout is inflated once and placed through setTitleView, which clears anything
        // else in the title area.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.actionbar_tree, null);
            setTitleView(view);
        }
        TextView treeTV = (TextView) view.findViewById(R.id.tv_tree);
        // The text is only set when it differs from the trimmed current text. For example, a
        // message "Root" against a shown "Root " is left alone.
        if (treeTV != null && (!message.equals(treeTV.getText().toString().trim()))) {
            treeTV.setText(message);
        }
        if (listener != null) {
            view.setOnClickListener(listener);
        }

    }

    public void setActionIcons(OnActionIconClickListener listener, ActionIconBeen... iconBeens) {
        // The container is looked up by id first, so repeated calls reuse one container and only
        // replace its actions.
        actionContainer = (ActionButtonContainers) toolbar.findViewById(R.id.action_container_id);
        if (actionContainer == null) {
            actionContainer = new ActionButtonContainers(context);
            actionContainer.setId(R.id.action_container_id);
            LinearLayout linAction = (LinearLayout) toolbar.findViewById(R.id.LinAction);
            linAction.addView(actionContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        actionContainer.setActions(listener, iconBeens);
    }

    public void setBackButton(int iconId, OnClickListener listener) {
        ImageView back = (ImageView) toolbar.findViewById(R.id.back);
        back.setOnClickListener(listener);
        // An iconId of zero or below keeps the current image, which is why setBackClickListener
        // passes -1.
        if (iconId > 0) {
            back.setImageResource(iconId);
        }
    }

    public void setBackClickListener(OnClickListener backListener) {
        setBackButton(-1, backListener);
    }

    public void setBackVisible(boolean isVisible) {
        View backContainer = toolbar.findViewById(R.id.LinBack);
        if (isVisible) {
            backContainer.setVisibility(View.VISIBLE);
            // Alpha is reset to 1 when showing; hiding leaves alpha unchanged.
            backContainer.setAlpha(1);
        } else {
            backContainer.setVisibility(View.GONE);
        }
    }

    public void setConfirmButton(String text, OnClickListener listener) {
        LinearLayout linActionBar = (LinearLayout) toolbar.findViewById(R.id.LinAction);
        TextView confirmButton = (TextView) toolbar.findViewById(R.id.actionbar_confirm);
        // The button is created only once. Clearing LinAction first means the confirm button
        // replaces any action icons, and its left and right margins both use the screen edge
        // margin.
        if (confirmButton == null) {
            linActionBar.removeAllViews();
            confirmButton = new TextView(context);
            confirmButton.setText(text);
            confirmButton.setId(R.id.actionbar_confirm);
            LinearLayout.LayoutParams linParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linParam.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen
                    .default_screen_left_right_margin);
            linParam.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen
                    .default_screen_left_right_margin);
            linActionBar.addView(confirmButton, linParam);
        }
        confirmButton.setOnClickListener(listener);
        // The confirm style is applied again on every call.
        confirmButton.setTextAppearance(context, R.style.style_actionbar_confirm);
    }

    public TextView getConfirmButton() {
        return (TextView) toolbar.findViewById(R.id.actionbar_confirm);
    }

    public void setTitle(String text, int style) {
        TextView title = (TextView) toolbar.findViewById(R.id.actionbar_title);
        LinearLayout linTitle = (LinearLayout) toolbar.findViewById(R.id.LinTitle);
        // The title view is created on first use and replaces whatever is in the title area. A
        // style of -1 picks the default title style, cut off with an ellipsis at the end.
        if (title == null) {
            linTitle.removeAllViews();
            title = new TextView(context);
            title.setId(R.id.actionbar_title);

            if (style != -1) {
                title.setTextAppearance(context, style);
            } else {
                title.setTextAppearance(context, R.style.Actionbar_Title_Default);
                title.setSingleLine();
                title.setEllipsize(TextUtils.TruncateAt.END);
            }
            title.setSingleLine(true);
            linTitle.removeAllViews();
            LinearLayout.LayoutParams linParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linParam.gravity = Gravity.CENTER_VERTICAL;
            linParam.leftMargin = (int) context.getResources().getDimension(R.dimen
                    .default_screen_left_right_margin);
            linParam.rightMargin = (int) context.getResources().getDimension(R.dimen
                    .default_screen_left_right_margin);
            linTitle.addView(title, linParam);
        }
        // The text is updated on every call, whether the view is new or reused.
        title.setText(text);
    }

    public void setSpinner(String text, OnClickListener listener) {
        View view = toolbar.findViewById(R.id.lin_spinner);
        // The spinner layout is inflated once and put in the title area, and later calls only
        // change its text and listener.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.actionbar_spinner, null);
            setTitleView(view);
        }
        TextView spinnerTV = (TextView) view.findViewById(R.id.action_bar_spinner);
        if (spinnerTV != null) {
            spinnerTV.setText(text);
        }
        if (listener != null) {
            view.setOnClickListener(listener);
        }
    }

    public TextView getSpinnerTextView() {
        return (TextView) toolbar.findViewById(R.id.action_bar_spinner);
    }

    public void setSpinnerTitle(String title) {
        setSpinner(title, null);
    }

    public void setTitleText(String title) {
        setTitle(title, -1);
    }

    public View getTitleContainer() {
        return toolbar.findViewById(R.id.LinTitle);
    }

    public void addSearchStateListener(OnActionbarSearchStateListener l) {
        // contains uses equals, so an equal listener is not added twice.
        if (!searchStateListeners.contains(l)) {
            searchStateListeners.add(l);
        }
    }

    public void removeSearchStateListener(OnActionbarSearchStateListener l) {
        searchStateListeners.remove(l);
    }

    protected void showDropdownMenu(final TextView spinner, final ActionIconBeen[] spinnerItems, final
    OnActionIconClickListener spinnerListener) {
        DropdownMenuMaker.getInstance().showMenu((BaseActivity) context, spinnerItems, new OnItemRecycleView.OnItemListener() {
            @Override
            public void onItemClick(int pos, View view) {
                // The chosen item comes from the row view's tag_name tag, and rows without an
                // ActionIconBeen tag are ignored.
                if (view != null && view.getTag(R.id.tag_name) instanceof ActionIconBeen) {
                    ActionIconBeen ab = (ActionIconBeen) view.getTag(R.id.tag_name);
                    if (ab != null && spinnerItems != null && spinnerItems.length > 0) {
                        if (spinnerListener != null) {
                            spinnerListener.onActionIconClick(ab);
                        }
                        // The listener hears about every pick, but the shown text changes only
                        // when there is more than one item. With a single item the text stays as
                        // set in setupSearch.
                        if (spinnerItems.length > 1) {
                            spinner.setText(ab.text);
                        }
                    }
                }
            }
        });
    }

    public String getSearchText() {
        // Returns null when the search layout has no searchContent field.
        EditText searchContent = (EditText) searchContainer.findViewById(R.id.searchContent);
        if (searchContent != null) {
            return searchContent.getText().toString();
        } else {
            return null;
        }
    }

    public void clearActionContainer() {
        if (actionContainer != null) {
            // Only the container's actions are cleared, while the container view stays in the
            // toolbar and the field keeps pointing at it.
            actionContainer.clearActions();
        }
    }
}
