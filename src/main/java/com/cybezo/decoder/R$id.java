/*
 * Holds Android view ID values, one public static final int per name, and no other members. Most
 * fields carry a literal value on their own line. The rest are blank finals that get their values
 * only in the static initializer at the end of the class. Nothing here computes or changes a value
 * after class initialization, so callers can only read these fields.
 */
package com.cybezo.decoder;

/**
 * Every ID here has the same upper 16 bits, 0x7F0B. For example, 2131427335 is 0x7F0B0007 and the
 * largest, 2131428134, is 0x7F0B0326. In the standard Android packing of package, type and entry,
 * the fields therefore differ only in the low 16-bit entry index.
 */
public final class R$id {
    /**
     * Declared without a value, so this is a blank final and not a compile-time constant. Java
     * requires the static block below to assign it exactly once. Code that reads it loads the
     * value from this class at run time instead of copying the number into its own bytecode.
     */
    public static final int PreviewPageImageView;
    public static final int PreviewPageLinearLayout;
    public static final int PreviewPageNumber;
    /**
     * A field with a literal initializer like this one is a compile-time constant, and javac
     * inlines it into every class that references it. A changed value here only reaches callers
     * that are recompiled.
     */
    public static final int action0 = 2131427993;
    public static final int action_bar = 2131427530;
    public static final int action_bar_activity_content = 2131427335;
    public static final int action_bar_container = 2131427529;
    public static final int action_bar_root = 2131427525;
    public static final int action_bar_spinner = 2131427336;
    public static final int action_bar_subtitle = 2131427500;
    public static final int action_bar_title = 2131427499;
    public static final int action_context_bar = 2131427531;
    public static final int action_divider = 2131427997;
    public static final int action_menu_divider = 2131427340;
    public static final int action_menu_presenter = 2131427341;
    public static final int action_mode_bar = 2131427527;
    public static final int action_mode_bar_stub = 2131427526;
    public static final int action_mode_close_button = 2131427501;
    public static final int activity_chooser_view_content = 2131427502;
    /**
     * The same name also appears in R$layout with a different value: 2130903080 there, 2131427612
     * here. A reference must name the right nested class to get a view ID rather than a layout ID.
     */
    public static final int activity_media;
    public static final int alertTitle = 2131427513;
    public static final int always = 2131427492;
    /**
     * Fields are in alphabetical order, which says nothing about value order. beginning is
     * 2131427490, while the next literal, buttonPanel, is 2131427508, and cancel_action further
     * down is 2131427994.
     */
    public static final int beginning = 2131427490;
    public static final int btn_sp;
    public static final int buttonPanel = 2131427508;
    public static final int cancel_action = 2131427994;
    public static final int checkbox = 2131427522;
    public static final int chronometer = 2131427999;
    public static final int circle_progress;
    public static final int collapseActionView = 2131427493;
    public static final int contentPanel = 2131427514;
    public static final int custom = 2131427520;
    public static final int customPanel = 2131427519;
    public static final int decor_content_parent = 2131427528;
    public static final int default_activity_button = 2131427505;
    public static final int disableHome = 2131427458;
    public static final int donut_progress;
    public static final int edit_query = 2131427532;
    public static final int end = 2131427476;
    public static final int end_padder = 2131428003;
    public static final int error_text;
    public static final int expand_activities_button = 2131427503;
    public static final int expanded_menu = 2131427521;
    public static final int home = 2131427388;
    public static final int homeAsUp = 2131427459;
    public static final int icon = 2131427507;
    public static final int ifRoom = 2131427494;
    public static final int image = 2131427504;
    public static final int imageContent;
    public static final int imagecache_key_id = 2131427392;
    public static final int imagecache_target_id = 2131427393;
    public static final int info = 2131428002;
    public static final int item_touch_helper_previous_elevation = 2131427400;
    public static final int iv_back;
    public static final int iv_center_btn;
    public static final int iv_start_play;
    public static final int iv_thumb_img;
    public static final int line1 = 2131427998;
    public static final int line3 = 2131428001;
    public static final int listMode = 2131427455;
    public static final int list_item = 2131427506;
    public static final int ll_bottom_view;
    public static final int ll_top_view;
    public static final int loading = 2131427913;
    public static final int loading_error;
    public static final int loading_progress;
    public static final int loading_text;
    public static final int media_actions = 2131427996;
    public static final int middle = 2131427491;
    public static final int multiply = 2131427480;
    public static final int never = 2131427495;
    public static final int none = 2131427460;
    public static final int normal = 2131427456;
    public static final int parentPanel = 2131427510;
    public static final int progress;
    public static final int progress_circular = 2131427426;
    public static final int progress_horizontal = 2131427427;
    public static final int radio = 2131427524;
    public static final int screen = 2131427481;
    public static final int scrollIndicatorDown = 2131427518;
    public static final int scrollIndicatorUp = 2131427515;
    public static final int scrollView = 2131427516;
    public static final int search_badge = 2131427534;
    public static final int search_bar = 2131427533;
    public static final int search_button = 2131427535;
    public static final int search_close_btn = 2131427540;
    public static final int search_edit_frame = 2131427536;
    public static final int search_go_btn = 2131427542;
    public static final int search_mag_icon = 2131427537;
    public static final int search_plate = 2131427538;
    public static final int search_src_text = 2131427539;
    public static final int search_voice_btn = 2131427543;
    public static final int seek_bar;
    public static final int select_dialog_listview = 2131427544;
    public static final int shortcut = 2131427523;
    public static final int showCustom = 2131427461;
    public static final int showHome = 2131427462;
    public static final int showTitle = 2131427463;
    public static final int spacer = 2131427509;
    public static final int split_action_bar = 2131427445;
    public static final int src_atop = 2131427482;
    public static final int src_in = 2131427483;
    public static final int src_over = 2131427484;
    public static final int status_bar_latest_event_content = 2131427995;
    public static final int submit_area = 2131427541;
    public static final int switcher;
    public static final int tabMode = 2131427457;
    public static final int text = 2131427967;
    public static final int text2 = 2131428000;
    public static final int textSpacerNoButtons = 2131427517;
    public static final int time = 2131427448;
    public static final int title = 2131427449;
    public static final int title_template = 2131427512;
    public static final int topPanel = 2131427511;
    public static final int tv_status;
    public static final int tv_time_current;
    public static final int tv_time_total;
    public static final int tv_title;
    public static final int up = 2131427453;
    public static final int useLogo = 2131427464;
    public static final int withText = 2131427496;
    public static final int wrap_content = 2131427470;

