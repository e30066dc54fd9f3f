/*
 * Maps each style resource name of the com.velvito.android.theme package to the int id that
 * Android resource APIs accept, so Java code can hand a style to setTheme, to a Dialog or
 * PopupWindow, or to a text-appearance setter without a string lookup. The class holds only public
 * static final int constants, with no methods, no mutable state and no required call order. Each
 * value follows the standard Android resource id layout 0xPPTTEEEE: package byte 0x7f, type byte
 * 0x09 shared by all constants here, and a 16-bit entry index. A value is only meaningful while it
 * agrees with the compiled resource table packaged alongside it.
 */
package com.velvito.android.theme;

/**
 * Final, with only static fields and the implicit constructor, so it is used purely as a
 * namespace. The '$' in the name matches the binary name javac gives a nested class style inside a
 * class R in this package, so both cannot exist together. Every field is a compile-time constant,
 * which javac copies into each class that reads it. Changing a value here has no effect on already
 * compiled callers until they are rebuilt too.
 */
public final class R$style {
  /**
   * Fields are listed in ascending character-code order of their names, not by value. A worked
   * split of this id: 0x7f090080 gives package 0x7f, type 0x09 and entry 0x0080, which is entry
   * 128.
   */
  public static final int AlertDialog_AppCompat = 0x7f090080;
  public static final int AlertDialog_AppCompat_Light = 0x7f090081;
  public static final int Animation_Activity_Stack = 0x7f090082;
  public static final int Animation_AppCompat_Dialog = 0x7f090083;
  public static final int Animation_AppCompat_DropDownUp = 0x7f090084;
  /**
   * This id, 0x7f090031, is entry 49, far below the 0x80 entries just above it. This shows that
   * listing order tells nothing about numeric order, so do not infer an id from its neighbours.
   */
  public static final int AppThemeSettingAc = 0x7f090031;
  /**
   * A style name written with dots in XML turns into underscores in a Java field name, so a field
   * such as this may stand for a dotted name in the resource files. When searching the XML for a
   * field, try both spellings.
   */
  public static final int Base_AlertDialog_AppCompat = 0x7f090085;
  public static final int Base_AlertDialog_AppCompat_Light = 0x7f090086;
  public static final int Base_Animation_AppCompat_Dialog = 0x7f090087;
  public static final int Base_Animation_AppCompat_DropDownUp = 0x7f090088;
  /**
   * Listed before the shorter-looking Base_DialogWindowTitle_AppCompat because the comparison
   * reaches 'B' (0x42) against '_' (0x5F) and 'B' is lower. Its id, 0x7f09008a, is also one above
   * its neighbour's 0x7f090089, so here value order and listing order disagree.
   */
  public static final int Base_DialogWindowTitleBackground_AppCompat = 0x7f09008a;
  public static final int Base_DialogWindowTitle_AppCompat = 0x7f090089;
  public static final int Base_TextAppearance_AppCompat = 0x7f090032;
  public static final int Base_TextAppearance_AppCompat_Body1 = 0x7f090033;
  public static final int Base_TextAppearance_AppCompat_Body2 = 0x7f090034;
  /**
   * Entry 0x1a (26) sits among entries 0x32 to 0x4f in the surrounding TextAppearance run. Ids
   * within a name family are therefore not contiguous, and range checks over a family of fields
   * would be wrong.
   */
  public static final int Base_TextAppearance_AppCompat_Button = 0x7f09001a;
  public static final int Base_TextAppearance_AppCompat_Caption = 0x7f090035;
  public static final int Base_TextAppearance_AppCompat_Display1 = 0x7f090036;
  public static final int Base_TextAppearance_AppCompat_Display2 = 0x7f090037;
  public static final int Base_TextAppearance_AppCompat_Display3 = 0x7f090038;
  public static final int Base_TextAppearance_AppCompat_Display4 = 0x7f090039;
  public static final int Base_TextAppearance_AppCompat_Headline = 0x7f09003a;
  /**
   * The Inverse variants in this group hold the small entries 0x04 to 0x09 while their non-inverse
   * partners sit at 0x32 and above. Pairing a style with its Inverse form has to go by name, not
   * by adding an offset.
   */
  public static final int Base_TextAppearance_AppCompat_Inverse = 0x7f090004;
  public static final int Base_TextAppearance_AppCompat_Large = 0x7f09003b;
  public static final int Base_TextAppearance_AppCompat_Large_Inverse = 0x7f090005;
  public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f09003c;
  public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f09003d;
  public static final int Base_TextAppearance_AppCompat_Medium = 0x7f09003e;
  public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 0x7f090006;
  public static final int Base_TextAppearance_AppCompat_Menu = 0x7f09003f;
  public static final int Base_TextAppearance_AppCompat_SearchResult = 0x7f09008b;
  public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f090040;
  public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 0x7f090041;
  public static final int Base_TextAppearance_AppCompat_Small = 0x7f090042;
  public static final int Base_TextAppearance_AppCompat_Small_Inverse = 0x7f090007;
  public static final int Base_TextAppearance_AppCompat_Subhead = 0x7f090043;
  public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 0x7f090008;
  public static final int Base_TextAppearance_AppCompat_Title = 0x7f090044;
  public static final int Base_TextAppearance_AppCompat_Title_Inverse = 0x7f090009;
  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f090045;
  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f090046;
  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f090047;
  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f090048;
  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f090049;
  public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f09004a;
  public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f09004b;
  public static final int Base_TextAppearance_AppCompat_Widget_Button = 0x7f09004c;
  public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f09007c;
  public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 0x7f09008c;
  public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f09004d;
  public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f09004e;
  public static final int Base_TextAppearance_AppCompat_Widget_Switch = 0x7f09004f;
  public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f090050;
  public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f09008d;
  public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f090051;
  public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f090052;
  /**
   * The ThemeOverlay names come before the Theme_ names because 'O' (0x4F) is lower than '_'
   * (0x5F). Those Theme_ entries then start at 0x7f090053.
   */
  public static final int Base_ThemeOverlay_AppCompat = 0x7f090096;
  public static final int Base_ThemeOverlay_AppCompat_ActionBar = 0x7f090097;
  public static final int Base_ThemeOverlay_AppCompat_Dark = 0x7f090098;
  public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f090099;
  public static final int Base_ThemeOverlay_AppCompat_Light = 0x7f09009a;
  public static final int Base_Theme_AppCompat = 0x7f090053;
  public static final int Base_Theme_AppCompat_CompactMenu = 0x7f09008e;
  public static final int Base_Theme_AppCompat_Dialog = 0x7f09000a;
  /**
   * DialogWhenLarge is listed before Dialog_Alert since 'W' (0x57) is lower than '_' (0x5F). It
   * holds entry 0x0001, one of the lowest ids in the class.
   */
  public static final int Base_Theme_AppCompat_DialogWhenLarge = 0x7f090001;
  public static final int Base_Theme_AppCompat_Dialog_Alert = 0x7f09008f;
  public static final int Base_Theme_AppCompat_Dialog_FixedSize = 0x7f090090;
  public static final int Base_Theme_AppCompat_Dialog_MinWidth = 0x7f090091;
  public static final int Base_Theme_AppCompat_Light = 0x7f090054;
  public static final int Base_Theme_AppCompat_Light_DarkActionBar = 0x7f090092;
  public static final int Base_Theme_AppCompat_Light_Dialog = 0x7f09000b;
  public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 0x7f090002;
  public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 0x7f090093;
  public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 0x7f090094;
  public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 0x7f090095;
  public static final int Base_V11_Theme_AppCompat_Dialog = 0x7f09000c;
  public static final int Base_V11_Theme_AppCompat_Light_Dialog = 0x7f09000d;
  public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 0x7f090015;
  public static final int Base_V12_Widget_AppCompat_EditText = 0x7f090016;
  public static final int Base_V21_Theme_AppCompat = 0x7f090055;
  public static final int Base_V21_Theme_AppCompat_Dialog = 0x7f090056;
  public static final int Base_V21_Theme_AppCompat_Light = 0x7f090057;
  public static final int Base_V21_Theme_AppCompat_Light_Dialog = 0x7f090058;
  public static final int Base_V22_Theme_AppCompat = 0x7f09007a;
  public static final int Base_V22_Theme_AppCompat_Light = 0x7f09007b;
  public static final int Base_V23_Theme_AppCompat = 0x7f09007d;
  public static final int Base_V23_Theme_AppCompat_Light = 0x7f09007e;
  public static final int Base_V7_Theme_AppCompat = 0x7f09009b;
  public static final int Base_V7_Theme_AppCompat_Dialog = 0x7f09009c;
  public static final int Base_V7_Theme_AppCompat_Light = 0x7f09009d;
  public static final int Base_V7_Theme_AppCompat_Light_Dialog = 0x7f09009e;
  public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 0x7f09009f;
  public static final int Base_V7_Widget_AppCompat_EditText = 0x7f0900a0;
  public static final int Base_Widget_AppCompat_ActionBar = 0x7f0900a1;
  public static final int Base_Widget_AppCompat_ActionBar_Solid = 0x7f0900a2;
  public static final int Base_Widget_AppCompat_ActionBar_TabBar = 0x7f0900a3;
  public static final int Base_Widget_AppCompat_ActionBar_TabText = 0x7f090059;
  public static final int Base_Widget_AppCompat_ActionBar_TabView = 0x7f09005a;
  public static final int Base_Widget_AppCompat_ActionButton = 0x7f09005b;
  public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 0x7f09005c;
  public static final int Base_Widget_AppCompat_ActionButton_Overflow = 0x7f09005d;
  public static final int Base_Widget_AppCompat_ActionMode = 0x7f0900a4;
  public static final int Base_Widget_AppCompat_ActivityChooserView = 0x7f0900a5;
  public static final int Base_Widget_AppCompat_AutoCompleteTextView = 0x7f090017;
  public static final int Base_Widget_AppCompat_Button = 0x7f09005e;
  /**
   * ButtonBar precedes Button_Borderless because the names first differ at 'B' versus '_'. The
   * values run the other way: 0x7f090062 here against 0x7f09005f for Button_Borderless.
   */
  public static final int Base_Widget_AppCompat_ButtonBar = 0x7f090062;
  public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 0x7f0900a7;
  public static final int Base_Widget_AppCompat_Button_Borderless = 0x7f09005f;
  public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 0x7f090060;
  public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x7f0900a6;
  public static final int Base_Widget_AppCompat_Button_Colored = 0x7f09007f;
  public static final int Base_Widget_AppCompat_Button_Small = 0x7f090061;
  public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 0x7f090063;
  public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 0x7f090064;
  public static final int Base_Widget_AppCompat_CompoundButton_Switch = 0x7f0900a8;
  /**
   * Entry 0x0000 is the lowest possible entry, yet the full id 0x7f090000 is still nonzero because
   * the package and type bytes are set. Android treats an id of 0 as no resource, so this constant
   * remains a valid style id and must not be mistaken for an unset value.
   */
  public static final int Base_Widget_AppCompat_DrawerArrowToggle = 0x7f090000;
  public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 0x7f0900a9;
  public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 0x7f090065;
  public static final int Base_Widget_AppCompat_EditText = 0x7f090018;
  public static final int Base_Widget_AppCompat_ImageButton = 0x7f090066;
  public static final int Base_Widget_AppCompat_Light_ActionBar = 0x7f0900aa;
  public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 0x7f0900ab;
  public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 0x7f0900ac;
  public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 0x7f090067;
  public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f090068;
  public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 0x7f090069;
  public static final int Base_Widget_AppCompat_Light_PopupMenu = 0x7f09006a;
  public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f09006b;
  public static final int Base_Widget_AppCompat_ListPopupWindow = 0x7f09006c;
  public static final int Base_Widget_AppCompat_ListView = 0x7f09006d;
  public static final int Base_Widget_AppCompat_ListView_DropDown = 0x7f09006e;
  public static final int Base_Widget_AppCompat_ListView_Menu = 0x7f09006f;
  public static final int Base_Widget_AppCompat_PopupMenu = 0x7f090070;
  public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 0x7f090071;
  public static final int Base_Widget_AppCompat_PopupWindow = 0x7f0900ad;
  public static final int Base_Widget_AppCompat_ProgressBar = 0x7f09000e;
  public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 0x7f09000f;
  public static final int Base_Widget_AppCompat_RatingBar = 0x7f090072;
  public static final int Base_Widget_AppCompat_SearchView = 0x7f0900ae;
  public static final int Base_Widget_AppCompat_SearchView_ActionBar = 0x7f0900af;
  public static final int Base_Widget_AppCompat_SeekBar = 0x7f090073;
  public static final int Base_Widget_AppCompat_Spinner = 0x7f090074;
  public static final int Base_Widget_AppCompat_Spinner_Underlined = 0x7f090003;
  public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 0x7f090075;
  public static final int Base_Widget_AppCompat_Toolbar = 0x7f0900b0;
  public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 0x7f090076;
  /**
   * Entries from 0x0b1 onward follow listing order more closely. BottomBanner, BottomButton,
   * BottomButton_Common and BottomButton_Inverse take 0xb1 to 0xb4 in sequence.
   */
  public static final int BottomBanner = 0x7f0900b1;
  public static final int BottomButton = 0x7f0900b2;
  public static final int BottomButton_Common = 0x7f0900b3;
  public static final int BottomButton_Inverse = 0x7f0900b4;
  public static final int Button = 0x7f0900b5;
  public static final int Button_ParentWidth = 0x7f0900b6;
  public static final int Button_ParentWidth_onClick = 0x7f0900b7;
  public static final int Button_PluginsEdit = 0x7f0900b8;
  public static final int Button_PluginsEdit_onClick = 0x7f0900b9;
  public static final int Button_onClick = 0x7f0900ba;
  public static final int ContentCategoriesItem = 0x7f0900bb;
  public static final int Dialog = 0x7f0900bc;
  public static final int EditBottomButton = 0x7f0900bd;
  public static final int EditText_Dialog = 0x7f0900be;
  public static final int EditorPanelTabButton = 0x7f0900bf;
  public static final int EntryItem = 0x7f0900c0;
  public static final int FirstGuideText = 0x7f0900c1;
  public static final int FirstUseBottomButton = 0x7f0900c2;
  public static final int FontDialog = 0x7f0900c3;
  public static final int GroupBottomTextView = 0x7f0900c4;
  public static final int GroupButton = 0x7f0900c5;
  /**
   * GroupButtonLayout (0xc8), GroupButtonLayout_vertical (0xc9) and GroupButtonText (0xca) are
   * listed before GroupButton_Common (0xc6) and GroupButton_Inverse (0xc7). The layout names win
   * the comparison 'L' and 'T' against '_', but their ids are higher.
   */
  public static final int GroupButtonLayout = 0x7f0900c8;
  public static final int GroupButtonLayout_vertical = 0x7f0900c9;
  public static final int GroupButtonText = 0x7f0900ca;
  public static final int GroupButton_Common = 0x7f0900c6;
  public static final int GroupButton_Inverse = 0x7f0900c7;
  public static final int HotTabTextViewStyle = 0x7f0900cb;
  public static final int ListView = 0x7f0900cc;
  public static final int LocalThemeListItem = 0x7f0900cd;
  public static final int MainTabTextViewShadowStyle = 0x7f0900ce;
  public static final int MenuButton = 0x7f0900cf;
  public static final int Notice = 0x7f0900d0;
  public static final int OnlineThemeListItem = 0x7f0900d1;
  public static final int PageTheme = 0x7f0900d2;
  /**
   * PageTheme_Dialog has entry 0x19 (25), while PageTheme one line up has 0xd2 (210). A dialog
   * variant cannot be found from its parent's id arithmetically.
   */
  public static final int PageTheme_Dialog = 0x7f090019;
  public static final int PageWindowAnimations = 0x7f0900d3;
  public static final int PinText = 0x7f0900d4;
  public static final int PinTextView = 0x7f0900d5;
  /**
   * The Platform_ family is split across the low entries 0x10 to 0x14 and 0x1b to 0x1c, plus 0x77
   * to 0x79 for the ThemeOverlay forms.
   */
  public static final int Platform_AppCompat = 0x7f090010;
  public static final int Platform_AppCompat_Light = 0x7f090011;
  public static final int Platform_ThemeOverlay_AppCompat = 0x7f090077;
  public static final int Platform_ThemeOverlay_AppCompat_Dark = 0x7f090078;
  public static final int Platform_ThemeOverlay_AppCompat_Light = 0x7f090079;
  public static final int Platform_V11_AppCompat = 0x7f090012;
  public static final int Platform_V11_AppCompat_Light = 0x7f090013;
  public static final int Platform_V14_AppCompat = 0x7f09001b;
  public static final int Platform_V14_AppCompat_Light = 0x7f09001c;
  public static final int Platform_Widget_AppCompat_Spinner = 0x7f090014;
  /**
   * Every constant here, including those whose names mention animation, is a style id of type
   * 0x09. It belongs where a style id is expected, such as PopupWindow.setAnimationStyle, and not
   * where an anim resource id is required.
   */
  public static final int PopupAnimation = 0x7f0900d6;
  public static final int RoundButton = 0x7f0900d7;
  public static final int RoundButton_Inverse = 0x7f0900d8;
  public static final int RoundButton_Inverse_ParentWidth = 0x7f0900d9;
  public static final int RoundButton_Inverse_ParentWidth_Big = 0x7f0900da;
  public static final int RoundButton_ParentWidth = 0x7f0900db;
  public static final int RoundButton_ParentWidth_Big = 0x7f0900dc;
  /**
   * Big_onClick precedes onClick because 'B' (0x42) is lower than 'o' (0x6F). The ids agree in
   * this case: 0x7f0900dd is below 0x7f0900de.
   */
  public static final int RoundButton_ParentWidth_Big_onClick = 0x7f0900dd;
  public static final int RoundButton_ParentWidth_onClick = 0x7f0900de;
  public static final int RowRecIcon = 0x7f0900df;
  public static final int RowRecText = 0x7f0900e0;
  /**
   * The Rtl-prefixed constants take the low entries 0x23 to 0x30, apart from the large run of
   * AppCompat styles at 0x80 and above.
   */
  public static final int RtlOverlay_DialogWindowTitle_AppCompat = 0x7f090023;
  public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 0x7f090024;
  public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 0x7f090025;
  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 0x7f090026;
  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 0x7f090027;
  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 0x7f090028;
  /**
   * SearchView_MagIcon is listed before Search_DropDown since 'V' (0x56) is lower than '_' (0x5F).
   * Its id 0x7f09002e is higher than Search_DropDown's 0x7f090029, which is entry 41 against entry
   * 46.
   */
  public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 0x7f09002e;
  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 0x7f090029;
  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 0x7f09002a;
  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 0x7f09002b;
  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 0x7f09002c;
  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 0x7f09002d;
  public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 0x7f09002f;
  public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 0x7f090030;
  public static final int SettingsItem = 0x7f0900e1;
  public static final int SettingsItemDiv = 0x7f0900e2;
  public static final int TextAppearance_AppCompat = 0x7f0900e3;
  public static final int TextAppearance_AppCompat_Body1 = 0x7f0900e4;
  public static final int TextAppearance_AppCompat_Body2 = 0x7f0900e5;
  public static final int TextAppearance_AppCompat_Button = 0x7f0900e6;
  public static final int TextAppearance_AppCompat_Caption = 0x7f0900e7;
  public static final int TextAppearance_AppCompat_Display1 = 0x7f0900e8;
  public static final int TextAppearance_AppCompat_Display2 = 0x7f0900e9;
  public static final int TextAppearance_AppCompat_Display3 = 0x7f0900ea;
  public static final int TextAppearance_AppCompat_Display4 = 0x7f0900eb;
  public static final int TextAppearance_AppCompat_Headline = 0x7f0900ec;
  public static final int TextAppearance_AppCompat_Inverse = 0x7f0900ed;
  public static final int TextAppearance_AppCompat_Large = 0x7f0900ee;
  public static final int TextAppearance_AppCompat_Large_Inverse = 0x7f0900ef;
  public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 0x7f0900f0;
  public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 0x7f0900f1;
  public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f0900f2;
  public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f0900f3;
  public static final int TextAppearance_AppCompat_Medium = 0x7f0900f4;
  public static final int TextAppearance_AppCompat_Medium_Inverse = 0x7f0900f5;
  public static final int TextAppearance_AppCompat_Menu = 0x7f0900f6;
  public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f0900f7;
  public static final int TextAppearance_AppCompat_SearchResult_Title = 0x7f0900f8;
  public static final int TextAppearance_AppCompat_Small = 0x7f0900f9;
  public static final int TextAppearance_AppCompat_Small_Inverse = 0x7f0900fa;
  public static final int TextAppearance_AppCompat_Subhead = 0x7f0900fb;
  public static final int TextAppearance_AppCompat_Subhead_Inverse = 0x7f0900fc;
  public static final int TextAppearance_AppCompat_Title = 0x7f0900fd;
  public static final int TextAppearance_AppCompat_Title_Inverse = 0x7f0900fe;
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f0900ff;
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f090100;
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f090101;
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f090102;
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f090103;
  public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f090104;
  public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 0x7f090105;
  public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f090106;
  public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 0x7f090107;
  public static final int TextAppearance_AppCompat_Widget_Button = 0x7f090108;
  public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f090109;
  public static final int TextAppearance_AppCompat_Widget_DropDownItem = 0x7f09010a;
  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f09010b;
  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f09010c;
  public static final int TextAppearance_AppCompat_Widget_Switch = 0x7f09010d;
  public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f09010e;
  /**
   * The StatusBar text appearances break the run above, going back to the low entries 0x1d to
   * 0x21.
   */
  public static final int TextAppearance_StatusBar_EventContent = 0x7f09001d;
  public static final int TextAppearance_StatusBar_EventContent_Info = 0x7f09001e;
  public static final int TextAppearance_StatusBar_EventContent_Line2 = 0x7f09001f;
  public static final int TextAppearance_StatusBar_EventContent_Time = 0x7f090020;
  public static final int TextAppearance_StatusBar_EventContent_Title = 0x7f090021;
  public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f09010f;
  public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f090110;
  public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f090111;
  public static final int TextShadow = 0x7f090112;
  public static final int TextViewShadowStyle = 0x7f090113;
  /**
   * ThemeListItem (0x128) and ThemeOverlay_AppCompat (0x12a) are listed before Theme_AppCompat
   * (0x114), since 'L' and 'O' are lower than '_'. Again the ids run in the opposite direction.
   */
  public static final int ThemeListItem = 0x7f090128;
  public static final int ThemeListItemImage = 0x7f090129;
  public static final int ThemeOverlay_AppCompat = 0x7f09012a;
  public static final int ThemeOverlay_AppCompat_ActionBar = 0x7f09012b;
  public static final int ThemeOverlay_AppCompat_Dark = 0x7f09012c;
  public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f09012d;
  public static final int ThemeOverlay_AppCompat_Light = 0x7f09012e;
  /**
   * A constant in this Theme_ group passed to Activity.setTheme has to be applied before the
   * activity's views are inflated. Views that already exist keep the attributes they were built
   * with.
   */
  public static final int Theme_AppCompat = 0x7f090114;
  public static final int Theme_AppCompat_CompactMenu = 0x7f090115;
  public static final int Theme_AppCompat_Dialog = 0x7f090116;
  public static final int Theme_AppCompat_DialogWhenLarge = 0x7f090119;
  public static final int Theme_AppCompat_Dialog_Alert = 0x7f090117;
  public static final int Theme_AppCompat_Dialog_MinWidth = 0x7f090118;
  public static final int Theme_AppCompat_Light = 0x7f09011a;
  public static final int Theme_AppCompat_Light_DarkActionBar = 0x7f09011b;
  public static final int Theme_AppCompat_Light_Dialog = 0x7f09011c;
  public static final int Theme_AppCompat_Light_DialogWhenLarge = 0x7f09011f;
  public static final int Theme_AppCompat_Light_Dialog_Alert = 0x7f09011d;
  public static final int Theme_AppCompat_Light_Dialog_MinWidth = 0x7f09011e;
  public static final int Theme_AppCompat_Light_NoActionBar = 0x7f090120;
  public static final int Theme_AppCompat_NoActionBar = 0x7f090121;
  public static final int Theme_Dialog = 0x7f090122;
  /**
   * Theme_Launcher holds entry 0x22 (34), in the low block, while the Theme_ names around it sit
   * between 0x114 and 0x127.
   */
  public static final int Theme_Launcher = 0x7f090022;
  public static final int Theme_NoTitleDialog = 0x7f090123;
  public static final int Theme_NoTitleDialog_Translucent = 0x7f090124;
  public static final int Theme_Translucent = 0x7f090125;
  public static final int Theme_Translucent_FullScreen = 0x7f090126;
  public static final int Theme_Translucent_FullScreen_Anim = 0x7f090127;
  public static final int TopButton = 0x7f09012f;
  public static final int UsedAppIcons = 0x7f090130;
  public static final int WhiteDialog = 0x7f090131;
  public static final int WhiteDialogButton = 0x7f090132;
  public static final int Widget_AppCompat_ActionBar = 0x7f090133;
  public static final int Widget_AppCompat_ActionBar_Solid = 0x7f090134;
  public static final int Widget_AppCompat_ActionBar_TabBar = 0x7f090135;
  public static final int Widget_AppCompat_ActionBar_TabText = 0x7f090136;
  public static final int Widget_AppCompat_ActionBar_TabView = 0x7f090137;
  public static final int Widget_AppCompat_ActionButton = 0x7f090138;
  public static final int Widget_AppCompat_ActionButton_CloseMode = 0x7f090139;
  public static final int Widget_AppCompat_ActionButton_Overflow = 0x7f09013a;
  public static final int Widget_AppCompat_ActionMode = 0x7f09013b;
  public static final int Widget_AppCompat_ActivityChooserView = 0x7f09013c;
  public static final int Widget_AppCompat_AutoCompleteTextView = 0x7f09013d;
  public static final int Widget_AppCompat_Button = 0x7f09013e;
  public static final int Widget_AppCompat_ButtonBar = 0x7f090144;
  public static final int Widget_AppCompat_ButtonBar_AlertDialog = 0x7f090145;
  public static final int Widget_AppCompat_Button_Borderless = 0x7f09013f;
  public static final int Widget_AppCompat_Button_Borderless_Colored = 0x7f090140;
  public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x7f090141;
  public static final int Widget_AppCompat_Button_Colored = 0x7f090142;
  public static final int Widget_AppCompat_Button_Small = 0x7f090143;
  public static final int Widget_AppCompat_CompoundButton_CheckBox = 0x7f090146;
  public static final int Widget_AppCompat_CompoundButton_RadioButton = 0x7f090147;
  public static final int Widget_AppCompat_CompoundButton_Switch = 0x7f090148;
  public static final int Widget_AppCompat_DrawerArrowToggle = 0x7f090149;
  public static final int Widget_AppCompat_DropDownItem_Spinner = 0x7f09014a;
  public static final int Widget_AppCompat_EditText = 0x7f09014b;
  public static final int Widget_AppCompat_ImageButton = 0x7f09014c;
  public static final int Widget_AppCompat_Light_ActionBar = 0x7f09014d;
  public static final int Widget_AppCompat_Light_ActionBar_Solid = 0x7f09014e;
  public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 0x7f09014f;
  public static final int Widget_AppCompat_Light_ActionBar_TabBar = 0x7f090150;
  public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 0x7f090151;
  public static final int Widget_AppCompat_Light_ActionBar_TabText = 0x7f090152;
  public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f090153;
  public static final int Widget_AppCompat_Light_ActionBar_TabView = 0x7f090154;
  public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 0x7f090155;
  public static final int Widget_AppCompat_Light_ActionButton = 0x7f090156;
  public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 0x7f090157;
  public static final int Widget_AppCompat_Light_ActionButton_Overflow = 0x7f090158;
  public static final int Widget_AppCompat_Light_ActionMode_Inverse = 0x7f090159;
  public static final int Widget_AppCompat_Light_ActivityChooserView = 0x7f09015a;
  public static final int Widget_AppCompat_Light_AutoCompleteTextView = 0x7f09015b;
  public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 0x7f09015c;
  public static final int Widget_AppCompat_Light_ListPopupWindow = 0x7f09015d;
  public static final int Widget_AppCompat_Light_ListView_DropDown = 0x7f09015e;
  public static final int Widget_AppCompat_Light_PopupMenu = 0x7f09015f;
  public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f090160;
  public static final int Widget_AppCompat_Light_SearchView = 0x7f090161;
  public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 0x7f090162;
  public static final int Widget_AppCompat_ListPopupWindow = 0x7f090163;
  public static final int Widget_AppCompat_ListView = 0x7f090164;
  public static final int Widget_AppCompat_ListView_DropDown = 0x7f090165;
  public static final int Widget_AppCompat_ListView_Menu = 0x7f090166;
  public static final int Widget_AppCompat_PopupMenu = 0x7f090167;
  public static final int Widget_AppCompat_PopupMenu_Overflow = 0x7f090168;
  public static final int Widget_AppCompat_PopupWindow = 0x7f090169;
  public static final int Widget_AppCompat_ProgressBar = 0x7f09016a;
  public static final int Widget_AppCompat_ProgressBar_Horizontal = 0x7f09016b;
  public static final int Widget_AppCompat_RatingBar = 0x7f09016c;
  public static final int Widget_AppCompat_SearchView = 0x7f09016d;
  public static final int Widget_AppCompat_SearchView_ActionBar = 0x7f09016e;
  public static final int Widget_AppCompat_SeekBar = 0x7f09016f;
  public static final int Widget_AppCompat_Spinner = 0x7f090170;
  public static final int Widget_AppCompat_Spinner_DropDown = 0x7f090171;
  public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 0x7f090172;
  public static final int Widget_AppCompat_Spinner_Underlined = 0x7f090173;
  public static final int Widget_AppCompat_TextView_SpinnerItem = 0x7f090174;
  public static final int Widget_AppCompat_Toolbar = 0x7f090175;
  public static final int Widget_AppCompat_Toolbar_Button_Navigation = 0x7f090176;
  /**
   * Lowercase names come last because 'd' (0x64) and 'p' (0x70) sort above every uppercase letter.
   * The names are used as they stand.
   */
  public static final int dialog_nomal = 0x7f090177;
  public static final int pop_window_below = 0x7f090178;
  /**
   * 0x7f090179 is entry 377, the highest id among the constants shown.
   */
  public static final int pop_window_up = 0x7f090179;
}
