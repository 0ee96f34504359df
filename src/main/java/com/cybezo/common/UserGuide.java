/*
 * Shows first-run guide tips across the app and remembers, per tip, that the user has seen it.
 * Each tip has a boolean in the shared preferences file named by
 * CybezoConfiguration.PREFERENCES_NAME; an is… method reads it, and gets false when the key is
 * absent. A set… method writes it, usually from the tip's dismissal or step-finished callback.
 * There are three kinds of display: a single bubble anchored to a view
 * (showSimpleTipsWithListener), a multi-step spotlight tour built with ShowTipsBuilder, and a
 * message box that, once confirmed, waits for a completed page switch before showing its
 * spotlight. The static fields dialog, messageBox and tipsView hold the bubble, box or tour
 * currently up; bubble and box methods return early while their field is set. Several tips chain:
 * a dismissal callback calls another show method, which picks the next tip not yet done.
 */
package com.cybezo.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.actionbar.actions.Action;
import com.cybezo.baseutils.Utils;
import com.cybezo.bucea.R;
import com.cybezo.config.CybezoConfiguration;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.framework.BaseActivity;
import com.cybezo.preview.holder.ViewerButtonHolder;
import com.cybezo.userguide.ShowTipsBuilder;
import com.cybezo.userguide.ShowTipsView;
import com.cybezo.userguide.ShowTipsViewInterface;
import com.cybezo.userguide.TipsSteps;
import com.cybezo.utils.AppDebug;
import com.cybezo.utils.SettingProvider;
import com.cybezo.utils.SystemHelper;
import com.cybezo.widget.optiondialog.OptionSystemConfig;
import com.cybezo.widget.tips.EasyDialog;

import java.util.ArrayList;

/**
 * All members are static, so the three fields below are shared by every caller and by every
 * activity passed in.
 */
public class UserGuide {
    /**
     * Completion callback for showFolderListTips and showExternalCollabFolderTips. Every path
     * through those methods ends in one call to it, either at once or when a tip is dismissed or
     * finished.
     */
    public static interface SimpleUserGuideInterface {
        public void onGuideFinished();
    }

    /**
     * The spotlight tour most recently built. showFolderListTips treats a non-null value as a tour
     * in progress. It is cleared only by that method's onFinished and by
     * showExternalCollabMessageBox's page listener.
     */
    static ShowTipsView tipsView = null;
    /**
     * The anchored bubble on screen, or null. Every bubble's dismiss listener sets it back to null
     * before doing anything else, and that reset is what lets the next bubble, including a chained
     * one, pass its dialog == null check.
     */
    static EasyDialog dialog = null;
    /**
     * The guide message box currently open, or null. Its dismiss listener resets it, and every box
     * method skips its work while it is set.
     */
    static BaseMessageBox messageBox;


    /**
     * A bubble with no click handler; gravity is passed through to EasyDialog unchanged.
     */
    private static void showSimpleTips(final Context context, EasyDialog.OnEasyDialogDismissed onEasyDialogDismissed, String message, View dependView, int bgColor, int txtColor, int gravity) {
        showSimpleTipsWithListener(context, onEasyDialogDismissed, message, dependView, bgColor, txtColor, gravity, null);
    }

    /**
     * Fills the simple_tips layout with the message and text colour, then builds an EasyDialog
     * anchored to dependView with a 16 dp margin and dismissal on outside touch. The dialog is
     * stored in the static field before it is shown, so other callers' dialog == null checks see a
     * bubble as busy until its dismiss listener clears the field.
     */
    private static void showSimpleTipsWithListener(final Context context, EasyDialog.OnEasyDialogDismissed onEasyDialogDismissed, String message, View dependView, int bgColor, int txtColor, int gravity, View.OnClickListener onClickListener) {
        View tipView = LayoutInflater.from(context).inflate(R.layout.simple_tips, null);
        TextView txt = (TextView) tipView.findViewById(R.id.tips_text);
        txt.setTextColor(txtColor);
        txt.setText(message);
        dialog = new EasyDialog(context).setLayout(tipView).setBackgroundColor(bgColor)
                .setGravity(gravity).setAttachedView(dependView)
                .setAnimationShow(200, 0.2f, 1.0f).setAnimationDismiss(200, 1.0f, 0.0f)
                .setTouchOutsideDismiss(true)
                .setMatchParent(false)
                .setMargin(SystemHelper.dipToPx(context, 16f), SystemHelper.dipToPx(context, 16f))
                .setOutsideColor(ContextCompat.getColor(context, R.color.outside_color_trans))
                .setOnClickListener(onClickListener);
        // The caller's dismissal callback is where dialog is reset and the tip's flag saved.
        // Without it the static dialog would stay set and block every later bubble.
        dialog.setOnEasyDialogDismissed(onEasyDialogDismissed);
        dialog.show();
    }

