/*
 * Builds the toolbar for each kind of screen from a fixed set of Action buttons. The setup methods
 * clear the bar and set the title and back button. They then add buttons whose labels come from
 * one table that maps actions to strings. The files tab's variants put more actions behind a more
 * button, which opens a drop-down and passes the picked entry to the same listener as the visible
 * buttons. The search methods switch the bar into search mode and wire cancel to the caller's
 * Runnable. Later setup calls build on earlier ones, so an overload's back listener replaces the
 * default one.
 */
package com.cybezo.actionbar;

import android.view.View;

import com.cybezo.actionbar.actions.Action;
import com.cybezo.actionbar.actions.ActionIconBeen;
import com.cybezo.actionbar.listener.OnActionIconClickListener;
import com.cybezo.anim.DropdownMenuMaker;
import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.item.FolderItem;
import com.cybezo.search.OnSearchTextChangeListener;

import java.util.ArrayList;

/**
 * Fills a screen's toolbar through its ActionLayoutManager. Every method does nothing on a screen
 * without a toolbar.
 */
public class ActionBarHelperNew {

    /**
     * Callback for a text button or the back button; every call in this class passes position 0.
     */
    public interface ActionCallback {
        void onActionOneClicked(View v, int position);

        void onActionTwoClicked(View v, int position);
    }

    /**
     * Pairs an action with its label; close, the one action without a case, takes the default
     * label.
     */
    private static ActionIconBeen been(BaseActivity activity, Action action) {
        int label;
        switch (action) {
            case search:
                label = R.string.action_search;
                break;
            case add:
                label = R.string.action_add;
                break;
            case share:
                label = R.string.share;
                break;
            case collaber:
                label = R.string.cooperation;
                break;
            case property:
                label = R.string.action_property;
                break;
            case select:
                label = R.string.action_select;
                break;
            case sort_file:
                label = R.string.file_sort_dialog_title;
                break;
            case more:
                label = R.string.action_more;
                break;
            case invite:
                label = R.string.action_invite;
                break;
            default:
                label = R.string.action_close;
                break;
        }
        return new ActionIconBeen(action, activity.getString(label));
    }

