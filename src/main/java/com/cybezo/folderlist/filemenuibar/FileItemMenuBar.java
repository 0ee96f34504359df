/*
 * Renders one row of a file list, a remote file or folder or a local transfer record, and builds
 * its whole view tree in code, with an expandable bar of action buttons below the row. The bind
 * methods set the shared item and localItem fields, pick which child of the ViewSwitcher shows,
 * and choose whether the expand toggle or the close button is visible. Clicks on the row, the
 * action buttons and the close button become calls on listeners installed by the owner, and search
 * results pass through resolveItem first. The action bar is rebuilt from the item's parsed
 * permissions each time it opens. Its "more" button hands the owner a longer list from
 * buildMoreMenuItems. Opening and closing run ExpandCollapseAnimation over menuLayout, and a
 * finished collapse hides it.
 */
package com.cybezo.folderlist.filemenuibar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cybezo.ModuleConfig;
import com.cybezo.anim.animator.ExpandCollapseAnimation;
import com.cybezo.baseutils.FileIconUtils;
import com.cybezo.baseutils.SpannableHelper;
import com.cybezo.baseutils.TimeUtils;
import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.bucea.R;
import com.cybezo.filecache.CybezoFileCache;
import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.folderlist.filemenuibar.listener.OnExpandStatusChangedListener;
import com.cybezo.folderlist.filemenuibar.listener.OnItemClickedListener;
import com.cybezo.folderlist.filemenuibar.listener.OnItemMenuClickedListener;
import com.cybezo.folderlist.filemenuibar.listener.OnItemSelectedStateChangeListener;
import com.cybezo.folderlist.filemenuibar.listener.OnTransferEventChangeListener;
import com.cybezo.folderlist.tag.ClipLabels;
import com.cybezo.model.DataTypes;
import com.cybezo.model.SearchItem;
import com.cybezo.model.Tag;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.LocalItem;
import com.cybezo.model.permission.Permissions;
import com.cybezo.orm.LibraryService;
import com.cybezo.utils.SettingProvider;
import com.cybezo.utils.SystemHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有菜单栏的目录item
 */
public class FileItemMenuBar extends LinearLayout implements View.OnClickListener {
    /**
     * Name line of switcher child 0, which is the remote item layout.
     */
    private TextView nameView;
    /**
     * Child 1 text under the local name: size and time from updateLocalInfo, or waiting and error
     * messages. It sits in the same place as progressBar, and the state methods show one or the
     * other.
     */
    private TextView descView;
    private ImageView thumb;
    private TextView infoView;
    private TextView stateView;
    private ClipLabels labels;
    /**
     * Child 0 is the remote file layout and child 1 the local transfer layout, in the order they
     * are added in initViews; setDisplayedChild(0) and (1) depend on that order.
     */
    private ViewSwitcher switcher;
    ProgressBar progressBar;
    private TextView localNameView;
    private View divider;
    /**
     * Hidden until setCheckable(true). While it is shown, a row click toggles it instead of
     * opening the item.
     */
    private CheckBox checkBox;
    /**
     * Opens or closes the action bar. Its icon is swapped between expandIcon and collapseIcon to
     * match the bar's state.
     */
    private ImageView toggleButton;
    /**
     * Cancels a local transfer; shown while a transfer is running, queued or failed.
     */
    private ImageView closeButton;
    /**
     * Horizontal bar of ItemMenuButtons below the row. Its visibility is the expanded state that
     * isMenuShown reports.
     */
    LinearLayout menuLayout;
    private TextView contentView;
    private TextView hitNumbersView;
    private TextView userView;
    /**
     * Holds the search-only lines (user, matched content, hit count), placed under the thumbnail;
     * only bindSearchItem makes it visible.
     */
    private LinearLayout searchDetailLayout;
    //展开动画效果的时间
    public static int animDuration=160;
    /**
     * Receives cancel requests from closeButton and retry requests from row clicks on failed
     * transfers.
     */
    OnTransferEventChangeListener<LocalItem> transferListener;
    private OnItemClickedListener<BaseItem, LocalItem> itemClickListener;
    OnItemMenuClickedListener<BaseItem> menuClickListener;
    OnExpandStatusChangedListener<BaseItem> expandStatusListener;
    private OnItemSelectedStateChangeListener<BaseItem> selectListener;
    /**
     * Remote item shown by this row. For local rows it is the local item's file item, so
     * permissions and menus still work. It may hold a raw SearchItem, so readers pass it through
     * resolveItem.
     */
    BaseItem item;
    /**
     * Non-null only while a local transfer row is bound. This switches row-click handling to retry
     * or open, drops copy, move, delete and rename from the more-menu, and makes getFileName read
     * the local name.
     */
    LocalItem localItem;


    /**
     * Shown on toggleButton while the bar is closed; collapseIcon is shown while it is open. Both
     * are protected, so a subclass can set other drawables.
     */
    protected int expandIcon = R.drawable.vector_array_down;
    protected int collapseIcon = R.drawable.vector_array_up;


    public FileItemMenuBar(Context context) {
        this(context, null);
    }

