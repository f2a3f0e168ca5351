/*
 * String constants used as keys. Each ad key is ads_ followed by a network token, a placement
 * token (banner, inster or boot) and an event token (call, onclick, err_dis, sec_dis or close).
 * Each constant name mirrors its value in upper case, with AD_ for ads_. The keys after the ad
 * groups serve other features and include prefixes and separators for building longer keys.
 * Nothing here enforces unique values, so two constants sharing a string could not be told apart
 * by anything reading the key.
 */
package com.jalvatro.umeng;

public class PreferenceKeys {
	/*
	 * 广告-百度重要事件
	 */
	public static final String AD_BAIDU_BANNER_CALL = "ads_baidu_banner_call";

	/**
	 * This group gives all three placements the call, onclick, err_dis and sec_dis keys. It is the
	 * only group with an onclick key for boot.
	 */
	public static final String AD_BAIDU_BANNER_ONCLICK = "ads_baidu_banner_onclick";

	public static final String AD_BAIDU_BANNER_ERR_DIS = "ads_baidu_banner_err_dis";

	public static final String AD_BAIDU_BANNER_SEC_DIS = "ads_baidu_banner_sec_dis";

	public static final String AD_BAIDU_INSTER_CALL = "ads_baidu_inster_call";

	public static final String AD_BAIDU_INSTER_ONCLICK = "ads_baidu_inster_onclick";

	public static final String AD_BAIDU_INSTER_ERR_DIS = "ads_baidu_inster_err_dis";

	public static final String AD_BAIDU_INSTER_SEC_DIS = "ads_baidu_inster_sec_dis";

	public static final String AD_BAIDU_BOOT_CALL = "ads_baidu_boot_call";

	public static final String AD_BAIDU_BOOT_ONCLICK = "ads_baidu_boot_onclick";

	public static final String AD_BAIDU_BOOT_ERR_DIS = "ads_baidu_boot_err_dis";

	public static final String AD_BAIDU_BOOT_SEC_DIS = "ads_baidu_boot_sec_dis";

	/*
	 * 广告-GDT重要事件
	 */
	public static final String AD_GDT_BANNER_CALL = "ads_gdt_banner_call";

	/**
	 * Unlike the group above, boot here has no onclick key, and inster adds a close key.
	 */
	public static final String AD_GDT_BANNER_ONCLICK = "ads_gdt_banner_onclick";

	public static final String AD_GDT_BANNER_ERR_DIS = "ads_gdt_banner_err_dis";

	public static final String AD_GDT_BANNER_SEC_DIS = "ads_gdt_banner_sec_dis";

	public static final String AD_GDT_INSTER_CALL = "ads_gdt_inster_call";

	public static final String AD_GDT_INSTER_CLOSE = "ads_gdt_inster_close";

	public static final String AD_GDT_INSTER_ONCLICK = "ads_gdt_inster_onclick";

	public static final String AD_GDT_INSTER_ERR_DIS = "ads_gdt_inster_err_dis";

	public static final String AD_GDT_INSTER_SEC_DIS = "ads_gdt_inster_sec_dis";

	public static final String AD_GDT_BOOT_CALL = "ads_gdt_boot_call";

	public static final String AD_GDT_BOOT_ERR_DIS = "ads_gdt_boot_err_dis";

	public static final String AD_GDT_BOOT_SEC_DIS = "ads_gdt_boot_sec_dis";

	/*
	 * 广告-Bayi重要事件
	 */
	public static final String AD_BAYI_BOOT_CALL = "ads_bayi_boot_call";

	/**
	 * This group and the next list boot first and define no onclick keys. Only inster has a close
	 * key.
	 */
	public static final String AD_BAYI_BOOT_ERR_DIS = "ads_bayi_boot_err_dis";

	public static final String AD_BAYI_BOOT_SEC_DIS = "ads_bayi_boot_sec_dis";

	public static final String AD_BAYI_BANNER_CALL = "ads_bayi_banner_call";

	public static final String AD_BAYI_BANNER_ERR_DIS = "ads_bayi_banner_err_dis";

