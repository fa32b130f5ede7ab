/*
 * Holds the integer identifiers for string resources, one public static final int per string, so
 * other classes can name a string by field and look up its text at run time. The class keeps no
 * state and has no methods. Every value shares the upper half 0x7f0c, and the lower half rises by
 * exactly one per field, from 0x0000 to 0x0066, so there are 103 entries. Fields are listed in
 * ascending character-code order of their names. Each identifier's position in that order matches
 * its low bits.
 */
package androidx.slidingpanelayout;

/**
 * Declared final with only static constant fields, so it is read, never extended or instantiated
 * for state. Because each field is a constant expression of primitive type, Java inlines the value
 * into any class that reads it, so renumbering here only takes effect in code built against the
 * new values.
 */
public final class R$string {
  /**
   * Uppercase names sort before all lowercase ones by character code, which is why these two-word
   * capitalised entries come first and take the lowest values 0x0000 and 0x0001.
   */
  public static final int FreeformWindowOrientation_landscape = 0x7f0c0000;
  
  public static final int FreeformWindowOrientation_portrait = 0x7f0c0001;
  
  /**
   * The three size entries continue the run at 0x0002 to 0x0004 in name order: maximize, phone,
   * then tablet.
   */
  public static final int FreeformWindowSize_maximize = 0x7f0c0002;
  
  public static final int FreeformWindowSize_phone = 0x7f0c0003;
  
  public static final int FreeformWindowSize_tablet = 0x7f0c0004;
  
  /**
   * The abc_ prefixed block runs from 0x0005 to 0x002b. Within it, an underscore sorts before a
   * letter, so abc_activity_chooser_view_see_all (0x0009) precedes
   * abc_activitychooserview_choose_application (0x000a).
   */
  public static final int abc_action_bar_home_description = 0x7f0c0005;
  
  public static final int abc_action_bar_up_description = 0x7f0c0006;
  
  public static final int abc_action_menu_overflow_description = 0x7f0c0007;
  
  public static final int abc_action_mode_done = 0x7f0c0008;
  
  public static final int abc_activity_chooser_view_see_all = 0x7f0c0009;
  
  public static final int abc_activitychooserview_choose_application = 0x7f0c000a;
  
  public static final int abc_capital_off = 0x7f0c000b;
  
  public static final int abc_capital_on = 0x7f0c000c;
  
  /**
   * The font family entries are numbered in name order, not by the digit in each name. body_1 and
   * body_2 take 0x000d and 0x000e, and display_1 through display_4 fill 0x0011 to 0x0014.
   */
  public static final int abc_font_family_body_1_material = 0x7f0c000d;
  
  public static final int abc_font_family_body_2_material = 0x7f0c000e;
  
  public static final int abc_font_family_button_material = 0x7f0c000f;
  
  public static final int abc_font_family_caption_material = 0x7f0c0010;
  
  public static final int abc_font_family_display_1_material = 0x7f0c0011;
  
  public static final int abc_font_family_display_2_material = 0x7f0c0012;
  
  public static final int abc_font_family_display_3_material = 0x7f0c0013;
  
  public static final int abc_font_family_display_4_material = 0x7f0c0014;
  
  public static final int abc_font_family_headline_material = 0x7f0c0015;
  
  public static final int abc_font_family_menu_material = 0x7f0c0016;
  
  public static final int abc_font_family_subhead_material = 0x7f0c0017;
  
  public static final int abc_font_family_title_material = 0x7f0c0018;
  
  /**
   * These shortcut label entries are consecutive, 0x0019 to 0x0021. The prepend label follows at
   * 0x0022 because "prepend" sorts after "menu".
   */
  public static final int abc_menu_alt_shortcut_label = 0x7f0c0019;
  
  public static final int abc_menu_ctrl_shortcut_label = 0x7f0c001a;
  
  public static final int abc_menu_delete_shortcut_label = 0x7f0c001b;
  
  public static final int abc_menu_enter_shortcut_label = 0x7f0c001c;
  
  public static final int abc_menu_function_shortcut_label = 0x7f0c001d;
  
  public static final int abc_menu_meta_shortcut_label = 0x7f0c001e;
  
  public static final int abc_menu_shift_shortcut_label = 0x7f0c001f;
  
  public static final int abc_menu_space_shortcut_label = 0x7f0c0020;
  
  public static final int abc_menu_sym_shortcut_label = 0x7f0c0021;
  
  public static final int abc_prepend_shortcut_label = 0x7f0c0022;
  
  public static final int abc_search_hint = 0x7f0c0023;
  
  public static final int abc_searchview_description_clear = 0x7f0c0024;
  
  public static final int abc_searchview_description_query = 0x7f0c0025;
  
  public static final int abc_searchview_description_search = 0x7f0c0026;
  
  public static final int abc_searchview_description_submit = 0x7f0c0027;
  
  public static final int abc_searchview_description_voice = 0x7f0c0028;
  
  public static final int abc_shareactionprovider_share_with = 0x7f0c0029;
  
  public static final int abc_shareactionprovider_share_with_application = 0x7f0c002a;
  
  public static final int abc_toolbar_collapse_description = 0x7f0c002b;
  
  /**
   * As a worked check of position against value, app_name is the forty-fifth field (index 44 from
   * zero), and 0x002c is 44.
   */
  public static final int app_name = 0x7f0c002c;
  
  /**
   * These three identifiers only locate string resources. The text they refer to is stored
   * elsewhere, and nothing here reads or checks it.
   */
  public static final int facebook_app_id = 0x7f0c002d;
  