    /**
     * Title and back button; back leaves the screen.
     */
    public static void setupActionBar(final BaseActivity activity, String title, boolean back) {
        ActionLayoutManager manager = activity.getActionLayoutManager();
        if (manager == null) {
            return;
        }
        // Clears the buttons of whatever bar was shown before, so each screen starts with just a
        // title and the back button.
        manager.removeActions();
        manager.setTitleText(title);
        manager.setBackVisible(back);
        // Back is wired even while it is hidden, so if it is made visible later it still leaves
        // the screen.
        manager.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * As above, with back answered by backCallback.onActionOneClicked.
     */
    public static void setupActionBar(BaseActivity activity, String title, boolean back, final ActionCallback backCallback) {
        setupActionBar(activity, title, back);
        ActionLayoutManager manager = activity.getActionLayoutManager();
        if (manager != null && backCallback != null) {
            // Set after the basic setup, so it replaces the listener that calls onBackPressed; a
            // null backCallback keeps that default.
            manager.setBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backCallback.onActionOneClicked(v, 0);
                }
            });
        }
    }

    /**
     * Title, back, and one text button on the right.
     */
    public static void initWithAction(BaseActivity activity, String title, String actionText, View.OnClickListener listener) {
        // Back is always shown on this bar.
        setupActionBar(activity, title, true);
        if (activity.getActionLayoutManager() != null) {
            activity.getActionLayoutManager().setConfirmButton(actionText, listener);
        }
    }

    public static void initTitleWithAction(BaseActivity activity, String title, String actionText, final ActionCallback action,
                                           boolean back, ActionCallback backCallback) {
        setupActionBar(activity, title, back, backCallback);
        if (activity.getActionLayoutManager() != null) {
            // A null action leaves the button shown but doing nothing when tapped.
            activity.getActionLayoutManager().setConfirmButton(actionText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action != null) {
                        action.onActionOneClicked(v, 0);
                    }
                }
            });
        }
    }

    /**
     * The organization screen: title, back while a sub-department is open, search and close.
     */
    public static void setupTitle(BaseActivity activity, String title, boolean needSearch, boolean backAble,
                                  OnActionIconClickListener listener) {
        setupActionBar(activity, title, backAble);
        if (activity.getActionLayoutManager() != null) {
            // Buttons are laid out in the order given, so search sits to the left of close.
            if (needSearch) {
                activity.getActionLayoutManager().setActionIcons(listener, been(activity, Action.search), been(activity, Action.close));
            } else {
                activity.getActionLayoutManager().setActionIcons(listener, been(activity, Action.close));
            }
        }
    }

    /**
     * The contacts tab: title, search, and invite when the user may invite.
     */
    public static void setTitleBar(BaseActivity activity, String title, OnActionIconClickListener listener, boolean canInvite) {
        setupActionBar(activity, title, false);
        if (activity.getActionLayoutManager() != null) {
            if (canInvite) {
                activity.getActionLayoutManager().setActionIcons(listener, been(activity, Action.search), been(activity, Action.invite));
            } else {
                activity.getActionLayoutManager().setActionIcons(listener, been(activity, Action.search));
            }
        }
    }

    /**
     * The files tab at a root: the tab's name opens the tab list, then search, add and more.
     */
    public static void showHomeActionBar(BaseActivity activity, String title, View.OnClickListener titleListener,
                                         OnActionIconClickListener listener, boolean canCollaborate, boolean canAdd) {
        ActionLayoutManager manager = activity.getActionLayoutManager();
        if (manager == null) {
            return;
        }
        // removeActions is not called here; the title goes into a spinner that calls
        // titleListener.
        manager.setBackVisible(false);
        manager.setSpinner(title, titleListener);
        setFolderActions(activity, listener, canCollaborate, canAdd);
    }

    /**
     * The files tab inside a folder: back, the folder's name (which opens its path), then search,
     * add and more.
     */
    public static void showFolderActionBar(BaseActivity activity, FolderItem folder, View.OnClickListener titleListener,
                                           OnActionIconClickListener listener, boolean back, View.OnClickListener backListener,
                                           boolean canCollaborate, boolean canAdd) {
        ActionLayoutManager manager = activity.getActionLayoutManager();
        if (manager == null) {
            return;
        }
        manager.setBackVisible(back);
        manager.setBackClickListener(backListener);
        // A folder without a name shows an empty string rather than passing null on.
        manager.setTree(folder.getName() != null ? folder.getName() : "", titleListener);
        setFolderActions(activity, listener, canCollaborate, canAdd);
    }

    private static void setFolderActions(final BaseActivity activity, final OnActionIconClickListener listener,
                                         boolean canCollaborate, boolean canAdd) {
        // Built fresh on each call and captured by the listener below, so the drop-down matches
        // the flags of the latest call. With canCollaborate false it holds select, sort_file,
        // share and property; with it true, collaber is fourth and property fifth.
        final ArrayList<ActionIconBeen> more = new ArrayList<>();
        more.add(been(activity, Action.select));
        more.add(been(activity, Action.sort_file));
        more.add(been(activity, Action.share));
        if (canCollaborate) {
            more.add(been(activity, Action.collaber));
        }
        more.add(been(activity, Action.property));
        OnActionIconClickListener bar = new OnActionIconClickListener() {
            @Override
            public void onActionIconClick(ActionIconBeen actionIconBeen) {
                // Every button other than more goes straight to the caller; more is handled here
                // and never reaches listener itself.
                if (actionIconBeen.action != Action.more) {
                    listener.onActionIconClick(actionIconBeen);
                    return;
                }
                DropdownMenuMaker.getInstance().showMenu(activity, more.toArray(new ActionIconBeen[more.size()]),
                        new OnItemRecycleView.OnItemListener() {
                            @Override
                            public void onItemClick(int pos, View view) {
                                // pos indexes the same list that built the menu, so with
                                // canCollaborate false, pos 3 reports property.
                                listener.onActionIconClick(more.get(pos));
                            }
                        });
            }
        };
        // canAdd decides only whether add sits between search and more.
        if (canAdd) {
            activity.getActionLayoutManager().setActionIcons(bar, been(activity, Action.search), been(activity, Action.add), been(activity, Action.more));
        } else {
            activity.getActionLayoutManager().setActionIcons(bar, been(activity, Action.search), been(activity, Action.more));
        }
    }

    /**
     * Replaces the toolbar with the search bar. Typing goes to listener; its cancel runs onClose.
     * spinnerItems, when given, offer a search scope.
     */
    public static void showSearchBar(BaseActivity activity, String hint, OnSearchTextChangeListener listener, final Runnable onClose,
                                     ActionIconBeen[] spinnerItems, OnActionIconClickListener spinnerListener) {
        ActionLayoutManager manager = activity.getActionLayoutManager();
        if (manager == null) {
            return;
        }
        // Cancel runs onClose only when it is not null.
        manager.setupSearch(hint, listener, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClose != null) {
                    onClose.run();
                }
            }
        }, spinnerItems, spinnerListener);
        // Search mode is turned on only after the hint, listeners and scope items are set.
        manager.setSearchMode(true);
    }

    /**
     * The search bar with a filter button in front of the field.
     */
    public static void showFilterSearchBar(BaseActivity activity, String hint, OnSearchTextChangeListener listener, Runnable onClose,
                                           View.OnClickListener filterListener) {
        // No scope items are passed, so the spinner slot is free to be reused as the filter button
        // below.
        showSearchBar(activity, hint, listener, onClose, null, null);
        View filter = activity.findViewById(R.id.search_spinner);
        // Without a search_spinner view in the layout, no filter button is shown and
        // filterListener is never attached.
        if (filter != null) {
            filter.setVisibility(View.VISIBLE);
            activity.getActionLayoutManager().setSearchSpinnerText(activity.getString(R.string.action_filter));
            filter.setOnClickListener(filterListener);
        }
    }

    /**
     * Enables the text button on the right.
     */
    public static void setActionEnabled(BaseActivity activity, boolean enabled) {
        if (activity.getActionLayoutManager() != null) {
            activity.getActionLayoutManager().setConfirmEnabled(enabled);
        }
    }

    /**
     * Targets one icon button by its action, unlike the overload above, which targets the text
     * button.
     */
    public static void setActionEnabled(BaseActivity activity, Action action, boolean enabled) {
        if (activity.getActionLayoutManager() != null) {
            activity.getActionLayoutManager().setActionEnabled(action, enabled);
        }
    }

    public static View getActionView(BaseActivity activity, Action action) {
        return activity.getActionLayoutManager() != null ? activity.getActionLayoutManager().getActionIcon(action) : null;
    }

    /**
     * The folder name in the toolbar, or null when none is shown.
     */
    public static View getDirectorView(BaseActivity activity) {
        // Looks the view up by id in the whole activity rather than through the manager.
        return activity.findViewById(R.id.layout_Tree);
    }
}