	public static final String AD_BAYI_BANNER_SEC_DIS = "ads_bayi_banner_sec_dis";

	public static final String AD_BAYI_INSTER_CALL = "ads_bayi_inster_call";

	public static final String AD_BAYI_INSTER_ERR_DIS = "ads_bayi_inster_err_dis";

	public static final String AD_BAYI_INSTER_SEC_DIS = "ads_bayi_inster_sec_dis";

	public static final String AD_BAYI_INSTER_CLOSE = "ads_bayi_inster_close";

	/*
	 * 广告-Feiwo重要事件
	 */
	public static final String AD_FEIWO_BOOT_CALL = "ads_feiwo_boot_call";

	/**
	 * Same key set as the group above, with only the network token changed in each value.
	 */
	public static final String AD_FEIWO_BOOT_ERR_DIS = "ads_feiwo_boot_err_dis";

	public static final String AD_FEIWO_BOOT_SEC_DIS = "ads_feiwo_boot_sec_dis";

	public static final String AD_FEIWO_BANNER_CALL = "ads_feiwo_banner_call";

	public static final String AD_FEIWO_BANNER_ERR_DIS = "ads_feiwo_banner_err_dis";

	public static final String AD_FEIWO_BANNER_SEC_DIS = "ads_feiwo_banner_sec_dis";

	public static final String AD_FEIWO_INSTER_CALL = "ads_feiwo_inster_call";

	public static final String AD_FEIWO_INSTER_ERR_DIS = "ads_feiwo_inster_err_dis";

	public static final String AD_FEIWO_INSTER_SEC_DIS = "ads_feiwo_inster_sec_dis";

	public static final String AD_FEIWO_INSTER_CLOSE = "ads_feiwo_inster_close";

	/*
	 * 广告-FW重要事件
	 */
	public static final String AD_FW_BOOT_CALL = "ads_fw_boot_call";

	/**
	 * Values use the token fw, distinct from feiwo above, so the two groups never share a key.
	 * Unlike both groups above, this one defines no inster close key.
	 */
	public static final String AD_FW_BOOT_ERR_DIS = "ads_fw_boot_err_dis";

	public static final String AD_FW_BOOT_SEC_DIS = "ads_fw_boot_sec_dis";

	public static final String AD_FW_BANNER_CALL = "ads_fw_banner_call";

	public static final String AD_FW_BANNER_ERR_DIS = "ads_fw_banner_err_dis";

	public static final String AD_FW_BANNER_SEC_DIS = "ads_fw_banner_sec_dis";

	public static final String AD_FW_INSTER_CALL = "ads_fw_inster_call";

	public static final String AD_FW_INSTER_ERR_DIS = "ads_fw_inster_err_dis";

	public static final String AD_FW_INSTER_SEC_DIS = "ads_fw_inster_sec_dis";

	/**
	 * None of the values from here on starts with ads_, so they cannot collide with the ad keys
	 * above.
	 */
	public static final String UPDATE = "update";

	public static final String SUGGEST = "suggest";

	public static final String RECOM_APP = "recomapp";

	public static final String VIEW_CLASSIFY_PREFIX = "view_classify_";

	/**
	 * _photo_ is not a substring of _photos_, so a search for one separator never matches a key
	 * built with the other. The prefixes end with an underscore, so appended parts stay delimited.
	 */
	public static final String PHOTOS_SEPARATOR = "_photos_";

	public static final String PHOTO_SEPARATOR = "_photo_";

	public static final String SAVE_CLASSIFY_PREFIX = "save_classify_";

	public static final String PUSH_DEVICE_ID_PREFIX = "umeng_puhs_device_id_";

	public static final String REMOVE_APP = "umeng_remove_app";

	/**
	 * Both rmads keys share the rmads_signin_ stem and differ only in the last token.
	 */
	public static final String RMADS_SIGNIN_CALL = "rmads_signin_call";

	public static final String RMADS_SIGNIN_SEC = "rmads_signin_sec";
}
