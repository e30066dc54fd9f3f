/*
 * Gives each layout resource name a fixed int identifier, in the form Android's generated resource
 * classes use, so callers can name a layout instead of writing its number. Every field is a public
 * static final int with an initializer, which makes each one a compile-time constant that the
 * compiler copies into the code that uses it, so that code must be rebuilt to see a changed value.
 * The class holds no state and defines no methods.
 */
package com.velvito.android.account;

/**
 * This is a top-level class named R$layout with only static members, so no instance is needed, and
 * its field names live apart from those in R$id or R$string.
 */
public final class R$layout {
    /**
     * Values rise one apart, in step with the alphabetical listing, from 2130903040 for
     * abc_action_bar_title_item up to 2130903064 for abc_select_dialog_material.
     */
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
     * After abc_select_dialog_material at 2130903064 the values jump to 2130903066, and later gaps
     * are wider, such as 2130903066 to 2130903083 at app_window. No field in this class holds the
     * skipped numbers, so a number in a gap names nothing declared here.
     */
    public static final int account_tips_dialog = 2130903066;
    public static final int app_window = 2130903083;
    public static final int default_page = 2130903096;
    public static final int dialog_layer_layout = 2130903098;
    public static final int dialog_layout = 2130903099;
    public static final int dialog_title = 2130903100;
    public static final int download_font_manager_dialog = 2130903102;
    public static final int duiba_page = 2130903103;
    public static final int font_category_layout = 2130903111;
    public static final int font_dialog = 2130903112;
    public static final int font_item = 2130903113;
    public static final int icon_categories_page = 2130903119;
    public static final int icon_complex_color_picker_layout = 2130903120;
    public static final int icon_diy_custom_sub_page = 2130903121;
    public static final int icon_diy_sub_page = 2130903122;
    public static final int icon_image_edit_page = 2130903123;
    public static final int icon_sub_categories_page = 2130903124;
    public static final int icon_text_edit_page = 2130903125;
    public static final int icons_item = 2130903126;
    public static final int icons_page = 2130903127;
    public static final int input_text_dialog = 2130903129;
    /**
     * login_activity is 2130903153, far from its neighbours input_text_dialog (2130903129) and
     * more_color_dialog (2130903160), so never infer one field's value from the fields around it.
     */
    public static final int login_activity = 2130903153;
    public static final int more_color_dialog = 2130903160;
    public static final int myfont_font_dialog_tab = 2130903161;
    public static final int notification_media_action = 2130903167;
    public static final int notification_media_cancel_action = 2130903168;
    public static final int notification_template_big_media = 2130903169;
    public static final int notification_template_big_media_narrow = 2130903170;
    public static final int notification_template_lines = 2130903171;
    public static final int notification_template_media = 2130903172;
    public static final int notification_template_part_chronometer = 2130903173;
    public static final int notification_template_part_time = 2130903174;
    public static final int preview_font_dialog = 2130903192;
    public static final int preview_item_layout = 2130903193;
    public static final int progress_layout = 2130903194;
    public static final int progress_layout_mini = 2130903195;
    public static final int select_dialog_item_material = 2130903205;
    public static final int select_dialog_multichoice_material = 2130903206;
    public static final int select_dialog_singlechoice_material = 2130903207;
    public static final int sliding_tab_layout = 2130903215;
    public static final int sub_categories_item = 2130903216;
    public static final int support_simple_spinner_dropdown_item = 2130903217;
    public static final int text_title_view = 2130903222;
    public static final int title_view = 2130903228;
    /**
     * webview_page, at 2130903240, is both last by name and the highest value declared here.
     */
    public static final int webview_page = 2130903240;
}
