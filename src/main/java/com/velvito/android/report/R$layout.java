/*
 * Lists int constants grouped under comment headers, every value sharing the upper 16 bits 0x7f03;
 * the class has no methods or state. Being compile-time constants, they are copied by javac into
 * each class that uses them, so a changed value reaches callers only after those callers are
 * rebuilt. Declaration order and value order agree in some blocks and not in others, so no
 * constant should be computed from another.
 */
package com.velvito.android.report;

public final class R$layout {

	// -------------------- V7 library -----------------------------------------------------------------------------------------------------------------------
    public static final int abc_action_bar_title_item = 0x7f030000;

	/**
	 * Counting the line above, the 25 constants from abc_action_bar_title_item at 0x7f030000 to
	 * abc_select_dialog_material at 0x7f030018 each hold one more than the one before.
	 */
	public static final int abc_action_bar_up_container = 0x7f030001;

    public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;

	public static final int abc_action_menu_item_layout = 0x7f030003;

    public static final int abc_action_menu_layout = 0x7f030004;

    public static final int abc_action_mode_bar = 0x7f030005;

	public static final int abc_action_mode_close_item_material = 0x7f030006;

	public static final int abc_activity_chooser_view = 0x7f030007;

	public static final int abc_activity_chooser_view_list_item = 0x7f030008;

	public static final int abc_alert_dialog_button_bar_material = 0x7f030009;

	public static final int abc_alert_dialog_material = 0x7f03000a;

	public static final int abc_dialog_title_material = 0x7f03000b;

	public static final int abc_expanded_menu_layout = 0x7f03000c;

	public static final int abc_list_menu_item_checkbox = 0x7f03000d;

	public static final int abc_list_menu_item_icon = 0x7f03000e;

	public static final int abc_list_menu_item_layout = 0x7f03000f;

	public static final int abc_list_menu_item_radio = 0x7f030010;

	public static final int abc_popup_menu_item_layout = 0x7f030011;

	public static final int abc_screen_content_include = 0x7f030012;

	public static final int abc_screen_simple = 0x7f030013;

	public static final int abc_screen_simple_overlay_action_mode = 0x7f030014;

	public static final int abc_screen_toolbar = 0x7f030015;

	public static final int abc_search_dropdown_item_icons_2line = 0x7f030016;

	public static final int abc_search_view = 0x7f030017;

	public static final int abc_select_dialog_material = 0x7f030018;

	/**
	 * The eight notification constants climb by one from 0x7f03007f to 0x7f030086, well above the
	 * preceding run.
	 */
	public static final int notification_media_action = 0x7f03007f;

	public static final int notification_media_cancel_action = 0x7f030080;

	public static final int notification_template_big_media = 0x7f030081;

	public static final int notification_template_big_media_narrow = 0x7f030082;

	public static final int notification_template_lines = 0x7f030083;

	public static final int notification_template_media = 0x7f030084;

	public static final int notification_template_part_chronometer = 0x7f030085;

	public static final int notification_template_part_time = 0x7f030086;

	// -------------------- application 在线图标 -----------------------------------------------------------------------------------------------------------------------
    public static final int icon_categories_page = 0x7f03004f;
    /**
     * The seven icon constants cover 0x7f03004f to 0x7f030055 in mixed order; for example,
     * icon_diy_sub_page (0x7f030052) is declared before icon_diy_custom_sub_page (0x7f030051).
     */
    public static final int icon_diy_sub_page = 0x7f030052;
    public static final int icon_diy_custom_sub_page = 0x7f030051;
    public static final int icon_sub_categories_page = 0x7f030054;
    public static final int icon_complex_color_picker_layout = 0x7f030050;
    public static final int icon_image_edit_page = 0x7f030053;
    public static final int icon_text_edit_page = 0x7f030055;

	// ------------------------ icon_downlod_sub 模块 --------------------
	public static final int  icons_item = 0x7f030056;
	public static final int  icons_page = 0x7f030057;
	/**
	 * icons_item and icons_page continue the icon run at 0x7f030056 and 0x7f030057. The three font
	 * constants fill 0x7f030047 to 0x7f030049, with font_dialog declared first despite its middle
	 * value.
	 */
	public static final int  font_dialog = 0x7f030048;
	public static final int  font_category_layout = 0x7f030047;
	public static final int  font_item = 0x7f030049;

	// ------------------------ appbase 模块 --------------------
	public static final int  default_page = 0x7f030038;

	// ------------------------ action_handler 模块 --------------
	public static final int dialog_layer_layout = 0x7f03003a;
	/**
	 * dialog_layer_layout, dialog_layout and dialog_title hold 0x7f03003a to 0x7f03003c in source
	 * order.
	 */
	public static final int dialog_layout = 0x7f03003b;
	public static final int dialog_title = 0x7f03003c;

	// ---------------------- 补丁下载 ------------------------
	public static final int app_window = 0x7f03002b;
	public static final int download_font_manager_dialog = 0x7f03003e;

	// ------------------------ util 类控件布局 ----------------------
    public static final int input_text_dialog = 0x7f030059;
    /**
     * more_color_dialog and myfont_font_dialog_tab are adjacent at 0x7f030078 and 0x7f030079, and
     * the four constants from preview_font_dialog to progress_layout_mini then jump to 0x7f030098
     * through 0x7f03009b.
     */
    public static final int more_color_dialog = 0x7f030078;
    public static final int myfont_font_dialog_tab = 0x7f030079;
    public static final int preview_font_dialog = 0x7f030098;
    public static final int preview_item_layout = 0x7f030099;
    public static final int progress_layout = 0x7f03009a;
    public static final int progress_layout_mini = 0x7f03009b;

	/**
	 * The three select_dialog constants hold 0x7f0300a5 to 0x7f0300a7 in source order.
	 */
	public static final int select_dialog_item_material = 0x7f0300a5;

	public static final int select_dialog_multichoice_material = 0x7f0300a6;

	public static final int select_dialog_singlechoice_material = 0x7f0300a7;

	public static final int support_simple_spinner_dropdown_item = 0x7f0300b1;

    public static final int text_title_view = 0x7f0300b6;

    public static final int title_view = 0x7f0300bc;

	// ------------------------------- 其他 -----------------------------------------
    public static final int sliding_tab_layout = 0x7f0300af;

    public static final int webview_page = 0x7f0300c8;

    /**
     * sub_categories_item is declared after webview_page yet holds the smaller value 0x7f0300b0,
     * one below support_simple_spinner_dropdown_item at 0x7f0300b1.
     */
    public static final int sub_categories_item = 0x7f0300b0;

}