    public FileItemMenuBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.DefaultListItemStyle);
    }

    /**
     * Builds every child view at once, so all view fields are non-null once construction finishes.
     */
    public FileItemMenuBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, R.style.DefaultListItemStyle);
        initViews();


    }

    /**
     * Runs the height animation on expandView up to or down from file_expandview_height, which is
     * also the height given to each menu button. Callers pass type 0 to open (toggleMenu) and 1 to
     * close (collapse); AnimationInfoListener hides the view when a type 1 run ends.
     */
    private void animateExpand(View expandView, int type)
    {
        Animation animation = new ExpandCollapseAnimation(expandView, (int) getResources().getDimension(R.dimen.file_expandview_height),type);
        animation.setDuration(animDuration);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new AnimationInfoListener(expandView,type));
        expandView.startAnimation(animation);
    }
    /**
     * A SearchItem becomes a folder or a file item depending on isFolder(), so permission checks
     * and listeners always see a regular item. Every other item is returned unchanged.
     */
    final BaseItem resolveItem(BaseItem baseItem) {
        if (baseItem instanceof SearchItem) {
            if (baseItem.isFolder()) {
                baseItem = ((SearchItem) baseItem).convertToFolder();
            } else {
                baseItem = ((SearchItem) baseItem).convertToFile();
            }
        }
        return baseItem;
    }
    /**
     * Root is vertical: a content RelativeLayout, then a divider, then menuLayout. Inside content,
     * the thumbnail block is pinned left and the button toolbar right. The switcher and the search
     * details fill the space between them through RIGHT_OF and LEFT_OF rules on the ids set here.
     */
    private void initViews() {
        Context context = getContext();
        setOrientation(LinearLayout.VERTICAL);
        Resources res = getResources();
        //内容布局
        RelativeLayout content = new RelativeLayout(context, null, R.style.fill_parent_FileItem);
        LinearLayout.LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The screen-side margin is reused as top and bottom spacing, so row height is content
        // height plus twice that dimension.
        contentParams.topMargin = (int) res.getDimension(R.dimen.default_screen_left_right_margin);
        contentParams.bottomMargin = (int) res.getDimension(R.dimen.default_screen_left_right_margin);
        content.setId(R.id.itemContent);
        addView(content, contentParams);

        //文件icon attr
        LinearLayout thumbLayout=new LinearLayout(context);
        RelativeLayout.LayoutParams thumbLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        thumbLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        thumbLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        thumbLayout.setLayoutParams(thumbLayoutParams);
        // Id referenced by the ALIGN_TOP, RIGHT_OF and BELOW rules of switcher and
        // searchDetailLayout; without it those rules cannot resolve.
        thumbLayout.setId(R.id.album_thumb_layout);
        thumbLayout.setOrientation(LinearLayout.HORIZONTAL);
        thumbLayout.setGravity(Gravity.CENTER_VERTICAL);
        content.addView(thumbLayout);

        // Sits before the thumbnail inside the horizontal thumbLayout, so showing it pushes the
        // icon right by the checkbox size plus margin.
        checkBox = new CheckBox(context, null, R.style.Item_CheckBox_Style);
        checkBox.setButtonDrawable(R.drawable.checkbox_circle_selector);
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(res.getDimensionPixelOffset(R.dimen.item_checkbox_size), res.getDimensionPixelOffset(R.dimen.item_checkbox_size));
        checkParams.leftMargin = res.getDimensionPixelOffset(R.dimen.default_screen_left_right_margin);
        checkBox.setLayoutParams(checkParams);
        checkBox.setVisibility(GONE);
        thumbLayout.addView(checkBox);

        thumb = new ImageView(context, null, R.style.Thumber_Icon_Little);
        thumb.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams((int) res.getDimension(R.dimen.page_item_thumb_size), (int) res.getDimension(R.dimen.page_item_thumb_size));
        thumbParams.leftMargin = (int) res.getDimension(R.dimen.default_screen_left_right_margin);
        thumbParams.rightMargin= (int) res.getDimension(R.dimen.default_screen_left_right_margin);
        thumb.setLayoutParams(thumbParams);
        thumbLayout.addView(thumb);

        //右侧按钮布局
        RelativeLayout toolbar = new RelativeLayout(context);
        toolbar.setMinimumWidth(res.getDimensionPixelOffset(R.dimen.default_screen_left_right_margin));
        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toolbarParams.addRule(RelativeLayout.CENTER_VERTICAL);
        toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Id that the LEFT_OF rules of switcher and searchDetailLayout use to keep text clear of
        // the buttons.
        toolbar.setId(R.id.file_item_btn_layout);
        content.addView(toolbar, toolbarParams);

        // One padding and one square size are shared by toggleButton and closeButton, so they have
        // the same footprint.
        int padding = getResources().getDimensionPixelOffset(R.dimen.file_item_operate_btn_padding);
        int size = getResources().getDimensionPixelOffset(R.dimen.file_item_operate_btn_size);
        toggleButton = new ImageView(context);
        RelativeLayout.LayoutParams toggleParams = new RelativeLayout.LayoutParams(size, size);
        toggleButton.setImageResource(R.drawable.vector_array_down);
        toggleButton.setPadding(padding, padding, padding, padding);
        toggleButton.setId(R.id.expandable_toggle_button);
        // An open bar is closed through collapse(). A closed bar is opened through toggleMenu(),
        // whose open branch builds the buttons and animates.
        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMenuShown()) {
                    collapse();

                } else {
                    toggleMenu();
                }
            }
        });
        toolbar.addView(toggleButton, toggleParams);

        // Added with no placement rules, so it overlaps toggleButton in the toolbar's top-left
        // corner; the bind and state methods show one and hide the other.
        closeButton = new ImageView(context);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(size, size);
        closeButton.setPadding(padding, padding, padding, padding);
        toolbar.addView(closeButton, closeParams);
        closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeButton.setImageResource(R.drawable.ic_vector_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only local transfer rows react; remote binds hide this button and set localItem
                // to null.
                if (localItem != null) {
                    if (transferListener != null) {
                        if (!localItem.isUploadSuccess() && !localItem.isOfflineSuccess()) {
                            transferListener.onTransferCancel(localItem);
                        } else {
                            transferListener.onTransferCancel(localItem);
                        }
                    }
                }
            }
        });

        switcher = new ViewSwitcher(context);
        RelativeLayout.LayoutParams switcherParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Top-aligned with the thumbnail block and stretched between it and the toolbar, so the
        // name starts level with the icon.
        switcherParams.addRule(RelativeLayout.ALIGN_TOP, R.id.album_thumb_layout);
        switcherParams.addRule(RelativeLayout.RIGHT_OF, R.id.album_thumb_layout);
        switcherParams.addRule(RelativeLayout.LEFT_OF, R.id.file_item_btn_layout);
        content.addView(switcher, switcherParams);

        // Child 0: name, size/time info and tag labels for a remote item.
        LinearLayout file = new LinearLayout(context);
        file.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams fileParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        switcher.addView(file, fileParams);
        // Single line with middle ellipsis, so both the start and the end of a long name stay
        // visible.
        nameView = new TextView(context, null, R.style.Large_Name_FillWidth);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        nameView.setTextAppearance(context, R.style.Large_Name_FillWidth);
        LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        file.addView(nameView, nameParam);


        infoView = new TextView(context, null, R.style.Little_Desc_FillWidth);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParams.topMargin = SystemHelper.dipToPx(context, 1);
        infoView.setTextAppearance(context, R.style.Little_Desc_FillWidth);
        file.addView(infoView, infoParams);

        // Tag chips. setTags hides them when a list is empty or labels are turned off, and
        // bindLocalItem always hides them.
        labels = new ClipLabels(context);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = SystemHelper.dipToPx(context, 5);
        file.addView(labels, labelParams);

        // Child 1: local name with state text, then either the description or the progress bar.
        RelativeLayout localFile = new RelativeLayout(context);
        ViewGroup.LayoutParams localFileParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        switcher.addView(localFile, localFileParams);


        RelativeLayout nameLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Id used by the BELOW rules of descView and progressBar, which both sit under the name
        // line in the same spot.
        nameLayout.setId(R.id.file_item_name);
        localFile.addView(nameLayout, nameLayoutParams);


        // Right-aligned, with localNameView placed LEFT_OF it, so a long local name is ellipsized
        // before it reaches the state text.
        stateView = new TextView(context, null, R.style.Little_Title_Desc_WrapContent);
        RelativeLayout.LayoutParams stateParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        stateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        stateParams.addRule(RelativeLayout.CENTER_VERTICAL);
        stateView.setId(R.id.itemState);
        stateView.setTextAppearance(context, R.style.Little_Title_Desc_WrapContent);
        nameLayout.addView(stateView, stateParams);

        localNameView = new TextView(context, null, R.style.Large_Name_FillWidth);
        localNameView.setSingleLine();
        localNameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        localNameView.setTextAppearance(context, R.style.Large_Name_FillWidth);
        RelativeLayout.LayoutParams localNameParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        localNameParam.addRule(RelativeLayout.LEFT_OF, R.id.itemState);
        nameLayout.addView(localNameView, localNameParam);


        descView = new TextView(context, null, R.style.Little_Desc_FillWidth);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.BELOW, R.id.file_item_name);
        descParams.topMargin = SystemHelper.dipToPx(context, 1);
        descView.setTextAppearance(context, R.style.Little_Desc_FillWidth);
        localFile.addView(descView, descParams);

        // Horizontal style with the default maximum of 100, which matches the percentage
        // updateProgress computes.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, res.getDimensionPixelOffset(R.dimen.peogress_bar_height));
        progressParams.addRule(RelativeLayout.BELOW, R.id.file_item_name);
        progressParams.topMargin = SystemHelper.dipToPx(context, 8);
        progressBar.setProgressDrawable(res.getDrawable(R.drawable.downloads_detail_progress));
        localFile.addView(progressBar, progressParams);

        searchDetailLayout=new LinearLayout(context);
        searchDetailLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams searchDetailLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Below the thumbnail block and between thumbnail and toolbar, so search details line up
        // under the name column.
        searchDetailLayoutParams.addRule(RelativeLayout.BELOW, R.id.album_thumb_layout);
        searchDetailLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.album_thumb_layout);
        searchDetailLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.file_item_btn_layout);
        content.addView(searchDetailLayout, searchDetailLayoutParams);
        searchDetailLayout.setVisibility(View.GONE);

        userView = new TextView(context, null, R.style.Middle_Desc_FillWidth_Search);
        userView.setTextColor(getResources().getColor(R.color.text_desc));
        LinearLayout.LayoutParams userParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        userParams.topMargin = SystemHelper.dipToPx(context, 5);
        searchDetailLayout.addView(userView, userParams);
        userView.setVisibility(View.GONE);

        // content detail
        contentView = new TextView(context, null, R.style.Middle_Desc_FillWidth_Search);
        contentView.setSingleLine(false);
        contentView.setTextColor(getResources().getColor(R.color.text_desc));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.topMargin = SystemHelper.dipToPx(context, 5);
        contentView.setId(R.id.file_item_content);
        contentView.setMaxLines(3);
        searchDetailLayout.addView(contentView, param);
        contentView.setVisibility(View.GONE);

        // hit number
        hitNumbersView = new TextView(context, null, R.style.Middle_Desc_FillWidth_Search);
        hitNumbersView.setTextColor(getResources().getColor(R.color.text_desc));
        LinearLayout.LayoutParams hitParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hitParam.topMargin = SystemHelper.dipToPx(context, 5);
        hitNumbersView.setId(R.id.file_item_hit_numbers);
        searchDetailLayout.addView(hitNumbersView, hitParam);
        hitNumbersView.setVisibility(View.GONE);

        // Half-dp line between the row and the action bar. buildMenuButtons shows it and
        // clearMenuButtons hides it, so it is only visible while buttons exist.
        divider = new View(getContext());
        divider.setBackgroundResource(R.color.divider_color);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemHelper.dipToPx(context, 0.5f));
        addView(divider, dividerParams);
        divider.setVisibility(GONE);

        //菜单布局
        menuLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams menuLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuLayout.setBackgroundResource(R.color.bg_menu_bar);
        menuLayout.setPadding(SystemHelper.dipToPx(getContext(), 13), 0, SystemHelper.dipToPx(getContext(), 13), 0);
        menuLayout.setLayoutParams(menuLayoutParams);

        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setVisibility(View.GONE);
        addView(menuLayout);

        setBackgroundResource(R.drawable.listview_item_bg);

        // A click anywhere on the row outside the buttons reaches onClick below.
        setOnClickListener(this);
    }

    //根据文件类型构造出对于的操作按钮布局
    private void buildMenuButtons() {
        BaseItem item = resolveItem(this.item);
        Permissions[] permissionsList = item.parsePermissions();
        final Resources res = getResources();
        MenuItemBeen[] menuItems;

        // Trash is checked before folder, so a trashed folder gets restore and purge, not the
        // folder set.
        if (item.isInTrash()) {
            menuItems = new MenuItemBeen[]{
                    new MenuItemBeen(R.drawable.undelete, res.getString(R.string.restore), PermissionsManager.canRestore(permissionsList)),
                    new MenuItemBeen(R.drawable.completely_delete, res.getString(R.string.cleanTrash), PermissionsManager.canPurge(permissionsList))
            };
        }
        else if (item.isFolder()) {
            menuItems = new MenuItemBeen[]{
                    new MenuItemBeen(R.drawable.share_normal, res.getString(R.string.share), PermissionsManager.canShare(permissionsList) && !item.is_share_disabled()),
                    new MenuItemBeen(R.drawable.cooperation, res.getString(R.string.cooperation)),
                    new MenuItemBeen(R.drawable.label, res.getString(R.string.label)),
                    new MenuItemBeen(R.drawable.more_normal, res.getString(R.string.more))
            };
        }
        else {

            // When comment counts are enabled and the file has comments, the count is added to the
            // label, so 3 comments show the comment string followed by "(3)". That is why
            // updateMenuButtons finds this button with startsWith and not equals.
            StringBuilder commentString=new StringBuilder(res.getString(R.string.comment));
            if(ModuleConfig.ENABLE_COMMENT_COUNT&&(item instanceof FileItem)&& ((FileItem)item).getComments_count() >0){
                commentString.append("(").append(((FileItem)item).getComments_count()).append(")");
            }
            menuItems = new MenuItemBeen[]{
                    new MenuItemBeen(R.drawable.share_normal, res.getString(R.string.share), PermissionsManager.canShare(permissionsList) && !item.is_share_disabled()),
                    new MenuItemBeen(R.drawable.comment, commentString.toString(), PermissionsManager.canViewComments(permissionsList)),
                    new MenuItemBeen(R.drawable.review_normal, res.getString(R.string.view), PermissionsManager.canDownload(permissionsList)),
                    new MenuItemBeen(R.drawable.more_normal, res.getString(R.string.more))
            };
        }

        divider.setVisibility(VISIBLE);
        for (MenuItemBeen been : menuItems) {
            ItemMenuButton menuButton = new ItemMenuButton(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.file_expandview_height));
            layoutParams.weight = 1;
            menuButton.setMenuBeen(been);
            menuButton.setOnClickListener(menuButtonClickListener);
            // Kept in step with menuLayout's children, so updateMenuButtons can later re-evaluate
            // each button's enabled state.
            menuButtons.add(menuButton);
            menuLayout.addView(menuButton, layoutParams);
        }
    }
    /**
     * Drops the tracked buttons, hides the divider and empties menuLayout together, so the list
     * and the views never disagree.
     */
    final void clearMenuButtons() {
        menuButtons.clear();
        divider.setVisibility(GONE);
        menuLayout.removeAllViews();
    }
    /**
     * Buttons now in menuLayout, in display order; filled by buildMenuButtons and emptied by
     * clearMenuButtons.
     */
    private ArrayList<ItemMenuButton> menuButtons = new ArrayList<ItemMenuButton>();
    //构建选择更多页面时所需要的菜单列表
    final ArrayList<MenuItemBeen> buildMoreMenuItems() {
        BaseItem item = resolveItem(this.item);
        ArrayList<MenuItemBeen> menuItems = new ArrayList<MenuItemBeen>();
        Resources res = getResources();
        Permissions[] permissionList = item.parsePermissions();
        if (PermissionsManager.canShare(item.parsePermissions()) && !item.is_share_disabled()) {
            menuItems.add(new MenuItemBeen(res.getString(R.string.check_my_share)));
        }
        if (!item.isFolder()) {
            menuItems.add(new MenuItemBeen(res.getString(R.string.label)));
        }
        // Exactly one of the two favorite entries is added, picked by the item's current favorite
        // state.
        if (item.isFavorite()) {
            menuItems.add(new MenuItemBeen(res.getString(R.string.cancel_marked)));
        } else {
            menuItems.add(new MenuItemBeen(res.getString(R.string.marked_folder)));
        }

        if (!item.isFolder()) {
            // Update is enabled only when the user may download and the file is already kept
            // offline; the same flag goes into both boolean arguments.
            boolean isEnable=PermissionsManager.canDownload(permissionList) && LibraryService.getInstance(getContext()).isOfflineItem(item.getId());
            menuItems.add(new MenuItemBeen(res.getString(R.string.update),isEnable,isEnable));

        }
        // The offline toggle is added for documents and images, and for video or audio only when
        // that preview type is enabled in settings. Its label shows cancel when the file is
        // already offline.
        if (!item.isFolder()&&(CybezoFileCache.isDocument(item) || CybezoFileCache.isImage(item) ||
                (CybezoFileCache.isVideo(item) && SettingProvider.getSettings(getContext()).isVideoPreviewEnable()) ||
                (CybezoFileCache.isAudio(item) && SettingProvider.getSettings(getContext()).isAudioPreviewEnable()))) {
            boolean isOffline = LibraryService.getInstance(getContext()).isOfflineItem(item.getId());
            String offLineStr = isOffline ? res.getString(R.string.cancel_offline) : res.getString(R.string.downloaded_files_tolocal);
            boolean isEnable = PermissionsManager.canDownload(permissionList);
            menuItems.add(new MenuItemBeen(offLineStr, isEnable, isEnable));
        }
        //只有图片才需要保存本地
        if (CybezoFileCache.isImage(item)) {
            boolean isEnable = PermissionsManager.canDownload(permissionList);
            menuItems.add(new MenuItemBeen(res.getString(R.string.save_to_photo), isEnable, isEnable));
        }

        //如果不是本地disk，则需要添加delete,rename
        if (localItem == null) {
            // Edit restriction turns off the first boolean of each of these entries, while the
            // permission still goes to the second. Example: canDelete true and edit restricted
            // gives delete with (false, true).
            boolean isEditRestricted = PermissionsManager.isEditRestricted(getContext(), item);
            boolean isEnable = false;
            if (!isEditRestricted) {
                isEnable = true;
            }
            // Copy-or-move wins when allowed. Otherwise plain copy is offered if permitted, and
            // with neither there is no copy entry.
            if (PermissionsManager.canCopyOrMove(permissionList)) {
                menuItems.add(new MenuItemBeen(res.getString(R.string.copyormove), isEnable, true));
            } else if (PermissionsManager.canCopy(permissionList)) {
                menuItems.add(new MenuItemBeen(res.getString(R.string.copy)));
            }
            boolean deleteEnable = PermissionsManager.canDelete(permissionList);
            menuItems.add(new MenuItemBeen(res.getString(R.string.delete), isEnable && deleteEnable, deleteEnable));
            boolean renameEnable = PermissionsManager.canRename(permissionList);
            menuItems.add(new MenuItemBeen(res.getString(R.string.rename), isEnable && renameEnable, renameEnable));
        }
        menuItems.add(new MenuItemBeen(item.isFolder()?res.getString(R.string.property):res.getString(R.string.property)));
        return menuItems;
    }

    /**
     * 收起菜单
     */
    public void collapse() {
        if (isMenuShown() && menuLayout != null) {
            animateExpand(menuLayout, 1);
            toggleButton.setImageResource(expandIcon);
        }
    }


    /**
     * The "more" button is told apart by comparing its text with the localized "more" string; it
     * asks the owner to show buildMoreMenuItems. Every other button passes its MenuItemBeen to the
     * listener, with the search-resolved item.
     */
    private View.OnClickListener menuButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ItemMenuButton button = (ItemMenuButton) v;
            MenuItemBeen menu = button.getMenuBeen();
            BaseItem item = resolveItem(FileItemMenuBar.this.item);
            if (getResources().getString(R.string.more).equals(menu.text)) {
                if (menuClickListener != null) {
                    menuClickListener.onMoreMenuRequested(item, buildMoreMenuItems());
                }
            } else {
                if (menuClickListener != null) {
                    menuClickListener.onItemMenuClicked(item,menu);
                }
            }
        }
    };

    //更新进度条
    public void updateProgress(long totalCount,long currentCount) {
        if(totalCount>0&&progressBar!=null) {
            progressBar.setProgress((int) (currentCount * 100 / totalCount));
            progressBar.setVisibility(VISIBLE);
            descView.setVisibility(GONE);
        }
        stateView.setVisibility(GONE);
        closeButton.setVisibility(VISIBLE);
        toggleButton.setVisibility(GONE);
    }
    /**
     * 绑定一个search item
     */
    public void bindSearchItem(SearchItem searchItem) {
        searchDetailLayout.setVisibility(View.VISIBLE);
        switcher.setDisplayedChild(0);
        toggleButton.setVisibility(VISIBLE);
        closeButton.setVisibility(GONE);
        this.item = searchItem;
        localItem = null;
        // The highlighted name carries keyword markup that SpannableHelper renders; without it the
        // plain name is used.
        if (searchItem.highlighted_name != null) {
            SpannableHelper.highlightKeywords(nameView, searchItem.highlighted_name);
        } else {
            nameView.setText(searchItem.getName());
        }
        updateInfoText(resolveItem(searchItem), false);
        loadIcon(resolveItem(searchItem));
        // menuButtons may still hold buttons built for an earlier item, so their enabled state is
        // re-checked against this one.
        updateMenuButtons(resolveItem(searchItem));

        // user show
        Context context=getContext();
        if (searchItem.action_user != null) {
            String text;
            // "created" picks the creator phrasing; any other action type with a user picks the
            // modifier phrasing.
            if ("created".equals(searchItem.action_type)) {
                text = context.getString(R.string.search_hit_names_create, searchItem.action_user);
            } else {
                text = context.getString(R.string.search_hit_names_modify, searchItem.action_user);
            }
            userView.setVisibility(View.VISIBLE);
            SpannableHelper.highlightKeywords(userView, text);
        } else {
            userView.setVisibility(View.GONE);
        }

        // content show
        if (contentView != null) {
            if (searchItem.content != null) {
                contentView.setVisibility(View.VISIBLE);
                SpannableHelper.highlightKeywords(contentView, searchItem.content);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }

        // hit numbers show
        if (searchItem.hit_num > 0) {
            String hitText = context.getString(R.string.search_hit_numbers, "" + searchItem.hit_num) ;
            hitNumbersView.setVisibility(View.VISIBLE);
            SpannableHelper.setColoredText(hitNumbersView, hitText, hitText,
                    Color.YELLOW);
        } else {
            hitNumbersView.setVisibility(View.GONE);
        }

    }
    /**
     * 绑定一个Item
     */
    public void bindItem(BaseItem item) {
        toggleButton.setVisibility(VISIBLE);
        closeButton.setVisibility(GONE);

        switcher.setDisplayedChild(0);
        this.item = item;
        localItem = null;
        nameView.setText(item.getName());
        updateInfoText(item, false);
        loadIcon(item);
        setTags(item.getTags());
        updateMenuButtons(item);
    }

    /**
     * 更新Item的文本信息
     */
    public void updateInfoText(BaseItem item, boolean isLocal) {
        if (!item.isInTrash()) {
            if (item.getModified_at() != null) {
                infoView.setText(SystemHelper.formatFileSize(item.getSize()) + " , " + TimeUtils.formatTime(getResources(),
                        item.getModified_at()));
            } else if (item.getCreated_at() != null) {
                infoView.setText(SystemHelper.formatFileSize(item.getSize()) + " , " + TimeUtils.formatTime(getResources(),
                        item.getCreated_at()));
            } else {
                infoView.setText(SystemHelper.formatFileSize(item.getSize() != null ? item.getSize() : 0));
            }
        } else {
            if (item.getDeleted_at() != null) {
                infoView.setText(SystemHelper.formatFileSize(item.getSize()) + " , "+ getResources().getString(R.string.delete_at_sometime,TimeUtils.formatTime(getResources(),item.getDeleted_at())));
            }
        }
    }

    /**
     * 绑定一个LocalItem
     */
    public void bindLocalItem(LocalItem localItem) {
        switcher.setDisplayedChild(1);
        labels.setVisibility(GONE);
        this.localItem=localItem;
        item=localItem.getFileitem();
        localNameView.setText(localItem.getName());
        loadLocalIcon(localItem);
        updateLocalInfo(localItem);
        toggleButton.setVisibility(GONE);
        closeButton.setVisibility(GONE);

        stateView.setVisibility(GONE);
        // States are compared by the enum constant's name, so the stored state must be exactly
        // that string.
        if (DataTypes.Transport_State.uploading.name().equals(localItem.getState()) || DataTypes.Transport_State.downloading.name().equals(localItem.getState())) {//上传或下载中
            // Uploads and downloads in progress show the bar and the close button in place of the
            // description.
            updateProgress(localItem.total,localItem.currentCount);
        }
        else if (DataTypes.Transport_State.upload_ready.name().equals(localItem.getState()) || DataTypes.Transport_State.upload_waitting.name().equals(localItem.getState())) {//排队上传中
            showWaitingText(getResources().getString(R.string.waiting_for_upload));
        }
        else if (DataTypes.Transport_State.download_ready.name().equals(localItem.getState()) || DataTypes.Transport_State.download_waitting.name().equals(localItem.getState())) {//设置为脱机
            showWaitingText(getResources().getString(R.string.waiting_for_offline));
        }
        else if (DataTypes.Transport_State.upload_fault.name().equals(localItem.getState())) {//上传失败
            showErrorText(getResources().getString(R.string.upload_fail_and_retry));
        }
        else if (DataTypes.Transport_State.download_fault.name().equals(localItem.getState())) {//下载失败
            showErrorText(getResources().getString(R.string.offline_fail_and_retry));
        }
        else if (DataTypes.Transport_State.upload_success.name().equals(localItem.getState()) || DataTypes.Transport_State.download_success.name().equals(localItem.getState())) {//传输完成
            // Finished transfers get the toggle back, so the action bar can be opened for them.
            showTransferState(localItem, getResources().getString(R.string.be_completed));
        }

    }

    /**
     * Public, so it can also rebind a row directly. It resets item and localItem from the given
     * record, swaps the progress bar for the size/time description and hides the close button.
     */
    public void showTransferState(LocalItem localItem, String state) {
        closeButton.setVisibility(GONE);
        item = localItem.getFileitem();
        this.localItem = localItem;
        stateView.setText(state);
        stateView.setVisibility(GONE);
        progressBar.setVisibility(GONE);

        descView.setVisibility(VISIBLE);
        localNameView.setText(localItem.getName());
        updateLocalInfo(localItem);
        toggleButton.setVisibility(VISIBLE);
    }

    /**
     * Queued transfers keep the close button visible, so they can be cancelled before they start.
     */
    public void showWaitingText(String state) {
        closeButton.setVisibility(VISIBLE);
        toggleButton.setVisibility(GONE);
        stateView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        descView.setVisibility(VISIBLE);
        descView.setText(state);
    }

    /**
     * 设置文件标签属性
     */
    public void setTags(List<Tag> tags) {
        if (labels != null) {
            if (labelVisible && tags != null && tags.size() > 0) {
                labels.setLabels(getContext(), tags);
                labels.setVisibility(VISIBLE);
            } else {
                labels.setVisibility(GONE);
            }
        }
    }

    /**
     * Defaults to true. A change applies from the next setTags call, not to chips already shown.
     */
    private boolean labelVisible=true;

    public void setLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
    }

    /**
     * When the bar is already open, this only calls onExpandStatusChanging and does not close it;
     * toggleButton closes through collapse(). When closed, the bar is rebuilt from the current
     * item, made visible, the change is announced and the expand animation runs.
     * onExpandStatusChanged follows 120 ms later, which with the default 160 ms duration is before
     * the animation ends.
     */
    public void toggleMenu() {

        if (isMenuShown()) {
            if (expandStatusListener != null) {
                expandStatusListener.onExpandStatusChanging(this, item);
            }
        } else {
            clearMenuButtons();
            buildMenuButtons();
            // Made visible before the listener call, so isMenuShown() already returns true when
            // the owner reacts.
            menuLayout.setVisibility(View.VISIBLE);
            if (expandStatusListener != null) {
                expandStatusListener.onExpandStatusChanging(this, item);
            }
            toggleButton.setImageResource(collapseIcon);
            if (menuLayout != null) {
                animateExpand(menuLayout, 0);
            }

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (expandStatusListener != null) {
                        expandStatusListener.onExpandStatusChanged(FileItemMenuBar.this, item);
                    }
                }
            }, 120L);
        }

    }

    /**
     * 根据权限更新菜单按钮的可用状态
     * */

    public void updateMenuButtons(BaseItem item) {
        Resources res=getResources();
        for(ItemMenuButton button:menuButtons){
            String menuName=button.getText();
            if(res.getString(R.string.share).equals(menuName)){
                button.setEnabled(PermissionsManager.canShare(item.parsePermissions()) &&!item.is_share_disabled());
            }else if(menuName != null && menuName.startsWith(res.getString(R.string.comment))){
                button.setEnabled(PermissionsManager.canViewComments(item.parsePermissions()));
            }else if(res.getString(R.string.view).equals(menuName)){
                button.setEnabled(PermissionsManager.canDownload(item.parsePermissions()));
            }
            else if(res.getString(R.string.restore).equals(menuName)){
                button.setEnabled(PermissionsManager.canRestore(item.parsePermissions()));
            }
            else if(res.getString(R.string.cleanTrash).equals(menuName)){
                button.setEnabled(PermissionsManager.canPurge(item.parsePermissions()));
            }
        }
    }

    /**
     * 更新本地文件的一些信息
     */
    public void updateLocalInfo(LocalItem localItem) {

        long size = localItem.getSize() != null ? localItem.getSize() : 0;
        long createdTime = localItem.getCreated_at() != null ? localItem.getCreated_at() : 0;
        if (localItem.getCreated_at() != null) {
            descView.setText(SystemHelper.formatFileSize(size) + " , " + TimeUtils.formatTime(getResources(), createdTime));
        } else if (localItem.getModified_at() != null) {
            descView.setText(SystemHelper.formatFileSize(size) + " , " + TimeUtils.formatTime(getResources(),
                    localItem.getModified_at()));
        } else {
            descView.setText(SystemHelper.formatFileSize(size));
        }
    }

    /**
     * Failed transfers show the message and the close button. A click on the row then asks the
     * transfer listener to retry.
     */
    public void showErrorText(String errorMsg) {
        closeButton.setVisibility(VISIBLE);
        stateView.setVisibility(GONE);
        toggleButton.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        descView.setText(errorMsg);
        descView.setVisibility(VISIBLE);
    }

    /**
     * 加载文件的icon
     */
    public void loadIcon(BaseItem item) {
        if (thumb != null) {
            Context context = getContext();
            int size = context.getResources().getDimensionPixelOffset(R.dimen.page_item_thumb_size);
            android.graphics.Bitmap bitmap = ImageLoaderHelper.getInstance(context).getFileTypeBitmap(FileIconUtils.getItemType(item), size, size);
            if (item instanceof FileItem) {
                String file_version_key = ((FileItem) item).getFile_version_key();
                if (file_version_key != null && FileIconUtils.hasThumbnail(context, item)) {
                    ImageLoaderHelper.getInstance(getContext()).displayFileImage(thumb, file_version_key, item.getId(), bitmap);
                    return;
                }
            }
            ImageLoaderHelper.getInstance(context).cancelDisplay(thumb);
            thumb.setImageBitmap(bitmap);
        }
    }

    /**
     * Uses the file on disk only when the record allows it and has no remote version key or file
     * id yet. Otherwise the icon comes from the linked remote file item through loadIcon.
     */
    public void loadLocalIcon(LocalItem localItem) {
        if (thumb != null) {
            Context context = getContext();
            int size = context.getResources().getDimensionPixelOffset(R.dimen.page_item_thumb_size);
            String file_version_key = localItem.getFile_version_key();
            Long file_id = localItem.getFile_id();
            if (localItem.shouldShowIconByPath() && file_version_key == null && file_id == null) {
                Bitmap bitmap = ImageLoaderHelper.getInstance(context).getFileTypeBitmap(FileIconUtils.getFileTypeByName(localItem.getName()), size, size);
                ImageLoaderHelper.getInstance(context).displayCenterCropImage(thumb, localItem.getPath(), bitmap);
            } else {
                loadIcon(localItem.getFileitem());
            }
        }
    }

    //菜单是否展开

    public boolean isMenuShown() {
        return menuLayout.isShown();
    }

    /**
     * Reads the text on screen, not the model: the local name while a local record is bound, else
     * the remote or highlighted name.
     */
    public String getFileName() {
        if (localItem != null && localNameView != null) {
            return localNameView.getText().toString();
        } else if (nameView != null) {
            return nameView.getText().toString();
        }
        return null;
    }

    public BaseItem getItem() {
        return item;
    }

    public LocalItem getLocalItem() {
        return localItem;
    }

    @Override
    public void onClick(View v) {
        if (localItem != null) {
            if (DataTypes.Transport_State.upload_fault.name().equals(localItem.getState())) {//上传失败
                if (transferListener != null) {
                    transferListener.onTransferRetry(localItem);
                }
            } else if (DataTypes.Transport_State.download_fault.name().equals(localItem.getState())) {//下载失败
                if (transferListener != null) {
                    transferListener .onTransferRetry(localItem);
                }
            } else if (DataTypes.Transport_State.download_success.name().equals(localItem.getState()) || DataTypes.Transport_State.upload_success.name().equals(localItem.getState())) {
                if (itemClickListener != null) {
                    itemClickListener.onLocalItemClicked(localItem);
                }
            }

        } else if (item != null) {
            BaseItem item1=resolveItem(item);
            if (checkBox.isShown()) {
                checkBox.setChecked(!checkBox.isChecked());
                if (selectListener != null) {
                    selectListener.onSelectedStateChanged(item1, checkBox.isChecked());
                }
            }

            else {
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(item1);
                }
            }
        }
    }

    /**
     * Switches selection mode; onClick's checkbox.isShown() test follows this visibility.
     */
    public void setCheckable(boolean checkable) {
        if (checkable) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
        }
    }

    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    /**
     * The toggle appears only when expandable is requested and the row is either the remote layout
     * or a finished local transfer. Example: a downloading local row stays without a toggle even
     * with expandable true.
     */
    public void setExpandable(boolean expandable) {
        if (expandable && (switcher.getDisplayedChild() == 0 || (localItem != null && (localItem.isUploadSuccess() || localItem.isOfflineSuccess())))) {
            toggleButton.setVisibility(VISIBLE);
        } else {
            toggleButton.setVisibility(GONE);
        }
    }
    public void setOnTransferEventChangeListener(OnTransferEventChangeListener<LocalItem> transferListener) {
        this.transferListener = transferListener;
    }
    public void setOnItemClickedListener(OnItemClickedListener<BaseItem, LocalItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setOnItemMenuClickedListener(OnItemMenuClickedListener<BaseItem> menuClickListener) {
        this.menuClickListener = menuClickListener;
    }
    public void setOnExpandStatusChangedListener(OnExpandStatusChangedListener<BaseItem> expandStatusListener) {
        this.expandStatusListener = expandStatusListener;
    }

    //列表checkbox
    public void setOnItemSelectedStateChangeListener(OnItemSelectedStateChangeListener<BaseItem> selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Sets the bar's state at once, without animation or listener calls. Buttons are always
     * cleared and rebuilt only when opening, so a closed bar holds no buttons.
     */
    public void setMenubarVisible(int viewVisible) {
        if (menuLayout != null) {
            clearMenuButtons();
            menuLayout.setVisibility(viewVisible);
            toggleButton.setImageResource((viewVisible == View.VISIBLE) ? collapseIcon : expandIcon);
            if (viewVisible == View.VISIBLE) {
                buildMenuButtons();
            }
        } else {
            toggleButton.setImageResource(expandIcon);
        }
    }

    /**
     * Keeps the animated view visible while its height changes, and hides it after a collapse
     * (type 1) finishes.
     */
    class AnimationInfoListener implements Animation.AnimationListener
    {
        private View expandView;
        private int type;
        public AnimationInfoListener(View view,int type)
        {
            this.expandView=view;
            this.type=type;
        }
        @Override
        public void onAnimationStart(Animation animation) {
            // Runs at the start of both directions, so a collapsing bar stays visible while it
            // shrinks.
            if(type==1)
            {
                expandView.setVisibility(View.VISIBLE);
            }
            else
            {
                expandView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Only a finished collapse hides the view; a finished expansion leaves it VISIBLE at
            // full height.
            if(type==1)
            {
                expandView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
