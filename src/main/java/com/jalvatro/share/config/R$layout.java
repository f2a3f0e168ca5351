/*
 * Maps each name to an int constant; the class has no methods and no state beyond these constants.
 * Every field is a compile-time constant, so javac copies the number into each class that reads
 * it, and reading it does not initialize this class. A class compiled against an older value keeps
 * the old number until it is recompiled. Values run consecutively from 2130903040 to 2130903175 in
 * listing order, so no two fields here share a value.
 */
package com.jalvatro.share.config;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so only the implicit one exists,
 * and no instance is needed because every member is static.
 */
public final class R$layout {
    /**
     * Start of the block: 2130903040 is 0x7F030000 in hexadecimal, and each later line adds one. A
     * field's value is therefore this number plus its zero-based position, and the whole block
     * stays below the raw block at 0x7F050000 and the string block at 0x7F0B0000.
     */
    public static final int abc_action_bar_decor = 2130903040;
    public static final int abc_action_bar_decor_include = 2130903041;
    public static final int abc_action_bar_decor_overlay = 2130903042;
    public static final int abc_action_bar_home = 2130903043;
    public static final int abc_action_bar_tab = 2130903044;
    public static final int abc_action_bar_tabbar = 2130903045;
    public static final int abc_action_bar_title_item = 2130903046;
    public static final int abc_action_bar_view_list_nav_layout = 2130903047;
    public static final int abc_action_menu_item_layout = 2130903048;
    public static final int abc_action_menu_layout = 2130903049;
    public static final int abc_action_mode_bar = 2130903050;
    public static final int abc_action_mode_close_item = 2130903051;
    public static final int abc_activity_chooser_view = 2130903052;
    public static final int abc_activity_chooser_view_include = 2130903053;
    public static final int abc_activity_chooser_view_list_item = 2130903054;
    public static final int abc_expanded_menu_layout = 2130903055;
    public static final int abc_list_menu_item_checkbox = 2130903056;
    public static final int abc_list_menu_item_icon = 2130903057;
    public static final int abc_list_menu_item_layout = 2130903058;
    public static final int abc_list_menu_item_radio = 2130903059;
    public static final int abc_popup_menu_item_layout = 2130903060;
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_search_view = 2130903062;
    public static final int abc_simple_decor = 2130903063;
    /**
     * This is position 24, so its value is 2130903040 + 24 = 2130903064. It is the first value
     * after the abc_ run, which ends at abc_simple_decor with 2130903063.
     */
    public static final int ac_image_list = 2130903064;
    public static final int activity_about = 2130903065;
    public static final int activity_avatar_info = 2130903066;
    public static final int activity_boot = 2130903067;
    public static final int activity_faq = 2130903068;
    public static final int activity_feedback = 2130903069;
    public static final int activity_home_ani = 2130903070;
    public static final int activity_home_buttom = 2130903071;
    public static final int activity_home_drawer = 2130903072;
    public static final int activity_home_fragment = 2130903073;
    public static final int activity_home_pager = 2130903074;
    public static final int activity_home_send = 2130903075;
    public static final int activity_personal_info = 2130903076;
    public static final int activity_recommond = 2130903077;
    public static final int activity_setsavepath = 2130903078;
    public static final int activity_share_hot = 2130903079;
    public static final int activity_suggest = 2130903080;
    public static final int activity_user_alias_info = 2130903081;
    public static final int ads_banner_ly = 2130903082;
    public static final int ads_cus_ly = 2130903083;
    public static final int ads_group_ly = 2130903084;
    public static final int ads_mine_ly = 2130903085;
    public static final int crumbs_navigation_bar = 2130903086;
    public static final int cus_toast_ly = 2130903087;
    /**
     * Prefixes do not restart the count: the fragment_ entries continue directly from cus_toast_ly
     * at 2130903087, so every group draws from one shared counter.
     */
    public static final int fragment_category_classity = 2130903088;
    public static final int fragment_history_send = 2130903089;
    public static final int fragment_image_classity = 2130903090;
    public static final int fragment_top_rank = 2130903091;
    public static final int fragment_toprak_apk_classity = 2130903092;
    public static final int gdt_native_list_item_ly = 2130903093;
    public static final int glview_apks_item = 2130903094;
    public static final int glview_apks_item_no_head = 2130903095;
    public static final int glview_audios_item = 2130903096;
    /**
     * The six home_btm_ entries take 2130903097 through 2130903102, adjacent because they are
     * listed together, not because of any rule tied to the prefix.
     */
    public static final int home_btm_connect_phone = 2130903097;
    public static final int home_btm_connected_layout = 2130903098;
    public static final int home_btm_conneting_layout = 2130903099;
    public static final int home_btm_disable_send = 2130903100;
    public static final int home_btm_invite_layout = 2130903101;
    public static final int home_btm_user_layout = 2130903102;
    public static final int home_person_layout = 2130903103;
    public static final int home_right_person_layout = 2130903104;
    public static final int image_camera_gridview = 2130903105;
    public static final int image_file_dir_layout = 2130903106;
    public static final int inbox_file_list = 2130903107;
    public static final int include_file_directory_layout = 2130903108;
    public static final int include_give_link = 2130903109;
    public static final int include_guide = 2130903110;
    public static final int include_guide_connect = 2130903111;
    public static final int include_guide_select = 2130903112;
    public static final int include_list_top_link = 2130903113;
    public static final int item_apk_expand_group = 2130903114;
    public static final int item_apk_expandlist = 2130903115;
    public static final int item_category_cloose = 2130903116;
    public static final int item_explorerfile_list = 2130903117;
    public static final int item_file_list = 2130903118;
    public static final int item_fragment_apk_list = 2130903119;
    public static final int item_fragment_audio_list = 2130903120;
    public static final int item_fragment_unintall_apk_list = 2130903121;
    public static final int item_fragment_video_list = 2130903122;
    public static final int item_glview_apks_item = 2130903123;
    public static final int item_icon_gridview = 2130903124;
    public static final int item_image_file_list = 2130903125;
    public static final int item_image_gridview = 2130903126;
    public static final int item_record_rec = 2130903127;
    public static final int item_record_rec_1 = 2130903128;
    public static final int item_record_sender = 2130903129;
    public static final int item_record_sender_1 = 2130903130;
    public static final int item_scan_result_connection = 2130903131;
    public static final int item_top_rank = 2130903132;
    public static final int listview_video_item = 2130903133;
    public static final int mine_dl_list_item_ly = 2130903134;
    public static final int no_data_layout = 2130903135;
    public static final int phone_file_list = 2130903136;
    public static final int pop_app_sort = 2130903137;
    public static final int pop_check_airplane = 2130903138;
    public static final int pop_create_connection = 2130903139;
    public static final int pop_delete_affirm = 2130903140;
    public static final int pop_delete_all_history = 2130903141;
    public static final int pop_download = 2130903142;
    public static final int pop_exist = 2130903143;
    public static final int pop_main = 2130903144;
    public static final int pop_memory_lack = 2130903145;
    public static final int pop_no_user_operate = 2130903146;
    public static final int pop_only_operate = 2130903147;
    public static final int pop_receive_connection = 2130903148;
    public static final int pop_record_operate = 2130903149;
    public static final int pop_select_window = 2130903150;
    public static final int pop_update = 2130903151;
    public static final int pop_user_operate = 2130903152;
    public static final int remo_list_item_ly = 2130903153;
    public static final int scaner_user_info = 2130903154;
    public static final int sel_saveposi_dialog_ly = 2130903155;
    public static final int suggest_list_item_dev_ly = 2130903156;
    public static final int suggest_list_item_user_ly = 2130903157;
    /**
     * Its value, 2130903158 (base + 118), follows from where it sits in the list, far from the
     * abc_ run, not from its prefix.
     */
    public static final int support_simple_spinner_dropdown_item = 2130903158;
    public static final int tb_munion_aditem = 2130903159;
    public static final int tb_munion_adview = 2130903160;
    /**
     * The fifteen umeng_ prefixed entries take 2130903161 through 2130903175 and close the block.
     */
    public static final int umeng_common_download_notification = 2130903161;
    public static final int umeng_fb_activity_conversation = 2130903162;
    public static final int umeng_fb_audio_dialog = 2130903163;
    public static final int umeng_fb_contact = 2130903164;
    public static final int umeng_fb_contact_spinner = 2130903165;
    public static final int umeng_fb_fragment = 2130903166;
    public static final int umeng_fb_image_dialog = 2130903167;
    public static final int umeng_fb_input_contact = 2130903168;
    public static final int umeng_fb_input_conversation = 2130903169;
    public static final int umeng_fb_input_conversation_audio = 2130903170;
    public static final int umeng_fb_reply_item_audio = 2130903171;
    public static final int umeng_fb_reply_item_image = 2130903172;
    public static final int umeng_fb_reply_item_text = 2130903173;
    public static final int umeng_fb_welcome_item = 2130903174;
    /**
     * Last value, 0x7F030087 or base + 135, so the class holds 136 constants. Inserting a name
     * mid-list and renumbering would shift every later value, while classes compiled earlier keep
     * the inlined old numbers. Reusing a value would make two names compare equal.
     */
    public static final int umeng_update_dialog = 2130903175;
}
