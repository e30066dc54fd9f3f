/*
 * Declares 728 int constants in one final class, each an identifier in the Android resource id
 * layout 0xPPTTEEEE. In that layout the top byte is the package (0x7f for the app), the next byte
 * is the resource type, and the low 16 bits are the entry index. Every value here has type byte
 * 0x0d. There are no methods, so there is no mutable state and no required call order; other code
 * only reads the fields by name. The lines are sorted alphabetically by name while the values jump
 * about, so a field's position in the list says nothing about its number.
 */
package com.velvito.android.theme;

/**
 * The class is final and holds only static fields, so it cannot be subclassed and an instance
 * would carry no data; callers read the fields as R$id.name. Each field is a constant variable
 * under the Java language rules, so javac copies its literal into every class that names it. A
 * value changed here reaches those classes only after they are recompiled. If two fields shared a
 * value, lookups by id could not tell them apart, and using both as case labels in one switch
 * would fail to compile.
 */
public final class R$id {
  /**
   * 0x7f0d0201 splits into package 0x7f, type 0x0d and entry 0x0201, which is 513 in decimal. The
   * leading underscore keeps the name a legal Java identifier, because an identifier cannot begin
   * with a digit.
   */
  public static final int _24_hours_switch = 0x7f0d0201;
  public static final int about_scr_view = 0x7f0d008d;
  /**
   * action0, cancel_action, status_bar_latest_event_content, media_actions, action_divider, line1,
   * chronometer, text2, line3, info and end_padder sit at 0x020d through 0x0217, in that order by
   * value. Their order by value differs from the alphabetical order of these lines.
   */
  public static final int action0 = 0x7f0d020d;
  public static final int action_bar = 0x7f0d007e;
  /**
   * Entry 0x0000 gives the smallest value in the class, 0x7f0d0000, which is 2131558400 in
   * decimal. Because the top byte 0x7f leaves the sign bit clear, every value in this type is a
   * positive int, and signed comparison of two of these ids gives the same order as unsigned
   * comparison.
   */
  public static final int action_bar_activity_content = 0x7f0d0000;
  public static final int action_bar_container = 0x7f0d007d;
  public static final int action_bar_root = 0x7f0d0079;
  public static final int action_bar_spinner = 0x7f0d0001;
  public static final int action_bar_subtitle = 0x7f0d005f;
  public static final int action_bar_title = 0x7f0d005e;
  public static final int action_context_bar = 0x7f0d007f;
  public static final int action_divider = 0x7f0d0211;
  public static final int action_label = 0x7f0d0153;
  public static final int action_menu_divider = 0x7f0d0002;
  public static final int action_menu_presenter = 0x7f0d0003;
  public static final int action_mode_bar = 0x7f0d007b;
  public static final int action_mode_bar_stub = 0x7f0d007a;
  public static final int action_mode_close_button = 0x7f0d0060;
  public static final int action_wrapper = 0x7f0d0004;
  public static final int activity_chooser_view_content = 0x7f0d0061;
  public static final int add_comment = 0x7f0d00f8;
  public static final int add_workspace_at_footer = 0x7f0d0005;
  public static final int add_workspace_at_header = 0x7f0d0006;
  /**
   * adjustNothing, adjustPan, adjustResize and adjustUnspecified hold the consecutive entries
   * 0x0039 to 0x003c (57 to 60), in alphabetical order. That run exists only because of the
   * current literals. Code that picks one of these four by adding an offset to adjustNothing would
   * land on a different field if any of the values changed.
   */
  public static final int adjustNothing = 0x7f0d0039;
  public static final int adjustPan = 0x7f0d003a;
  public static final int adjustResize = 0x7f0d003b;
  public static final int adjustUnspecified = 0x7f0d003c;
  public static final int ads_banner_container = 0x7f0d0219;
  public static final int ads_indicator = 0x7f0d021b;
  public static final int album_page_menu = 0x7f0d009f;
  public static final int album_page_menu_save = 0x7f0d00a1;
  public static final int album_page_menu_use = 0x7f0d00a0;
  public static final int alertTitle = 0x7f0d006d;
  /**
   * always, collapseActionView, ifRoom, never and withText take 0x0052 to 0x0056 in alphabetical
   * order, one entry each.
   */
  public static final int always = 0x7f0d0052;
  public static final int app_btn_down = 0x7f0d00db;
  /**
   * In the app_btn_down, app_icon, app_name, app_ratingbar and app_size families, the numbered
   * fields step by 6. For example, app_icon1, app_icon2 and app_icon3 are 0x00c0, 0x00c6 and
   * 0x00cc (192, 198 and 204). The unnumbered app_icon is 0x00d6 (214), not the next step 0x00d2
   * (210). The same step arithmetic therefore does not reach the unnumbered member of any of these
   * families.
   */
  public static final int app_btn_down1 = 0x7f0d00c4;
  public static final int app_btn_down2 = 0x7f0d00ca;
  public static final int app_btn_down3 = 0x7f0d00d0;
  public static final int app_desc = 0x7f0d00da;
  public static final int app_grid = 0x7f0d014c;
  public static final int app_icon = 0x7f0d00d6;
  public static final int app_icon1 = 0x7f0d00c0;
  public static final int app_icon2 = 0x7f0d00c6;
  public static final int app_icon3 = 0x7f0d00cc;
  public static final int app_icons = 0x7f0d01e4;
  public static final int app_iconsize_seek_bar = 0x7f0d012d;
  public static final int app_list = 0x7f0d0194;
  public static final int app_list_dialog_sidebar = 0x7f0d026e;
  public static final int app_more_setting = 0x7f0d012f;
  public static final int app_name = 0x7f0d00d7;
  public static final int app_name1 = 0x7f0d00c1;
  public static final int app_name2 = 0x7f0d00c7;
  public static final int app_name3 = 0x7f0d00cd;
  public static final int app_one = 0x7f0d00bf;
  public static final int app_ratingbar = 0x7f0d00d8;
  public static final int app_ratingbar1 = 0x7f0d00c2;
  public static final int app_ratingbar2 = 0x7f0d00c8;
  public static final int app_ratingbar3 = 0x7f0d00ce;
  public static final int app_search_et = 0x7f0d00b5;
  public static final int app_show_lable = 0x7f0d012e;
  public static final int app_size = 0x7f0d00d9;
  public static final int app_size1 = 0x7f0d00c3;
  public static final int app_size2 = 0x7f0d00c9;
  public static final int app_size3 = 0x7f0d00cf;
  public static final int app_special_imageView = 0x7f0d00be;
  public static final int app_special_listview = 0x7f0d00bc;
  public static final int app_special_title = 0x7f0d00d2;
  public static final int app_store_btn_back = 0x7f0d00a3;
  public static final int app_store_listview = 0x7f0d00dc;
  public static final int app_store_open_network = 0x7f0d00bd;
  public static final int app_store_pager = 0x7f0d00d5;
  public static final int app_store_sliding_tabs = 0x7f0d00d4;
  public static final int app_store_title_fra = 0x7f0d00a2;
  public static final int app_store_wait_bar = 0x7f0d00b9;
  public static final int app_three = 0x7f0d00cb;
  public static final int app_tow = 0x7f0d00c5;
  public static final int app_update_listview = 0x7f0d00df;
  public static final int app_update_wait_bar = 0x7f0d00e0;
  public static final int app_versioncode = 0x7f0d00dd;
  public static final int arrow_down = 0x7f0d026c;
  public static final int arrow_up = 0x7f0d026a;
  public static final int author_contract = 0x7f0d0299;
  public static final int background_group = 0x7f0d0233;
  public static final int background_pic = 0x7f0d0190;
  public static final int background_pic_blur = 0x7f0d0191;
  public static final int banner = 0x7f0d021a;
  public static final int bannerContainer = 0x7f0d01e6;
  public static final int bar_code = 0x7f0d00e7;
  public static final int bar_code_wrapper = 0x7f0d01e1;
  public static final int bar_text = 0x7f0d02cc;
  public static final int battery_font_switch = 0x7f0d0205;
  public static final int battery_level = 0x7f0d00f0;
  public static final int battery_temp = 0x7f0d00f1;
  public static final int battery_text = 0x7f0d02d4;
  public static final int beginning = 0x7f0d004f;
  public static final int bg_img = 0x7f0d0007;
  public static final int bg_view = 0x7f0d010c;
  public static final int blur_group = 0x7f0d0235;
  public static final int blur_seek_bar = 0x7f0d0236;
  public static final int blur_seek_bar_guid = 0x7f0d017b;
  /**
   * bottom, left, right, top and center take the consecutive entries 0x0057 through 0x005b.
   * match_parent and wrap_content follow at 0x005c and 0x005d. These are resource identifiers and
   * differ from the framework's Gravity constants and from LayoutParams.MATCH_PARENT (-1) and
   * WRAP_CONTENT (-2). They therefore cannot stand in for those values.
   */
  public static final int bottom = 0x7f0d0057;
  /**
   * bottomToTop, leftToRight, rightToLeft and topToBottom hold 0x0028 through 0x002b. Within these
   * four, alphabetical order and numeric order agree. Across the file as a whole they do not.
   */
  public static final int bottomToTop = 0x7f0d0028;
  public static final int button = 0x7f0d009c;
  public static final int buttonPanel = 0x7f0d0068;
  public static final int button_center = 0x7f0d0115;
  public static final int button_group = 0x7f0d0174;
  public static final int button_left = 0x7f0d0114;
  public static final int button_right = 0x7f0d0116;
  public static final int buttons_div = 0x7f0d0113;
  public static final int buttons_wrapper = 0x7f0d0112;
  public static final int calendar_font_switch = 0x7f0d0200;
  public static final int calendar_wrapper = 0x7f0d01dd;
  public static final int cancel = 0x7f0d01ea;
  public static final int cancel_action = 0x7f0d020e;
  public static final int center = 0x7f0d005b;
  public static final int check_box = 0x7f0d0298;
  public static final int checkbox = 0x7f0d0076;
  public static final int choose_icon = 0x7f0d0122;
  public static final int choose_img = 0x7f0d0262;
  public static final int choose_picture = 0x7f0d023b;
  public static final int chronometer = 0x7f0d0213;
  public static final int clear_default_theme_btn = 0x7f0d0107;
  public static final int click_to_internet = 0x7f0d0226;
  public static final int click_to_quit = 0x7f0d02aa;
  public static final int click_to_set = 0x7f0d02a9;
  public static final int code = 0x7f0d00e8;
  public static final int collapseActionView = 0x7f0d0053;
  public static final int color = 0x7f0d0189;
  public static final int color_picker = 0x7f0d0144;
  public static final int color_preview = 0x7f0d01fc;
  public static final int comment_button = 0x7f0d022b;
  public static final int comment_container = 0x7f0d01a2;
  public static final int comment_msg = 0x7f0d0008;
  public static final int comment_msg_id = 0x7f0d0009;
  public static final int comment_uid = 0x7f0d000a;
  public static final int comment_uname = 0x7f0d000b;
  public static final int complaint_comment = 0x7f0d00f4;
  public static final int complex_color_picker_color_picker1 = 0x7f0d0100;
  public static final int complex_color_picker_color_picker2 = 0x7f0d0102;
  public static final int complex_color_picker_color_tab = 0x7f0d00fd;
  public static final int complex_color_picker_fluorescence_radius_seek_bar = 0x7f0d0104;
  public static final int complex_color_picker_fluorescence_tab = 0x7f0d00fe;
  public static final int complex_color_picker_more_color = 0x7f0d0101;
  public static final int complex_color_picker_pager_layout = 0x7f0d00ff;
  public static final int complex_color_picker_tab_wrapper = 0x7f0d00fc;
  /**
   * complex_fluorescence_color_picker_more_color has a different prefix from its neighbours, yet
   * it sits at 0x0103. That is inside the run 0x00fc to 0x0104 held by the complex_color_picker
   * fields. Grouping fields by name prefix and grouping them by value therefore give different
   * sets.
   */
  public static final int complex_fluorescence_color_picker_more_color = 0x7f0d0103;
  public static final int content = 0x7f0d00e5;
  public static final int contentPanel = 0x7f0d006e;
  public static final int content_root = 0x7f0d00e2;
  public static final int content_wrapper = 0x7f0d000c;
  public static final int content_wrapper_scroller = 0x7f0d0111;
  public static final int control_content = 0x7f0d009e;
  public static final int control_rotate_left = 0x7f0d017f;
  public static final int control_rotate_right = 0x7f0d0180;
  public static final int control_zoom_in = 0x7f0d0181;
  public static final int control_zoom_out = 0x7f0d0182;
  public static final int copy_comment = 0x7f0d00f2;
  public static final int count = 0x7f0d01fa;
  public static final int cover = 0x7f0d0265;
  public static final int cropimage = 0x7f0d023f;
  public static final int ctrl_pages = 0x7f0d0137;
  public static final int ctrl_pannel = 0x7f0d0136;
  public static final int ctrl_tab = 0x7f0d014a;
  public static final int current_time = 0x7f0d0280;
  public static final int custom = 0x7f0d0074;
  public static final int customPanel = 0x7f0d0073;
  public static final int custom_icon_app = 0x7f0d0124;
  public static final int custom_icon_img = 0x7f0d0125;
  public static final int custom_icon_text = 0x7f0d0123;
  public static final int cut_cancel = 0x7f0d0246;
  public static final int cut_edit_group = 0x7f0d023e;
  public static final int cut_edit_layout = 0x7f0d0245;
  public static final int cut_img_layout = 0x7f0d023d;
  public static final int cut_rotate = 0x7f0d0244;
  public static final int cut_save = 0x7f0d0247;
  public static final int cut_size_layout = 0x7f0d0240;
  public static final int date = 0x7f0d00ea;
  public static final int date_picker = 0x7f0d0281;
  public static final int date_size = 0x7f0d02cf;
  public static final int day = 0x7f0d02bd;
  public static final int decor_content_parent = 0x7f0d007c;
  public static final int default_activity_button = 0x7f0d0064;
  public static final int delete_button = 0x7f0d022c;
  public static final int delete_comment = 0x7f0d00f6;
  public static final int delete_theme = 0x7f0d01e8;
  public static final int delete_workspace = 0x7f0d000d;
  public static final int details_desc = 0x7f0d00b1;
  public static final int details_down_num = 0x7f0d00a9;
  public static final int details_download = 0x7f0d00b2;
  public static final int details_horizontalScrollView = 0x7f0d00ab;
  public static final int details_icon = 0x7f0d00a5;
  /**
   * details_image_0 to details_image_4 are 0x00ac to 0x00b0 (172 to 176), so details_image_N
   * equals details_image_0 + N for these five. For N = 3 that gives 172 + 3 = 175, which is 0x00af
   * and matches details_image_3. Several other numbered families break this pattern, so any such
   * arithmetic has to be checked family by family against these literals.
   */
  public static final int details_image_0 = 0x7f0d00ac;
  public static final int details_image_1 = 0x7f0d00ad;
  public static final int details_image_2 = 0x7f0d00ae;
  public static final int details_image_3 = 0x7f0d00af;
  public static final int details_image_4 = 0x7f0d00b0;
  public static final int details_name = 0x7f0d00a6;
  public static final int details_one = 0x7f0d00a7;
  public static final int details_ratingbar = 0x7f0d00a8;
  public static final int details_size = 0x7f0d00aa;
  public static final int dialog_btn_left = 0x7f0d00fa;
  public static final int dialog_btn_right = 0x7f0d00fb;
  public static final int dialog_layer_view = 0x7f0d0109;
  public static final int dialog_tv_content = 0x7f0d00f9;
  public static final int dialog_tv_titler = 0x7f0d0108;
  public static final int dialog_view = 0x7f0d010d;
  /**
   * disableHome, homeAsUp, none, showCustom, showHome, showTitle and useLogo take the seven
   * entries 0x0032 to 0x0038 in alphabetical order. adjustNothing continues the sequence at
   * 0x0039.
   */
  public static final int disableHome = 0x7f0d0032;
  public static final int div = 0x7f0d00ef;
  public static final int divider_line = 0x7f0d00f7;
  public static final int divider_line1 = 0x7f0d02c4;
  public static final int divider_line2 = 0x7f0d00f3;
  public static final int divider_line3 = 0x7f0d00f5;
  public static final int divider_title_line = 0x7f0d02c1;
  public static final int download_button = 0x7f0d0229;
  public static final int drawer_container = 0x7f0d0193;
  public static final int edit_erro_times = 0x7f0d01fb;
  public static final int edit_frame = 0x7f0d0199;
  public static final int edit_page_title = 0x7f0d0133;
  public static final int edit_panel = 0x7f0d0120;
  public static final int edit_pic_cut = 0x7f0d0238;
  public static final int edit_query = 0x7f0d0080;
  public static final int edit_text = 0x7f0d01fe;
  public static final int edit_theme = 0x7f0d01e9;
  public static final int edit_title_layout = 0x7f0d0132;
  public static final int edit_user_icon = 0x7f0d02c3;
  public static final int edit_user_name = 0x7f0d02c2;
  public static final int editor_buttons = 0x7f0d0197;
  public static final int empty_view = 0x7f0d018b;
  public static final int end = 0x7f0d0050;
  public static final int end_padder = 0x7f0d0217;
  public static final int exactly = 0x7f0d004d;
  public static final int expand_activities_button = 0x7f0d0062;
  public static final int expanded_menu = 0x7f0d0075;
  public static final int fade_layout = 0x7f0d025f;
  public static final int fg_view = 0x7f0d0117;
  public static final int fluorescence = 0x7f0d018a;
  public static final int fluorescence_color_picker = 0x7f0d0147;
  public static final int fluorescence_radius_seek_bar = 0x7f0d0149;
  public static final int folder_editor_wrapper = 0x7f0d0135;
  public static final int folder_iconsize_seek_bar = 0x7f0d012a;
  public static final int folder_show_lable = 0x7f0d012b;
  public static final int folder_wrapper = 0x7f0d02c9;
  public static final int font = 0x7f0d0188;
  public static final int font_pages = 0x7f0d014f;
  public static final int font_switch = 0x7f0d013f;
  public static final int font_tabs = 0x7f0d014e;
  public static final int fontname = 0x7f0d02cb;
  public static final int fontsize_seek_bar = 0x7f0d013d;
  public static final int gone = 0x7f0d0048;
  public static final int grid_group_one = 0x7f0d0183;
  public static final int grid_group_three = 0x7f0d0185;
  public static final int grid_group_two = 0x7f0d0184;
  public static final int grid_layout = 0x7f0d014d;
  /**
   * grid_rl1 to grid_rl4 each start a block of four consecutive entries. For the first block:
   * grid_rl1 is 0x0154, pinned_item_img1 is 0x0155, pinned_item_lable1 is 0x0156 and
   * pinned_item_cb1 is 0x0157, then grid_rl2 resumes at 0x0158. The value is 0x0154 + 4(k - 1) +
   * j, where k is the slot (1 to 4) and j is 0 for grid_rl, 1 for img, 2 for lable and 3 for cb.
   * Slot 3 img gives 0x0154 + 8 + 1 = 0x015d, which matches pinned_item_img3.
   */
  public static final int grid_rl1 = 0x7f0d0154;
  public static final int grid_rl2 = 0x7f0d0158;
  public static final int grid_rl3 = 0x7f0d015c;
  public static final int grid_rl4 = 0x7f0d0160;
  public static final int grid_view = 0x7f0d026d;
  public static final int grids = 0x7f0d0264;
  public static final int guide_content_textview = 0x7f0d02a8;
  public static final int guide_img = 0x7f0d0169;
  public static final int guide_page_layout = 0x7f0d0166;
  public static final int head_last_ll = 0x7f0d01ab;
  public static final int header_container = 0x7f0d02ab;
  public static final int hide_status_bar = 0x7f0d008f;
  public static final int home = 0x7f0d000e;
  public static final int homeAsUp = 0x7f0d0033;
  public static final int horizontal = 0x7f0d004b;
  public static final int hour = 0x7f0d02c0;
  public static final int icon = 0x7f0d0066;
  public static final int icon_del_drawer = 0x7f0d0196;
  public static final int icon_frame = 0x7f0d018e;
  public static final int icon_grid = 0x7f0d0172;
  public static final int icon_page_titleview = 0x7f0d0171;
  public static final int icons_wrapper = 0x7f0d02c8;
  public static final int iconsize_seek_bar = 0x7f0d013c;
  public static final int ifRoom = 0x7f0d0054;
  public static final int image = 0x7f0d0063;
  public static final int image_list_grid = 0x7f0d0218;
  public static final int image_view_pager = 0x7f0d009d;
  public static final int img = 0x7f0d000f;
  /**
   * img_0, img_1 and img_2 are 0x0270, 0x0272 and 0x0274, so they step by 2. theme_0, theme_1 and
   * theme_2 take the odd entries 0x026f, 0x0271 and 0x0273 in between. Adding 1 to an img field
   * therefore gives the next theme field, not the next img field.
   */
  public static final int img_0 = 0x7f0d0270;
  public static final int img_1 = 0x7f0d0272;
  public static final int img_2 = 0x7f0d0274;
  public static final int img_change_bg = 0x7f0d023a;
  public static final int img_editor = 0x7f0d0173;
  public static final int img_fill = 0x7f0d0237;
  public static final int img_reset = 0x7f0d0239;
  public static final int info = 0x7f0d0216;
  public static final int internal_plugins_grid = 0x7f0d01dc;
  public static final int invisible = 0x7f0d0049;
  public static final int is_24_hours = 0x7f0d02cd;
  public static final int is_only_show_dynamic_line_when_charging = 0x7f0d02d0;
  public static final int item = 0x7f0d0277;
  public static final int item_check_box_check_box = 0x7f0d016a;
  public static final int item_check_box_text_view = 0x7f0d016b;
  public static final int item_container = 0x7f0d018c;
  public static final int item_content = 0x7f0d0150;
  public static final int item_touch_helper_previous_elevation = 0x7f0d0010;
  public static final int iv_user_icon = 0x7f0d019d;
  public static final int label = 0x7f0d0134;
  public static final int label_down = 0x7f0d018f;
  public static final int label_up = 0x7f0d018d;
  public static final int launcher_app_store = 0x7f0d01b0;
  public static final int launcher_app_title_num = 0x7f0d01b1;
  public static final int launcher_core_wrapper = 0x7f0d011f;
  public static final int launcher_shot_wrapper = 0x7f0d0198;
  public static final int launcher_title_frame = 0x7f0d01ae;
  public static final int layer_content = 0x7f0d010a;
  public static final int layer_content_wrapper = 0x7f0d010b;
  public static final int left = 0x7f0d0058;
  public static final int leftToRight = 0x7f0d0029;
  public static final int left_edit_text = 0x7f0d0203;
  public static final int left_line = 0x7f0d02d2;
  public static final int left_text = 0x7f0d00ed;
  public static final int left_title_button = 0x7f0d028e;
  /**
   * line3 is not line1 + 2. line1 is 0x0212, line1 + 1 is chronometer (0x0213), line1 + 2 is text2
   * (0x0214), and line3 sits at 0x0215.
   */
  public static final int line1 = 0x7f0d0212;
  public static final int line3 = 0x7f0d0215;
  public static final int line_effect_switch = 0x7f0d0206;
  public static final int linearlayout = 0x7f0d02a4;
  public static final int list = 0x7f0d0011;
  public static final int listMode = 0x7f0d002f;
  public static final int listTag = 0x7f0d00eb;
  public static final int list_common_icon = 0x7f0d01a6;
  public static final int list_head_container = 0x7f0d01a9;
  public static final int list_head_container2 = 0x7f0d01aa;
  public static final int list_item = 0x7f0d0065;
  public static final int list_launcher_btn_back = 0x7f0d01b5;
  public static final int list_launcher_drawer = 0x7f0d01b2;
  public static final int list_launcher_drawer_sidebar = 0x7f0d01b3;
  public static final int list_launcher_listview = 0x7f0d01b7;
  public static final int list_launcher_set_password = 0x7f0d01b6;
  public static final int list_launcher_view = 0x7f0d01ad;
  public static final int list_menu_back = 0x7f0d01d5;
  public static final int list_menu_del = 0x7f0d01d3;
  public static final int list_menu_hide = 0x7f0d01d4;
  public static final int list_menu_items = 0x7f0d01d2;
  public static final int list_review = 0x7f0d01a3;
  public static final int list_search_et = 0x7f0d01af;
  public static final int list_search_listview = 0x7f0d01c5;
  public static final int list_two_titleview = 0x7f0d01b4;
  public static final int lists_tab = 0x7f0d0278;
  public static final int lists_tab_cover = 0x7f0d0279;
  public static final int ll_bottom_control_tab = 0x7f0d0228;
  public static final int ll_header = 0x7f0d01ac;
  public static final int loading_banner = 0x7f0d0224;
  public static final int loading_layout = 0x7f0d011b;
  public static final int loading_view = 0x7f0d011c;
  public static final int local_list = 0x7f0d01e5;
  public static final int local_plugins_button = 0x7f0d01da;
  public static final int lock_height = 0x7f0d002c;
  public static final int lock_width = 0x7f0d002d;
  public static final int logout = 0x7f0d02c7;
  public static final int look_up_user_comment = 0x7f0d02c5;
  public static final int look_up_user_theme = 0x7f0d02c6;
  public static final int main = 0x7f0d0012;
  public static final int main_button_group = 0x7f0d0121;
  public static final int main_menu_item1 = 0x7f0d01ec;
  public static final int main_menu_item2 = 0x7f0d01ed;
  public static final int main_menu_item3 = 0x7f0d01ee;
  public static final int main_pager = 0x7f0d01f1;
  public static final int main_tab_container = 0x7f0d021c;
  public static final int main_title = 0x7f0d01f0;
  public static final int make_folder = 0x7f0d0165;
  public static final int manager_plugin = 0x7f0d0126;
  public static final int match_parent = 0x7f0d005c;
  public static final int media_actions = 0x7f0d0210;
  public static final int menu_item = 0x7f0d027c;
  public static final int menu_item_div = 0x7f0d027b;
  public static final int menu_items = 0x7f0d01eb;
  public static final int middle = 0x7f0d0051;
  public static final int minute = 0x7f0d02be;
  public static final int monitor_view = 0x7f0d024b;
  public static final int month = 0x7f0d02bc;
  public static final int more_color = 0x7f0d0145;
  public static final int more_fluorescence_color = 0x7f0d0148;
  public static final int more_time = 0x7f0d0283;
  public static final int multiply = 0x7f0d0043;
  public static final int name = 0x7f0d0152;
  public static final int navigationBarBackground = 0x7f0d0013;
  public static final int navigation_bar_place_holder = 0x7f0d00e6;
  public static final int never = 0x7f0d0055;
  public static final int new_appicon_edit_control_layout = 0x7f0d01fd;
  public static final int night_cover_notification = 0x7f0d0014;
  public static final int no_internet = 0x7f0d0225;
  public static final int none = 0x7f0d0034;
  public static final int normal = 0x7f0d0030;
  public static final int notice = 0x7f0d009a;
  public static final int notice_layout = 0x7f0d0099;
  public static final int notice_text = 0x7f0d0118;
  public static final int null_iconsize_seek_bar = 0x7f0d0128;
  /**
   * num_0 is 0x0255 (597), one above num_9 at 0x0254 (596), while num_1 to num_9 run upward from
   * 0x024c (588). Mapping digit d to its field as num_1 + (d - 1) works for 1 to 9. For d = 0 it
   * yields 0x024b (587), which is monitor_view. An explicit table or switch per digit does not
   * depend on this ordering.
   */
  public static final int num_0 = 0x7f0d0255;
  public static final int num_1 = 0x7f0d024c;
  public static final int num_2 = 0x7f0d024d;
  public static final int num_3 = 0x7f0d024e;
  public static final int num_4 = 0x7f0d024f;
  public static final int num_5 = 0x7f0d0250;
  public static final int num_6 = 0x7f0d0251;
  public static final int num_7 = 0x7f0d0252;
  public static final int num_8 = 0x7f0d0253;
  public static final int num_9 = 0x7f0d0254;
  public static final int ok = 0x7f0d0187;
  public static final int online_theme_rootview = 0x7f0d0227;
  public static final int open_network = 0x7f0d0170;
  public static final int overlay_layout = 0x7f0d01a4;
  public static final int page_album = 0x7f0d01f3;
  public static final int page_battery = 0x7f0d0202;
  public static final int page_color = 0x7f0d013e;
  public static final int page_color_tab = 0x7f0d0140;
  public static final int page_color_tab_1 = 0x7f0d0141;
  public static final int page_color_tab_2 = 0x7f0d0142;
  public static final int page_color_tab_ctl_1 = 0x7f0d0143;
  public static final int page_color_tab_ctl_2 = 0x7f0d0146;
  public static final int page_fluorescence = 0x7f0d025a;
  public static final int page_font = 0x7f0d0138;
  public static final int page_local = 0x7f0d01d8;
  public static final int page_menu = 0x7f0d01f4;
  public static final int page_online = 0x7f0d01f2;
  public static final int page_size = 0x7f0d013b;
  public static final int page_system = 0x7f0d01d9;
  public static final int page_time = 0x7f0d01ff;
  public static final int page_weather = 0x7f0d020a;
  public static final int pager = 0x7f0d016f;
  public static final int parentPanel = 0x7f0d006a;
  public static final int picture_cover = 0x7f0d0230;
  public static final int picture_small = 0x7f0d0231;
  public static final int pinned_item_cb = 0x7f0d0259;
  public static final int pinned_item_cb1 = 0x7f0d0157;
  public static final int pinned_item_cb2 = 0x7f0d015b;
  public static final int pinned_item_cb3 = 0x7f0d015f;
  public static final int pinned_item_cb4 = 0x7f0d0163;
  public static final int pinned_item_img = 0x7f0d0257;
  public static final int pinned_item_img1 = 0x7f0d0155;
  public static final int pinned_item_img2 = 0x7f0d0159;
  public static final int pinned_item_img3 = 0x7f0d015d;
  public static final int pinned_item_img4 = 0x7f0d0161;
  public static final int pinned_item_lable = 0x7f0d0258;
  public static final int pinned_item_lable1 = 0x7f0d0156;
  public static final int pinned_item_lable2 = 0x7f0d015a;
  public static final int pinned_item_lable3 = 0x7f0d015e;
  public static final int pinned_item_lable4 = 0x7f0d0162;
  public static final int plugin_content = 0x7f0d025d;
  public static final int plugin_label_down = 0x7f0d025e;
  public static final int plugin_label_up = 0x7f0d025c;
  public static final int plugin_root = 0x7f0d025b;
  public static final int plugin_tab_tile = 0x7f0d01d6;
  public static final int plugins_pager = 0x7f0d01d7;
  public static final int popuwindow_category = 0x7f0d00ec;
  public static final int position = 0x7f0d02ca;
  public static final int praise_button = 0x7f0d022a;
  public static final int praise_number = 0x7f0d0015;
  public static final int preview_pager = 0x7f0d00b3;
  public static final int preview_text = 0x7f0d0263;
  public static final int progress = 0x7f0d0151;
  public static final int progress_circular = 0x7f0d0016;
  public static final int progress_horizontal = 0x7f0d0017;
  public static final int progressbar = 0x7f0d0269;
  public static final int pull_to_refresh_head = 0x7f0d0267;
  public static final int quickaction_button = 0x7f0d01a8;
  public static final int radio = 0x7f0d0078;
  public static final int re_hide = 0x7f0d0268;
  /**
   * rec_img_0 to rec_img_4 are 0x01bb to 0x01bf, and rec_text_0 to rec_text_4 follow at 0x01c0 to
   * 0x01c4. So rec_text_N equals rec_img_N + 5; for example, rec_img_2 at 0x01bd plus 5 is 0x01c2,
   * which is rec_text_2.
   */
  public static final int rec_img_0 = 0x7f0d01bb;
  public static final int rec_img_1 = 0x7f0d01bc;
  public static final int rec_img_2 = 0x7f0d01bd;
  public static final int rec_img_3 = 0x7f0d01be;
  public static final int rec_img_4 = 0x7f0d01bf;
  public static final int rec_layout = 0x7f0d01ba;
  public static final int rec_text = 0x7f0d01a7;
  public static final int rec_text_0 = 0x7f0d01c0;
  public static final int rec_text_1 = 0x7f0d01c1;
  public static final int rec_text_2 = 0x7f0d01c2;
  public static final int rec_text_3 = 0x7f0d01c3;
  public static final int rec_text_4 = 0x7f0d01c4;
  public static final int rechoose_app = 0x7f0d014b;
  public static final int relativeLayout = 0x7f0d00a4;
  public static final int relative_drawer = 0x7f0d0195;
  public static final int relevance_app_button = 0x7f0d0164;
  public static final int replay_container = 0x7f0d019c;
  public static final int report_failed = 0x7f0d0018;
  public static final int report_success = 0x7f0d0019;
  public static final int review_rootview = 0x7f0d01a1;
  public static final int right = 0x7f0d0059;
  public static final int rightToLeft = 0x7f0d002a;
  public static final int right_edit_text = 0x7f0d0204;
  public static final int right_line = 0x7f0d02d3;
  public static final int right_text = 0x7f0d00ee;
  public static final int right_title_button = 0x7f0d028f;
  public static final int rl_top = 0x7f0d01ef;
  public static final int root_layout = 0x7f0d0119;
  public static final int root_view = 0x7f0d016c;
  public static final int scale_equal = 0x7f0d0242;
  public static final int scale_free = 0x7f0d0243;
  public static final int scale_screen = 0x7f0d0241;
  public static final int screen = 0x7f0d0044;
  public static final int scroll = 0x7f0d026b;
  public static final int scrollIndicatorDown = 0x7f0d0072;
  public static final int scrollIndicatorUp = 0x7f0d006f;
  public static final int scrollView = 0x7f0d0070;
  public static final int scroll_view = 0x7f0d00e3;
  public static final int search_all_new = 0x7f0d00e1;
  public static final int search_app_info = 0x7f0d00b8;
  public static final int search_back = 0x7f0d01b9;
  public static final int search_badge = 0x7f0d0082;
  public static final int search_bar = 0x7f0d0081;
  public static final int search_button = 0x7f0d0083;
  public static final int search_close_btn = 0x7f0d0088;
  public static final int search_edit_content = 0x7f0d0260;
  public static final int search_edit_frame = 0x7f0d0084;
  public static final int search_go_btn = 0x7f0d008a;
  public static final int search_linearlayout = 0x7f0d00b7;
  public static final int search_mag_icon = 0x7f0d0085;
  /**
   * search_num_1 to search_num_9 are 0x01c6 to 0x01ce (454 to 462). search_num_left is 0x01cf,
   * search_num_0 is 0x01d0 (464) and search_num_right is 0x01d1. So search_num_1 - 1 gives 0x01c5,
   * which is list_search_listview, not search_num_0. This is the same trap as in the num_ family,
   * but at a different position.
   */
  public static final int search_num_0 = 0x7f0d01d0;
  public static final int search_num_1 = 0x7f0d01c6;
  public static final int search_num_2 = 0x7f0d01c7;
  public static final int search_num_3 = 0x7f0d01c8;
  public static final int search_num_4 = 0x7f0d01c9;
  public static final int search_num_5 = 0x7f0d01ca;
  public static final int search_num_6 = 0x7f0d01cb;
  public static final int search_num_7 = 0x7f0d01cc;
  public static final int search_num_8 = 0x7f0d01cd;
  public static final int search_num_9 = 0x7f0d01ce;
  public static final int search_num_left = 0x7f0d01cf;
  public static final int search_num_right = 0x7f0d01d1;
  public static final int search_plate = 0x7f0d0086;
  public static final int search_search = 0x7f0d01b8;
  public static final int search_src_text = 0x7f0d0087;
  public static final int search_sure = 0x7f0d0261;
  public static final int search_title = 0x7f0d00b6;
  public static final int search_title_name = 0x7f0d00bb;
  public static final int search_voice_btn = 0x7f0d008b;
  public static final int seconds = 0x7f0d02bf;
  public static final int select_dialog_listview = 0x7f0d008c;
  public static final int select_img = 0x7f0d0276;
  public static final int select_img_choose = 0x7f0d0275;
  public static final int select_pciture_title_text = 0x7f0d027a;
  public static final int select_theme_open = 0x7f0d01a5;
  public static final int send_crash_logs_btn = 0x7f0d0106;
  public static final int set_background = 0x7f0d0232;
  public static final int set_can_slide_up = 0x7f0d0091;
  public static final int set_city = 0x7f0d020b;
  public static final int set_folder_column_button = 0x7f0d0139;
  public static final int set_grid_view = 0x7f0d0090;
  public static final int set_time = 0x7f0d0208;
  public static final int set_wall_paper = 0x7f0d023c;
  public static final int settings_content = 0x7f0d027d;
  public static final int shake_view = 0x7f0d0248;
  public static final int shape_grids_one = 0x7f0d0175;
  public static final int shape_grids_three = 0x7f0d0177;
  public static final int shape_grids_two = 0x7f0d0176;
  public static final int share_theme = 0x7f0d019b;
  public static final int shortcut = 0x7f0d0077;
  public static final int shot_srapper = 0x7f0d01e7;
  public static final int showCustom = 0x7f0d0035;
  public static final int showHome = 0x7f0d0036;
  public static final int showTitle = 0x7f0d0037;
  public static final int show_ad = 0x7f0d001a;
  public static final int show_stroke_layout = 0x7f0d0179;
  public static final int sign_eachday = 0x7f0d02b5;
  public static final int size_picker = 0x7f0d001b;
  public static final int skip = 0x7f0d0256;
  public static final int skip_view = 0x7f0d0098;
  public static final int sliding_tabs = 0x7f0d016e;
  public static final int spacer = 0x7f0d0069;
  public static final int special_btn_back = 0x7f0d00d3;
  public static final int special_item_total = 0x7f0d00d1;
  public static final int splash_holder = 0x7f0d0095;
  public static final int splashad_bottom = 0x7f0d0096;
  public static final int splashad_holder = 0x7f0d0097;
  public static final int split_action_bar = 0x7f0d001c;
  public static final int square = 0x7f0d002e;
  /**
   * multiply, screen, src_atop, src_in and src_over hold 0x0043 to 0x0047. Like the other
   * name-like entries, they are plain int identifiers and not PorterDuff.Mode values.
   */
  public static final int src_atop = 0x7f0d0045;
  public static final int src_in = 0x7f0d0046;
  public static final int src_over = 0x7f0d0047;
  /**
   * stateAlwaysHidden to stateVisible take 0x003d through 0x0042, directly after adjustUnspecified
   * at 0x003c. Together with the four adjust names, these ten distinct names cover every entry
   * from 0x0039 to 0x0042.
   */
  public static final int stateAlwaysHidden = 0x7f0d003d;
  public static final int stateAlwaysVisible = 0x7f0d003e;
  public static final int stateHidden = 0x7f0d003f;
  public static final int stateUnchanged = 0x7f0d0040;
  public static final int stateUnspecified = 0x7f0d0041;
  public static final int stateVisible = 0x7f0d0042;
  public static final int statusBarBackground = 0x7f0d001d;
  public static final int status_bar = 0x7f0d028d;
  public static final int status_bar_latest_event_content = 0x7f0d020f;
  public static final int store_progress = 0x7f0d00ba;
  public static final int stroke = 0x7f0d0186;
  public static final int stroke_color = 0x7f0d017d;
  public static final int stroke_content = 0x7f0d017a;
  public static final int stroke_layout = 0x7f0d0178;
  public static final int stroke_more_color = 0x7f0d017e;
  public static final int stroke_width = 0x7f0d017c;
  public static final int submit_area = 0x7f0d0089;
  public static final int system_plugins_grid = 0x7f0d027e;
  public static final int system_time = 0x7f0d027f;
  public static final int system_widgets_button = 0x7f0d01db;
  public static final int tabMode = 0x7f0d0031;
  /**
   * tab_online, tab_album and tab_menu are each 5 above page_online, page_album and page_menu:
   * 0x01f7 - 0x01f2, 0x01f8 - 0x01f3 and 0x01f9 - 0x01f4. tab_local at 0x01f6 is 30 above
   * page_local at 0x01d8. A fixed offset from page to tab therefore holds for three of the four
   * pairs.
   */
  public static final int tab_album = 0x7f0d01f8;
  public static final int tab_good = 0x7f0d022d;
  public static final int tab_group = 0x7f0d021d;
  public static final int tab_id_cate = 0x7f0d021f;
  public static final int tab_id_fine = 0x7f0d021e;
  public static final int tab_id_search = 0x7f0d0220;
  public static final int tab_local = 0x7f0d01f6;
  public static final int tab_menu = 0x7f0d01f9;
  public static final int tab_mine = 0x7f0d022f;
  public static final int tab_newest = 0x7f0d022e;
  public static final int tab_online = 0x7f0d01f7;
  public static final int tab_other = 0x7f0d001e;
  public static final int tag = 0x7f0d001f;
  public static final int tag_tab_button = 0x7f0d0223;
  public static final int tag_tab_button_container = 0x7f0d0222;
  public static final int text = 0x7f0d0094;
  public static final int text2 = 0x7f0d0214;
  public static final int textSpacerNoButtons = 0x7f0d0071;
  public static final int text_bottom = 0x7f0d0092;
  public static final int text_color = 0x7f0d0020;
  public static final int text_content_wrapper = 0x7f0d01de;
  public static final int text_head = 0x7f0d008e;
  public static final int text_size = 0x7f0d02d5;
  public static final int theme_0 = 0x7f0d026f;
  public static final int theme_1 = 0x7f0d0271;
  public static final int theme_2 = 0x7f0d0273;
  public static final int theme_content = 0x7f0d01e3;
  public static final int theme_free_slide = 0x7f0d0021;
  public static final int theme_name = 0x7f0d0022;
  public static final int theme_nine_pattern = 0x7f0d0023;
  public static final int theme_page_list = 0x7f0d0221;
  public static final int theme_pin = 0x7f0d0024;
  public static final int theme_slide = 0x7f0d0025;
  public static final int time = 0x7f0d00e9;
  /**
   * The time and unit fields interleave, with each unit_ field exactly one above its time_
   * partner. For example, time_day is 0x0285 and unit_day is 0x0286, and time_second is 0x028b and
   * unit_second is 0x028c. The four pairs fill 0x0285 through 0x028c.
   */
  public static final int time_day = 0x7f0d0285;
  public static final int time_edit_text = 0x7f0d0207;
  public static final int time_hour = 0x7f0d0287;
  public static final int time_minute = 0x7f0d0289;
  public static final int time_picker = 0x7f0d0282;
  public static final int time_second = 0x7f0d028b;
  public static final int time_size = 0x7f0d02ce;
  public static final int timer = 0x7f0d0284;
  public static final int timer_down_content_wrapper = 0x7f0d01e0;
  public static final int timer_font_switch = 0x7f0d0209;
  public static final int timer_size = 0x7f0d02d6;
  public static final int timer_up_content_wrapper = 0x7f0d01df;
  public static final int tips_linear = 0x7f0d0093;
  public static final int tips_text = 0x7f0d024a;
  public static final int title = 0x7f0d0067;
  public static final int title_bar = 0x7f0d0026;
  public static final int title_bar_place_holder = 0x7f0d00e4;
  public static final int title_div = 0x7f0d0110;
  public static final int title_group = 0x7f0d010e;
  public static final int title_height = 0x7f0d016d;
  public static final int title_tab = 0x7f0d01f5;
  public static final int title_template = 0x7f0d006c;
  public static final int title_text = 0x7f0d0105;
  public static final int title_wrapper = 0x7f0d010f;
  public static final int tone_view = 0x7f0d0234;
  public static final int top = 0x7f0d005a;
  public static final int topPanel = 0x7f0d006b;
  public static final int topToBottom = 0x7f0d002b;
  public static final int top_text = 0x7f0d02d1;
  public static final int top_tips = 0x7f0d0249;
  public static final int tuan_change = 0x7f0d013a;
  public static final int tv_review_msg = 0x7f0d019f;
  public static final int tv_timestamp = 0x7f0d01a0;
  public static final int tv_user = 0x7f0d019e;
  /**
   * Each type_..._group field directly precedes the controls that share its middle word.
   * type_null_button_group (0x0127) precedes null_iconsize_seek_bar (0x0128).
   * type_folder_button_group (0x0129) precedes the two folder_ fields.
   * type_workspace_app_button_group (0x012c) precedes the three app_ fields up to 0x012f.
   * type_workspace_widget_group (0x0130) precedes widget_size_seek_bar (0x0131).
   */
  public static final int type_folder_button_group = 0x7f0d0129;
  public static final int type_null_button_group = 0x7f0d0127;
  public static final int type_workspace_app_button_group = 0x7f0d012c;
  public static final int type_workspace_widget_group = 0x7f0d0130;
  /**
   * The next eight fields share one prefix and together occupy every entry from 0x0290 to 0x0297.
   * Their order by value differs from the alphabetical order of the lines: the notification field
   * is 0x0294, while the progress bar and progress text are 0x0297 and 0x0296.
   */
  public static final int umeng_common_icon_view = 0x7f0d0290;
  public static final int umeng_common_notification = 0x7f0d0294;
  public static final int umeng_common_notification_controller = 0x7f0d0291;
  public static final int umeng_common_progress_bar = 0x7f0d0297;
  public static final int umeng_common_progress_text = 0x7f0d0296;
  public static final int umeng_common_rich_notification_cancel = 0x7f0d0293;
  public static final int umeng_common_rich_notification_continue = 0x7f0d0292;
  public static final int umeng_common_title = 0x7f0d0295;
  public static final int under_edit_area = 0x7f0d011e;
  public static final int unit_day = 0x7f0d0286;
  public static final int unit_hour = 0x7f0d0288;
  public static final int unit_minute = 0x7f0d028a;
  public static final int unit_second = 0x7f0d028c;
  public static final int up = 0x7f0d0027;
  public static final int update_app_desc = 0x7f0d00de;
  public static final int upper_edit_area = 0x7f0d011d;
  public static final int useLogo = 0x7f0d0038;
  public static final int use_button = 0x7f0d019a;
  /**
   * use_flag_01 to use_flag_08 are eight consecutive entries, from 0x029a (666) to 0x02a1 (673).
   * The zero-padded suffixes make alphabetical order match numeric order for all eight.
   */
  public static final int use_flag_01 = 0x7f0d029a;
  public static final int use_flag_02 = 0x7f0d029b;
  public static final int use_flag_03 = 0x7f0d029c;
  public static final int use_flag_04 = 0x7f0d029d;
  public static final int use_flag_05 = 0x7f0d029e;
  public static final int use_flag_06 = 0x7f0d029f;
  public static final int use_flag_07 = 0x7f0d02a0;
  public static final int use_flag_08 = 0x7f0d02a1;
  public static final int user_bonus = 0x7f0d02b4;
  public static final int user_exp = 0x7f0d02b2;
  public static final int user_guide_leftb = 0x7f0d02a5;
  public static final int user_guide_rightb = 0x7f0d02a6;
  public static final int user_guide_text = 0x7f0d02a2;
  public static final int user_guide_text_content = 0x7f0d02a3;
  public static final int user_guide_textbot = 0x7f0d02a7;
  /**
   * user_info_container through user_bonus run from 0x02ac to 0x02b4 in the order container, icon,
   * info, name, state, level, exp, shopping, bonus. That order by value differs from the
   * alphabetical order in which these lines appear. sign_eachday follows at 0x02b5.
   */
  public static final int user_icon = 0x7f0d02ad;
  public static final int user_info = 0x7f0d02ae;
  public static final int user_info_container = 0x7f0d02ac;
  public static final int user_level = 0x7f0d02b1;
  public static final int user_name = 0x7f0d02af;
  public static final int user_shopping = 0x7f0d02b3;
  public static final int user_state = 0x7f0d02b0;
  public static final int vertical = 0x7f0d004c;
  public static final int visible = 0x7f0d004a;
  public static final int wait_bar = 0x7f0d00b4;
  public static final int wait_bar_content = 0x7f0d0167;
  public static final int wait_bar_text = 0x7f0d0168;
  public static final int wait_bar_view = 0x7f0d0266;
  /**
   * weather_img, weather, weather_city, weather_weather and weather_temp are 0x02b6 to 0x02ba, a
   * run that ends just before year at 0x02bb. weather_wrapper (0x01e2) and weather_text (0x02d7)
   * sit elsewhere, so the prefix alone does not place a field in that run.
   */
  public static final int weather = 0x7f0d02b7;
  public static final int weather_city = 0x7f0d02b8;
  public static final int weather_font_switch = 0x7f0d020c;
  public static final int weather_img = 0x7f0d02b6;
  public static final int weather_temp = 0x7f0d02ba;
  public static final int weather_text = 0x7f0d02d7;
  public static final int weather_weather = 0x7f0d02b9;
  public static final int weather_wrapper = 0x7f0d01e2;
  public static final int web_view = 0x7f0d011a;
  public static final int widget_size_seek_bar = 0x7f0d0131;
  public static final int withText = 0x7f0d0056;
  public static final int work_framelayout = 0x7f0d009b;
  public static final int workspace_page = 0x7f0d0192;
  public static final int wrap = 0x7f0d004e;
  public static final int wrap_content = 0x7f0d005d;
  /**
   * year, month, day, minute, seconds and hour are the six consecutive entries 0x02bb to 0x02c0,
   * in that order by value. Walking these fields in ascending value therefore reaches hour last,
   * after seconds.
   */
  public static final int year = 0x7f0d02bb;
}
