/*
 * Maps each layout resource name to the int id that Android's resource system uses to locate a
 * compiled XML layout, the value passed to calls such as LayoutInflater.inflate or
 * Activity.setContentView. The class holds only static int fields and a private constructor, so
 * callers read the fields directly and never create an instance. Every id here follows the Android
 * 0xPPTTEEEE form with package byte 0x7f and type byte 0x0e, and the low 16 bits select the entry.
 * Values grow down the list but skip numbers, so no id can be derived from its neighbour.
 */
package com.ixtafen.service.core;

/**
 * Final, so no subclass can add or shadow ids; the fields are the only state and take their values
 * from their initializers when the class is first loaded.
 */
public final class R$layout {
  /**
   * The fields are not final, so each is a runtime variable rather than a compile-time constant:
   * it cannot serve as a switch case label, and any write to it changes the id every later reader
   * gets. Worked split of this value: 0x7f0e0000 is package 0x7f, type 0x0e, entry 0x0000.
   */
  public static int abc_action_bar_title_item = 0x7f0e0000;

  public static int abc_action_bar_up_container = 0x7f0e0001;

  public static int abc_action_menu_item_layout = 0x7f0e0002;

  public static int abc_action_menu_layout = 0x7f0e0003;

  public static int abc_action_mode_bar = 0x7f0e0004;

  public static int abc_action_mode_close_item_material = 0x7f0e0005;

  public static int abc_activity_chooser_view = 0x7f0e0006;

  public static int abc_activity_chooser_view_list_item = 0x7f0e0007;

  public static int abc_alert_dialog_button_bar_material = 0x7f0e0008;

  public static int abc_alert_dialog_material = 0x7f0e0009;

  public static int abc_alert_dialog_title_material = 0x7f0e000a;

  public static int abc_cascading_menu_item_layout = 0x7f0e000b;

  public static int abc_dialog_title_material = 0x7f0e000c;

  public static int abc_expanded_menu_layout = 0x7f0e000d;

  public static int abc_list_menu_item_checkbox = 0x7f0e000e;

  public static int abc_list_menu_item_icon = 0x7f0e000f;

  public static int abc_list_menu_item_layout = 0x7f0e0010;

  public static int abc_list_menu_item_radio = 0x7f0e0011;

  public static int abc_popup_menu_header_item_layout = 0x7f0e0012;

  public static int abc_popup_menu_item_layout = 0x7f0e0013;

  public static int abc_screen_content_include = 0x7f0e0014;

  public static int abc_screen_simple = 0x7f0e0015;

  public static int abc_screen_simple_overlay_action_mode = 0x7f0e0016;

  public static int abc_screen_toolbar = 0x7f0e0017;

  public static int abc_search_dropdown_item_icons_2line = 0x7f0e0018;

  public static int abc_search_view = 0x7f0e0019;

  public static int abc_select_dialog_material = 0x7f0e001a;

  public static int abc_tooltip = 0x7f0e001b;

  /**
   * The entry index jumps from 0x001b on abc_tooltip to 0x003c here, so the ids are not a dense
   * range; looping from one field's value to another would hit numbers that no field in this class
   * names.
   */
  public static int browser_actions_context_menu_page = 0x7f0e003c;

  public static int browser_actions_context_menu_row = 0x7f0e003d;

  public static int controls = 0x7f0e0040;

  public static int custom_dialog = 0x7f0e0042;

  public static int design_bottom_navigation_item = 0x7f0e0045;

  public static int design_bottom_sheet_dialog = 0x7f0e0046;

  public static int design_layout_snackbar = 0x7f0e0047;

  public static int design_layout_snackbar_include = 0x7f0e0048;

  public static int design_layout_tab_icon = 0x7f0e0049;

  public static int design_layout_tab_text = 0x7f0e004a;

  public static int design_menu_item_action_area = 0x7f0e004b;

  public static int design_navigation_item = 0x7f0e004c;

  public static int design_navigation_item_header = 0x7f0e004d;

  public static int design_navigation_item_separator = 0x7f0e004e;

  public static int design_navigation_item_subheader = 0x7f0e004f;

  public static int design_navigation_menu = 0x7f0e0050;

  public static int design_navigation_menu_item = 0x7f0e0051;

