/*
 * Holds the integer IDs that name the app's color resources: one public static final int per
 * entry, with no methods and no other state. Each value uses Android's 0xPPTTEEEE resource ID
 * layout. The package byte is 0x7f, the type byte is 0x0c for every field here, and the low 16
 * bits are the entry index within the color table. Code reads these constants and passes them to
 * resource lookups. Each number must match an entry in the resource table packaged with the app,
 * or the lookup resolves to another color or fails. Each field is a constant expression, so javac
 * copies its value into every class that reads it, and a changed ID reaches a caller only once
 * that caller is recompiled.
 */
package com.velvito.android.theme;

/**
 * The 187 fields fill entries 0x0000 through 0x00ba with no gaps and no repeats, so each ID names
 * exactly one color entry. Fields are listed in name order, not ID order, so a neighbour in this
 * source is usually not a neighbour in the table.
 */
public final class R$color {

    /**
     * Decodes as package 0x7f, type 0x0c, entry 0x0000. That is the first slot of the color table,
     * and this field is also first in name order.
     */
    public static final int _alpha_black = 0x7f0c0000;

    /**
     * Entry 0x00a8 = 168, one past yellow at 0x00a7. It opens a second run of 19 IDs, 0x00a8
     * through 0x00ba, that sits after every other color in the table. Members of that run are
     * scattered among the names, so sorting by name does not group them.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0c00a8;

    public static final int abc_background_cache_hint_selector_material_light = 0x7f0c00a9;

    public static final int abc_color_highlight_material = 0x7f0c00aa;

    /**
     * Entry 0x0001, directly after _alpha_black in ID order, even though it lies between two
     * members of the 0x00a8 run in the listing.
     */
    public static final int abc_input_method_navigation_guard = 0x7f0c0001;

    public static final int abc_primary_text_disable_only_material_dark = 0x7f0c00ab;

    public static final int abc_primary_text_disable_only_material_light = 0x7f0c00ac;

    public static final int abc_primary_text_material_dark = 0x7f0c00ad;

    public static final int abc_primary_text_material_light = 0x7f0c00ae;

    /**
     * Entry 0x00af, in the second run. Its _normal, _pressed and _selected siblings below take
     * 0x0002–0x0004, so a shared name prefix implies no shared or adjacent ID.
     */
    public static final int abc_search_url_text = 0x7f0c00af;

    public static final int abc_search_url_text_normal = 0x7f0c0002;

    public static final int abc_search_url_text_pressed = 0x7f0c0003;

    public static final int abc_search_url_text_selected = 0x7f0c0004;

    public static final int abc_secondary_text_material_dark = 0x7f0c00b0;

    public static final int abc_secondary_text_material_light = 0x7f0c00b1;

    public static final int accent_material_dark = 0x7f0c0005;

    public static final int accent_material_light = 0x7f0c0006;

    public static final int add_workspace_icon = 0x7f0c0007;

    public static final int background_floating_material_dark = 0x7f0c0008;

    public static final int background_floating_material_light = 0x7f0c0009;

    public static final int background_material_dark = 0x7f0c000a;

    public static final int background_material_light = 0x7f0c000b;

    /**
     * Entry 0x000c. It is a different ID from _alpha_black (0x0000) and half_alpha_black (0x003b),
     * and each name resolves only to its own entry.
     */
    public static final int black = 0x7f0c000c;

    public static final int black_dialog_title_text = 0x7f0c000d;

    public static final int blackground_white_selected = 0x7f0c000e;

    public static final int blue = 0x7f0c000f;

    public static final int bright_foreground_disabled_material_dark = 0x7f0c0010;

    public static final int bright_foreground_disabled_material_light = 0x7f0c0011;

    public static final int bright_foreground_inverse_material_dark = 0x7f0c0012;

    public static final int bright_foreground_inverse_material_light = 0x7f0c0013;

    public static final int bright_foreground_material_dark = 0x7f0c0014;

    public static final int bright_foreground_material_light = 0x7f0c0015;

    public static final int button_material_dark = 0x7f0c0016;

    public static final int button_material_light = 0x7f0c0017;

    public static final int comment_date_color = 0x7f0c0018;

    public static final int comment_item_select_color = 0x7f0c0019;

    public static final int comment_list_divider_color = 0x7f0c001a;

    public static final int comment_msg_color = 0x7f0c001b;

    public static final int comment_reply_color = 0x7f0c001c;

    public static final int comment_username_color = 0x7f0c001d;

    public static final int complex_color_picker_bg = 0x7f0c001e;

    public static final int content_pre_view_entry_item = 0x7f0c001f;

    public static final int create_tab = 0x7f0c0020;

    public static final int create_tab_bottom_menu = 0x7f0c0021;

    public static final int create_tab_text = 0x7f0c0022;

    public static final int cyan = 0x7f0c0023;

    public static final int delete_workspace_icon = 0x7f0c0024;

    public static final int dialog_bg = 0x7f0c0025;

    public static final int dialog_bg_button_n = 0x7f0c0026;

    public static final int dialog_bg_button_s = 0x7f0c0027;

