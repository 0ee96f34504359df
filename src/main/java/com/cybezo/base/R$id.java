/*
 * Holds public static final int identifiers as named constants that other code reads instead of
 * raw numbers. Nearly every field is initialized inline, so each is a compile-time constant that
 * javac copies into any class reading it. The two imagecache fields are the exception: they are
 * blank finals filled in by the static initializer when the class loads.
 */
package com.cybezo.base;

/**
 * The class is final and declares only static fields, so it carries no per-instance state and
 * callers only ever read its fields.
 */
public final class R$id {
  /**
   * These initializers are constant expressions, so a changed value here does not reach classes
   * already compiled against it. Every class that reads the field must be recompiled, or it keeps
   * the old number.
   */
  public static final int action0 = 0x7f0b0299;
  public static final int action_bar = 0x7f0b00ca;
  public static final int action_bar_activity_content = 0x7f0b0007;
  public static final int action_bar_container = 0x7f0b00c9;
  public static final int action_bar_root = 0x7f0b00c5;
  public static final int action_bar_spinner = 0x7f0b0008;
  public static final int action_bar_subtitle = 0x7f0b00ac;
  public static final int action_bar_title = 0x7f0b00ab;
  public static final int action_context_bar = 0x7f0b00cb;
  public static final int action_divider = 0x7f0b029d;
  public static final int action_menu_divider = 0x7f0b000c;
  public static final int action_menu_presenter = 0x7f0b000d;
  public static final int action_mode_bar = 0x7f0b00c7;
  public static final int action_mode_bar_stub = 0x7f0b00c6;
  public static final int action_mode_close_button = 0x7f0b00ad;
  public static final int activity_chooser_view_content = 0x7f0b00ae;
  public static final int alertTitle = 0x7f0b00b9;
  public static final int always = 0x7f0b00a4;
  public static final int beginning = 0x7f0b00a2;
  public static final int buttonPanel = 0x7f0b00b4;
  public static final int cancel_action = 0x7f0b029a;
  public static final int checkbox = 0x7f0b00c2;
  public static final int chronometer = 0x7f0b029f;
  public static final int collapseActionView = 0x7f0b00a5;
  public static final int contentPanel = 0x7f0b00ba;
  public static final int custom = 0x7f0b00c0;
  public static final int customPanel = 0x7f0b00bf;
  public static final int decor_content_parent = 0x7f0b00c8;
  public static final int default_activity_button = 0x7f0b00b1;
  public static final int disableHome = 0x7f0b0082;
  public static final int edit_query = 0x7f0b00cc;
  public static final int end = 0x7f0b0094;
  public static final int end_padder = 0x7f0b02a3;
  public static final int expand_activities_button = 0x7f0b00af;
  public static final int expanded_menu = 0x7f0b00c1;
  public static final int home = 0x7f0b003c;
  public static final int homeAsUp = 0x7f0b0083;
  public static final int icon = 0x7f0b00b3;
  public static final int ifRoom = 0x7f0b00a6;
  public static final int image = 0x7f0b00b0;
  /**
   * Declared without an initializer, this blank final must be assigned exactly once, which the
   * static block does. The compiler rejects the class if that assignment is removed or repeated.
   */
  public static final int imagecache_key_id;
  /**
   * Like imagecache_key_id, this is not a compile-time constant, so it cannot be used as a case
   * label in a switch, while the inline fields can.
   */
  public static final int imagecache_target_id;
  public static final int info = 0x7f0b02a2;
  public static final int line1 = 0x7f0b029e;
  public static final int line3 = 0x7f0b02a1;
  public static final int listMode = 0x7f0b007f;
  public static final int list_item = 0x7f0b00b2;
  public static final int media_actions = 0x7f0b029c;
  public static final int middle = 0x7f0b00a3;
  public static final int multiply = 0x7f0b0098;
  public static final int never = 0x7f0b00a7;
  public static final int none = 0x7f0b0084;
  public static final int normal = 0x7f0b0080;
  public static final int parentPanel = 0x7f0b00b6;
  public static final int progress_circular = 0x7f0b0062;
  public static final int progress_horizontal = 0x7f0b0063;
  public static final int radio = 0x7f0b00c4;
  public static final int screen = 0x7f0b0099;
  public static final int scrollIndicatorDown = 0x7f0b00be;
  public static final int scrollIndicatorUp = 0x7f0b00bb;
  public static final int scrollView = 0x7f0b00bc;
  public static final int search_badge = 0x7f0b00ce;
  public static final int search_bar = 0x7f0b00cd;
  public static final int search_button = 0x7f0b00cf;
  public static final int search_close_btn = 0x7f0b00d4;
  public static final int search_edit_frame = 0x7f0b00d0;
  public static final int search_go_btn = 0x7f0b00d6;
  public static final int search_mag_icon = 0x7f0b00d1;
  public static final int search_plate = 0x7f0b00d2;
  public static final int search_src_text = 0x7f0b00d3;
  public static final int search_voice_btn = 0x7f0b00d7;
  public static final int select_dialog_listview = 0x7f0b00d8;
  public static final int shortcut = 0x7f0b00c3;
  public static final int showCustom = 0x7f0b0085;
  public static final int showHome = 0x7f0b0086;
  public static final int showTitle = 0x7f0b0087;
  public static final int spacer = 0x7f0b00b5;
  public static final int split_action_bar = 0x7f0b0075;
  public static final int src_atop = 0x7f0b009a;
  public static final int src_in = 0x7f0b009b;
  public static final int src_over = 0x7f0b009c;
  public static final int status_bar_latest_event_content = 0x7f0b029b;
  public static final int submit_area = 0x7f0b00d5;
  public static final int tabMode = 0x7f0b0081;
  public static final int text = 0x7f0b027f;
  public static final int text2 = 0x7f0b02a0;
  public static final int textSpacerNoButtons = 0x7f0b00bd;
  public static final int time = 0x7f0b0078;
  public static final int title = 0x7f0b0079;
  public static final int title_template = 0x7f0b00b8;
  public static final int topPanel = 0x7f0b00b7;
  public static final int up = 0x7f0b007d;
  public static final int useLogo = 0x7f0b0088;
  public static final int withText = 0x7f0b00a8;
  public static final int wrap_content = 0x7f0b008e;

  static {
    // Runs once when the class is initialized. Other classes fetch these two fields at run time
    // rather than copying them in at compile time, so a new value here takes effect without
    // recompiling those readers.
    imagecache_key_id = 0x7f0b0040;
    imagecache_target_id = 0x7f0b0041;
  }
}
