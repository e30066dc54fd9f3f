/*
 * Lists the integer IDs of the app's dimension resources as public static final int constants,
 * with no methods and no other state. Every value carries package byte 0x7f, type byte 0x08 and a
 * 16-bit entry index. That is the same layout the color IDs use, but a different type byte, so a
 * dimen ID never equals a color ID. The type byte tells the resource table which kind of entry the
 * number names, so these IDs belong with dimension lookups. As compile-time constants they are
 * inlined into the classes that read them, and those classes keep the old numbers until rebuilt.
 */
package com.velvito.android.theme;

/**
 * The 173 fields fill entries 0x0000 to 0x00ac with no gaps or repeats. Entries 0x0000–0x0012 are
 * spread across unrelated names, for example abc_alert_dialog_button_bar_height at 0x0000 and
 * preview_page_bottom_button_text_size at 0x0001. From 0x0013 onward, IDs rise in the same order
 * as the names.
 */
public final class R$dimen {

    /**
     * Entry 0x000e = 14, part of the early run. The next field takes 0x0002 and the one after
     * takes 0x000f, so source order says nothing about ID order here.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f08000e;

    /**
     * Entry 0x0002. Together with abc_action_bar_progress_bar_size (0x0003) and the two toolbar
     * text sizes (0x0004, 0x0005), it fills the start of the early run.
     */
    public static final int abc_action_bar_default_height_material = 0x7f080002;

    public static final int abc_action_bar_default_padding_end_material = 0x7f08000f;

    public static final int abc_action_bar_default_padding_start_material = 0x7f080010;

    /**
     * Entry 0x0013 = 19, the first ID of the ordered run. Each later field in the ordered run is
     * one more than the previous one (0x0014, 0x0015, …). Names whose IDs belong to the early run
     * sit between them without breaking the count.
     */
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f080013;

    public static final int abc_action_bar_overflow_padding_end_material = 0x7f080014;

    public static final int abc_action_bar_overflow_padding_start_material = 0x7f080015;

    public static final int abc_action_bar_progress_bar_size = 0x7f080003;

    public static final int abc_action_bar_stacked_max_height = 0x7f080016;

    public static final int abc_action_bar_stacked_tab_max_width = 0x7f080017;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f080018;

    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f080019;

    public static final int abc_action_button_min_height_material = 0x7f08001a;

    public static final int abc_action_button_min_width_material = 0x7f08001b;

    public static final int abc_action_button_min_width_overflow_material = 0x7f08001c;

    /**
     * Holds entry 0x0000, the first dimen slot, even though many names before it sort earlier.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f080000;

    public static final int abc_button_inset_horizontal_material = 0x7f08001d;

    public static final int abc_button_inset_vertical_material = 0x7f08001e;

    public static final int abc_button_padding_horizontal_material = 0x7f08001f;

    public static final int abc_button_padding_vertical_material = 0x7f080020;

    /**
     * Entry 0x0006. It and the abc_dialog_fixed_* and abc_dialog_min_width_* sizes below take
     * 0x0006–0x000c, a contiguous block inside the early run.
     */
    public static final int abc_config_prefDialogWidth = 0x7f080006;

    public static final int abc_control_corner_material = 0x7f080021;

    public static final int abc_control_inset_material = 0x7f080022;

    public static final int abc_control_padding_material = 0x7f080023;

    public static final int abc_dialog_fixed_height_major = 0x7f080007;

    public static final int abc_dialog_fixed_height_minor = 0x7f080008;

    public static final int abc_dialog_fixed_width_major = 0x7f080009;

    public static final int abc_dialog_fixed_width_minor = 0x7f08000a;

    public static final int abc_dialog_list_padding_vertical_material = 0x7f080024;

    public static final int abc_dialog_min_width_major = 0x7f08000b;

    public static final int abc_dialog_min_width_minor = 0x7f08000c;

    public static final int abc_dialog_padding_material = 0x7f080025;

    public static final int abc_dialog_padding_top_material = 0x7f080026;

    public static final int abc_disabled_alpha_material_dark = 0x7f080027;

    public static final int abc_disabled_alpha_material_light = 0x7f080028;

    public static final int abc_dropdownitem_icon_width = 0x7f080029;

    public static final int abc_dropdownitem_text_padding_left = 0x7f08002a;

    public static final int abc_dropdownitem_text_padding_right = 0x7f08002b;

    public static final int abc_edit_text_inset_bottom_material = 0x7f08002c;

    public static final int abc_edit_text_inset_horizontal_material = 0x7f08002d;

    public static final int abc_edit_text_inset_top_material = 0x7f08002e;

    public static final int abc_floating_window_z = 0x7f08002f;

    public static final int abc_list_item_padding_horizontal_material = 0x7f080030;