    public static final int dialog_div = 0x7f0c0028;

    public static final int dialog_title_text = 0x7f0c0029;

    public static final int dim_foreground_disabled_material_dark = 0x7f0c002a;

    public static final int dim_foreground_disabled_material_light = 0x7f0c002b;

    public static final int dim_foreground_material_dark = 0x7f0c002c;

    public static final int dim_foreground_material_light = 0x7f0c002d;

    public static final int divider_line_color = 0x7f0c002e;

    public static final int dkgray = 0x7f0c002f;

    public static final int down_app_select_bg_color = 0x7f0c0030;

    public static final int edit_bg = 0x7f0c0031;

    public static final int edit_bottom_btn_no = 0x7f0c0032;

    public static final int edit_bottom_btn_pass = 0x7f0c0033;

    public static final int edit_text_bg = 0x7f0c0034;

    public static final int edit_text_bg_pressed = 0x7f0c0035;

    public static final int five_percent_alpha_white = 0x7f0c0036;

    public static final int foreground_material_dark = 0x7f0c0037;

    public static final int foreground_material_light = 0x7f0c0038;

    public static final int gray = 0x7f0c0039;

    public static final int green = 0x7f0c003a;

    public static final int half_alpha_black = 0x7f0c003b;

    public static final int half_alpha_white = 0x7f0c003c;

    public static final int half_transparent = 0x7f0c003d;

    public static final int hide_app_title = 0x7f0c003e;

    public static final int highlighted_text_material_dark = 0x7f0c003f;

    public static final int highlighted_text_material_light = 0x7f0c0040;

    public static final int hint_foreground_material_dark = 0x7f0c0041;

    public static final int hint_foreground_material_light = 0x7f0c0042;

    public static final int hot_tab_text = 0x7f0c0043;

    public static final int hot_tab_text_selected = 0x7f0c0044;

    public static final int hot_tab_title_color = 0x7f0c0045;

    public static final int hot_tab_title_color_selected = 0x7f0c0046;

    public static final int icon_edit_indicator = 0x7f0c0047;

    public static final int image_cut_background = 0x7f0c0048;

    public static final int img_cover = 0x7f0c0049;

    public static final int img_edit_cover_color = 0x7f0c004a;

    public static final int item_img_color = 0x7f0c004b;

    public static final int item_word_color = 0x7f0c004c;

    public static final int launcher_drawer_bg = 0x7f0c004d;

    public static final int light_white = 0x7f0c004e;

    /**
     * Entry 0x00b2 = 178, while the fields on either side take 0x004e and 0x004f. Every ID must
     * stay unique: two fields with one number would resolve to the same color.
     */
    public static final int link_text_selector = 0x7f0c00b2;

    public static final int list_divider = 0x7f0c004f;

    public static final int list_launcher_item = 0x7f0c0050;

    public static final int list_menu_bg = 0x7f0c0051;

    public static final int list_menu_bg_common = 0x7f0c0052;

    public static final int list_menu_bg_select = 0x7f0c0053;

    public static final int list_section = 0x7f0c0054;

    public static final int list_store_title_bg_color = 0x7f0c0055;

    public static final int loading_color = 0x7f0c0056;

    public static final int lock_screen_lock_bg = 0x7f0c0057;

    public static final int lock_text = 0x7f0c0058;

    public static final int ltgray = 0x7f0c0059;

    public static final int magenta = 0x7f0c005a;

    public static final int main_page = 0x7f0c005b;

    public static final int main_tab_text = 0x7f0c005c;

    public static final int material_blue_grey_800 = 0x7f0c005d;

    public static final int material_blue_grey_900 = 0x7f0c005e;

    public static final int material_blue_grey_950 = 0x7f0c005f;

    public static final int material_deep_teal_200 = 0x7f0c0060;

    public static final int material_deep_teal_500 = 0x7f0c0061;

    public static final int material_grey_100 = 0x7f0c0062;

    public static final int material_grey_300 = 0x7f0c0063;

    public static final int material_grey_50 = 0x7f0c0064;

    public static final int material_grey_600 = 0x7f0c0065;

    public static final int material_grey_800 = 0x7f0c0066;

    public static final int material_grey_850 = 0x7f0c0067;

    public static final int material_grey_900 = 0x7f0c0068;

    /**
     * Entry 0x00b3 = 179, the next second-run ID after link_text_selector, placed between
     * material_grey_900 (0x0068) and myfont_font_dialog_tab_common (0x0069).
     */
    public static final int more_time_link_selector = 0x7f0c00b3;

    public static final int myfont_font_dialog_tab_common = 0x7f0c0069;

    public static final int myfont_font_dialog_tab_selected = 0x7f0c006a;

    public static final int myfont_font_download_progress = 0x7f0c006b;

    public static final int myfont_font_item_bg_pressed = 0x7f0c006c;

    public static final int new_flag_green = 0x7f0c006d;

    public static final int new_flag_yellow = 0x7f0c006e;

    public static final int night_cover_noti_close_common = 0x7f0c006f;

    public static final int night_cover_noti_close_pressed = 0x7f0c0070;