    static {
        // Assigns each blank final declared above exactly once. Leaving one out, or assigning one
        // twice, is a compile error, so a new blank final field needs a matching line here. The
        // order of these assignments does not matter because no statement here reads another
        // field.
        activity_media = 2131427612;
        loading_error = 2131428134;
        imageContent = 2131427869;
        progress = 2131427871;
        iv_thumb_img = 2131427873;
        iv_start_play = 2131427874;
        tv_status = 2131427872;
        switcher = 2131427799;
        loading_progress = 2131427914;
        loading_text = 2131427915;
        tv_title = 2131427677;
        iv_back = 2131427676;
        ll_bottom_view = 2131427679;
        iv_center_btn = 2131427678;
        tv_time_current = 2131427681;
        seek_bar = 2131427682;
        tv_time_total = 2131427683;
        btn_sp = 2131427680;
        error_text = 2131427375;
        // These three IDs are consecutive, 2131428005 to 2131428007, two above end_padder
        // (2131428003), which is set as a literal.
        PreviewPageLinearLayout = 2131428005;
        PreviewPageImageView = 2131428006;
        PreviewPageNumber = 2131428007;
        circle_progress = 2131427684;
        donut_progress = 2131427868;
        // ll_top_view (2131427675) is one below iv_back (2131427676), which is assigned much
        // earlier in this block. The assignments are not in value order either, so working out
        // neighbouring IDs needs the numbers, not the line order.
        ll_top_view = 2131427675;
    }
}