  public static int design_text_input_end_icon = 0x7f0e0052;

  public static int design_text_input_start_icon = 0x7f0e0053;

  /**
   * The policy dialog layouts take the consecutive entries 0x0057 through 0x005f, nine in all,
   * with ew_policy_toast at 0x0060; that run is only what these initializers give, so each layout
   * should still be reached through its own field.
   */
  public static int ew_policy_dialog_auth_exit_confirm = 0x7f0e0057;

  public static int ew_policy_dialog_health_system = 0x7f0e0058;

  public static int ew_policy_dialog_health_tips = 0x7f0e0059;

  public static int ew_policy_dialog_network_error = 0x7f0e005a;

  public static int ew_policy_dialog_policy_exit_confirm = 0x7f0e005b;

  public static int ew_policy_dialog_private_policy = 0x7f0e005c;

  public static int ew_policy_dialog_private_policy_gp = 0x7f0e005d;

  public static int ew_policy_dialog_real_name_auth = 0x7f0e005e;

  public static int ew_policy_dialog_school_age = 0x7f0e005f;

  public static int ew_policy_toast = 0x7f0e0060;

  public static int ixtafen_sdk_toast_layout = 0x7f0e0065;

  /**
   * Not the same entry as player_count_down further down (0x0081 here, 0x0110 there); the two
   * fields name different layouts, so swapping them inflates a different file.
   */
  public static int linear_player_count_down = 0x7f0e0081;

  public static int loading_alert = 0x7f0e0082;

  public static int max_native_ad_banner_icon_and_text_layout = 0x7f0e0093;

  public static int max_native_ad_banner_view = 0x7f0e0094;

  public static int max_native_ad_leader_view = 0x7f0e0095;

  public static int max_native_ad_media_banner_view = 0x7f0e0096;

  public static int max_native_ad_mrec_view = 0x7f0e0098;

  public static int max_native_ad_vertical_banner_view = 0x7f0e009b;

  public static int max_native_ad_vertical_leader_view = 0x7f0e009c;

  public static int max_native_ad_vertical_media_banner_view = 0x7f0e009d;

  public static int mbridge_bt_container = 0x7f0e00a0;

  public static int mbridge_cm_alertview = 0x7f0e00a1;

  public static int mbridge_more_offer_activity = 0x7f0e00a6;

  public static int mbridge_playercommon_player_view = 0x7f0e00ae;

  public static int mbridge_reward_activity_video_templete = 0x7f0e00af;

  public static int mbridge_reward_activity_video_templete_transparent = 0x7f0e00b0;

  public static int mbridge_reward_clickable_cta = 0x7f0e00b1;

  public static int mbridge_reward_endcard_h5 = 0x7f0e00b7;

  public static int mbridge_reward_endcard_native_hor = 0x7f0e00ba;

  public static int mbridge_reward_endcard_native_land = 0x7f0e00bb;

  public static int mbridge_reward_endcard_vast = 0x7f0e00bc;

  public static int mbridge_reward_videoview_item = 0x7f0e00c7;

  public static int mediation_debugger_ad_unit_detail_activity = 0x7f0e00ce;

  public static int mediation_debugger_multi_ad_activity = 0x7f0e00d3;

  /**
   * The mtrl_ fields span 0x00dc to 0x00f8, and within that span the only value no field holds is
   * 0x00ee, between mtrl_layout_snackbar_include and mtrl_picker_actions.
   */
  public static int mtrl_alert_dialog = 0x7f0e00dc;

  public static int mtrl_alert_dialog_actions = 0x7f0e00dd;

  public static int mtrl_alert_dialog_title = 0x7f0e00de;

  public static int mtrl_alert_select_dialog_item = 0x7f0e00df;

  public static int mtrl_alert_select_dialog_multichoice = 0x7f0e00e0;

  public static int mtrl_alert_select_dialog_singlechoice = 0x7f0e00e1;

  public static int mtrl_calendar_day = 0x7f0e00e2;

  public static int mtrl_calendar_day_of_week = 0x7f0e00e3;

  public static int mtrl_calendar_days_of_week = 0x7f0e00e4;

  public static int mtrl_calendar_horizontal = 0x7f0e00e5;

  public static int mtrl_calendar_month = 0x7f0e00e6;

