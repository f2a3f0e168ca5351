/*
 * Collects string constants used as keys so callers share one exact spelling for each; the values
 * are case-sensitive and mix styles, such as CityRouteLatestTime and screen_name, so they must be
 * copied verbatim.
 */
package com.jalvatro.ads.database;

public class StorageKeys {
    public static final String TELEPHONE_KEY = "telephone";
    public static final String CITY_ROUTE_LATEST_TIME_KEY = "CityRouteLatestTime";
    public static final String SHARE_ROUTE_LATEST_TIME_KEY = "ShareRouteLatestTime";
    public static final String GET_ROUTE_LATEST_TIME_KEY = "GetRouteLatestTime";
    public static final String PHOTOS_TEXT_LY_SWI_KEY = "PhotosTextLySwi";
    public static final String PUSH_VOICE_SWI_KEY = "PushVoiceSwi";

    /**
     * This group's values are all lower-case, with underscores where a key has several words.
     */
    public static final String UID_KEY = "uid";
    public static final String GENDER_KEY = "gender";
    public static final String SCREEN_NAME_KEY = "screen_name";
    public static final String OPENID_KEY = "openid";
    public static final String PROFILE_IMAGE_URL_KEY = "profile_image_url";
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String VERIFIED_KEY = "verified";

    public static final String QQ_KEY = "QQ";
    public static final String WX_KEY = "WX";
}