    /**
     * Also written with true when the folder step of showFolderListTips finishes. Once true,
     * showExternalCollabFolderTips becomes eligible.
     */
    public static void setFolderGuide(Context context, boolean deal) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_folder", deal);
        editor.apply();
    }

    /**
     * Reads no persisted flag itself, so the caller decides whether the tip is still due. It does
     * nothing with a null anchor or while another bubble is up. The department item name flag is
     * written only when this bubble is dismissed.
     */
    public static void showDepartmentNameTips(final BaseActivity activity, View view) {
        if (dialog == null && view != null) {
            showSimpleTips(activity, new EasyDialog.OnEasyDialogDismissed() {
                @Override
                public void onDismissed() {
                    dialog = null;
                    setDepartmentItemNameGuide(activity);
                }
            }, activity.getString(R.string.tips_department_name_change), view, ContextCompat.getColor(activity, R.color.canvas_blankpage), ContextCompat.getColor(activity, R.color.white), 4);
        }
    }

    /**
     * True once the user has stepped past the tip on the action bar's more action in showMainTips.
     */
    public static boolean isMarkeGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_marke", false);
    }

    /**
     * Uses apply, like most setters here: the in-memory value changes at once and the disk write
     * happens in the background.
     */
    public static void setMarkeGuide(Context context, boolean deal) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_marke", deal);
        editor.apply();
    }

    /**
     * Runs a two-tip sequence on the main screen: first the more-action tour, then the director
     * bubble. Each is skipped when its flag is already true.
     */
    public static void showMainTips(final BaseActivity activity) {
        View tipsView1 = LayoutInflater.from(activity).inflate(R.layout.tips_uploadpic, null);
        if (!isMarkeGuide(activity)) {
            // Null when the action bar has no more action view; then the tour is skipped and
            // control falls through to the director tip below.
            View menuMarker = ActionBarHelperNew.getActionView(activity, Action.more);
            if (menuMarker != null) {
                TipsSteps tipsSteps = new TipsSteps(menuMarker, tipsView1, ShowTipsView.TransportMode.Circle, Gravity.TOP | Gravity.END,
                        SystemHelper.dipToPx(activity, 25));
                // A single-step circle tour around the more action, built with a delay of 300.
                tipsView = new ShowTipsBuilder(activity)
                        .setSteps(new TipsSteps[]{tipsSteps})
                        .setDelay(300)
                        .build();
                tipsView.show(activity);
                tipsView.setShowTipsViewInterface(new ShowTipsViewInterface() {
                    @Override
                    public void onFinished() {
                    }

                    // The flag is saved when the step ends, not in onFinished, and the director
                    // tip is chained from here. The activity may have finished while the tour was
                    // up, so that is checked again before the bubble is shown.
                    @Override
                    public void onStepFinished(View v) {
                        setMarkeGuide(activity, true);
                        if (!isFilestackGuide(activity) && activity != null && !activity.isFinishing()) {
                            showDirectorChangeTips(activity, ActionBarHelperNew.getDirectorView(activity));
                        }
                    }
                });
                // Returning here keeps the director bubble from opening under the tour; it comes
                // from onStepFinished instead.
                return;
            }
        }


        // Reached when the more tip was already done or had no anchor. Because the director
        // bubble's dismissal sets the filestack flag, this shows it at most until the user
        // dismisses it once.
        if (!isFilestackGuide(activity) && activity != null && !activity.isFinishing()) {
            showDirectorChangeTips(activity, ActionBarHelperNew.getDirectorView(activity));
        }

    }

    /**
     * Unlike most bubbles it does not test the anchor for null. Its dismissal writes the filestack
     * flag, which is the flag showMainTips tests before calling it.
     */
    public static void showDirectorChangeTips(final BaseActivity activity, View view) {
        if (dialog == null) {
            showSimpleTips(activity, new EasyDialog.OnEasyDialogDismissed() {
                @Override
                public void onDismissed() {
                    dialog = null;
                    setFilestackGuide(activity, true);
                }
            }, activity.getString(R.string.tips_director_change), view, ContextCompat.getColor(activity, R.color.canvas_blankpage), ContextCompat.getColor(activity, R.color.white), 4);
        }
    }

    /**
     * Written only by setDepartmentItemNameGuide, which showDepartmentNameTips calls on dismissal.
     */
    public static boolean isDepartmentItemNameGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_department_item_name", false);
    }

    /**
     * Always writes true; there is no argument, so this flag cannot be reset through this method.
     */
    public static void setDepartmentItemNameGuide(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_department_item_name", true);
        editor.apply();
    }

    /**
     * Same pattern as showDepartmentNameTips: no flag check, skipped for a null anchor or a busy
     * dialog, and the contact thumb flag is saved on dismissal.
     */
    public static void showContactThumbTips(final BaseActivity activity, View view) {
        if (dialog == null && view != null) {
            showSimpleTips(activity, new EasyDialog.OnEasyDialogDismissed() {
                @Override
                public void onDismissed() {
                    dialog = null;
                    setContactItemThumbGuide(activity);
                }
            }, activity.getString(R.string.tips_contact_thumb_change), view, ContextCompat.getColor(activity, R.color.canvas_blankpage), ContextCompat.getColor(activity, R.color.white), 1);
        }
    }

    /**
     * Private: read and written only by showPasswordLockTips.
     */
    private static boolean isNoPasswordLockGuide(BaseActivity activity) {
        return activity.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_no_password_lock", false);
    }

    private static void setNoPasswordLockGuide(BaseActivity activity, boolean deal) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_no_password_lock", deal);
        editor.apply();
    }

    /**
     * Public reader for the flag that showUserMarkTips writes on dismissal through the private
     * setter below.
     */
    public static boolean isUserMarkStarGuide(BaseActivity activity) {
        return activity.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_user_mark_star", false);
    }

    private static void setUserMarkStarGuide(BaseActivity activity, boolean deal) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_user_mark_star", deal);
        editor.apply();
    }

    /**
     * Set by the second step of showInviteCollabTips.
     */
    public static boolean isCollabDetailGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_collab_detail", false);
    }

    public static void setCollabDetailGuide(Context context, boolean deal) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_collab_detail", deal);
        editor.apply();
    }

    /**
     * Set by the first step of showInviteCollabTips.
     */
    public static boolean isInviteCollabGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_invite_collab", false);
    }

    public static void setInviteCollabGuide(Context context, boolean deal) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_invite_collab", deal);
        editor.apply();
    }

    /**
     * Builds a tour of up to two steps, invite and then collaborator detail, skipping each step
     * whose flag is set or whose anchor is missing. Both steps reuse the tips_uploadpic layout
     * with different texts, and that text is how onStepFinished tells them apart.
     */
    public static void showInviteCollabTips(final BaseActivity activity, final int collabSize, View menuView, TextView v) {
        View tipsView1 = LayoutInflater.from(activity).inflate(R.layout.tips_uploadpic, null);
        TextView txt = (TextView) tipsView1.findViewById(R.id.tips_text);
        txt.setText(activity.getString(R.string.tips_invite_collaber));

        View tipsView2 = LayoutInflater.from(activity).inflate(R.layout.tips_uploadpic, null);
        TextView txt2 = (TextView) tipsView2.findViewById(R.id.tips_text);
        txt2.setText(activity.getString(R.string.tips_collaber_detail));

        ArrayList<TipsSteps> tipsStepsArrayList = new ArrayList<>();
        // isShown keeps a hidden invite view from being spotlighted. The step and its flag are
        // then left for a later call.
        if (!isInviteCollabGuide(activity) && v != null && v.isShown()) {
            TipsSteps tipsSteps1 = new TipsSteps(v, tipsView1, ShowTipsView.TransportMode.Circle, Gravity.TOP | Gravity.END,
                    SystemHelper.dipToPx(activity, 20));
            tipsStepsArrayList.add(tipsSteps1);
        }

        // The detail step needs at least one collaborator and a menu view. It is marked by the
        // anchor's centre in window coordinates: a view at (600, 80) sized 96 by 48 gives x = 648,
        // y = 104.
        if (!isCollabDetailGuide(activity) && collabSize > 0 && menuView != null) {
            int[] gps = new int[2];
            menuView.getLocationInWindow(gps);
            int x = gps[0] + menuView.getWidth() / 2;
            int y = gps[1] + menuView.getHeight() / 2;
            TipsSteps tipsSteps2 = new TipsSteps(menuView, tipsView2, ShowTipsView.TransportMode.Rect, Gravity.TOP | Gravity.START,
                    x, y, SystemHelper.dipToPx(activity, 20));
            tipsStepsArrayList.add(tipsSteps2);
        }

        // With no steps left, nothing is shown and guideFinished is left untouched.
        if (tipsStepsArrayList.size() > 0) {
            TipsSteps[] tipsSteps = new TipsSteps[tipsStepsArrayList.size()];
            tipsView = new ShowTipsBuilder(activity)
                    .setSteps(tipsStepsArrayList.toArray(tipsSteps))
                    .setDelay(300)
                    .build();
            tipsView.show(activity);
            // guideFinished stays false while the tour is up and is set back to true in
            // onFinished.
            CybezoConfiguration.guideFinished = false;
            tipsView.setShowTipsViewInterface(new ShowTipsViewInterface() {
                @Override
                public void onFinished() {
                    CybezoConfiguration.guideFinished = true;
                }

                @Override
                public void onStepFinished(View v) {
                    // The step is identified by the text shown in its view. The two string
                    // resources must stay different and must match what was set on txt and txt2;
                    // otherwise neither branch matches, the flag is never saved and the step
                    // returns on the next call.
                    TextView tipsTxt = (TextView) v.findViewById(R.id.tips_text);
                    String tips = tipsTxt.getText().toString();
                    AppDebug.debug("CollabMemberFragment", " ================================>>>>>>>>>> tipsText" + tips);
                    if (activity.getString(R.string.tips_invite_collaber).equals(tips)) {
                        setInviteCollabGuide(activity, true);
                    } else if (activity.getString(R.string.tips_collaber_detail).equals(tips)) {
                        setCollabDetailGuide(activity, true);
                    }
                }
            });
        }
    }

    /**
     * The flag is saved only when the bubble itself is clicked. A dismissal by an outside touch
     * just frees dialog, so the tip appears again on the next call.
     */
    public static void showPasswordLockTips(final BaseActivity activity, View v) {

        if (!isNoPasswordLockGuide(activity) && dialog == null) {
            showSimpleTipsWithListener(activity, new EasyDialog.OnEasyDialogDismissed() {
                @Override
                public void onDismissed() {
                    dialog = null;
                }
            }, activity.getString(R.string.tips_new_password_lock_added), v, ContextCompat.getColor(activity, R.color.canvas_blankpage), ContextCompat.getColor(activity, R.color.white), 0
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNoPasswordLockGuide(activity, true);
                        }
                    });
        }
    }

    /**
     * Shown until dismissed once; the dismissal both frees dialog and saves the user mark star
     * flag.
     */
    public static void showUserMarkTips(final BaseActivity activity, View v) {
        if (!isUserMarkStarGuide(activity) && dialog == null) {
            showSimpleTips(activity, new EasyDialog.OnEasyDialogDismissed() {
                @Override
                public void onDismissed() {
                    dialog = null;
                    setUserMarkStarGuide(activity, true);
                }
            }, activity.getString(R.string.click_here_mark_user), v, ContextCompat.getColor(activity, R.color.canvas_blankpage), ContextCompat.getColor(activity, R.color.white), 1);
        }
    }

    /**
     * Opens a box announcing the collab folders. After OK it spotlights the tips_collaberfolder
     * label on the next fully loaded page. The collab folder flag is saved only when that
     * spotlight finishes, so a box that is cancelled, or a page without the label, leaves the flag
     * false.
     */
    public static void showCollabFolderMessageBox(final BaseActivity activity, FragmentManager fragmentManager, final PageSwitcher pageSwitcher) {
        // Ignored while any guide box is open, because all box methods share messageBox.
        if (messageBox == null) {
            messageBox = MessageBoxFactory.createMessageBox(activity.getString(R.string.tips), activity.getString(R.string.ok), activity.getString(R.string.tips_all_collab_folder_here), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Dismissing clears messageBox through the dismiss listener. The tip itself
                    // waits for the next page switch of pageSwitcher that reports a finished load.
                    messageBox.dismiss();
                    pageSwitcher.setSwitchListener(new PageSwitcher.SwitchListener() {
                                                    @Override
                                                    public void onPageSwitched(int idx, View v, boolean loadComplete) {
                                                        // Page switches whose content is still loading are
                                                        // ignored, and the listener stays registered until a
                                                        // completed one arrives.
                                                        if (!loadComplete)
                                                            return;

                                                        // Removed first so this runs once per confirmation,
                                                        // even when the label below is missing or hidden.
                                                        pageSwitcher.removeSwitchListener();
                                                        View listView = v.findViewById(R.id.listview);
                                                        if (listView != null) {
                                                            TextView tipsColl = (TextView) listView.findViewById(R.id.tips_collaberfolder);
                                                            if (tipsColl != null && tipsColl.isShown()) {
                                                                int[] gps = new int[2];
                                                                tipsColl.getLocationInWindow(gps);
                                                                // Centre of the label in window coordinates. For a
                                                                // label at (40, 900) sized 200 by 60 this gives x =
                                                                // 140, y = 930.
                                                                int x = gps[0] + tipsColl.getWidth() / 2;
                                                                int y = gps[1] + tipsColl.getHeight() / 2;
                                                                View tipsView1 = LayoutInflater.from(activity).inflate(R.layout.tips_uploadpic, null);
                                                                TipsSteps tipsSteps1 = new TipsSteps(tipsColl, tipsView1, ShowTipsView.TransportMode.Rect,
                                                                        Gravity.TOP | Gravity.START,
                                                                        x, y, SystemHelper.dipToPx(activity, 20));
                                                                // One-step rectangle tour with a delay of 50, unlike
                                                                // the 300 used by the other tours.
                                                                tipsView = new ShowTipsBuilder(activity)
                                                                        .setSteps(new TipsSteps[]{tipsSteps1})
                                                                        .setDelay(50)
                                                                        .build();
                                                                tipsView.show(activity);
                                                                CybezoConfiguration.guideFinished = false;
                                                                tipsView.setShowTipsViewInterface(new ShowTipsViewInterface() {
                                                                    @Override
                                                                    public void onFinished() {
                                                                        // The flag is written only here, after the single
                                                                        // step, together with guideFinished.
                                                                        setCollabFolderGuide(activity, true);
                                                                        CybezoConfiguration.guideFinished = true;
                                                                    }

                                                                    @Override
                                                                    public void onStepFinished(View v) {
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }
                                                }

                    );
                }
            });
            messageBox.setDismissListener(new BaseMessageBox.DismissListener() {
                @Override
                public void onDismissed() {
                    messageBox = null;
                }
            });
            // Uses the same fragment tag as showExternalCollabMessageBox.
            messageBox.show(fragmentManager, "guidCollab");
        }
    }


    /**
     * Read-only here; no method in this class writes it except setDepartmentCollabFolderGuide.
     */
    public static boolean isDepartmentCollabFolderGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getBoolean("guide_department_collaber_folder", false);
    }

    /**
     * commit writes to disk before returning, unlike the apply used by most setters. Callers
     * therefore see the value stored even if the process ends right after.
     */
    public static void setDepartmentCollabFolderGuide(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_department_collaber_folder", show);
        editor.commit();
    }


    /**
     * Written by the dismissal of showExternalCollabFolderTips and by the folder step of
     * showFolderListTips.
     */
    public static boolean isExternalCollabFolderTabGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getBoolean("guide_external_collabfolder_tab", false);
    }

    public static void setExternalCollabFolderTabGuide(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_external_collabfolder_tab", show);
        editor.apply();
    }


    /**
     * Same flow as showCollabFolderMessageBox, but it spotlights the tips_department label. When
     * that tour finishes it sets the department folder flag (guide_department_folder), not the
     * department collab folder one.
     */
    public static void showDepartmentMessageBox(final BaseActivity activity, FragmentManager fragmentManager, final PageSwitcher pageSwitcher) {
        if (messageBox == null) {
            messageBox = MessageBoxFactory.createMessageBox(activity.getString(R.string.tips), activity.getString(R.string.know), activity.getString(R.string.tips_all_department_folder_here), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    messageBox.dismiss();
                    pageSwitcher.setSwitchListener(new PageSwitcher.SwitchListener() {
                                                    @Override
                                                    public void onPageSwitched(int idx, View v, boolean loadComplete) {
                                                        if (!loadComplete)
                                                            return;
                                                        // One-shot: removed before the label lookup, so a
                                                        // missing label ends the flow with the flag still
                                                        // false.
                                                        pageSwitcher.removeSwitchListener();
                                                        View listView = v.findViewById(R.id.listview);
                                                        if (listView != null) {
                                                            TextView tipsColl = (TextView) listView.findViewById(R.id.tips_department);
                                                            if (tipsColl != null && tipsColl.isShown()) {
                                                                int[] gps = new int[2];
                                                                tipsColl.getLocationInWindow(gps);
                                                                int x = gps[0] + tipsColl.getWidth() / 2;
                                                                int y = gps[1] + tipsColl.getHeight() / 2;
                                                                View tipsView1 = LayoutInflater.from(activity).inflate(R.layout.tips_uploadpic, null);
                                                                TipsSteps tipsSteps1 = new TipsSteps(tipsColl, tipsView1, ShowTipsView.TransportMode.Rect,
                                                                        Gravity.TOP | Gravity.START,
                                                                        x, y, SystemHelper.dipToPx(activity, 20));
                                                                tipsView = new ShowTipsBuilder(activity)
                                                                        .setSteps(new TipsSteps[]{tipsSteps1})
                                                                        .setDelay(50)
                                                                        .build();
                                                                tipsView.show(activity);
                                                                CybezoConfiguration.guideFinished = false;
                                                                tipsView.setShowTipsViewInterface(new ShowTipsViewInterface() {
                                                                    @Override
                                                                    public void onFinished() {
                                                                        // Written only after the spotlight completes, never
                                                                        // on the box's OK alone.
                                                                        setDepartmentFolderGuide(activity, true);
                                                                        CybezoConfiguration.guideFinished = true;
                                                                    }

                                                                    @Override
                                                                    public void onStepFinished(View v) {
                                                                    }
                                                                });

                                                            }
                                                        }
                                                    }
                                                }
                    );
                }
            });
            messageBox.setDismissListener(new BaseMessageBox.DismissListener() {
                @Override
                public void onDismissed() {
                    messageBox = null;
                }
            });
            messageBox.show(fragmentManager, "guidDepartment");
        }
    }

    /**
     * After OK no spotlight is shown: the next completed page switch only marks guideFinished
     * true, removes the listener and clears tipsView. No persisted flag is written by this method.
     */
    public static void showExternalCollabMessageBox(final BaseActivity activity, FragmentManager fragmentManager, final PageSwitcher pageSwitcher) {
        if (messageBox == null) {
            messageBox = MessageBoxFactory.createMessageBox(activity.getString(R.string.tips), activity.getString(R.string.ok), activity.getString(R.string.tips_all_collab_folder_here_with_permission), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    messageBox.dismiss();
                    pageSwitcher.setSwitchListener(new PageSwitcher.SwitchListener() {
                        @Override
                        public void onPageSwitched(int idx, View v, boolean loadComplete) {
                            if (!loadComplete)
                                return;
                            // Clearing tipsView here lets a following showFolderListTips run its
                            // tour instead of reporting finished at once.
                            CybezoConfiguration.guideFinished = true;
                            pageSwitcher.removeSwitchListener();
                            tipsView = null;
                        }
                    });
                }
            });
            messageBox.setDismissListener(new BaseMessageBox.DismissListener() {
                @Override
                public void onDismissed() {
                    messageBox = null;
                }
            });
            // Shares the guidCollab tag with showCollabFolderMessageBox, and messageBox keeps the
            // two from being open together.
            messageBox.show(fragmentManager, "guidCollab");
        }
    }

    /**
     * Builds the folder list tour from up to four steps (all-folders title, expand button, message
     * tab, contact tab), each included only when its flag is false and its anchor exists.
     * onStepFinished saves each step's flag, and onFinished clears tipsView and calls
     * userGuideInterface.
     */
    public static void showFolderListTips(final BaseActivity activity, PageSwitcher pageSwitcher, View v, View messageTab, View contactTab, final SimpleUserGuideInterface userGuideInterface) {
        // A tour still held in tipsView counts as busy: the caller is told the guide is finished
        // instead of waiting.
        if (tipsView != null) {
            if (userGuideInterface != null)
                userGuideInterface.onGuideFinished();
            return;
        }

        // The external tab tip takes precedence. When it is claimed, onGuideFinished comes from
        // that dialog's dismissal, or at once if another simple tip holds the dialog.
        if (showExternalCollabFolderTips(activity, v, userGuideInterface))
            return;

        // These layouts are inflated even when their steps end up skipped; only the added steps'
        // views are shown.
        View tipsView1 = LayoutInflater.from(activity).inflate(R.layout.tips_expand_item, null);

        View tipsView3 = LayoutInflater.from(activity).inflate(R.layout.tips_message_tab, null);

        View tipsView4 = LayoutInflater.from(activity).inflate(R.layout.tips_contact_tab, null);


        ArrayList<TipsSteps> tipsStepsArrayList = new ArrayList<>();

        // The folder step points at the tab's title, which is not shown inside a folder (v null).
        if (!isFolderGuide(activity) && v != null) {
            // Works out whether the decor view already reaches under the navigation bar, so the
            // all-folders image can be pushed up by the bar's height.
            OptionSystemConfig cf = new OptionSystemConfig(activity);
            View rootview = activity.getWindow().getDecorView();
            int orientation = activity.getResources().getConfiguration().orientation;
            int bottomHeight = 0;

            // Only on API 17 and later, and only in portrait, is the bar height considered;
            // otherwise bottomHeight stays 0 and the layout keeps its own margin.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                float[] dims = OptionSystemConfig.getScreenSize(activity);

                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    //手机模式下获取屏幕信息
                    int decorBottom = rootview.getBottom();
                    // Compared with the second value from getScreenSize. For example, a decor
                    // bottom of 1920 against 1920 counts as overlapping, and the bar height, say
                    // 126, becomes the offset; a decor bottom of 1794 leaves it at 0.
                    if (decorBottom >= dims[1]) {
                        //已经添加了底部虚拟按键的高度
                        bottomHeight = cf.getNavigationBarHeight();
                    }
                }
            }

            View view = LayoutInflater.from(activity).inflate(R.layout.tips_allfolder, null);
            if (bottomHeight > 0) {
                //添加底部偏移值
                View imageView = view.findViewById(R.id.all_folder_image);
                // The cast assumes the image sits in a LinearLayout; a null params object skips
                // the offset.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                if (lp != null) {
                    lp.bottomMargin = bottomHeight;
                    imageView.setLayoutParams(lp);
                }
            }

            // The folder step gets no explicit centre or size: only the anchor, Oval mode and
            // gravity.
            TipsSteps tipsSteps = new TipsSteps(v, view, ShowTipsView.TransportMode.Oval,
                    Gravity.TOP | Gravity.START);

            tipsStepsArrayList.add(tipsSteps);
        }


        // Only the first page is searched. If it does not exist yet or has no expand button, the
        // step and its flag are left for a later call.
        View firstPage = pageSwitcher.getPageView(0);
        if (!isItemExpandGuide(activity) && firstPage != null) {
            View anchor = firstPage.findViewById(R.id.expandable_toggle_button);
            if (anchor != null) {
                int[] gps = new int[2];
                anchor.getLocationInWindow(gps);
                int x = gps[0] + anchor.getWidth() / 2;
                int y = gps[1] + anchor.getHeight() / 2;
                TipsSteps tipsSteps1 = new TipsSteps(anchor, tipsView1, ShowTipsView.TransportMode.Circle,
                        Gravity.END, x, y, SystemHelper.dipToPx(activity, 20));

                tipsStepsArrayList.add(tipsSteps1);
            }
        }

        if (!isMessageTabGuide(activity) && messageTab != null) {
            TipsSteps tipsSteps2 = new TipsSteps(messageTab, tipsView3, ShowTipsView.TransportMode.Circle,
                    Gravity.BOTTOM | Gravity.END,
                    SystemHelper.dipToPx(activity, 25));
            tipsStepsArrayList.add(tipsSteps2);
        }

        // The contact tab step is skipped for personal users, so for them its flag stays false.
        if (!isContactTabGuide(activity) && !SettingProvider.getUserInfo(activity).isPersonal_user() && contactTab != null) {
            TipsSteps tipsSteps2 = new TipsSteps(contactTab, tipsView4, ShowTipsView.TransportMode.Circle,
                    Gravity.BOTTOM | Gravity.END,
                    SystemHelper.dipToPx(activity, 25));
            tipsStepsArrayList.add(tipsSteps2);
        }

        // With no step due, the else branch reports finished at once so the caller is not left
        // waiting.
        if (tipsStepsArrayList.size() > 0) {
            TipsSteps[] tipsSteps = new TipsSteps[tipsStepsArrayList.size()];
            // No setDelay here, unlike the other tours.
            tipsView = new ShowTipsBuilder(activity)
                    .setSteps(tipsStepsArrayList.toArray(tipsSteps))
                    .build();
            tipsView.show(activity);

            CybezoConfiguration.guideFinished = false;
            tipsView.setShowTipsViewInterface(new ShowTipsViewInterface() {
                @Override
                public void onFinished() {
                    // guideFinished and tipsView are reset before the callback, so the callback
                    // may start another guide, or call this method again, without being treated as
                    // busy.
                    CybezoConfiguration.guideFinished = true;
                    tipsView = null;
                    if (userGuideInterface != null)
                        userGuideInterface.onGuideFinished();
                }

                @Override
                public void onStepFinished(View v) {
                    // Steps are told apart by the id of the finished step's view. A tip view
                    // carrying none of these ids saves no flag and reappears on the next call.
                    switch (v.getId()) {
                        case R.id.tips_folder:
                            setFolderGuide(activity, true);
                            // Finishing the folder step also marks the external tab tip done, so
                            // showExternalCollabFolderTips stays out of the way afterwards.
                            setExternalCollabFolderTabGuide(activity, true);
                            break;
                        case R.id.tips_contact_tab:
                            setContactTabGuide(activity, true);
                            break;
                        case R.id.tips_expand_item:
                            setItemExpandGuide(activity, true);
                            break;
                        case R.id.tips_message_tab:
                            setMessageTabGuide(activity, true);
                            break;
                    }
                }
            });
        } else if (userGuideInterface != null)
            userGuideInterface.onGuideFinished();
    }

    /**
     * Applies only after the folder guide is done and before the external tab guide is, and only
     * with the tab's title (v) on screen, which is null inside a folder. In that
     * state it returns true even if another simple tip already holds dialog; in that case nothing
     * new is shown and the caller is told at once that the guide is finished.
     */
    public static boolean showExternalCollabFolderTips(final BaseActivity activity, View v, final SimpleUserGuideInterface userGuideInterface) {
        // For example, with the folder flag true, the external flag false and v shown, it goes on;
        // when the folder flag is still false, the folder tour in showFolderListTips runs instead.
        if (!isFolderGuide(activity) || isExternalCollabFolderTabGuide(activity) || v == null)
            return false;

        // When a bubble is already up, the external flag stays false and the tip is tried again on
        // a later call.
        if (dialog == null)
            showSimpleTips(activity, new EasyDialog.OnEasyDialogDismissed() {
                @Override
                public void onDismissed() {
                    dialog = null;
                    // Saved before the callback, so a caller that re-enters showFolderListTips
                    // from onGuideFinished gets past this method.
                    setExternalCollabFolderTabGuide(activity, true);
                    if (userGuideInterface != null)
                        userGuideInterface.onGuideFinished();
                }
            }, activity.getString(R.string.tips_external_enterprise_collaber_folder), v, ContextCompat.getColor(activity, R.color.canvas_blankpage), ContextCompat.getColor(activity, R.color.white), 1);
        else if (userGuideInterface != null)
            userGuideInterface.onGuideFinished();

        return true;
    }

    /**
     * Walks a fixed chain of viewer bubbles: filename, comment, share, review and more. Each call
     * shows the first tip whose flag is false, and each dismissal saves that flag and calls this
     * method again. For example, with all flags false and a truncated name, the user sees all five
     * in turn; a personal user skips review.
     */
    public static void showViewerTips(final BaseActivity activity, final ViewerButtonHolder vb, final TextView filename) {
        // The filename tip needs the title to be actually ellipsized. If it is not, the chain
        // moves on and the filename flag stays false for a later file. If it is ellipsized but a
        // bubble is up, nothing else is tried.
        if (!isFilenameGuide(activity) && Utils.isTextEllipsized(filename)) {
            if (dialog == null) {
                showSimpleTips(activity, new EasyDialog.OnEasyDialogDismissed() {
                    @Override
                    public void onDismissed() {
                        dialog = null;
                        setFilenameGuide(activity, true);
                        // dialog was cleared just above, so this re-entry passes its dialog ==
                        // null check and opens the next unfinished tip.
                        showViewerTips(activity, vb, filename);
                    }
                }, activity.getString(R.string.tips_doubleclick_show_filename), filename, ContextCompat.getColor(activity, R.color.background_color_black), ContextCompat.getColor(activity, R.color.title_color), 1);
            }
        } else if (!isBrowserCommentGuide(activity)) {
            if (dialog == null) {
                showSimpleTips(activity, new EasyDialog.OnEasyDialogDismissed() {
                    @Override
                    public void onDismissed() {
                        dialog = null;
                        setBrowserCommentGuide(activity, true);
                        // Same re-entry; the comment flag is now true, so the chain moves on to
                        // share.
                        showViewerTips(activity, vb, filename);
                    }
                }, activity.getString(R.string.tips_browser_comment), vb.commentButton, ContextCompat.getColor(activity, R.color.background_color_black), ContextCompat.getColor(activity, R.color.title_color), 0);
            }
        } else if (!isBrowserShareGuide(activity)) {
            if (dialog == null) {
                showSimpleTips(activity, new EasyDialog.OnEasyDialogDismissed() {
                    @Override
                    public void onDismissed() {
                        dialog = null;
                        setBrowserShareGuide(activity, true);
                        // Re-enters toward review, or toward more for personal users.
                        showViewerTips(activity, vb, filename);
                    }
                }, activity.getString(R.string.tips_browser_share), vb.shareButton, ContextCompat.getColor(activity, R.color.background_color_black), ContextCompat.getColor(activity, R.color.title_color), 0);
            }
        } else if (!isBrowserReviewGuide(activity) && !SettingProvider.getUserInfo(activity).isPersonal_user()) {
            if (dialog == null) {
                showSimpleTips(activity, new EasyDialog.OnEasyDialogDismissed() {
                    @Override
                    public void onDismissed() {
                        dialog = null;
                        setBrowserReviewGuide(activity, true);
                        showViewerTips(activity, vb, filename);
                    }
                }, activity.getString(R.string.tips_browser_review), vb.reviewButton, ContextCompat.getColor(activity, R.color.background_color_black), ContextCompat.getColor(activity, R.color.title_color), 0);
            }
        } else if (!isBrowserHistoryGuide(activity) && vb != null && vb.moreButton != null && vb.moreButton.isShown() && dialog == null) {
            showSimpleTips(activity, new EasyDialog.OnEasyDialogDismissed() {
                @Override
                public void onDismissed() {
                    dialog = null;
                    setBrowserHistoryGuide(activity, true);
                }
            }, activity.getString(R.string.tips_browser_more), vb.moreButton, ContextCompat.getColor(activity, R.color.background_color_black), ContextCompat.getColor(activity, R.color.title_color), 0);
        }
    }

    /**
     * Written by the spotlight that follows showDepartmentMessageBox.
     */
    public static boolean isDepartmentFolderGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_department_folder", false);
    }

    public static void setDepartmentFolderGuide(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_department_folder", show);
        editor.apply();
    }

    /**
     * Written by the spotlight that follows showCollabFolderMessageBox.
     */
    public static boolean isCollabFolderGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_collaber_folder", false);
    }

    public static void setCollabFolderGuide(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_collaber_folder", show);
        editor.apply();
    }

    /**
     * The key string must match the one in setPersonalFolderGuide exactly. These keys live on the
     * device, so changing one side alone would show the tip again to every user.
     */
    public static boolean isPersonalFolderGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_persional_folder", false);
    }

    /**
     * Gate for both the folder step of showFolderListTips (false) and showExternalCollabFolderTips
     * (true).
     */
    public static boolean isFolderGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_folder", false);
    }

    public static boolean isFileListSortGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_file_list_sort", false);
    }

    /**
     * Not written by showFileSortMessageBox, whose dismissal only notifies its listener.
     */
    public static void setFileListSortGuide(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_file_list_sort", show);
        editor.apply();
    }


    /**
     * A single-button box with no spotlight. Its dismissal frees messageBox and then notifies
     * listener.
     */
    public static void showFileSortMessageBox(final BaseActivity activity, FragmentManager fragmentManager, final DialogInterface.OnDismissListener listener) {
        if (messageBox == null) {
            messageBox = MessageBoxFactory.createMessageBox(activity.getString(R.string.tips), activity.getString(R.string.ok), activity.getString(R.string.file_sort_user_guide_tip), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    messageBox.dismiss();
                }
            });
            messageBox.setDismissListener(new BaseMessageBox.DismissListener() {
                @Override
                public void onDismissed() {
                    messageBox = null;
                    // The listener receives null instead of a DialogInterface, so it must not use
                    // its argument.
                    if (listener != null)
                        listener.onDismiss(null);
                }
            });
            messageBox.show(fragmentManager, "guide_file_sort");
        }
    }

    public static boolean isOutsideCollabFolderGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_outside_collaber_folder", false);
    }

    /**
     * commit, like the inside variant below, stores the value synchronously.
     */
    public static void setOutsideCollabFolderGuide(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_outside_collaber_folder", show);
        editor.commit();
    }

    public static boolean isInsideCollabFolderGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_inside_collaber_folder", false);
    }

    public static void setInsideCollabFolderGuide(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_inside_collaber_folder", show);
        editor.commit();
    }

    /**
     * Set by the expand-button step of showFolderListTips.
     */
    public static boolean isItemExpandGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_item_expand", false);
    }

    public static void setItemExpandGuide(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_item_expand", show);
        editor.apply();
    }

    /**
     * Set by the message tab step of showFolderListTips.
     */
    public static boolean isMessageTabGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_messagetab", false);
    }

    public static void setMessageTabGuide(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_messagetab", show);
        editor.apply();
    }

    /**
     * Set by the contact tab step, which non-personal users alone see.
     */
    public static boolean isContactTabGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_contacttab", false);
    }

    public static void setContactTabGuide(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_contacttab", show);
        editor.apply();
    }

    public static void setPersonalFolderGuide(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_persional_folder", show);
        editor.apply();
    }

    public static boolean isContactItemThumbGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_contact_item_thumb", false);
    }

    /**
     * Always writes true; showContactThumbTips calls it on dismissal.
     */
    public static void setContactItemThumbGuide(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_contact_item_thumb", true);
        editor.apply();
    }

    /**
     * The key is shared with setBrowserHistoryGuide and must be kept identical in both.
     */
    public static boolean isBrowserHistoryGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_browser_hostory", false);
    }

    public static void setBrowserHistoryGuide(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_browser_hostory", show);
        editor.apply();
    }

    /**
     * Set when the review bubble in showViewerTips is dismissed.
     */
    public static boolean isBrowserReviewGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_browser_review", false);
    }

    public static void setBrowserReviewGuide(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_browser_review", show);
        editor.apply();
    }

    /**
     * Set when the share bubble in showViewerTips is dismissed.
     */
    public static boolean isBrowserShareGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_browser_share", false);
    }

    public static void setBrowserShareGuide(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_browser_share", show);
        editor.apply();
    }

    /**
     * Set when the comment bubble in showViewerTips is dismissed.
     */
    public static boolean isBrowserCommentGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_browser_comment", false);
    }

    public static void setBrowserCommentGuide(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_browser_comment", show);
        editor.apply();
    }

    /**
     * Set when the filename bubble in showViewerTips is dismissed.
     */
    public static boolean isFilenameGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_filename", false);
    }

    public static void setFilenameGuide(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_filename", show);
        editor.apply();
    }

    /**
     * Despite its key, this flag is what the director change bubble writes on dismissal, and
     * showMainTips reads it before showing that bubble.
     */
    public static boolean isFilestackGuide(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("guide_filestack", false);
    }

    public static void setFilestackGuide(Context context, boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("guide_filestack", show);
        editor.apply();
    }
}
