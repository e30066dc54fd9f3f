/*
 * Gives each id name a fixed int identifier, in the form Android's generated resource classes use,
 * so callers can name an id instead of writing the number. Every member is a public static final
 * int and there are no methods, so nothing changes after class initialization. Fields with
 * initializers are compile-time constants that the compiler copies into calling classes. The four
 * blank finals loading_layout, loading_view, title_bar and web_view are set in the static block
 * instead, so they are read at run time, reading them triggers initialization of R$id, and they
 * cannot serve as switch case labels.
 */
package com.velvito.android.account;

/**
 * This is a top-level class whose name contains a dollar sign, so Java source refers to it as
 * R$id; it has only static members plus the implicit constructor, so no instance is ever needed.
 */
public final class R$id {
    /**
     * These values are tied to the packaged resource table that Android resolves them against, so
     * editing one by hand makes a lookup reach another resource or none. Because each initialized
     * field is a compile-time constant, classes compiled against an old value keep using it until
     * they are rebuilt.
     */
    public static final int action0 = 2131558925;
    public static final int action_bar = 2131558526;
    public static final int action_bar_activity_content = 2131558400;
    public static final int action_bar_container = 2131558525;
    public static final int action_bar_root = 2131558521;
    public static final int action_bar_spinner = 2131558401;
    public static final int action_bar_subtitle = 2131558495;
    public static final int action_bar_title = 2131558494;
    public static final int action_context_bar = 2131558527;
    public static final int action_divider = 2131558929;
    public static final int action_label = 2131558739;
    public static final int action_menu_divider = 2131558402;
    public static final int action_menu_presenter = 2131558403;
    public static final int action_mode_bar = 2131558523;
    public static final int action_mode_bar_stub = 2131558522;
    public static final int action_mode_close_button = 2131558496;
    public static final int activity_chooser_view_content = 2131558497;
    /**
     * Fields are ordered by name, not value, yet some runs are consecutive: adjustNothing through
     * adjustUnspecified hold 2131558457 to 2131558460, and the state* fields below continue at
     * 2131558461 to 2131558466; nothing in the class depends on that spacing.
     */
    public static final int adjustNothing = 2131558457;
    public static final int adjustPan = 2131558458;
    public static final int adjustResize = 2131558459;
    public static final int adjustUnspecified = 2131558460;
    public static final int alertTitle = 2131558509;
    public static final int always = 2131558482;
    public static final int beginning = 2131558479;
    public static final int bg_view = 2131558668;
    public static final int blur_seek_bar_guid = 2131558779;
    public static final int bottomToTop = 2131558440;
    public static final int buttonPanel = 2131558504;
    /**
     * Alphabetical order puts button_center (2131558677) before button_left (2131558676), so never
     * assume that numeric order matches the listing.
     */
    public static final int button_center = 2131558677;
    public static final int button_group = 2131558772;
    public static final int button_left = 2131558676;
    public static final int button_right = 2131558678;
    public static final int buttons_div = 2131558675;
    public static final int buttons_wrapper = 2131558674;
    public static final int cancel_action = 2131558926;
    public static final int checkbox = 2131558518;
    public static final int chronometer = 2131558931;
    public static final int collapseActionView = 2131558483;
    /**
     * R$string also has a field named color, with the value 2131099759; both are plain ints, so
     * passing this id where a string id is expected still compiles, and only the number tells them
     * apart.
     */
    public static final int color = 2131558793;
    public static final int color_picker = 2131558724;
    public static final int color_preview = 2131558908;
    public static final int complex_color_picker_color_picker1 = 2131558656;
    public static final int complex_color_picker_color_picker2 = 2131558658;
    public static final int complex_color_picker_color_tab = 2131558653;
    public static final int complex_color_picker_fluorescence_radius_seek_bar = 2131558660;
    public static final int complex_color_picker_fluorescence_tab = 2131558654;
    public static final int complex_color_picker_more_color = 2131558657;
    public static final int complex_color_picker_pager_layout = 2131558655;
    public static final int complex_color_picker_tab_wrapper = 2131558652;
    public static final int complex_fluorescence_color_picker_more_color = 2131558659;
    public static final int content = 2131558629;
    public static final int contentPanel = 2131558510;
    public static final int content_root = 2131558626;
    public static final int content_wrapper = 2131558412;
    public static final int content_wrapper_scroller = 2131558673;
    /**
     * The four control_* ids run from 2131558783 to 2131558786 in listing order: rotate_left,
     * rotate_right, zoom_in, zoom_out.
     */
    public static final int control_rotate_left = 2131558783;
    public static final int control_rotate_right = 2131558784;
    public static final int control_zoom_in = 2131558785;
    public static final int control_zoom_out = 2131558786;
    public static final int cover = 2131559013;
    public static final int custom = 2131558516;
    public static final int customPanel = 2131558515;
    public static final int custom_icon_img = 2131558693;
    public static final int custom_icon_text = 2131558691;
    public static final int decor_content_parent = 2131558524;
    public static final int default_activity_button = 2131558500;
    public static final int dialog_layer_view = 2131558665;
    public static final int dialog_view = 2131558669;
    public static final int disableHome = 2131558450;
    public static final int edit_query = 2131558528;
    public static final int end = 2131558480;
    public static final int end_padder = 2131558935;
    public static final int exactly = 2131558477;
    public static final int expand_activities_button = 2131558498;
    public static final int expanded_menu = 2131558517;
    public static final int fg_view = 2131558679;
    public static final int fluorescence = 2131558794;
    public static final int font = 2131558792;
    public static final int font_pages = 2131558735;
    public static final int font_tabs = 2131558734;
    public static final int gone = 2131558472;
    /**
     * These are listed one, three, two by name, but the values follow the words: one is
     * 2131558787, two is 2131558788 and three is 2131558789. shape_grids_one, two and three below
     * follow the same pattern at 2131558773 to 2131558775.
     */
    public static final int grid_group_one = 2131558787;
    public static final int grid_group_three = 2131558789;
    public static final int grid_group_two = 2131558788;
    public static final int grid_layout = 2131558733;
    public static final int grids = 2131559012;
    public static final int home = 2131558414;
    public static final int homeAsUp = 2131558451;
    public static final int icon = 2131558502;
    public static final int icon_grid = 2131558770;
    public static final int icon_page_titleview = 2131558769;
    public static final int ifRoom = 2131558484;
    public static final int image = 2131558499;
    public static final int img_editor = 2131558771;
    public static final int info = 2131558934;
    public static final int invisible = 2131558473;
    public static final int item_content = 2131558736;
    public static final int item_touch_helper_previous_elevation = 2131558416;
    public static final int layer_content = 2131558666;
    public static final int layer_content_wrapper = 2131558667;
    public static final int leftToRight = 2131558441;
    public static final int left_title_button = 2131559054;
    public static final int line1 = 2131558930;
    public static final int line3 = 2131558933;
    public static final int listMode = 2131558447;
    public static final int list_item = 2131558501;
    public static final int loading_banner = 2131558948;
    /**
     * Blank final with no initializer: the static block assigns it 2131558683. It is therefore not
     * a compile-time constant, its value is read from this class at run time, and a switch case
     * label cannot use it.
     */
    public static final int loading_layout;
    /**
     * Also a blank final, assigned 2131558684 in the static block; the compiler rejects the class
     * unless that block assigns each such field exactly once.
     */
    public static final int loading_view;
    public static final int media_actions = 2131558928;
    public static final int middle = 2131558481;
    public static final int multiply = 2131558467;
    public static final int name = 2131558738;
    public static final int navigationBarBackground = 2131558419;
    public static final int navigation_bar_place_holder = 2131558630;
    public static final int never = 2131558485;
    public static final int none = 2131558452;
    public static final int normal = 2131558448;
    public static final int notice_text = 2131558680;
    /**
     * This sits in a run with stroke (2131558790), font (2131558792), color (2131558793) and
     * fluorescence (2131558794). R$string has its own ok, font, color, fluorescence and stroke
     * fields with different values, so keep the class prefix when choosing one.
     */
    public static final int ok = 2131558791;
    public static final int open_network = 2131558768;
    public static final int pager = 2131558767;
    public static final int parentPanel = 2131558506;
    public static final int preview_text = 2131559011;
    public static final int progress = 2131558737;
    public static final int progress_circular = 2131558422;
    public static final int progress_horizontal = 2131558423;
    public static final int radio = 2131558520;
    public static final int report_failed = 2131558424;
    public static final int report_success = 2131558425;
    public static final int rightToLeft = 2131558442;
    public static final int right_title_button = 2131559055;
    public static final int root_layout = 2131558681;
    public static final int root_view = 2131558764;
    public static final int screen = 2131558468;
    public static final int scrollIndicatorDown = 2131558514;
    public static final int scrollIndicatorUp = 2131558511;
    public static final int scrollView = 2131558512;
    public static final int scroll_view = 2131558627;
    public static final int search_badge = 2131558530;
    public static final int search_bar = 2131558529;
    public static final int search_button = 2131558531;
    public static final int search_close_btn = 2131558536;
    public static final int search_edit_frame = 2131558532;
    public static final int search_go_btn = 2131558538;
    public static final int search_mag_icon = 2131558533;
    public static final int search_plate = 2131558534;
    public static final int search_src_text = 2131558535;
    public static final int search_voice_btn = 2131558539;
    public static final int select_dialog_listview = 2131558540;
    public static final int shape_grids_one = 2131558773;
    public static final int shape_grids_three = 2131558775;
    public static final int shape_grids_two = 2131558774;
    public static final int shortcut = 2131558519;
    public static final int showCustom = 2131558453;
    public static final int showHome = 2131558454;
    public static final int showTitle = 2131558455;
    public static final int show_stroke_layout = 2131558777;
    public static final int sliding_tabs = 2131558766;
    public static final int spacer = 2131558505;
    public static final int split_action_bar = 2131558428;
    public static final int src_atop = 2131558469;
    public static final int src_in = 2131558470;
    public static final int src_over = 2131558471;
    /**
     * The state* ids 2131558461 to 2131558466 are followed numerically by multiply, screen and the
     * three src_* ids (2131558467 to 2131558471), then by gone, invisible and visible (2131558472
     * to 2131558474).
     */
    public static final int stateAlwaysHidden = 2131558461;
    public static final int stateAlwaysVisible = 2131558462;
    public static final int stateHidden = 2131558463;
    public static final int stateUnchanged = 2131558464;
    public static final int stateUnspecified = 2131558465;
    public static final int stateVisible = 2131558466;
    public static final int statusBarBackground = 2131558429;
    public static final int status_bar = 2131559053;
    public static final int status_bar_latest_event_content = 2131558927;
    public static final int stroke = 2131558790;
    public static final int stroke_color = 2131558781;
    public static final int stroke_content = 2131558778;
    public static final int stroke_layout = 2131558776;
    public static final int stroke_more_color = 2131558782;
    public static final int stroke_width = 2131558780;
    public static final int submit_area = 2131558537;
    public static final int tabMode = 2131558449;
    public static final int tag = 2131558431;
    public static final int text = 2131558548;
    public static final int text2 = 2131558932;
    public static final int textSpacerNoButtons = 2131558513;
    public static final int time = 2131558633;
    public static final int tips_linear = 2131558547;
    public static final int title = 2131558503;
    /**
     * Blank final set to 2131558438 in the static block; reading it, unlike reading a field with
     * an initializer, triggers initialization of R$id if that has not happened yet.
     */
    public static final int title_bar;
    public static final int title_bar_place_holder = 2131558628;
    public static final int title_div = 2131558672;
    public static final int title_group = 2131558670;
    public static final int title_height = 2131558765;
    public static final int title_template = 2131558508;
    public static final int title_text = 2131558661;
    public static final int title_wrapper = 2131558671;
    public static final int topPanel = 2131558507;
    public static final int topToBottom = 2131558443;
    public static final int up = 2131558439;
    public static final int useLogo = 2131558456;
    public static final int visible = 2131558474;
    public static final int wait_bar = 2131558580;
    public static final int wait_bar_content = 2131558759;
    public static final int wait_bar_text = 2131558760;
    public static final int wait_bar_view = 2131559014;
    /**
     * Blank final; once the static block runs, web_view, loading_layout and loading_view hold the
     * consecutive values 2131558682 to 2131558684.
     */
    public static final int web_view;
    public static final int withText = 2131558486;
    public static final int wrap = 2131558478;
    public static final int wrap_content = 2131558493;

    static {
        // Runs once, when R$id is first initialized. It only stores constants, so its statement
        // order does not matter, and the four fields it sets keep these values for as long as the
        // class stays loaded.
        loading_layout = 2131558683;
        loading_view = 2131558684;
        title_bar = 2131558438;
        web_view = 2131558682;
    }
}