    public static final int on_key_guid_bg = 0x7f0c0071;

    public static final int pager_button_pressed = 0x7f0c0072;

    /**
     * Entry 0x00b4 = 180, between pager_button_pressed (0x0072) and pre_choose_bg_stroke (0x0073).
     */
    public static final int pin_text_color_selector = 0x7f0c00b4;

    public static final int pre_choose_bg_stroke = 0x7f0c0073;

    public static final int pre_choose_common_bg = 0x7f0c0074;

    public static final int pre_choose_pressed_bg = 0x7f0c0075;

    public static final int pre_view_entry_item = 0x7f0c0076;

    public static final int primary_dark_material_dark = 0x7f0c0077;

    public static final int primary_dark_material_light = 0x7f0c0078;

    public static final int primary_material_dark = 0x7f0c0079;

    public static final int primary_material_light = 0x7f0c007a;

    public static final int primary_text_default_material_dark = 0x7f0c007b;

    public static final int primary_text_default_material_light = 0x7f0c007c;

    public static final int primary_text_disabled_material_dark = 0x7f0c007d;

    public static final int primary_text_disabled_material_light = 0x7f0c007e;

    public static final int quarter_alpha_black = 0x7f0c007f;

    public static final int red = 0x7f0c0080;

    public static final int refresh_eye = 0x7f0c0081;

    public static final int ripple_material_dark = 0x7f0c0082;

    public static final int ripple_material_light = 0x7f0c0083;

    public static final int search_edit = 0x7f0c0084;

    public static final int search_edit_hint = 0x7f0c0085;

    public static final int secondary_text_default_material_dark = 0x7f0c0086;

    public static final int secondary_text_default_material_light = 0x7f0c0087;

    public static final int secondary_text_disabled_material_dark = 0x7f0c0088;

    public static final int secondary_text_disabled_material_light = 0x7f0c0089;

    /**
     * Entry 0x00b5 = 181, between secondary_text_disabled_material_light (0x0089) and
     * shape_selector_botton_frame_color (0x008a).
     */
    public static final int set_pass_link_text_selector = 0x7f0c00b5;

    public static final int shape_selector_botton_frame_color = 0x7f0c008a;

    public static final int sliding_tab_strip_line = 0x7f0c008b;

    public static final int status_bar = 0x7f0c008c;

    public static final int store_all_bg = 0x7f0c008d;

    public static final int store_list_divider_color = 0x7f0c008e;

    public static final int store_text_color = 0x7f0c008f;

    public static final int switch_thumb_disabled_material_dark = 0x7f0c0090;

    public static final int switch_thumb_disabled_material_light = 0x7f0c0091;

    /**
     * switch_thumb_material_dark and _light take 0x00b6 and 0x00b7. The neighbouring
     * switch_thumb_disabled and _normal entries take 0x0090–0x0093, so these four do not sit next
     * to the two here in the table.
     */
    public static final int switch_thumb_material_dark = 0x7f0c00b6;

    public static final int switch_thumb_material_light = 0x7f0c00b7;

    public static final int switch_thumb_normal_material_dark = 0x7f0c0092;

    public static final int switch_thumb_normal_material_light = 0x7f0c0093;

    public static final int tab_not_selected = 0x7f0c0094;

    public static final int tab_view_text_normal_color = 0x7f0c0095;

    public static final int tab_view_text_select_color = 0x7f0c0096;

    public static final int text_button_color = 0x7f0c0097;

    public static final int text_button_press_color = 0x7f0c0098;

    public static final int text_button_pressed_color = 0x7f0c0099;

    /**
     * Entry 0x00b8 = 184. The text_button_* colors just above it are 0x0097–0x0099.
     */
    public static final int text_button_selector = 0x7f0c00b8;

    public static final int text_create_preview_operate = 0x7f0c009a;

    public static final int text_create_preview_title = 0x7f0c009b;

    public static final int text_press_color = 0x7f0c009c;

    public static final int text_shadow = 0x7f0c009d;

    public static final int text_underline_color = 0x7f0c009e;

    public static final int text_user_name_color = 0x7f0c009f;

    public static final int title_shadow = 0x7f0c00a0;

    public static final int translucent = 0x7f0c00a1;

    public static final int transparent = 0x7f0c00a2;

    public static final int umeng_update_center_text_color = 0x7f0c00a3;

    public static final int waiting_bg = 0x7f0c00a4;

    public static final int webview_progress_bg_color = 0x7f0c00a5;

    /**
     * Entry 0x00b9 = 185, between webview_progress_bg_color (0x00a5) and white (0x00a6).
     */
    public static final int weixin_pic_link_selector = 0x7f0c00b9;

    public static final int white = 0x7f0c00a6;

    /**
     * Entry 0x00ba = 186, the highest color ID. With entries counted from zero it makes 187 in
     * all, matching the field count.
     */
    public static final int white_lable_selector = 0x7f0c00ba;

    /**
     * Entry 0x00a7 = 167, the last of the first run of 168 IDs (0x0000–0x00a7), which the 19
     * second-run entries follow.
     */
    public static final int yellow = 0x7f0c00a7;
}
