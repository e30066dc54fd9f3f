/*
 * Maps string names to fixed int identifiers through static fields and nothing else.
 * Declared-with-value fields are compile-time constants, so javac copies their numbers into every
 * class that uses them, and a changed value only reaches those classes once they are recompiled.
 * The six blank finals at the end are assigned in the static block during class initialization
 * instead, so readers load them from the field at run time. No field depends on another and no
 * method exists.
 */
package com.velvito.android.icons;

/**
 * Final and static-only, so entries are read as R$string.name with no instance involved.
 */
public final class R$string {
    /**
     * Constants in this group are inlined where used; a class referring to
     * abc_action_bar_home_description carries 2131099648 directly.
     */
    public static final int abc_action_bar_home_description = 2131099648;
    public static final int abc_action_bar_home_description_format = 2131099649;
    public static final int abc_action_bar_home_subtitle_description_format = 2131099650;
    public static final int abc_action_bar_up_description = 2131099651;
    public static final int abc_action_menu_overflow_description = 2131099652;
    public static final int abc_action_mode_done = 2131099653;
    public static final int abc_activity_chooser_view_see_all = 2131099654;
    public static final int abc_activitychooserview_choose_application = 2131099655;
    public static final int abc_capital_off = 2131099656;
    public static final int abc_capital_on = 2131099657;
    public static final int abc_search_hint = 2131099658;
    public static final int abc_searchview_description_clear = 2131099659;
    public static final int abc_searchview_description_query = 2131099660;
    public static final int abc_searchview_description_search = 2131099661;
    public static final int abc_searchview_description_submit = 2131099662;
    public static final int abc_searchview_description_voice = 2131099663;
    public static final int abc_shareactionprovider_share_with = 2131099664;
    public static final int abc_shareactionprovider_share_with_application = 2131099665;
    public static final int abc_toolbar_collapse_description = 2131099666;
    public static final int app_name = 2131099699;
    public static final int choose_local_img = 2131099743;
    public static final int color = 2131099759;
    public static final int edit_img_tips = 2131099825;
    public static final int edit_word = 2131099833;
    public static final int fluorescence = 2131099849;
    public static final int font = 2131099853;
    public static final int layer_service_label = 2131099904;
    public static final int loading = 2131099923;
    public static final int loading_progress = 2131099924;
    public static final int myfont_click_download = 2131099953;
    public static final int myfont_download_btn = 2131099954;
    public static final int myfont_download_font_manager_dialog_title = 2131099955;
    public static final int myfont_download_font_manager_notice_not_install = 2131099956;
    public static final int myfont_download_font_manager_notice_version_low = 2131099957;
    public static final int myfont_downloading = 2131099958;
    public static final int myfont_downloading_btn = 2131099959;
    public static final int myfont_font_download_fail = 2131099960;
    public static final int myfont_font_mgr_download_fail = 2131099961;
    public static final int myfont_font_need_font_software = 2131099962;
    public static final int myfont_font_preview_fail = 2131099963;
    public static final int myfont_font_preview_text = 2131099964;
    public static final int myfont_font_start_download = 2131099965;
    public static final int myfont_font_use_fail = 2131099966;
    public static final int myfont_font_use_success = 2131099967;
    public static final int myfont_install_font_mgr_btn = 2131099968;
    public static final int myfont_internal_font_category = 2131099969;
    public static final int myfont_internal_font_name = 2131099970;
    public static final int myfont_jumping_to_font_mgr = 2131099971;
    public static final int myfont_local_font_category = 2131099972;
    public static final int myfont_network_error = 2131099973;
    public static final int myfont_open_myfont = 2131099974;
    public static final int myfont_prepare_downloading = 2131099975;
    public static final int myfont_system_font_name = 2131099976;
    public static final int myfont_upgrade_font_mgr_btn = 2131099977;
    public static final int new_flag = 2131099979;
    public static final int open_network_for_icon = 2131099991;
    public static final int open_stroke = 2131099993;
    public static final int reasum_font_download = 2131100030;
    public static final int rotate = 2131100049;
    public static final int rotate_left = 2131100051;
    public static final int rotate_right = 2131100052;
    public static final int shape = 2131100100;
    public static final int shape_1 = 2131100101;
    public static final int shape_2 = 2131100102;
    public static final int shape_3 = 2131100103;
    public static final int share_share_button = 2131100105;
    /**
     * status_bar_notification_info_overflow holds 2131099667, right after
     * abc_toolbar_collapse_description's 2131099666, even though it is declared far down; fields
     * are listed by name, not by value.
     */
    public static final int status_bar_notification_info_overflow = 2131099667;
    public static final int stroke = 2131100127;
    public static final int stroke_width = 2131100128;
    public static final int title_diy_icon_img = 2131100183;
    public static final int title_diy_icon_text = 2131100184;
    public static final int title_icon_categories = 2131100185;
    public static final int title_more_color = 2131100190;
    public static final int zoom_in = 2131100250;
    public static final int zoom_out = 2131100251;

    /**
     * These blank finals are not constant expressions, so they cannot be switch case labels, and
     * each must be assigned exactly once in the static block or compilation fails.
     */
    public static final int cancel;
    public static final int choose_pic_fail;
    public static final int fetch_net_data_fail;
    public static final int icon_diy_tab_custom;
    public static final int ok;
    public static final int pass_free_slide_edit_text;

    static {
        // Assignments run in written order, not in name order; since none reads another field,
        // their order has no effect on any value.
        choose_pic_fail = 2131099745;
        fetch_net_data_fail = 2131099842;
        cancel = 2131099730;
        icon_diy_tab_custom = 2131099878;
        ok = 2131099986;
        // The JVM runs this block before any of these fields is read from another class, so
        // outside readers never see the default value of 0.
        pass_free_slide_edit_text = 2131100005;
    }
}
