/*
 * Holds the layout resource IDs, one public static final int per layout name. Most are literal
 * compile-time constants. Seven are blank finals set in the static initializer at the end and read
 * from this class at run time.
 */
package com.cybezo.decoder;

/**
 * All values have the upper 16 bits 0x7F03. 2130903040 is 0x7F030000 (entry 0) and 2130903290 is
 * 0x7F0300FA (entry 250), so only the low entry index tells them apart.
 */
public final class R$layout {
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_button_bar_material = 2130903049;
    public static final int abc_alert_dialog_material = 2130903050;
    public static final int abc_dialog_title_material = 2130903051;
    public static final int abc_expanded_menu_layout = 2130903052;
    public static final int abc_list_menu_item_checkbox = 2130903053;
    public static final int abc_list_menu_item_icon = 2130903054;
    public static final int abc_list_menu_item_layout = 2130903055;
    public static final int abc_list_menu_item_radio = 2130903056;
    public static final int abc_popup_menu_item_layout = 2130903057;
    public static final int abc_screen_content_include = 2130903058;
    public static final int abc_screen_simple = 2130903059;
    public static final int abc_screen_simple_overlay_action_mode = 2130903060;
    public static final int abc_screen_toolbar = 2130903061;
    public static final int abc_search_dropdown_item_icons_2line = 2130903062;
    public static final int abc_search_view = 2130903063;
    public static final int abc_select_dialog_material = 2130903064;
    /**
     * Blank final, so unlike the literal fields it is not inlined into callers and its value comes
     * from the static block. The same name in R$id carries a view ID (2131427612), not this layout
     * ID (2130903080).
     */
    public static final int activity_media;
    public static final int controlbar_layout;
    public static final int layout_image_page;
    public static final int layout_media_preview_fragment;
    /**
     * The eight notification layouts take consecutive values, 2130903217 through 2130903224.
     */
    public static final int notification_media_action = 2130903217;
    public static final int notification_media_cancel_action = 2130903218;
    public static final int notification_template_big_media = 2130903219;
    public static final int notification_template_big_media_narrow = 2130903220;
    public static final int notification_template_lines = 2130903221;
    public static final int notification_template_media = 2130903222;
    public static final int notification_template_part_chronometer = 2130903223;
    public static final int notification_template_part_time = 2130903224;
    public static final int preview_pager_item_layout;
    public static final int select_dialog_item_material = 2130903237;
    public static final int select_dialog_multichoice_material = 2130903238;
    public static final int select_dialog_singlechoice_material = 2130903239;
    public static final int support_simple_spinner_dropdown_item = 2130903266;
    public static final int textentry;
    public static final int viewer_loading;

    static {
        // Each of the seven blank finals is assigned exactly once here, and javac rejects the
        // class if any is left unassigned or set twice. Adding or removing a blank field means
        // editing this block to match.
        activity_media = 2130903080;
        controlbar_layout = 2130903101;
        layout_image_page = 2130903180;
        layout_media_preview_fragment = 2130903182;
        preview_pager_item_layout = 2130903228;
        textentry = 2130903269;
        viewer_loading = 2130903290;
    }
}