    public static final int abc_panel_menu_list_width = 0x7f080031;

    public static final int abc_search_view_preferred_width = 0x7f080032;

    /**
     * Entry 0x000d. The ordered run continues around it, from abc_search_view_preferred_width
     * (0x0032) to abc_seekbar_track_background_height_material (0x0033).
     */
    public static final int abc_search_view_text_min_width = 0x7f08000d;

    public static final int abc_seekbar_track_background_height_material = 0x7f080033;

    public static final int abc_seekbar_track_progress_height_material = 0x7f080034;

    public static final int abc_select_dialog_padding_start_material = 0x7f080035;

    /**
     * Entry 0x0011 = 17, from the early run. The ordered run steps straight from
     * abc_select_dialog_padding_start_material (0x0035) to abc_text_size_body_1_material (0x0036)
     * past it.
     */
    public static final int abc_switch_padding = 0x7f080011;

    public static final int abc_text_size_body_1_material = 0x7f080036;

    public static final int abc_text_size_body_2_material = 0x7f080037;

    public static final int abc_text_size_button_material = 0x7f080038;

    public static final int abc_text_size_caption_material = 0x7f080039;

    public static final int abc_text_size_display_1_material = 0x7f08003a;

    public static final int abc_text_size_display_2_material = 0x7f08003b;

    public static final int abc_text_size_display_3_material = 0x7f08003c;

    public static final int abc_text_size_display_4_material = 0x7f08003d;

    public static final int abc_text_size_headline_material = 0x7f08003e;

    public static final int abc_text_size_large_material = 0x7f08003f;

    public static final int abc_text_size_medium_material = 0x7f080040;

    public static final int abc_text_size_menu_material = 0x7f080041;

    public static final int abc_text_size_small_material = 0x7f080042;

    public static final int abc_text_size_subhead_material = 0x7f080043;

    /**
     * abc_text_size_subtitle_material_toolbar (0x0004) and abc_text_size_title_material_toolbar
     * (0x0005) sit among text sizes whose IDs run 0x0036–0x0044.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f080004;

    public static final int abc_text_size_title_material = 0x7f080044;

    public static final int abc_text_size_title_material_toolbar = 0x7f080005;

    public static final int app_store_details_img_height = 0x7f080045;

    public static final int app_store_details_img_width = 0x7f080046;

    public static final int barcode_base_size = 0x7f080047;

    public static final int base_text_size = 0x7f080048;

    public static final int category_item_margin_side = 0x7f080049;

    public static final int category_item_margin_updown = 0x7f08004a;

    public static final int category_item_padding_side = 0x7f08004b;

    public static final int category_item_padding_updown = 0x7f08004c;

    public static final int category_item_text_size = 0x7f08004d;

    public static final int circle_size = 0x7f08004e;

    public static final int colorful_battery_text_base_size = 0x7f08004f;

    public static final int colorful_weather_img_base_size = 0x7f080050;

    public static final int colorful_weather_text_base_size = 0x7f080051;

    public static final int comment_date_size = 0x7f080052;

    public static final int comment_message_size = 0x7f080053;

    public static final int comment_title_ly_size = 0x7f080054;

    public static final int comment_title_size = 0x7f080055;

    public static final int comment_username_size = 0x7f080056;

    public static final int content_categories_item_min_height = 0x7f080057;

    public static final int content_text_size = 0x7f080058;

    public static final int default_checkbox_text_size = 0x7f080059;

    public static final int default_content_text_size = 0x7f08005a;

    /**
     * Entry 0x005b. It shares its suffix with abc_disabled_alpha_material_dark (0x0027), but the
     * two are separate entries with separate IDs.
     */
    public static final int disabled_alpha_material_dark = 0x7f08005b;

    public static final int disabled_alpha_material_light = 0x7f08005c;

    public static final int edittext_padding_bottom = 0x7f08005d;

    public static final int edittext_padding_left = 0x7f08005e;

    public static final int edittext_padding_right = 0x7f08005f;

    public static final int edittext_padding_top = 0x7f080060;

    public static final int entry_item_padding_side = 0x7f080061;

    public static final int entry_item_padding_updown = 0x7f080062;

    public static final int grid_pinned_icon_width = 0x7f080063;

    public static final int grid_pinned_image_margin = 0x7f080064;

    public static final int grid_pinned_image_margin_b = 0x7f080065;

    public static final int grid_pinned_margin_button = 0x7f080066;

    public static final int grid_pinned_text_size = 0x7f080067;

    public static final int highlight_alpha_material_colored = 0x7f080068;

    public static final int highlight_alpha_material_dark = 0x7f080069;

    public static final int highlight_alpha_material_light = 0x7f08006a;

    public static final int image_usericon_HW = 0x7f08006b;