  public static int mtrl_calendar_month_labeled = 0x7f0e00e7;

  public static int mtrl_calendar_month_navigation = 0x7f0e00e8;

  public static int mtrl_calendar_months = 0x7f0e00e9;

  public static int mtrl_calendar_vertical = 0x7f0e00ea;

  public static int mtrl_calendar_year = 0x7f0e00eb;

  public static int mtrl_layout_snackbar = 0x7f0e00ec;

  public static int mtrl_layout_snackbar_include = 0x7f0e00ed;

  public static int mtrl_picker_actions = 0x7f0e00ef;

  public static int mtrl_picker_dialog = 0x7f0e00f0;

  public static int mtrl_picker_fullscreen = 0x7f0e00f1;

  public static int mtrl_picker_header_dialog = 0x7f0e00f2;

  public static int mtrl_picker_header_fullscreen = 0x7f0e00f3;

  public static int mtrl_picker_header_selection_text = 0x7f0e00f4;

  public static int mtrl_picker_header_title_text = 0x7f0e00f5;

  public static int mtrl_picker_header_toggle = 0x7f0e00f6;

  public static int mtrl_picker_text_input_date = 0x7f0e00f7;

  public static int mtrl_picker_text_input_date_range = 0x7f0e00f8;

  /**
   * The notification_ layouts fill the 15 consecutive entries 0x00fe to 0x010c; the step from
   * 0x00ff to 0x0100 is still one entry, since the whole low 16 bits form the index.
   */
  public static int notification_action = 0x7f0e00fe;

  public static int notification_action_tombstone = 0x7f0e00ff;

  public static int notification_media_action = 0x7f0e0100;

  public static int notification_media_cancel_action = 0x7f0e0101;

  public static int notification_template_big_media = 0x7f0e0102;

  public static int notification_template_big_media_custom = 0x7f0e0103;

  public static int notification_template_big_media_narrow = 0x7f0e0104;

  public static int notification_template_big_media_narrow_custom = 0x7f0e0105;

  public static int notification_template_custom_big = 0x7f0e0106;

  public static int notification_template_icon_group = 0x7f0e0107;

  public static int notification_template_lines_media = 0x7f0e0108;

  public static int notification_template_media = 0x7f0e0109;

  public static int notification_template_media_custom = 0x7f0e010a;

  public static int notification_template_part_chronometer = 0x7f0e010b;

  public static int notification_template_part_time = 0x7f0e010c;

  public static int player_count_down = 0x7f0e0110;

  public static int select_dialog_item_material = 0x7f0e0129;

  public static int select_dialog_multichoice_material = 0x7f0e012a;

  public static int select_dialog_singlechoice_material = 0x7f0e012b;

  public static int support_simple_spinner_dropdown_item = 0x7f0e012d;

  /**
   * The test_ fields are nine ids spread over the ten numbers 0x012f to 0x0138, with 0x0133 unused
   * between test_design_radiobutton and test_reflow_chipgroup.
   */
  public static int test_action_chip = 0x7f0e012f;

  public static int test_chip_zero_corner_radius = 0x7f0e0130;

  public static int test_design_checkbox = 0x7f0e0131;

  public static int test_design_radiobutton = 0x7f0e0132;

  public static int test_reflow_chipgroup = 0x7f0e0134;

  public static int test_toolbar = 0x7f0e0135;

  public static int test_toolbar_custom_background = 0x7f0e0136;

  public static int test_toolbar_elevation = 0x7f0e0137;

  public static int test_toolbar_surface = 0x7f0e0138;

  public static int text_view_with_line_height_from_appearance = 0x7f0e0139;

  public static int text_view_with_line_height_from_layout = 0x7f0e013a;

  public static int text_view_with_line_height_from_style = 0x7f0e013b;

  public static int text_view_with_theme_line_height = 0x7f0e013c;

  /**
   * Largest value in this class, 0x7f0e013d; the text_view_ entries 0x0139 to 0x013d are
   * consecutive. Field order in the source assigns nothing, the initializers do, so reordering
   * these lines leaves every id unchanged.
   */
  public static int text_view_without_line_height = 0x7f0e013d;

  /**
   * Private and empty, so no instance can be created from outside the class; every use goes
   * through the static fields.
   */
  private R$layout() {
  }
}
