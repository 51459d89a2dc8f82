package com.ixtafen.guoj.canvas;

/**
 * String resource IDs. The text comes from the resource table and may differ by locale, so read it
 * through getString instead of relying on these numbers.
 */
public final class R$string {
  public static int again = 2131951645;
  public static int already_owned = 2131951700;
  public static int app_name = 2131951702;
  public static int authorities = 2131951716;
  public static int banner_id = 2131951717;
  public static int buy = 2131951720;
  public static int buy_fail = 2131951721;
  public static int cancel = 2131951725;
  public static int choose_photo = 2131951730;
  public static int clear = 2131951731;
  public static int confirm_delete_msg = 2131951753;
  public static int delete = 2131951761;
  public static int draw_in_pic = 2131951762;
  public static int edit = 2131951781;
  public static int error_resouces = 2131951783;
  public static int evaluate_app = 2131951784;
  public static int exit = 2131951832;
  public static int exit_confirm = 2131951833;
  public static int fail_SD = 2131951894;
  public static int fail_init_buy = 2131951895;
  public static int fail_open_photo = 2131951896;
  public static int fail_save = 2131951897;
  public static int feedback = 2131951901;
  public static int gcm_defaultSenderId = 2131951936;
  public static int google_api_key = 2131951937;
  public static int google_app_id = 2131951938;
  public static int google_crash_reporting_api_key = 2131951939;
  public static int google_storage_bucket = 2131951940;
  public static int home = 2131951942;
  public static int like = 2131951957;
  public static int load_bg_img = 2131951958;
  public static int my_work = 2131952065;
  public static int new_canvas_save = 2131952069;
  public static int new_work = 2131952070;
  public static int no_painting_found = 2131952071;
  public static int not_installed_mailbox = 2131952072;
  public static int not_installed_play_store = 2131952073;
  public static int not_save = 2131952074;
  public static int play_store_not_installed = 2131952097;
  public static int policy_title = 2131952099;
  public static int project_id = 2131952101;
  public static int rate_5_stars = 2131952102;
  public static int remove_adv = 2131952103;
  public static int replay = 2131952104;
  public static int save = 2131952112;
  public static int save_painting = 2131952113;
  public static int sdkX_adjustId = 2131952116;
  public static int sdkX_admobId = 2131952117;
  public static int sdkX_bannerId = 2131952125;
  public static int sdkX_easId = 2131952128;
  public static int sdkX_ixtafen_app_id = 2131952129;
  public static int sdkX_ixtafen_app_secret = 2131952130;
  public static int sdkX_facebookId = 2131952131;
  public static int sdkX_facebookToken = 2131952132;
  public static int sdkX_interstitialId = 2131952135;
  public static int sdkX_max_cmp = 2131952136;
  public static int sdkX_policy_url = 2131952142;
  public static int sdkX_terms_url = 2131952148;
  public static int sdkX_umengId = 2131952149;
  public static int sdkX_videoId = 2131952152;
  public static int sdkx_plugin_version = 2131952153;
  public static int setting_feedback = 2131952155;
  public static int setting_rate = 2131952156;
  public static int share = 2131952157;
  public static int share_msg = 2131952158;
  public static int success_save = 2131952162;
  public static int sure = 2131952164;
  public static int terms_title = 2131952168;
  public static int title_activity_my_work = 2131952169;
  public static int title_activity_new_work = 2131952170;
  public static int title_activity_save_dialog = 2131952171;
  public static int unlock_brush = 2131952295;
  public static int unlock_brush_content = 2131952296;

  private R$string() {}
}
