/*
 * Gives every string resource a fixed int ID that code passes to Resources.getString, or to views
 * such as TextView.setText, to fetch localized text. Being static final ints, the values are
 * copied into reading classes at compile time, so changing a value here means recompiling those
 * readers. All IDs share the upper half 0x7f06 and differ only in their low 16 bits.
 */
package com.velvito.android.myfont;

public final class R$string {
    /**
     * The abc_ strings run without gaps from 0x7f060000 to 0x7f060012, nineteen IDs.
     * status_bar_notification_info_overflow further down takes the next value, 0x7f060013, so it
     * belongs to the same run despite its position.
     */
    public static final int abc_action_bar_home_description = 0x7f060000;
    public static final int abc_action_bar_home_description_format = 0x7f060001;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f060002;
    public static final int abc_action_bar_up_description = 0x7f060003;
    public static final int abc_action_menu_overflow_description = 0x7f060004;
    public static final int abc_action_mode_done = 0x7f060005;
    public static final int abc_activity_chooser_view_see_all = 0x7f060006;
    public static final int abc_activitychooserview_choose_application = 0x7f060007;
    public static final int abc_capital_off = 0x7f060008;
    public static final int abc_capital_on = 0x7f060009;
    public static final int abc_search_hint = 0x7f06000a;
    public static final int abc_searchview_description_clear = 0x7f06000b;
    public static final int abc_searchview_description_query = 0x7f06000c;
    public static final int abc_searchview_description_search = 0x7f06000d;
    public static final int abc_searchview_description_submit = 0x7f06000e;
    public static final int abc_searchview_description_voice = 0x7f06000f;
    public static final int abc_shareactionprovider_share_with = 0x7f060010;
    public static final int abc_shareactionprovider_share_with_application = 0x7f060011;
    public static final int abc_toolbar_collapse_description = 0x7f060012;
    /**
     * From here the values rise line by line with wide jumps, for example from app_name 0x7f060033
     * to layer_service_label 0x7f060100. The one exception is
     * status_bar_notification_info_overflow, which drops back to 0x7f060013.
     */
    public static final int app_name = 0x7f060033;
    public static final int layer_service_label = 0x7f060100;
    public static final int loading = 0x7f060113;
    public static final int loading_progress = 0x7f060114;
    /**
     * The four IDs 0x7f06013a to 0x7f06013d here and myfont_font_use_fail and
     * myfont_font_use_success at 0x7f06013e and 0x7f06013f in the next block are one consecutive
     * run split across the two groups.
     */
    public static final int myfont_font_need_font_software = 0x7f06013a;
    public static final int myfont_font_preview_fail = 0x7f06013b;
    public static final int myfont_font_preview_text = 0x7f06013c;
    public static final int myfont_font_start_download = 0x7f06013d;
    public static final int myfont_jumping_to_font_mgr = 0x7f060143;
    public static final int open_stroke = 0x7f060159;
    public static final int rotate_left = 0x7f060193;
    public static final int rotate_right = 0x7f060194;
    public static final int shape_1 = 0x7f0601c5;
    public static final int shape_2 = 0x7f0601c6;
    public static final int shape_3 = 0x7f0601c7;
    public static final int share_share_button = 0x7f0601c9;
    public static final int status_bar_notification_info_overflow = 0x7f060013;
    public static final int stroke = 0x7f0601df;
    public static final int stroke_width = 0x7f0601e0;
    public static final int title_more_color = 0x7f06021e;
    public static final int zoom_in = 0x7f06025a;
    public static final int zoom_out = 0x7f06025b;

    /**
     * This block also rises in value, and its myfont_ IDs interleave with those above:
     * myfont_install_font_mgr_btn 0x7f060140 through myfont_internal_font_name 0x7f060142 fill the
     * gap just before myfont_jumping_to_font_mgr 0x7f060143.
     */
    public static final int cancel = 0x7f060052;
    public static final int myfont_click_download = 0x7f060131;
    public static final int myfont_download_btn = 0x7f060132;
    public static final int myfont_download_font_manager_dialog_title = 0x7f060133;
    public static final int myfont_download_font_manager_notice_not_install = 0x7f060134;
    public static final int myfont_download_font_manager_notice_version_low = 0x7f060135;
    public static final int myfont_downloading = 0x7f060136;
    public static final int myfont_downloading_btn = 0x7f060137;
    public static final int myfont_font_download_fail = 0x7f060138;
    public static final int myfont_font_mgr_download_fail = 0x7f060139;
    public static final int myfont_font_use_fail = 0x7f06013e;
    public static final int myfont_font_use_success = 0x7f06013f;
    public static final int myfont_install_font_mgr_btn = 0x7f060140;
    public static final int myfont_internal_font_category = 0x7f060141;
    public static final int myfont_internal_font_name = 0x7f060142;
    public static final int myfont_local_font_category = 0x7f060144;
    public static final int myfont_network_error = 0x7f060145;
    public static final int myfont_open_myfont = 0x7f060146;
    public static final int myfont_prepare_downloading = 0x7f060147;
    public static final int myfont_system_font_name = 0x7f060148;
    public static final int myfont_upgrade_font_mgr_btn = 0x7f060149;
    public static final int ok = 0x7f060152;
    public static final int reasum_font_download = 0x7f06017e;
}
