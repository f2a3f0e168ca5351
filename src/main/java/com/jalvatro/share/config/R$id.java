/*
 * Maps view identifier names to fixed int values through 468 public static final int fields, with
 * no methods, no other state and no call order. Each field is a constant variable set from a
 * literal, so Java copies its number into every class that refers to it when that class is
 * compiled; a value edited here reaches only code recompiled against it. All values lie between
 * 2131099648 and 2131100115, so they are positive and about 16 million below Integer.MAX_VALUE.
 * Fields are listed in ASCII name order with uppercase first, which does not follow numeric order,
 * so related ids often have consecutive numbers yet sit far apart in the listing.
 */
package com.jalvatro.share.config;

/**
 * Final and holding only constants; because every field is a compile-time constant, referring code
 * can use them as switch case labels as well as plain int arguments.
 */
public final class R$id {
    /**
     * FILL and STROKE come before every lowercase name because uppercase letters precede lowercase
     * in ASCII; their numbers are adjacent but reversed, STROKE being 2131099674 and FILL
     * 2131099675.
     */
    public static final int FILL = 2131099675;
    public static final int STROKE = 2131099674;
    /**
     * about_layout, about_icon and about_text hold 2131099765 to 2131099767; about_icon is listed
     * first although about_layout has the lower value.
     */
    public static final int about_icon = 2131099766;
    public static final int about_layout = 2131099765;
    public static final int about_text = 2131099767;
    /**
     * The action_bar_ and action_ constants span 2131099669 to 2131099690 without being
     * contiguous: action_bar_activity_content is 2131099669 and action_bar_root is 2131099680, and
     * values such as FILL and top fall between them.
     */
    public static final int action_bar = 2131099682;
    public static final int action_bar_activity_content = 2131099669;
    public static final int action_bar_container = 2131099681;
    public static final int action_bar_overlay_layout = 2131099685;
    public static final int action_bar_root = 2131099680;
    public static final int action_bar_subtitle = 2131099689;
    public static final int action_bar_title = 2131099688;
    public static final int action_context_bar = 2131099683;
    public static final int action_menu_divider = 2131099670;
    public static final int action_menu_presenter = 2131099671;
    public static final int action_mode_close_button = 2131099690;
    public static final int activity_chooser_view_content = 2131099691;
    /**
     * ad_image, 2131100062, is far from the ads_ constants and instead starts a run of five with
     * promoter_frame, progress_frame, status_msg and loading, 2131100062 through 2131100066.
     */
    public static final int ad_image = 2131100062;
    /**
     * The five names from ads_banner_empty_ly to ads_mine_ly are in both name order and numeric
     * order, 2131099819 to 2131099823.
     */
    public static final int ads_banner_empty_ly = 2131099819;
    public static final int ads_banner_ly = 2131099820;
    public static final int ads_cus_ly = 2131099821;
    public static final int ads_group_title = 2131099822;
    public static final int ads_mine_ly = 2131099823;
    /**
     * The ads_recom_ constants take 2131099837 to 2131099843 and the ads_recom_banner_ ones
     * 2131099844 to 2131099849, one unbroken run of 13 values; within each group numeric order
     * goes ly, title_ly, title, title_summary, title_line, sub_ly rather than alphabetical, so
     * ads_recom_title_ly is 2131099839 while ads_recom_title_line is 2131099842.
     */
    public static final int ads_recom_banner_ly = 2131099844;
    public static final int ads_recom_banner_sub_ly = 2131099849;
    public static final int ads_recom_banner_title = 2131099846;
    public static final int ads_recom_banner_title_line = 2131099848;
    public static final int ads_recom_banner_title_ly = 2131099845;
    public static final int ads_recom_banner_title_summary = 2131099847;
    public static final int ads_recom_ly = 2131099837;
    public static final int ads_recom_mine_ly = 2131099838;
    public static final int ads_recom_mine_sub_ly = 2131099843;
    public static final int ads_recom_title = 2131099840;
    public static final int ads_recom_title_line = 2131099842;
    public static final int ads_recom_title_ly = 2131099839;
    public static final int ads_recom_title_summary = 2131099841;
    public static final int alert_msg = 2131099998;
    /**
     * always, never and ifRoom hold 2131099659, 2131099657 and 2131099658, neighbouring values
     * despite their distance from each other in this listing.
     */
    public static final int always = 2131099659;
    public static final int ani = 2131099735;
    public static final int apkname = 2131099864;
    public static final int app_btn = 2131099851;
    public static final int app_icon = 2131099943;
    /**
     * appwall_layout, appwall_icon, appwall_text and appwall_imageview are 2131099750 to
     * 2131099753 in that order, followed directly by invite_friends_layout, invite_friends_icon
     * and invite_friends_text at 2131099754 to 2131099756.
     */
    public static final int appwall_icon = 2131099751;
    public static final int appwall_imageview = 2131099753;
    public static final int appwall_layout = 2131099750;
    public static final int appwall_text = 2131099752;
    public static final int arrows_to_right = 2131099914;
    public static final int artist = 2131099865;
    public static final int asset_grid = 2131099915;
    public static final int audio_gridview = 2131099725;
    public static final int back_image = 2131099920;
    public static final int back_layout = 2131099718;
    /**
     * beginning, middle and end are 2131099665, 2131099666 and 2131099667, with none directly
     * before them at 2131099664.
     */
    public static final int beginning = 2131099665;
    /**
     * The six boot_ constants fill 2131099726 to 2131099731 with no gaps, from boot_icon_ly at the
     * bottom to boot_ads_ly at the top.
     */
    public static final int boot_ads_ly = 2131099731;
    public static final int boot_icon = 2131099728;
    public static final int boot_icon_empty_ly = 2131099727;
    public static final int boot_icon_ly = 2131099726;
    public static final int boot_sumary = 2131099730;
    public static final int boot_title = 2131099729;
    /**
     * bottom and top are 2131099678 and 2131099679, right after triangle and underline at
     * 2131099676 and 2131099677.
     */
    public static final int bottom = 2131099678;
    public static final int btm_right_layout = 2131099742;
    public static final int btn_cencel_guide = 2131099898;
    public static final int cancel_btn = 2131099994;
    public static final int cancel_layout = 2131099975;
    public static final int cancel_text = 2131099976;
    public static final int cancer_layout = 2131099773;
    public static final int category_cloose_layout = 2131099827;
    public static final int category_dir_btn = 2131099825;
    public static final int category_dir_layout = 2131099824;
    public static final int category_layout = 2131099829;
    public static final int category_scroll_layout = 2131099893;
    public static final int category_scroll_view = 2131099892;
    public static final int change_icon_layout = 2131099743;
    public static final int check_checkbox = 2131099990;
    public static final int check_layout = 2131099989;
    /**
     * check_version_text, 2131099762, is lower than check_version_layout at 2131099763 and
     * check_version_icon at 2131099764, unlike the feedback_ group, where feedback_layout
     * 2131099758 comes before feedback_icon and feedback_text.
     */
    public static final int check_version_icon = 2131099764;
    public static final int check_version_layout = 2131099763;
    public static final int check_version_text = 2131099762;
    public static final int checkbox = 2131099699;
    public static final int circle_muti = 2131100005;
    public static final int cloose_list = 2131099828;
    public static final int collapseActionView = 2131099661;
    public static final int connect_close_layout = 2131099874;
    public static final int connect_icon = 2131099980;
    public static final int connect_menu_layout = 2131099875;
    public static final int connect_phone_layout = 2131099738;
    public static final int connect_search_txt = 2131100006;
    public static final int connect_txt = 2131100008;
    public static final int connect_txt_layout = 2131100007;
    public static final int connect_user_text = 2131099780;
    public static final int connecting_layout = 2131099739;
    public static final int connecting_tip = 2131099872;
    public static final int content = 2131099910;
    public static final int count_number = 2131099919;
    public static final int create_hot = 2131099783;
    public static final int create_tip = 2131099985;
    public static final int create_tip_layout = 2131099740;
    public static final int create_txt = 2131099984;
    public static final int create_txt_layout = 2131099983;
    public static final int created_tip = 2131099871;
    public static final int cus_toast_text = 2131099826;
    public static final int default_activity_button = 2131099694;
    /**
     * open, delete and resend are consecutive, 2131100014 to 2131100016.
     */
    public static final int delete = 2131100015;
    public static final int dialog = 2131099662;
    public static final int disableHome = 2131099656;
    public static final int disable_send_layout = 2131099741;
    public static final int dow_with_now = 2131099996;
    public static final int dow_with_wifi = 2131099995;
    public static final int down_address = 2131099811;
    public static final int download_view = 2131099944;
    public static final int drawer_content = 2131099770;
    /**
     * drawer_layout_2, 2131099768, has no drawer_layout counterpart among these constants;
     * drawer_content is 2131099770, and person_layout takes the value between them.
     */
    public static final int drawer_layout_2 = 2131099768;
    public static final int dropdown = 2131099663;
    /**
     * edit_query, 2131099702, opens a run that goes through the search_ constants and submit_area
     * up to search_voice_btn at 2131099713, twelve consecutive values; search_layout, search_view
     * and search_ani lie outside it.
     */
    public static final int edit_query = 2131099702;
    public static final int end = 2131099667;
    public static final int exist_window = 2131099997;
    public static final int expand_activities_button = 2131099692;
    public static final int expanded_menu = 2131099698;
    public static final int faq_layout = 2131099757;
    /**
     * fb_reply_item_view_tag and fb_reply_item_view_line, 2131100095 and 2131100096, are separate
     * ids from umeng_fb_reply_item_view_tag and umeng_fb_reply_item_view_line at 2131100088 and
     * 2131100089, although the names differ only by prefix.
     */
    public static final int fb_reply_item_view_line = 2131100096;
    public static final int fb_reply_item_view_tag = 2131100095;
    public static final int feedback_icon = 2131099759;
    public static final int feedback_layout = 2131099758;
    public static final int feedback_text = 2131099760;
    public static final int file_dir = 2131099918;
    /**
     * Unsuffixed and _1 variants are different values, for example file_name 2131099937 against
     * file_name_1 2131099929, sender_image 2131099940 against sender_image_1 2131099922, and
     * receiver_nick 2131099935 against receiver_nick_1 2131099926; the _1 form is lower in these
     * pairs but higher for file_tag_icon, 2131099911 against file_tag_icon_1 2131099928.
     */
    public static final int file_name = 2131099937;
    public static final int file_name_1 = 2131099929;
    public static final int file_size = 2131099938;
    public static final int file_size_1 = 2131099930;
    public static final int file_tag_icon = 2131099911;
    public static final int file_tag_icon_1 = 2131099928;
    public static final int file_type_icon = 2131099936;
    public static final int file_type_icon_1 = 2131099927;
    /**
     * The nine gdt_cusads_item_ constants are exactly 2131099853 through 2131099861, with
     * gdt_cusads_item_ly lowest and gdt_cusads_item_dlcnt highest.
     */
    public static final int gdt_cusads_item_btn = 2131099856;
    public static final int gdt_cusads_item_btn_ly = 2131099855;
    public static final int gdt_cusads_item_desc = 2131099859;
    public static final int gdt_cusads_item_dlcnt = 2131099861;
    public static final int gdt_cusads_item_dlinfo_ly = 2131099860;
    public static final int gdt_cusads_item_icon = 2131099854;
    public static final int gdt_cusads_item_info_ly = 2131099857;
    public static final int gdt_cusads_item_ly = 2131099853;
    public static final int gdt_cusads_item_title = 2131099858;
    public static final int grid_layout = 2131099714;
    public static final int group_name = 2131099921;
    public static final int guide_connect_i_see = 2131099896;
    public static final int guide_connect_layout = 2131099895;
    public static final int guide_connect_txt = 2131099901;
    public static final int guide_create_txt = 2131099900;
    /**
     * guide_layout, guide_connect_layout, guide_connect_i_see, include_guide_select_btn_layout,
     * btn_cencel_guide, guide_pop_close, guide_create_txt and guide_connect_txt form the run
     * 2131099894 to 2131099901, so ids with consecutive values do not all share one prefix.
     */
    public static final int guide_layout = 2131099894;
    public static final int guide_pop_close = 2131099899;
    public static final int head = 2131099867;
    public static final int head_text = 2131099862;
    public static final int home = 2131099668;
    public static final int homeAsUp = 2131099653;
    public static final int home_btm_user_layout = 2131099736;
    public static final int hot_gridview = 2131099978;
    public static final int hot_gridview_tip = 2131100018;
    public static final int i_know = 2131100000;
    /**
     * Short names such as icon 2131099696, title 2131099697, checkbox 2131099699 and radio
     * 2131099701 share a numeric run with image and list_item, far from prefixed ids like app_icon
     * 2131099943 or user_icon 2131099878.
     */
    public static final int icon = 2131099696;
    public static final int ifRoom = 2131099658;
    public static final int image = 2131099693;
    public static final int image_file_listview = 2131099891;
    public static final int image_left_layout = 2131099834;
    public static final int image_right_layout = 2131099835;
    public static final int include_guide_select_btn_layout = 2131099897;
    public static final int indicator = 2131099771;
    public static final int invite_friends_icon = 2131099755;
    public static final int invite_friends_layout = 2131099754;
    public static final int invite_friends_text = 2131099756;
    public static final int invite_layout = 2131099873;
    public static final int invite_txt_layout = 2131100013;
    /**
     * layout and layout_1 to layout_4 are consecutive, 2131099903 to 2131099907, so each suffix
     * equals the offset from layout.
     */
    public static final int layout = 2131099903;
    public static final int layout_1 = 2131099904;
    public static final int layout_2 = 2131099905;
    public static final int layout_3 = 2131099906;
    public static final int layout_4 = 2131099907;
    public static final int layout_receive_content = 2131099924;
    public static final int layout_sender_content = 2131099934;
    public static final int left_btn = 2131099832;
    public static final int link_layout = 2131099908;
    public static final int list = 2131099715;
    public static final int listMode = 2131099649;
    public static final int list_item = 2131099695;
    public static final int list_layout = 2131099830;
    public static final int load_progress_bar = 2131099967;
    public static final int loading = 2131100066;
    public static final int magnifier = 2131099868;
    public static final int main_layout = 2131099776;
    public static final int mask_layout = 2131099863;
    public static final int middle = 2131099666;
    /**
     * The 18 mine_dl_list_ constants fill 2131099947 to 2131099964 without a gap, from
     * mine_dl_list_item_ly to mine_dl_list_item_summary; mine_dl_list_item_total_size_text,
     * 2131099955, and mine_dl_list_item_totalsize_text, 2131099961, are two separate ids despite
     * near-identical names.
     */
    public static final int mine_dl_list_item_cnt_ly = 2131099953;
    public static final int mine_dl_list_item_cnt_text = 2131099954;
    public static final int mine_dl_list_item_content_ly = 2131099948;
    public static final int mine_dl_list_item_deriv_text = 2131099960;
    public static final int mine_dl_list_item_dl_progress = 2131099962;
    public static final int mine_dl_list_item_dlsize_text = 2131099959;
    public static final int mine_dl_list_item_icon = 2131099949;
    public static final int mine_dl_list_item_ly = 2131099947;
    public static final int mine_dl_list_item_msg_ly = 2131099950;
    public static final int mine_dl_list_item_other_ly = 2131099952;
    public static final int mine_dl_list_item_ps_ly = 2131099956;
    public static final int mine_dl_list_item_speed_text = 2131099958;
    public static final int mine_dl_list_item_speed_text_ly = 2131099957;
    public static final int mine_dl_list_item_summary = 2131099964;
    public static final int mine_dl_list_item_title = 2131099951;
    public static final int mine_dl_list_item_total_size_text = 2131099955;
    public static final int mine_dl_list_item_totalsize_text = 2131099961;
    public static final int mine_dl_list_state_btn = 2131099963;
    public static final int more_layout = 2131099931;
    public static final int music_play_state = 2131099869;
    public static final int my_icon = 2131099778;
    public static final int myself_connect_user_drawer = 2131099747;
    public static final int myself_icon_drawer = 2131099745;
    public static final int myself_name_drawer = 2131099746;
    public static final int name = 2131099909;
    public static final int name_sort_layout = 2131099972;
    public static final int never = 2131099657;
    public static final int no_data_image = 2131099966;
    public static final int no_data_layout = 2131099965;
    public static final int no_data_text = 2131099968;
    public static final int nobody_layout = 2131099986;
    public static final int nobody_tip = 2131099987;
    public static final int none = 2131099664;
    /**
     * normal, 2131099648, is the smallest value here and starts a gap-free run of 21 short names,
     * such as listMode, showHome, dialog and home, ending at 2131099668.
     */
    public static final int normal = 2131099648;
    public static final int ok_layout = 2131099974;
    public static final int open = 2131100014;
    public static final int operate_buzz_layout = 2131100003;
    public static final int operate_disconnect_text = 2131100001;
    public static final int operate_invite_text = 2131100002;
    public static final int operate_layout = 2131099969;
    public static final int operate_send_text = 2131100004;
    public static final int other_title_layout = 2131099902;
    public static final int pager = 2131099772;
    public static final int percentage_text = 2131099782;
    public static final int person_icon = 2131099885;
    /**
     * person_layout, 2131099769, sits well apart from its numbered variants, and those run
     * backwards: person_layout_1 is 2131099890 and person_layout_4 is 2131099887, with
     * person_layout_close just below at 2131099886.
     */
    public static final int person_layout = 2131099769;
    public static final int person_layout_1 = 2131099890;
    public static final int person_layout_2 = 2131099889;
    public static final int person_layout_3 = 2131099888;
    public static final int person_layout_4 = 2131099887;
    public static final int person_layout_close = 2131099886;
    public static final int person_nick = 2131099884;
    public static final int play = 2131099946;
    public static final int pop_cancel = 2131099988;
    public static final int pop_close = 2131099977;
    public static final int pop_content = 2131099992;
    public static final int pop_deletefile_layout = 2131099993;
    public static final int pop_main = 2131099999;
    public static final int pop_title = 2131099991;
    public static final int process = 2131099939;
    public static final int process_1 = 2131099932;
    public static final int process_operate = 2131099933;
    /**
     * progressBar, 2131099870, is lower than progressBar_1 at 2131099925, and both are apart from
     * progress_circular and progress_horizontal, which sit next to each other at 2131099672 and
     * 2131099673.
     */
    public static final int progressBar = 2131099870;
    public static final int progressBar_1 = 2131099925;
    public static final int progress_circular = 2131099672;
    public static final int progress_frame = 2131100064;
    public static final int progress_horizontal = 2131099673;
    public static final int promoter_frame = 2131100063;
    public static final int qr_code = 2131099812;
    public static final int radio = 2131099701;
    public static final int rec_translate_layout = 2131099733;
    public static final int rec_translate_text = 2131099734;
    public static final int receiver_nick = 2131099935;
    public static final int receiver_nick_1 = 2131099926;
    public static final int recode_list = 2131099831;
    public static final int recover_progressbar = 2131100010;
    /**
     * The nine remo_item_ constants are 2131100019 to 2131100027, with remo_item_ly lowest and
     * remo_item_text_size highest; user_info follows at 2131100028.
     */
    public static final int remo_item_ads_ly = 2131100020;
    public static final int remo_item_icon = 2131100021;
    public static final int remo_item_ly = 2131100019;
    public static final int remo_item_text_info = 2131100022;
    public static final int remo_item_text_size = 2131100027;
    public static final int remo_item_text_summary = 2131100024;
    public static final int remo_item_text_title = 2131100023;
    public static final int remo_item_text_ver = 2131100026;
    public static final int remo_item_text_ver_info = 2131100025;
    public static final int resend = 2131100016;
    public static final int right_btn = 2131099833;
    public static final int roundProgressBar2 = 2131099744;
    public static final int save_layout = 2131099777;
    /**
     * The savepath_ constants, together with six sel_saveposi_ ids such as
     * sel_saveposi_sel_inter_text at 2131099792, fill 2131099784 to 2131099806 with no gaps,
     * savepath_title_ly lowest and savepath_tip2_text highest.
     */
    public static final int savepath_btn = 2131099803;
    public static final int savepath_content_ly = 2131099785;
    public static final int savepath_posi_ly = 2131099786;
    public static final int savepath_sel_ext_btn = 2131099796;
    public static final int savepath_sel_ext_cb = 2131099798;
    public static final int savepath_sel_ext_left_ly = 2131099797;
    public static final int savepath_sel_ext_ly = 2131099795;
    public static final int savepath_sel_ext_text_ly = 2131099799;
    public static final int savepath_sel_int_btn = 2131099788;
    public static final int savepath_sel_int_cb = 2131099790;
    public static final int savepath_sel_int_left_ly = 2131099789;
    public static final int savepath_sel_int_ly = 2131099787;
    public static final int savepath_sel_int_text_ly = 2131099791;
    public static final int savepath_tip1_text = 2131099805;
    public static final int savepath_tip2_text = 2131099806;
    public static final int savepath_tip_ly = 2131099804;
    public static final int savepath_title_ly = 2131099784;
    public static final int scan_result_ani = 2131100012;
    public static final int scan_result_layout = 2131100011;
    public static final int scroll_content = 2131099807;
    public static final int search_ani = 2131100009;
    public static final int search_badge = 2131099704;
    public static final int search_bar = 2131099703;
    public static final int search_button = 2131099705;
    public static final int search_close_btn = 2131099710;
    public static final int search_edit_frame = 2131099706;
    public static final int search_go_btn = 2131099712;
    public static final int search_layout = 2131099916;
    public static final int search_mag_icon = 2131099707;
    public static final int search_plate = 2131099708;
    public static final int search_src_text = 2131099709;
    public static final int search_view = 2131099917;
    public static final int search_voice_btn = 2131099713;
    /**
     * The other 21 sel_saveposi_ constants occupy 2131100029 to 2131100049 with no gaps, from
     * sel_saveposi_title_ly to sel_saveposi_empty_ly, so the sel_saveposi_ prefix alone does not
     * show which of the two numeric blocks an id belongs to.
     */
    public static final int sel_saveposi_btn = 2131100048;
    public static final int sel_saveposi_empty_ly = 2131100049;
    public static final int sel_saveposi_notip_ly = 2131100045;
    public static final int sel_saveposi_sel_ext_free_text = 2131099801;
    public static final int sel_saveposi_sel_ext_text = 2131099800;
    public static final int sel_saveposi_sel_ext_text_sub = 2131099802;
    public static final int sel_saveposi_sel_exter_cb = 2131100042;
    public static final int sel_saveposi_sel_exter_free_tip = 2131100044;
    public static final int sel_saveposi_sel_exter_ly = 2131100041;
    public static final int sel_saveposi_sel_exter_text_tip = 2131100043;
    public static final int sel_saveposi_sel_int_free_text = 2131099793;
    public static final int sel_saveposi_sel_inter_cb = 2131100038;
    public static final int sel_saveposi_sel_inter_free_tip = 2131100040;
    public static final int sel_saveposi_sel_inter_ly = 2131100037;
    public static final int sel_saveposi_sel_inter_text = 2131099792;
    public static final int sel_saveposi_sel_inter_text_sub = 2131099794;
    public static final int sel_saveposi_sel_inter_text_tip = 2131100039;
    public static final int sel_saveposi_sel_notip_cb = 2131100046;
    public static final int sel_saveposi_sel_notip_text_tip = 2131100047;
    public static final int sel_saveposi_sel_size_ly = 2131100032;
    public static final int sel_saveposi_sel_tip1_size_text = 2131100035;
    public static final int sel_saveposi_sel_tip1_sub_ly = 2131100033;
    public static final int sel_saveposi_sel_tip1_text = 2131100034;
    public static final int sel_saveposi_sel_tip2_text = 2131100036;
    public static final int sel_saveposi_title = 2131100030;
    public static final int sel_saveposi_title_line_ly = 2131100031;
    public static final int sel_saveposi_title_ly = 2131100029;
    public static final int select_chechbox = 2131099866;
    public static final int sendFile_total_layout = 2131099981;
    public static final int sendFile_total_txt = 2131099982;
    public static final int send_btn = 2131099775;
    public static final int send_btn_layout = 2131099737;
    /**
     * send_layout, send_btn and main_layout are 2131099774 to 2131099776, while send_btn_layout
     * and send_translate_layout are lower at 2131099737 and 2131099732.
     */
    public static final int send_layout = 2131099774;
    public static final int send_translate_layout = 2131099732;
    public static final int sender_image = 2131099940;
    public static final int sender_image_1 = 2131099922;
    public static final int sender_nick = 2131099941;
    public static final int sender_nick_1 = 2131099923;
    public static final int set_savepath_layout = 2131099761;
    public static final int shortcut = 2131099700;
    public static final int showCustom = 2131099655;
    public static final int showHome = 2131099652;
    public static final int showTitle = 2131099654;
    public static final int show_guide_layout = 2131100017;
    public static final int sidrbar = 2131099716;
    public static final int size = 2131099913;
    public static final int size_sort_btn = 2131099852;
    public static final int size_sort_layout = 2131099973;
    public static final int split_action_bar = 2131099684;
    public static final int status_msg = 2131100065;
    public static final int step_2 = 2131099808;
    public static final int step_3 = 2131099810;
    public static final int submit_area = 2131099711;
    /**
     * suggest_title_ly, suggest_ly, suggest_edit_ly, suggest_btn_send, suggest_edit and
     * suggest_list are 2131099813 to 2131099818 in that order, while the twelve suggest_item_
     * constants form a separate run, 2131100050 to 2131100061.
     */
    public static final int suggest_btn_send = 2131099816;
    public static final int suggest_edit = 2131099817;
    public static final int suggest_edit_ly = 2131099815;
    public static final int suggest_item_date_user_ly = 2131100057;
    public static final int suggest_item_dev_date = 2131100052;
    public static final int suggest_item_dev_date_ly = 2131100051;
    public static final int suggest_item_dev_icon = 2131100054;
    public static final int suggest_item_dev_ly = 2131100050;
    public static final int suggest_item_dev_msg = 2131100055;
    public static final int suggest_item_msg_dev_ly = 2131100053;
    public static final int suggest_item_msg_user_ly = 2131100059;
    public static final int suggest_item_user_date = 2131100058;
    public static final int suggest_item_user_icon = 2131100060;
    public static final int suggest_item_user_ly = 2131100056;
    public static final int suggest_item_user_msg = 2131100061;
    public static final int suggest_list = 2131099818;
    public static final int suggest_ly = 2131099814;
    public static final int suggest_title_ly = 2131099813;
    public static final int tabMode = 2131099650;
    public static final int text = 2131099912;
    public static final int time_sort_layout = 2131099971;
    public static final int timelong = 2131099945;
    public static final int title = 2131099697;
    public static final int top = 2131099679;
    public static final int top_action_bar = 2131099686;
    public static final int top_rank_btn = 2131099850;
    public static final int top_rank_empty_text = 2131099836;
    public static final int top_rank_layout = 2131099970;
    public static final int total_beat_user = 2131099749;
    public static final int total_translate_data = 2131099748;
    public static final int transmission_text = 2131099781;
    public static final int triangle = 2131099676;
    /**
     * The eight umeng_common_ constants are 2131100067 to 2131100074, directly after loading at
     * 2131100066.
     */
    public static final int umeng_common_icon_view = 2131100067;
    public static final int umeng_common_notification = 2131100071;
    public static final int umeng_common_notification_controller = 2131100068;
    public static final int umeng_common_progress_bar = 2131100074;
    public static final int umeng_common_progress_text = 2131100073;
    public static final int umeng_common_rich_notification_cancel = 2131100070;
    public static final int umeng_common_rich_notification_continue = 2131100069;
    public static final int umeng_common_title = 2131100072;
    /**
     * The 31 umeng_fb_ constants lie within 2131100075 to 2131100107; the only two values in that
     * span they leave unused, 2131100095 and 2131100096, belong to fb_reply_item_view_tag and
     * fb_reply_item_view_line.
     */
    public static final int umeng_fb_action_collapse = 2131100081;
    public static final int umeng_fb_audio_dialog_count_down_tag_tv = 2131100079;
    public static final int umeng_fb_audio_dialog_count_down_tv = 2131100077;
    public static final int umeng_fb_audio_dialog_count_tv = 2131100078;
    public static final int umeng_fb_audio_dialog_layout = 2131100076;
    public static final int umeng_fb_contact_spinner = 2131100090;
    public static final int umeng_fb_contact_title = 2131100080;
    public static final int umeng_fb_container = 2131100075;
    public static final int umeng_fb_image_detail_imageview = 2131100086;
    public static final int umeng_fb_input_layout = 2131100087;
    public static final int umeng_fb_keyboard_tag_btn = 2131100097;
    public static final int umeng_fb_plus_btn = 2131100094;
    public static final int umeng_fb_record_btn = 2131100098;
    public static final int umeng_fb_record_tag_btn = 2131100093;
    public static final int umeng_fb_reply_audio_duration = 2131100102;
    public static final int umeng_fb_reply_audio_layout = 2131100100;
    public static final int umeng_fb_reply_audio_play_anim = 2131100101;
    public static final int umeng_fb_reply_content = 2131100105;
    public static final int umeng_fb_reply_content_layout = 2131100099;
    public static final int umeng_fb_reply_date = 2131100103;
    public static final int umeng_fb_reply_image = 2131100106;
    public static final int umeng_fb_reply_item_view_line = 2131100089;
    public static final int umeng_fb_reply_item_view_tag = 2131100088;
    public static final int umeng_fb_reply_list = 2131100085;
    public static final int umeng_fb_resend = 2131100104;
    public static final int umeng_fb_send_btn = 2131100091;
    public static final int umeng_fb_send_content = 2131100092;
    public static final int umeng_fb_send_layout = 2131100083;
    public static final int umeng_fb_spinnerTarget = 2131100082;
    public static final int umeng_fb_swipe_container = 2131100084;
    public static final int umeng_fb_welcome_info = 2131100107;
    /**
     * The eight umeng_update_ constants close the numeric range at 2131100108 to 2131100115, with
     * umeng_update_id_ignore holding the largest value in the class.
     */
    public static final int umeng_update_content = 2131100111;
    public static final int umeng_update_frame = 2131100108;
    public static final int umeng_update_id_cancel = 2131100114;
    public static final int umeng_update_id_check = 2131100112;
    public static final int umeng_update_id_close = 2131100110;
    public static final int umeng_update_id_ignore = 2131100115;
    public static final int umeng_update_id_ok = 2131100113;
    public static final int umeng_update_wifi_indicator = 2131100109;
    public static final int underline = 2131099677;
    public static final int up = 2131099687;
    public static final int useLogo = 2131099651;
    /**
     * The eight user_ constants other than user_info and user_name run from 2131099876 to
     * 2131099883, user_expand lowest and user_rank highest; user_name is 2131099779 and user_info
     * 2131100028.
     */
    public static final int user_expand = 2131099876;
    public static final int user_icon = 2131099878;
    public static final int user_icon_first = 2131099881;
    public static final int user_info = 2131100028;
    public static final int user_more_layout = 2131099880;
    public static final int user_more_number = 2131099882;
    public static final int user_name = 2131099779;
    public static final int user_nick = 2131099879;
    public static final int user_only_layout = 2131099877;
    public static final int user_rank = 2131099883;
    /**
     * The version_ constants take 2131099717 to 2131099724 except 2131099718, which is
     * back_layout; version__ver is 2131099723.
     */
    public static final int version__ver = 2131099723;
    public static final int version_ads_ly = 2131099724;
    public static final int version_content_ly = 2131099719;
    public static final int version_icon = 2131099720;
    public static final int version_name = 2131099722;
    public static final int version_text_ly = 2131099721;
    public static final int version_title_ly = 2131099717;
    public static final int wave_view = 2131099979;
    public static final int wifi_layout = 2131099942;
    /**
     * wifi_name, 2131099809, lies between step_2 at 2131099808 and step_3 at 2131099810, not next
     * to wifi_layout at 2131099942.
     */
    public static final int wifi_name = 2131099809;
    public static final int withText = 2131099660;
}
