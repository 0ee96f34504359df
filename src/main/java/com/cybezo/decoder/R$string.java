/*
 * Holds the string resource IDs, one public static final int per string name, with no other
 * members. Literal fields are compile-time constants that javac inlines into callers. Eleven blank
 * finals get their values in the static initializer and are read from this class at run time.
 */
package com.cybezo.decoder;

/**
 * Values have the upper 16 bits 0x7F05. 2131034112 is 0x7F050000, entry 0, and the abc_ strings
 * take entries 0 to 18, ending at 2131034130.
 */
public final class R$string {
    public static final int abc_action_bar_home_description = 2131034112;
    public static final int abc_action_bar_home_description_format = 2131034113;
    public static final int abc_action_bar_home_subtitle_description_format = 2131034114;
    public static final int abc_action_bar_up_description = 2131034115;
    public static final int abc_action_menu_overflow_description = 2131034116;
    public static final int abc_action_mode_done = 2131034117;
    public static final int abc_activity_chooser_view_see_all = 2131034118;
    public static final int abc_activitychooserview_choose_application = 2131034119;
    public static final int abc_capital_off = 2131034120;
    public static final int abc_capital_on = 2131034121;
    public static final int abc_search_hint = 2131034122;
    public static final int abc_searchview_description_clear = 2131034123;
    public static final int abc_searchview_description_query = 2131034124;
    public static final int abc_searchview_description_search = 2131034125;
    public static final int abc_searchview_description_submit = 2131034126;
    public static final int abc_searchview_description_voice = 2131034127;
    public static final int abc_shareactionprovider_share_with = 2131034128;
    public static final int abc_shareactionprovider_share_with_application = 2131034129;
    public static final int abc_toolbar_collapse_description = 2131034130;
    public static final int app_name = 2131034153;
    /**
     * The four decoder_ strings are consecutive, 2131034282 to 2131034285. The first two are set
     * in the static block and the last two as literals, so the split between literal and blank
     * fields does not follow value order.
     */
    public static final int decoder_document_open_failed;
    public static final int decoder_enter_password;
    public static final int decoder_file_been_deleted = 2131034284;
    public static final int decoder_loading_with_ending = 2131034285;
    public static final int media_player_error;
    /**
     * Counting the static-block values, the mupdf_ IDs fill 2131034631 through 2131034681 with no
     * gaps. mupdf_cancel (2131034633) through mupdf_choose_value (2131034638) are mostly assigned
     * there, interleaved with literals such as 2131034636.
     */
    public static final int mupdf_accept = 2131034631;
    public static final int mupdf_app_name = 2131034632;
    public static final int mupdf_cancel;
    public static final int mupdf_cannot_open_buffer;
    public static final int mupdf_cannot_open_document;
    public static final int mupdf_cannot_open_document_Reason = 2131034636;
    public static final int mupdf_cannot_open_file_Path;
    public static final int mupdf_choose_value;
    public static final int mupdf_copied_to_clipboard = 2131034639;
    public static final int mupdf_copy = 2131034640;
    public static final int mupdf_copy_text = 2131034641;
    public static final int mupdf_copy_text_to_the_clipboard = 2131034642;
    public static final int mupdf_delete = 2131034643;
    public static final int mupdf_dismiss = 2131034644;
    public static final int mupdf_document_has_changes_save_them_ = 2131034645;
    public static final int mupdf_draw_annotation = 2131034646;
    public static final int mupdf_edit_annotations = 2131034647;
    public static final int mupdf_enter_password = 2131034648;
    public static final int mupdf_entering_reflow_mode = 2131034649;
    public static final int mupdf_fill_out_text_field;
    public static final int mupdf_format_currently_not_supported = 2131034651;
    public static final int mupdf_highlight = 2131034652;
    public static final int mupdf_ink = 2131034653;
    public static final int mupdf_leaving_reflow_mode = 2131034654;
    public static final int mupdf_more = 2131034655;
    public static final int mupdf_no = 2131034656;
    public static final int mupdf_no_further_occurrences_found = 2131034657;
    public static final int mupdf_no_media_hint = 2131034658;
    public static final int mupdf_no_media_warning = 2131034659;
    public static final int mupdf_no_text_selected = 2131034660;
    public static final int mupdf_not_supported;
    public static final int mupdf_nothing_to_save = 2131034662;
    public static final int mupdf_okay;
    public static final int mupdf_outline_title = 2131034664;
    public static final int mupdf_parent_directory = 2131034665;
    public static final int mupdf_picker_title_App_Ver_Dir = 2131034666;
    public static final int mupdf_print = 2131034667;
    public static final int mupdf_print_failed = 2131034668;
    public static final int mupdf_save = 2131034669;
    public static final int mupdf_search = 2131034670;
    public static final int mupdf_search_backwards = 2131034671;
    public static final int mupdf_search_document = 2131034672;
    public static final int mupdf_search_forwards = 2131034673;
    public static final int mupdf_searching_ = 2131034674;
    public static final int mupdf_select = 2131034675;
    public static final int mupdf_select_text = 2131034676;
    public static final int mupdf_strike_out = 2131034677;
    public static final int mupdf_text_not_found = 2131034678;
    public static final int mupdf_toggle_links = 2131034679;
    public static final int mupdf_underline = 2131034680;
    public static final int mupdf_yes = 2131034681;
    /**
     * This sits last only because of alphabetical order. Its value 2131034131 is the entry right
     * after abc_toolbar_collapse_description (2131034130).
     */
    public static final int status_bar_notification_info_overflow = 2131034131;

    static {
        // Each blank final above gets exactly one assignment here, which javac enforces. Reading
        // one of these fields first triggers this class's initialization, which runs this block
        // before the value is returned.
        decoder_document_open_failed = 2131034282;
        decoder_enter_password = 2131034283;
        media_player_error = 2131034594;
        mupdf_cancel = 2131034633;
        mupdf_cannot_open_buffer = 2131034634;
        mupdf_cannot_open_document = 2131034635;
        mupdf_cannot_open_file_Path = 2131034637;
        mupdf_choose_value = 2131034638;
        mupdf_fill_out_text_field = 2131034650;
        mupdf_not_supported = 2131034661;
        mupdf_okay = 2131034663;
    }
}