    public static final int imageview_sign_HW = 0x7f08006c;

    public static final int imageview_sign_marginT = 0x7f08006d;

    public static final int img_edit_frame_width = 0x7f08006e;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f08006f;

    public static final int launcher_appicon_size = 0x7f080070;

    public static final int launcher_label_size = 0x7f080071;

    public static final int layout_infocontainer_paddingLR = 0x7f080072;

    public static final int layout_infocontainer_paddingTB = 0x7f080073;

    public static final int layout_logincontainer_marginT = 0x7f080074;

    public static final int layout_logincontainer_paddingL = 0x7f080075;

    public static final int layout_sign_HW = 0x7f080076;

    public static final int layout_sign_marginR = 0x7f080077;

    public static final int list_drawer_checkbox_margin_size = 0x7f080078;

    public static final int list_drawer_height_size = 0x7f080079;

    public static final int list_search_btn_layout_height_size = 0x7f08007a;

    public static final int list_search_button_height_size = 0x7f08007b;

    public static final int list_search_height_size = 0x7f08007c;

    public static final int list_search_layout_height_size = 0x7f08007d;

    public static final int list_title_text_size = 0x7f08007e;

    public static final int local_theme_list_padding_side = 0x7f08007f;

    /**
     * Entry 0x0012 = 18, the last of the early run, while the fields around it take 0x007f and
     * 0x0080.
     */
    public static final int local_user_photo_rect_stroke_width = 0x7f080012;

    public static final int mPopupWindow_contentView_paddingLR = 0x7f080080;

    public static final int mPopupWindow_contentView_paddingTB = 0x7f080081;

    public static final int mTagTabButtonContainer_paddingBottom = 0x7f080082;

    public static final int mTagTabButtonContainer_paddingRight = 0x7f080083;

    public static final int main_page_padding_top = 0x7f080084;

    public static final int notification_large_icon_height = 0x7f080085;

    public static final int notification_large_icon_width = 0x7f080086;

    public static final int notification_subtext_size = 0x7f080087;

    public static final int online_theme_author_pic_stroke_width = 0x7f080088;

    public static final int parent_width_button_margin_side = 0x7f080089;

    public static final int pin_monitor_radius = 0x7f08008a;

    public static final int pin_monitor_stroke_width = 0x7f08008b;

    /**
     * Entry 0x0001, the second dimen slot, while its neighbours pin_monitor_stroke_width and
     * progress_bar_progress_size take 0x008b and 0x008c.
     */
    public static final int preview_page_bottom_button_text_size = 0x7f080001;

    public static final int progress_bar_progress_size = 0x7f08008c;

    public static final int progress_bar_progress_stroke_width = 0x7f08008d;

    public static final int progress_layout_W = 0x7f08008e;

    public static final int rotateLoadingView_WH = 0x7f08008f;

    public static final int rotateLoadingView_loading_W = 0x7f080090;

    public static final int rotateLoadingView_marginT = 0x7f080091;

    public static final int shape_grid_padding = 0x7f080092;

    public static final int shape_selector_botton_frame_width = 0x7f080093;

    public static final int tab_menu_item_text_size = 0x7f080094;

    public static final int tag_corner_radius = 0x7f080095;

    public static final int text_plugin_text_base_size = 0x7f080096;

    public static final int textsize_praise = 0x7f080097;

    public static final int textview_loading_marginB = 0x7f080098;

    public static final int textview_loading_marginT = 0x7f080099;

    public static final int textview_loading_textsize = 0x7f08009a;

    public static final int textview_login_paddingLR = 0x7f08009b;

    public static final int textview_username_W = 0x7f08009c;

    public static final int textview_username_paddingL = 0x7f08009d;

    public static final int theme_list_border_side = 0x7f08009e;

    public static final int theme_list_padding_side = 0x7f08009f;

    public static final int time_date_ampm_size = 0x7f0800a0;

    public static final int time_date_date_size = 0x7f0800a1;

    public static final int time_date_time_size = 0x7f0800a2;

    public static final int timer_data_text_size = 0x7f0800a3;

    public static final int timer_extra_text_size = 0x7f0800a4;

    public static final int timer_unit_margin = 0x7f0800a5;

    public static final int timer_unit_text_size = 0x7f0800a6;

    public static final int title_bar_height = 0x7f0800a7;

    public static final int title_text_size = 0x7f0800a8;

    public static final int user_center_userbutton = 0x7f0800a9;

    public static final int user_center_userlevel = 0x7f0800aa;

    public static final int user_center_username = 0x7f0800ab;

    /**
     * Entry 0x00ac = 172, the highest dimen ID. Counting from zero, that makes 173 entries,
     * matching the 173 fields.
     */
    public static final int webview_progress_bar_height = 0x7f0800ac;
}
