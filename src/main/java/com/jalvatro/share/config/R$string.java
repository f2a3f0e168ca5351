/*
 * Maps 312 names to int constants, with no methods or state, in the same style as the layout table
 * of this package. Values lie between 2131427328 and 2131427639. Fields are listed by name, but
 * values are assigned in blocks by prefix, so numeric order jumps around the listing. All are
 * compile-time constants, so other classes carry the literal numbers and must be recompiled if one
 * here changes.
 */
package com.jalvatro.share.config;

/**
 * Final, with only static members and the implicit constructor. Because the values are constant
 * expressions, other code can use them as switch case labels, and the class initializer has
 * nothing to compute.
 */
public final class R$string {
    /**
     * The UM prefixed names are listed first because uppercase letters sort before lowercase, yet
     * their values sit at the top of the range. These fourteen take 2131427626 through 2131427639
     * with each number used once, for example UMAppUpdate at 634 and UMBreak_Network at 626 in the
     * last three digits.
     */
    public static final int UMAppUpdate = 2131427634;
    public static final int UMBreak_Network = 2131427626;
    public static final int UMDialog_InstallAPK = 2131427638;
    public static final int UMGprsCondition = 2131427632;
    public static final int UMIgnore = 2131427636;
    public static final int UMNewVersion = 2131427628;
    public static final int UMNotNow = 2131427635;
    public static final int UMTargetSize = 2131427631;
    public static final int UMToast_IsUpdating = 2131427637;
    public static final int UMUpdateCheck = 2131427639;
    public static final int UMUpdateContent = 2131427629;
    public static final int UMUpdateNow = 2131427633;
    public static final int UMUpdateSize = 2131427630;
    public static final int UMUpdateTitle = 2131427627;
    /**
     * The thirteen abc_ names hold the lowest block, 2131427328 to 2131427340, with none skipped.
     * In hexadecimal the start is 0x7F0B0000, clear of the layout values near 0x7F030000 and the
     * raw values at 0x7F050000, so an int from one of these classes cannot equal one from another.
     */
    public static final int abc_action_bar_home_description = 2131427329;
    public static final int abc_action_bar_up_description = 2131427330;
    public static final int abc_action_menu_overflow_description = 2131427331;
    /**
     * This field holds the smallest value in the class, 2131427328, although three abc_ names are
     * listed before it.
     */
    public static final int abc_action_mode_done = 2131427328;
    public static final int abc_activity_chooser_view_see_all = 2131427338;
    public static final int abc_activitychooserview_choose_application = 2131427337;
    public static final int abc_searchview_description_clear = 2131427334;
    public static final int abc_searchview_description_query = 2131427333;
    public static final int abc_searchview_description_search = 2131427332;
    public static final int abc_searchview_description_submit = 2131427335;
    public static final int abc_searchview_description_voice = 2131427336;
    public static final int abc_shareactionprovider_share_with = 2131427340;
    public static final int abc_shareactionprovider_share_with_application = 2131427339;
    public static final int about_copy_right = 2131427422;
    public static final int about_install_tip = 2131427420;
    public static final int about_love = 2131427421;
    public static final int about_simple_tip = 2131427419;
    public static final int about_title = 2131427418;
    /**
     * about_version takes 2131427378, while the other about_ names take 418 to 422 in the last
     * three digits. Names that share a prefix need not have neighbouring values, so one ID cannot
     * be derived from another by offset.
     */
    public static final int about_version = 2131427378;
    public static final int airplane_close = 2131427449;
    public static final int airplane_content = 2131427447;
    public static final int airplane_quit = 2131427448;
    public static final int airplane_title = 2131427446;
    /**
     * language at 341 and app_name at 342 open the run of names without the abc_, UM, umeng_ or
     * tb_munion_ prefixes, directly above the abc_ block.
     */
    public static final int app_name = 2131427342;
    public static final int app_type_app = 2131427466;
    public static final int app_type_game = 2131427465;
    public static final int appwall_tip = 2131427436;
    public static final int bluetootch_btn = 2131427488;
    public static final int boot_summary = 2131427555;
    public static final int cancel = 2131427549;
    public static final int click_again_to_exit = 2131427391;
    public static final int connect_disconnect = 2131427480;
    public static final int connect_failed = 2131427538;
    public static final int connect_friends = 2131427503;
    public static final int connect_phone = 2131427528;
    public static final int connect_searching = 2131427536;
    public static final int continue_tip = 2131427548;
    public static final int created_tip = 2131427539;
    public static final int created_waiting = 2131427526;
    public static final int creating_hot_wait = 2131427534;
    public static final int creating_share = 2131427530;
    public static final int descr_image = 2131427343;
    /**
     * The dl_state_ values run 557 to 563 (last three digits) in an order unrelated to their
     * names: dl_state_pause comes first at 557 and dl_state_dl last at 563. dl_pause follows at
     * 564.
     */
    public static final int dl_error = 2131427552;
    public static final int dl_pause = 2131427564;
    public static final int dl_state_continue = 2131427559;
    public static final int dl_state_dl = 2131427563;
    public static final int dl_state_install = 2131427562;
    public static final int dl_state_open = 2131427560;
    public static final int dl_state_pause = 2131427557;
    public static final int dl_state_retry = 2131427561;
    public static final int dl_state_upadte = 2131427558;
    public static final int dl_wait = 2131427550;
    public static final int dlcnt_tip = 2131427556;
    public static final int downloading = 2131427551;
    public static final int dw_tip_wait = 2131427565;
    public static final int electric_tip = 2131427496;
    public static final int electric_you = 2131427497;
    public static final int email_subject = 2131427450;
    public static final int enter_group = 2131427349;
    public static final int exist_ntice = 2131427489;
    public static final int exit_group = 2131427344;
    public static final int explorer_ishare = 2131427459;
    public static final int explorer_mobile_data = 2131427457;
    public static final int explorer_sdcard = 2131427458;
    /**
     * The faq_N_ entries take 2131427365 through 2131427375 in numeric group order. Each group's
     * _title holds its lowest value even though it is listed after the contents. first_dot and
     * second_dot continue at 376 and 377, and faq_title stands apart at 423.
     */
    public static final int faq_1_content_1 = 2131427366;
    public static final int faq_1_content_2 = 2131427367;
    public static final int faq_1_title = 2131427365;
    public static final int faq_2_content_1 = 2131427369;
    public static final int faq_2_content_2 = 2131427370;
    public static final int faq_2_content_2_1 = 2131427371;
    public static final int faq_2_content_2_2 = 2131427372;
    public static final int faq_2_title = 2131427368;
    public static final int faq_3_content_1_1 = 2131427374;
    public static final int faq_3_content_1_2 = 2131427375;
    public static final int faq_3_title = 2131427373;
    public static final int faq_title = 2131427423;
    public static final int feedback_email = 2131427507;
    public static final int feedback_no_net = 2131427510;
    public static final int feedback_proposal = 2131427508;
    public static final int feedback_send_succeed = 2131427511;
    /**
     * feedback_sending at 2131427543 lies apart from the other feedback_ values, which run 507 to
     * 511 in the last three digits.
     */
    public static final int feedback_sending = 2131427543;
    public static final int feedback_toast_centent = 2131427509;
    public static final int file_document = 2131427358;
    public static final int file_document_type = 2131427475;
    public static final int file_ebooks = 2131427359;
    public static final int file_explorer_type = 2131427474;
    public static final int file_inbox_type = 2131427473;
    public static final int file_large = 2131427524;
    public static final int file_no_content = 2131427490;
    public static final int file_open_failed = 2131427525;
    public static final int file_photo = 2131427360;
    public static final int file_picture = 2131427361;
    public static final int file_send = 2131427362;
    public static final int file_send_warn = 2131427363;
    public static final int file_send_zero = 2131427364;
    public static final int file_small = 2131427523;
    public static final int file_uninstall_type = 2131427476;
    public static final int first_dot = 2131427376;
    public static final int give_mark = 2131427502;
    public static final int gprs_down_tip = 2131427547;
    public static final int guide_click_connect = 2131427542;
    public static final int guide_connect = 2131427513;
    public static final int guide_receive_file = 2131427516;
    public static final int guide_send_file = 2131427515;
    public static final int has_record = 2131427347;
    public static final int history_inbox = 2131427382;
    public static final int home_about = 2131427441;
    public static final int home_check_verson = 2131427440;
    public static final int home_faq = 2131427438;
    public static final int home_feedback = 2131427439;
    public static final int home_invite_friends = 2131427437;
    public static final int hot_conncet = 2131427483;
    public static final int hot_disconnect = 2131427479;
    public static final int hot_download_now = 2131427519;
    public static final int hot_download_wifi = 2131427518;
    public static final int hot_notifiction_centent = 2131427522;
    public static final int hot_wait_download = 2131427517;
    public static final int i_know = 2131427354;
    public static final int i_see = 2131427514;
    public static final int imput_search_tip = 2131427491;
    public static final int invite_choice_1_button = 2131427432;
    public static final int invite_connect_wifi = 2131427433;
    public static final int invite_exit_text = 2131427505;
    public static final int invite_friend_install = 2131427533;
    public static final int invite_input_address = 2131427434;
    public static final int invite_recommond_title = 2131427431;
    public static final int item_apk = 2131427412;
    public static final int item_file = 2131427414;
    public static final int item_image = 2131427417;
    public static final int item_loading = 2131427413;
    public static final int item_media = 2131427469;
    public static final int item_music = 2131427415;
    public static final int item_notes = 2131427468;
    public static final int item_video = 2131427416;
    public static final int join = 2131427537;
    public static final int language = 2131427341;
    public static final int leave_group = 2131427350;
    public static final int long_time_wait = 2131427345;
    public static final int me = 2131427500;
    /**
     * The mem_ entries fill 2131427566 through 2131427573. mem_openpath_err_tip, at 573, tops the
     * unprefixed run, and the tb_munion_ entry follows at 574.
     */
    public static final int mem_exter_invalid = 2131427569;
    public static final int mem_exter_invalid_path = 2131427568;
    public static final int mem_free = 2131427570;
    public static final int mem_ineter_invalid_path = 2131427566;
    public static final int mem_inter_invalid = 2131427567;
    public static final int mem_lessthan_tip = 2131427572;
    public static final int mem_openpath_err_tip = 2131427573;
    public static final int mem_use = 2131427571;
    public static final int memory_lack_tip = 2131427445;
    public static final int memory_lack_title = 2131427444;
    public static final int name_sort = 2131427395;
    public static final int no_device_enter = 2131427482;
    public static final int no_file = 2131427353;
    public static final int no_history = 2131427352;
    public static final int no_network = 2131427506;
    public static final int no_send_recode = 2131427460;
    public static final int no_top_rank = 2131427461;
    public static final int no_translating = 2131427485;
    public static final int noboby_create = 2131427532;
    public static final int noboby_join = 2131427531;
    public static final int notification_run_background = 2131427392;
    public static final int num_device_enter = 2131427481;
    public static final int number_file = 2131427492;
    public static final int operate_delete = 2131427396;
    public static final int percentage = 2131427501;
    /**
     * The person_ values split into two runs: the nick and icon messages at 355 to 357, and
     * person_avatar through person_nick_limited at 424 to 430.
     */
    public static final int person_avatar = 2131427424;
    public static final int person_first_content_tip = 2131427427;
    public static final int person_first_title_tip = 2131427426;
    public static final int person_first_welcome = 2131427425;
    public static final int person_icon_modify_success = 2131427357;
    public static final int person_info = 2131427429;
    public static final int person_nick_can_not_null = 2131427355;
    public static final int person_nick_limited = 2131427430;
    public static final int person_nick_modify_success = 2131427356;
    public static final int person_user_alias = 2131427428;
    /**
     * The pop_ entries are scattered between 397 and 541, so they form no single numeric range
     * that could be tested with a bounds check.
     */
    public static final int pop_all_image = 2131427403;
    public static final int pop_cancel = 2131427400;
    public static final int pop_confirm_quit = 2131427520;
    public static final int pop_continue_share = 2131427401;
    public static final int pop_creating_hot = 2131427405;
    public static final int pop_creating_wait = 2131427540;
    public static final int pop_delete = 2131427410;
    public static final int pop_delete_recode_content = 2131427398;
    public static final int pop_delete_recode_file = 2131427399;
    public static final int pop_delete_recode_title = 2131427397;
    public static final int pop_disconnect = 2131427409;
    public static final int pop_download_centent = 2131427521;
    public static final int pop_exit_tip = 2131427404;
    public static final int pop_failed_create_hot = 2131427406;
    public static final int pop_invite = 2131427541;
    public static final int pop_receive = 2131427408;
    public static final int pop_search = 2131427407;
    public static final int pop_update = 2131427402;
    public static final int receive_connect_hot = 2131427527;
    public static final int reco_dl_sure_tip = 2131427554;
    public static final int room_full = 2131427351;
    public static final int screenshots = 2131427512;
    public static final int search_connect = 2131427529;
    public static final int search_no_data = 2131427487;
    public static final int second_dot = 2131427377;
    public static final int send_by_sms_url_start = 2131427435;
    /**
     * The send_file_ values run 383 to 390 in the order to, from, resend, failed, wait, open,
     * install, upgrade, not in listing order.
     */
    public static final int send_file_failed = 2131427386;
    public static final int send_file_from = 2131427384;
    public static final int send_file_install = 2131427389;
    public static final int send_file_open = 2131427388;
    public static final int send_file_resend = 2131427385;
    public static final int send_file_to = 2131427383;
    public static final int send_file_upgrade = 2131427390;
    public static final int send_file_wait = 2131427387;
    public static final int send_no_user = 2131427411;
    public static final int send_top_rank_download = 2131427462;
    public static final int server_no_user_enter = 2131427346;
    public static final int server_no_user_exist = 2131427348;
    public static final int set_savepath = 2131427442;
    public static final int share_to_friends = 2131427379;
    public static final int single_disconnect = 2131427535;
    public static final int single_send_file = 2131427493;
    public static final int size_sort = 2131427394;
    /**
     * This entry takes 451, and the rest run sort_today 452, sort_one_week 453, sort_one_month
     * 454, sort_three_mouths 455 and sort_six_mouths 456. Code that sorts or compares these ints
     * gets that order, not the listing order.
     */
    public static final int sort_more_than_six_mouths = 2131427451;
    public static final int sort_one_month = 2131427454;
    public static final int sort_one_week = 2131427453;
    public static final int sort_six_mouths = 2131427456;
    public static final int sort_three_mouths = 2131427455;
    public static final int sort_today = 2131427452;
    public static final int step_1 = 2131427498;
    public static final int step_2 = 2131427499;
    public static final int suggest_exit_emp_tip = 2131427545;
    public static final int suggest_exit_hit = 2131427544;
    public static final int suggest_submit_tip = 2131427546;
    public static final int sure = 2131427553;
    public static final int tab_all = 2131427471;
    public static final int tab_category = 2131427477;
    public static final int tab_phone = 2131427478;
    public static final int tab_sort = 2131427472;
    public static final int tab_top_rank = 2131427470;
    /**
     * This single tb_munion_ entry occupies 2131427574, between the unprefixed run and the
     * umeng_common_ block.
     */
    public static final int tb_munion_tip_download_prefix = 2131427574;
    public static final int time_sort = 2131427486;
    public static final int today = 2131427494;
    public static final int top_ran_download = 2131427504;
    public static final int tp_download_content = 2131427464;
    public static final int tp_download_quit = 2131427463;
    public static final int translating = 2131427484;
    public static final int transport_free = 2131427467;
    /**
     * The umeng_common_ names take the fifteen values 2131427575 through 2131427589, none skipped,
     * though in a different order from the listing; umeng_common_action_info_exist holds 575 while
     * being third by name.
     */
    public static final int umeng_common_action_cancel = 2131427579;
    public static final int umeng_common_action_continue = 2131427578;
    public static final int umeng_common_action_info_exist = 2131427575;
    public static final int umeng_common_action_pause = 2131427577;
    public static final int umeng_common_download_failed = 2131427585;
    public static final int umeng_common_download_finish = 2131427586;
    public static final int umeng_common_download_notification_prefix = 2131427580;
    public static final int umeng_common_icon = 2131427589;
    public static final int umeng_common_info_interrupt = 2131427576;
    public static final int umeng_common_network_break_alert = 2131427584;
    public static final int umeng_common_patch_finish = 2131427587;
    public static final int umeng_common_pause_notification_prefix = 2131427581;
    public static final int umeng_common_silent_download_finish = 2131427588;
    public static final int umeng_common_start_download_notification = 2131427582;
    public static final int umeng_common_start_patch_notification = 2131427583;
    /**
     * The umeng_fb_ names take the thirty-six values 2131427590 through 2131427625, from
     * umeng_fb_contact_info_hint at the bottom to umeng_fb_please_select_picture at the top. The
     * UM block starts at 626, so the two blocks meet with no gap.
     */
    public static final int umeng_fb_back = 2131427591;
    public static final int umeng_fb_change_contact_title = 2131427594;
    public static final int umeng_fb_contact_email = 2131427608;
    public static final int umeng_fb_contact_info = 2131427595;
    public static final int umeng_fb_contact_info_hint = 2131427590;
    public static final int umeng_fb_contact_key_email = 2131427614;
    public static final int umeng_fb_contact_key_other = 2131427616;
    public static final int umeng_fb_contact_key_phone = 2131427615;
    public static final int umeng_fb_contact_key_qq = 2131427613;
    public static final int umeng_fb_contact_other = 2131427610;
    public static final int umeng_fb_contact_phone = 2131427609;
    public static final int umeng_fb_contact_qq = 2131427607;
    public static final int umeng_fb_contact_save = 2131427602;
    public static final int umeng_fb_count_down = 2131427622;
    public static final int umeng_fb_feedback = 2131427601;
    public static final int umeng_fb_no_record_permission = 2131427624;
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131427600;
    public static final int umeng_fb_notification_content_formatter_single_msg = 2131427599;
    public static final int umeng_fb_notification_ticker_text = 2131427598;
    public static final int umeng_fb_please_select_picture = 2131427625;
    public static final int umeng_fb_press_speech = 2131427617;
    public static final int umeng_fb_record_fail = 2131427623;
    public static final int umeng_fb_record_time_short = 2131427621;
    public static final int umeng_fb_release_cancel = 2131427619;
    public static final int umeng_fb_release_send = 2131427618;
    public static final int umeng_fb_reply_content_default = 2131427597;
    public static final int umeng_fb_send = 2131427596;
    public static final int umeng_fb_send_fail = 2131427611;
    public static final int umeng_fb_sending = 2131427612;
    public static final int umeng_fb_slide_up_cancel = 2131427620;
    public static final int umeng_fb_time_minutes_ago = 2131427604;
    public static final int umeng_fb_time_pre_year_format = 2131427606;
    public static final int umeng_fb_time_right_now = 2131427603;
    public static final int umeng_fb_time_this_year_format = 2131427605;
    public static final int umeng_fb_title = 2131427592;
    public static final int umeng_fb_write_contact_title = 2131427593;
    public static final int uninstall_app = 2131427393;
    public static final int upgrade_exit = 2131427381;
    public static final int upgrade_later = 2131427380;
    public static final int warning = 2131427443;
    /**
     * Last by name but not by value: its 2131427495 sits one above today, while the largest value
     * in the class, 2131427639, belongs to UMUpdateCheck near the top of the listing.
     */
    public static final int yesterday = 2131427495;
}