  public static final int facebook_client_token = 0x7f0c002e;
  
  public static final int fb_login_protocol_scheme = 0x7f0c002f;
  
  /**
   * The fragment_login_ entries sit at 0x0030 to 0x0037. fragment_login_account_login (0x0032)
   * sorts before fragment_login_account_login_account (0x0033) because a name that is a prefix of
   * another sorts first.
   */
  public static final int fragment_login_account_fast_register = 0x7f0c0030;
  
  public static final int fragment_login_account_find_password = 0x7f0c0031;
  
  public static final int fragment_login_account_login = 0x7f0c0032;
  
  public static final int fragment_login_account_login_account = 0x7f0c0033;
  
  public static final int fragment_login_account_login_mobile = 0x7f0c0034;
  
  public static final int fragment_login_account_other_login_type = 0x7f0c0035;
  
  public static final int fragment_login_account_title = 0x7f0c0036;
  
  public static final int fragment_login_forget_pwd_title = 0x7f0c0037;
  
  public static final int game_view_content_description = 0x7f0c0038;
  
  /**
   * The hl_ block spans 0x0039 to 0x0051. hl_fragment_phone_login (0x004e) precedes
   * hl_fragment_phone_login_btn_txt (0x004f) by the same prefix rule.
   */
  public static final int hl_bind_tips = 0x7f0c0039;
  
  public static final int hl_core_login_code_resend = 0x7f0c003a;
  
  public static final int hl_core_login_code_title_tips_txt = 0x7f0c003b;
  
  public static final int hl_dialog_real_name_anti_addiction_tips = 0x7f0c003c;
  
  public static final int hl_dialog_real_name_cancel_text = 0x7f0c003d;
  
  public static final int hl_dialog_real_name_id_card = 0x7f0c003e;
  
  public static final int hl_dialog_real_name_real_name = 0x7f0c003f;
  
  public static final int hl_dialog_real_name_tips = 0x7f0c0040;
  
  public static final int hl_dialog_real_name_title = 0x7f0c0041;
  
  public static final int hl_float_center_bind_phone = 0x7f0c0042;
  
  public static final int hl_float_center_copy_qq = 0x7f0c0043;
  
  public static final int hl_float_center_copy_qq_group = 0x7f0c0044;
  
  public static final int hl_float_center_modify_pwd = 0x7f0c0045;
  
  public static final int hl_float_center_qq = 0x7f0c0046;
  
  public static final int hl_float_center_qq_group = 0x7f0c0047;
  
  public static final int hl_float_center_swift_account = 0x7f0c0048;
  
  public static final int hl_fragment_get_code = 0x7f0c0049;
  
  public static final int hl_fragment_login_forget_pwd_button_txt = 0x7f0c004a;
  
  public static final int hl_fragment_login_forget_pwd_code_tips = 0x7f0c004b;
  
  public static final int hl_fragment_login_forget_pwd_get_code = 0x7f0c004c;
  
  public static final int hl_fragment_login_forget_pwd_new_pwd_tips = 0x7f0c004d;
  
  public static final int hl_fragment_phone_login = 0x7f0c004e;
  
  public static final int hl_fragment_phone_login_btn_txt = 0x7f0c004f;
  
  public static final int hl_fragment_register_button_txt = 0x7f0c0050;
  
  public static final int hl_fragment_register_fast_register = 0x7f0c0051;
  
  /**
   * These two names are kept as they stand and are numbered 0x0052 and 0x0053 purely by name
   * order.
   */
  public static final int identifier_hiad_str_2 = 0x7f0c0052;
  
  public static final int identifier_hiad_str_3 = 0x7f0c0053;
  
  public static final int search_menu_title = 0x7f0c0054;
  
  public static final int status_bar_notification_info_overflow = 0x7f0c0055;
  
  /**
   * The zo_google_ block spans 0x0056 to 0x0065, with names compared character by character.
   * notify_delivery_failed (0x005e) comes before its _data_error and _id_empty variants.
   */
  public static final int zo_google_account_null = 0x7f0c0056;
  
  public static final int zo_google_another_pay_flow_is_dealing = 0x7f0c0057;
  
  public static final int zo_google_billing_disconnected = 0x7f0c0058;
  
  public static final int zo_google_billing_purchase_error = 0x7f0c0059;
  
  public static final int zo_google_billing_service_failed = 0x7f0c005a;
  
  public static final int zo_google_consume_item_failed = 0x7f0c005b;
  
  public static final int zo_google_iab_billing_service_not_available = 0x7f0c005c;
  
  public static final int zo_google_invalid_order = 0x7f0c005d;
  
  public static final int zo_google_notify_delivery_failed = 0x7f0c005e;
  
  public static final int zo_google_notify_delivery_failed_data_error = 0x7f0c005f;
  
  public static final int zo_google_notify_delivery_failed_id_empty = 0x7f0c0060;
  
  public static final int zo_google_operate_busy = 0x7f0c0061;
  
  public static final int zo_google_purchase_canceled = 0x7f0c0062;
  
  public static final int zo_google_purchase_data_invalid = 0x7f0c0063;
  
  public static final int zo_google_query_failed = 0x7f0c0064;
  
  public static final int zo_google_query_failed_data_null = 0x7f0c0065;
  
  /**
   * This last entry holds the highest value, 0x0066, because "zosdk" sorts after "zo_" when an
   * underscore is compared with a letter.
   */
  public static final int zosdk_appsflyer_dev_key = 0x7f0c0066;
}
