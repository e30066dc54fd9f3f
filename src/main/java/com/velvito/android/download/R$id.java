/*
 * Gives each view and tag id in the app's resource table a Java name, so layouts and code can
 * refer to the same element by a constant instead of a raw number. Every field is a 32-bit value
 * laid out as 0x7fTTEEEE. For example, action0 is 0x7f0d020d, which splits into package byte 0x7f,
 * type byte 0x0d (shared by every field here) and entry index 0x020d. The matching classes for
 * integers, layouts and strings use other type bytes, so equal names across them never yield equal
 * values. There are no methods and no mutable state; the class is only read.
 */
package com.velvito.android.download;

/**
 * All fields are public static final int with literal initializers, so the Java compiler copies
 * each value into every class that reads it. Editing a number here without recompiling those
 * readers leaves them using the old one, and the mismatch shows up only at run time.
 */
public final class R$id {
    /**
     * Entry indices are not positions in this file: action0 holds 0x020d while action_bar just
     * below holds 0x007e. The list is neither sorted by value nor contiguous, so no field may be
     * derived from a neighbour.
     */
    public static final int action0 = 0x7f0d020d;
    public static final int action_bar = 0x7f0d007e;
    /**
     * Entry index 0 is legal, yet the full value 0x7f0d0000 is far from zero because the package
     * byte is always set. Code that treats 0 as meaning no id therefore cannot confuse it with
     * this field.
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
    public static final int activity_chooser_view_content = 0x7f0d0061;
    /**
     * adjustNothing through adjustUnspecified hold consecutive indices 0x0039 to 0x003c, but
     * nothing in the class ties those numbers together. Use each constant by name instead of
     * adding offsets to one of them.
     */
    public static final int adjustNothing = 0x7f0d0039;
    public static final int adjustPan = 0x7f0d003a;
    public static final int adjustResize = 0x7f0d003b;
    public static final int adjustUnspecified = 0x7f0d003c;
    public static final int alertTitle = 0x7f0d006d;
    public static final int always = 0x7f0d0052;
    public static final int beginning = 0x7f0d004f;
    public static final int bg_view = 0x7f0d010c;
    public static final int blur_seek_bar_guid = 0x7f0d017b;
    public static final int bottomToTop = 0x7f0d0028;
    public static final int buttonPanel = 0x7f0d0068;
    public static final int button_center = 0x7f0d0115;
    public static final int button_group = 0x7f0d0174;
    public static final int button_left = 0x7f0d0114;
    public static final int button_right = 0x7f0d0116;
    public static final int buttons_div = 0x7f0d0113;
    public static final int buttons_wrapper = 0x7f0d0112;
    public static final int cancel_action = 0x7f0d020e;
    public static final int checkbox = 0x7f0d0076;
    public static final int chronometer = 0x7f0d0213;
    public static final int collapseActionView = 0x7f0d0053;
    /**
     * Same name as the string resource color but a different value: 0x7f0d0189 here against
     * 0x7f06006f there. Passing this id to a string lookup does not return the color string, and
     * the compiler will not flag the swap since both are int.
     */
    public static final int color = 0x7f0d0189;
    public static final int color_picker = 0x7f0d0144;
    public static final int color_preview = 0x7f0d01fc;
    public static final int complex_color_picker_color_picker1 = 0x7f0d0100;
    public static final int complex_color_picker_color_picker2 = 0x7f0d0102;
    public static final int complex_color_picker_color_tab = 0x7f0d00fd;
    public static final int complex_color_picker_fluorescence_radius_seek_bar = 0x7f0d0104;
    public static final int complex_color_picker_fluorescence_tab = 0x7f0d00fe;
    public static final int complex_color_picker_more_color = 0x7f0d0101;
    public static final int complex_color_picker_pager_layout = 0x7f0d00ff;
    public static final int complex_color_picker_tab_wrapper = 0x7f0d00fc;
    public static final int complex_fluorescence_color_picker_more_color = 0x7f0d0103;
    /**
     * From content through time the fields leave alphabetical order, as do cover and grids below.
     * Source order has no effect on meaning, since each constant is read only by its name and
     * value.
     */
    public static final int content = 0x7f0d00e5;
    public static final int contentPanel = 0x7f0d006e;
    public static final int content_root = 0x7f0d00e2;
    public static final int navigation_bar_place_holder = 0x7f0d00e6;
    public static final int title_bar_place_holder = 0x7f0d00e4;
    public static final int scroll_view = 0x7f0d00e3;
    public static final int time = 0x7f0d00e9;
    public static final int content_wrapper = 0x7f0d000c;
    public static final int content_wrapper_scroller = 0x7f0d0111;
    public static final int control_rotate_left = 0x7f0d017f;
    public static final int control_rotate_right = 0x7f0d0180;
    public static final int control_zoom_in = 0x7f0d0181;
    public static final int control_zoom_out = 0x7f0d0182;
    public static final int cover = 0x7f0d0265;
    public static final int grids = 0x7f0d0264;
    public static final int custom = 0x7f0d0074;
    public static final int customPanel = 0x7f0d0073;
    public static final int custom_icon_img = 0x7f0d0125;
    public static final int custom_icon_text = 0x7f0d0123;
    public static final int decor_content_parent = 0x7f0d007c;
    public static final int default_activity_button = 0x7f0d0064;
    public static final int dialog_layer_view = 0x7f0d0109;
    public static final int dialog_view = 0x7f0d010d;
    public static final int disableHome = 0x7f0d0032;
    public static final int edit_query = 0x7f0d0080;
    public static final int end = 0x7f0d0050;
    public static final int end_padder = 0x7f0d0217;
    public static final int exactly = 0x7f0d004d;
    public static final int expand_activities_button = 0x7f0d0062;
    public static final int expanded_menu = 0x7f0d0075;
    public static final int fg_view = 0x7f0d0117;
    public static final int fluorescence = 0x7f0d018a;
    public static final int font = 0x7f0d0188;
    public static final int font_pages = 0x7f0d014f;
    public static final int font_tabs = 0x7f0d014e;
    public static final int gone = 0x7f0d0048;
    public static final int grid_group_one = 0x7f0d0183;
    public static final int grid_group_three = 0x7f0d0185;
    public static final int grid_group_two = 0x7f0d0184;
    public static final int grid_layout = 0x7f0d014d;
    public static final int home = 0x7f0d000e;
    public static final int homeAsUp = 0x7f0d0033;
    public static final int icon = 0x7f0d0066;
    public static final int icon_grid = 0x7f0d0172;
    public static final int icon_page_titleview = 0x7f0d0171;
    public static final int ifRoom = 0x7f0d0054;
    public static final int image = 0x7f0d0063;
    public static final int img_editor = 0x7f0d0173;
    public static final int info = 0x7f0d0216;
    public static final int invisible = 0x7f0d0049;
    public static final int item_content = 0x7f0d0150;
    public static final int item_touch_helper_previous_elevation = 0x7f0d0010;
    public static final int layer_content = 0x7f0d010a;
    public static final int layer_content_wrapper = 0x7f0d010b;
    public static final int leftToRight = 0x7f0d0029;
    public static final int left_title_button = 0x7f0d028e;
    public static final int line1 = 0x7f0d0212;
    public static final int line3 = 0x7f0d0215;
    public static final int listMode = 0x7f0d002f;
    public static final int list_item = 0x7f0d0065;
    public static final int loading_banner = 0x7f0d0224;
    public static final int loading_layout = 0x7f0d011b;
    public static final int loading_view = 0x7f0d011c;
    public static final int media_actions = 0x7f0d0210;
    public static final int middle = 0x7f0d0051;
    public static final int multiply = 0x7f0d0043;
    public static final int name = 0x7f0d0152;
    public static final int navigationBarBackground = 0x7f0d0013;
    public static final int never = 0x7f0d0055;
    public static final int none = 0x7f0d0034;
    public static final int normal = 0x7f0d0030;
    public static final int notice_text = 0x7f0d0118;
    /**
     * Also named in the string class, where ok is 0x7f060152; the two are unrelated ids that only
     * share a name.
     */
    public static final int ok = 0x7f0d0187;
    public static final int open_network = 0x7f0d0170;
    public static final int pager = 0x7f0d016f;
    public static final int parentPanel = 0x7f0d006a;
    public static final int preview_text = 0x7f0d0263;
    public static final int progress = 0x7f0d0151;
    public static final int progress_circular = 0x7f0d0016;
    public static final int progress_horizontal = 0x7f0d0017;
    public static final int radio = 0x7f0d0078;
    public static final int rightToLeft = 0x7f0d002a;
    public static final int right_title_button = 0x7f0d028f;
    public static final int root_layout = 0x7f0d0119;
    public static final int root_view = 0x7f0d016c;
    public static final int screen = 0x7f0d0044;
    public static final int scrollIndicatorDown = 0x7f0d0072;
    public static final int scrollIndicatorUp = 0x7f0d006f;
    public static final int scrollView = 0x7f0d0070;
    public static final int search_badge = 0x7f0d0082;
    public static final int search_bar = 0x7f0d0081;
    public static final int search_button = 0x7f0d0083;
    public static final int search_close_btn = 0x7f0d0088;
    public static final int search_edit_frame = 0x7f0d0084;
    public static final int search_go_btn = 0x7f0d008a;
    public static final int search_mag_icon = 0x7f0d0085;
    public static final int search_plate = 0x7f0d0086;
    public static final int search_src_text = 0x7f0d0087;
    public static final int search_voice_btn = 0x7f0d008b;
    public static final int select_dialog_listview = 0x7f0d008c;
    public static final int shape_grids_one = 0x7f0d0175;
    public static final int shape_grids_three = 0x7f0d0177;
    public static final int shortcut = 0x7f0d0077;
    public static final int showCustom = 0x7f0d0035;
    public static final int showHome = 0x7f0d0036;
    public static final int showTitle = 0x7f0d0037;
    public static final int show_stroke_layout = 0x7f0d0179;
    public static final int shape_grids_two = 0x7f0d0176;
    public static final int sliding_tabs = 0x7f0d016e;
    public static final int spacer = 0x7f0d0069;
    public static final int split_action_bar = 0x7f0d001c;
    public static final int src_atop = 0x7f0d0045;
    public static final int src_in = 0x7f0d0046;
    public static final int src_over = 0x7f0d0047;
    public static final int stateAlwaysHidden = 0x7f0d003d;
    public static final int stateAlwaysVisible = 0x7f0d003e;
    public static final int stateHidden = 0x7f0d003f;
    public static final int stateUnchanged = 0x7f0d0040;
    public static final int stateUnspecified = 0x7f0d0041;
    public static final int stateVisible = 0x7f0d0042;
    public static final int statusBarBackground = 0x7f0d001d;
    public static final int status_bar = 0x7f0d028d;
    public static final int status_bar_latest_event_content = 0x7f0d020f;
    public static final int stroke = 0x7f0d0186;
    public static final int stroke_color = 0x7f0d017d;
    public static final int stroke_content = 0x7f0d017a;
    public static final int stroke_layout = 0x7f0d0178;
    public static final int stroke_more_color = 0x7f0d017e;
    public static final int stroke_width = 0x7f0d017c;
    public static final int submit_area = 0x7f0d0089;
    public static final int tabMode = 0x7f0d0031;
    /**
     * When used as a key for View.setTag(int, Object), an id must be an application resource id:
     * the platform rejects keys whose top byte, key >>> 24, is below 2. Here 0x7f0d001f >>> 24 is
     * 0x7f, so it passes, whereas a small literal such as 5 would throw IllegalArgumentException.
     */
    public static final int tag = 0x7f0d001f;
    public static final int text = 0x7f0d0094;
    public static final int text2 = 0x7f0d0214;
    public static final int textSpacerNoButtons = 0x7f0d0071;
    public static final int title = 0x7f0d0067;
    public static final int title_bar = 0x7f0d0026;
    public static final int title_div = 0x7f0d0110;
    public static final int title_group = 0x7f0d010e;
    public static final int title_height = 0x7f0d016d;
    public static final int title_template = 0x7f0d006c;
    public static final int title_text = 0x7f0d0105;
    public static final int title_wrapper = 0x7f0d010f;
    public static final int topPanel = 0x7f0d006b;
    public static final int topToBottom = 0x7f0d002b;
    public static final int up = 0x7f0d0027;
    public static final int useLogo = 0x7f0d0038;
    public static final int visible = 0x7f0d004a;
    public static final int wait_bar = 0x7f0d00b4;
    public static final int wait_bar_text = 0x7f0d0168;
    /**
     * wait_bar_view (0x0266) and wait_bar_content (0x0167) sit after wait_bar_text despite their
     * names, and their indices are far apart; related names imply nothing about related values.
     */
    public static final int wait_bar_view = 0x7f0d0266;
    public static final int wait_bar_content = 0x7f0d0167;
    public static final int web_view = 0x7f0d011a;
    public static final int withText = 0x7f0d0056;
    public static final int wrap = 0x7f0d004e;
    /**
     * This is only an id that shares a name with the layout size WRAP_CONTENT, whose platform
     * value is -2. Read as a size it would be 0x7f0d005d, or 2131558493, a huge positive number,
     * so it must never stand in for a dimension.
     */
    public static final int wrap_content = 0x7f0d005d;
}
