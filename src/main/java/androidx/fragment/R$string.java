/*
 * Pairs each string resource name with an int identifier, the form Android resource lookups such
 * as Resources.getString take. The class declares only public static final int fields and no
 * methods, so it holds no state beyond these constants. The values rise by exactly one per field,
 * from 2131492864 for the first to 2131492966 for the last. The fields appear in ASCII order of
 * their names, so names starting with an uppercase letter come before the lowercase ones.
 */
package androidx.fragment;

/**
 * Every field is a static final int set from a literal, which makes each one a compile-time
 * constant. A class that reads one gets the number copied into its own bytecode, so a changed
 * value here reaches callers only after they are recompiled.
 */
public final class R$string {
    /**
     * The identifiers are dense, one apart. For example, FreeformWindowOrientation_portrait is
     * 2131492864 + 1 = 2131492865, and the last field, as the 103rd entry, is 2131492864 + 102 =
     * 2131492966.
     */
    public static final int FreeformWindowOrientation_landscape = 2131492864;
    public static final int FreeformWindowOrientation_portrait = 2131492865;
    public static final int FreeformWindowSize_maximize = 2131492866;
    public static final int FreeformWindowSize_phone = 2131492867;
    public static final int FreeformWindowSize_tablet = 2131492868;
    /**
     * The abc_ group continues the run without a gap, so its first entry sits five above the
     * opening value, at 2131492864 + 5 = 2131492869.
     */
    public static final int abc_action_bar_home_description = 2131492869;
    public static final int abc_action_bar_up_description = 2131492870;
    public static final int abc_action_menu_overflow_description = 2131492871;
    public static final int abc_action_mode_done = 2131492872;
    public static final int abc_activity_chooser_view_see_all = 2131492873;
    public static final int abc_activitychooserview_choose_application = 2131492874;
    public static final int abc_capital_off = 2131492875;
    public static final int abc_capital_on = 2131492876;
    public static final int abc_font_family_body_1_material = 2131492877;
    public static final int abc_font_family_body_2_material = 2131492878;
    public static final int abc_font_family_button_material = 2131492879;
    public static final int abc_font_family_caption_material = 2131492880;
    public static final int abc_font_family_display_1_material = 2131492881;
    public static final int abc_font_family_display_2_material = 2131492882;
    public static final int abc_font_family_display_3_material = 2131492883;
    public static final int abc_font_family_display_4_material = 2131492884;
    public static final int abc_font_family_headline_material = 2131492885;
    public static final int abc_font_family_menu_material = 2131492886;
    public static final int abc_font_family_subhead_material = 2131492887;
    public static final int abc_font_family_title_material = 2131492888;
    public static final int abc_menu_alt_shortcut_label = 2131492889;
    public static final int abc_menu_ctrl_shortcut_label = 2131492890;
    public static final int abc_menu_delete_shortcut_label = 2131492891;
    public static final int abc_menu_enter_shortcut_label = 2131492892;
    public static final int abc_menu_function_shortcut_label = 2131492893;
    public static final int abc_menu_meta_shortcut_label = 2131492894;
    public static final int abc_menu_shift_shortcut_label = 2131492895;
    public static final int abc_menu_space_shortcut_label = 2131492896;
    public static final int abc_menu_sym_shortcut_label = 2131492897;
    public static final int abc_prepend_shortcut_label = 2131492898;
    public static final int abc_search_hint = 2131492899;
    public static final int abc_searchview_description_clear = 2131492900;
    public static final int abc_searchview_description_query = 2131492901;
    public static final int abc_searchview_description_search = 2131492902;
    public static final int abc_searchview_description_submit = 2131492903;
    public static final int abc_searchview_description_voice = 2131492904;
    public static final int abc_shareactionprovider_share_with = 2131492905;
    public static final int abc_shareactionprovider_share_with_application = 2131492906;
    public static final int abc_toolbar_collapse_description = 2131492907;
    /**
     * From here the names drop the abc_ prefix, but the numbering still runs unbroken, so
     * app_name, the 45th field, is 2131492864 + 44 = 2131492908.
     */
    public static final int app_name = 2131492908;
    public static final int facebook_app_id = 2131492909;
    public static final int facebook_client_token = 2131492910;
    public static final int fb_login_protocol_scheme = 2131492911;
    public static final int fragment_login_account_fast_register = 2131492912;
    public static final int fragment_login_account_find_password = 2131492913;
    public static final int fragment_login_account_login = 2131492914;
    public static final int fragment_login_account_login_account = 2131492915;
    public static final int fragment_login_account_login_mobile = 2131492916;
    public static final int fragment_login_account_other_login_type = 2131492917;
    public static final int fragment_login_account_title = 2131492918;
    public static final int fragment_login_forget_pwd_title = 2131492919;
    public static final int game_view_content_description = 2131492920;
    /**
     * The hl_ block spans 2131492921 to 2131492945, which is 25 consecutive identifiers, and it
     * keeps ASCII order inside itself: hl_bind, hl_core, hl_dialog, hl_float, then hl_fragment.
     */
    public static final int hl_bind_tips = 2131492921;
    public static final int hl_core_login_code_resend = 2131492922;
    public static final int hl_core_login_code_title_tips_txt = 2131492923;
    public static final int hl_dialog_real_name_anti_addiction_tips = 2131492924;
    public static final int hl_dialog_real_name_cancel_text = 2131492925;
    public static final int hl_dialog_real_name_id_card = 2131492926;
    public static final int hl_dialog_real_name_real_name = 2131492927;
    public static final int hl_dialog_real_name_tips = 2131492928;
    public static final int hl_dialog_real_name_title = 2131492929;
    public static final int hl_float_center_bind_phone = 2131492930;
    public static final int hl_float_center_copy_qq = 2131492931;
    public static final int hl_float_center_copy_qq_group = 2131492932;
    public static final int hl_float_center_modify_pwd = 2131492933;
    public static final int hl_float_center_qq = 2131492934;
    public static final int hl_float_center_qq_group = 2131492935;
    public static final int hl_float_center_swift_account = 2131492936;
    public static final int hl_fragment_get_code = 2131492937;
    public static final int hl_fragment_login_forget_pwd_button_txt = 2131492938;
    public static final int hl_fragment_login_forget_pwd_code_tips = 2131492939;
    public static final int hl_fragment_login_forget_pwd_get_code = 2131492940;
    public static final int hl_fragment_login_forget_pwd_new_pwd_tips = 2131492941;
    public static final int hl_fragment_phone_login = 2131492942;
    public static final int hl_fragment_phone_login_btn_txt = 2131492943;
    public static final int hl_fragment_register_button_txt = 2131492944;
    public static final int hl_fragment_register_fast_register = 2131492945;
    /**
     * The numbers stay contiguous across the change of prefix. The last hl_ entry ends at
     * 2131492945 and this field follows at 2131492946, with its _3 sibling at 2131492947.
     */
    public static final int identifier_hiad_str_2 = 2131492946;
    public static final int identifier_hiad_str_3 = 2131492947;
    public static final int search_menu_title = 2131492948;
    public static final int status_bar_notification_info_overflow = 2131492949;
    /**
     * The zo_ entries occupy 2131492950 through 2131492965, sixteen in a row. They sort ahead of
     * the zosdk_ name because the underscore character, code 95, is below the letter s, code 115.
     */
    public static final int zo_google_account_null = 2131492950;
    public static final int zo_google_another_pay_flow_is_dealing = 2131492951;
    public static final int zo_google_billing_disconnected = 2131492952;
    public static final int zo_google_billing_purchase_error = 2131492953;
    public static final int zo_google_billing_service_failed = 2131492954;
    public static final int zo_google_consume_item_failed = 2131492955;
    public static final int zo_google_iab_billing_service_not_available = 2131492956;
    public static final int zo_google_invalid_order = 2131492957;
    public static final int zo_google_notify_delivery_failed = 2131492958;
    public static final int zo_google_notify_delivery_failed_data_error = 2131492959;
    public static final int zo_google_notify_delivery_failed_id_empty = 2131492960;
    public static final int zo_google_operate_busy = 2131492961;
    public static final int zo_google_purchase_canceled = 2131492962;
    public static final int zo_google_purchase_data_invalid = 2131492963;
    public static final int zo_google_query_failed = 2131492964;
    public static final int zo_google_query_failed_data_null = 2131492965;
    /**
     * This field holds the highest value in the class, so the 103 identifiers here fill exactly
     * the integers 2131492864 to 2131492966 with none skipped.
     */
    public static final int zosdk_appsflyer_dev_key = 2131492966;
}
