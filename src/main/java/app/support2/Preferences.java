package app.support2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: one private SharedPreferences file read and written through typed helpers.
 * A helper that takes a user's token keeps its value under its own key followed by that token.
 */
public class Preferences {

    public static final String BLOCKED_IDS_KEY = "blocked_ids_key";
    public static final String BULLETIN_KEY = "bulletin_key";
    public static final String CAPTCHA_KEY = "captcha_key";
    public static final String CAPTCHA_KEY_104 = "captcha_key_104";
    public static final String CAPTCHA_KEY_106 = "captcha_key_106";
    public static final String CAPTCHA_KEY_107 = "captcha_key_107";
    public static final String CAPTCHA_KEY_108 = "captcha_key_108";
    public static final String COUNT_KEY_PREFIX = "count_key_prefix";
    public static final String CURRENT_GAME_ID = "current_game_id";
    public static final String ENTER_PREFIX = "enter_prefix";
    public static final String ERROR_MESSAGE_KEY = "error_message_key";
    public static final String GAME_PK_HIDDEN = "game_pk_hidden";
    public static final String GUIDE_KEY_SUFFIX = "guide_key_suffix";
    public static final String HINT_SHOWN_KEY = "hint_shown_key";
    public static final String INVITE_TEXT_KEY = "invite_text_key";
    public static final String KEY = "key";
    public static final String KEY_ACCOUNT = "key_account";
    public static final String KEY_ACCOUNT_KEY = "key_account_key";
    public static final String KEY_AD_COUNT = "key_ad_count";
    public static final String KEY_AD_DESCRIPTION = "key_ad_description";
    public static final String KEY_AD_LABEL = "key_ad_label";
    public static final String KEY_AD_LEVEL = "key_ad_level";
    public static final String KEY_AD_STATUS = "key_ad_status";
    public static final String KEY_AD_TEXT = "key_ad_text";
    public static final String KEY_AD_URL = "key_ad_url";
    public static final String KEY_APPLY_CHECK_TIME = "key_apply_check_time";
    public static final String KEY_APPLY_STATE = "key_apply_state";
    public static final String KEY_AUDIT_TIME = "key_audit_time";
    public static final String KEY_BADGE_FAILED = "key_badge_failed";
    public static final String KEY_BADGE_UPDATE_FLAG = "key_badge_update_flag";
    public static final String KEY_BITRATE_TIP = "key_bitrate_tip";
    public static final String KEY_CALL_RETRY_SECONDS = "key_call_retry_seconds";
    public static final String KEY_CALL_SWITCH = "key_call_switch";
    public static final String KEY_CHECK_DIALOG_CHECKED = "key_check_dialog_checked";
    public static final String KEY_COME_OUT_GUIDE = "key_come_out_guide";
    public static final String KEY_CONFIG_CACHE = "key_config_cache";
    public static final String KEY_COUNT = "key_count";
    public static final String KEY_DATE = "key_date";
    public static final String KEY_DEBUG_ALT_TOGGLE = "key_debug_alt_toggle";
    public static final String KEY_DEBUG_SWITCH = "key_debug_switch";
    public static final String KEY_DEBUG_TOGGLE_STAT = "key_debug_toggle_stat";
    public static final String KEY_DEVICE_INFO_VALUE = "key_device_info_value";
    public static final String KEY_DEVICE_RESET = "key_device_reset";
    public static final String KEY_DIALOG_ENABLED = "key_dialog_enabled";
    public static final String KEY_DIALOG_SHOWN = "key_dialog_shown";
    public static final String KEY_DOWNLOAD_STATE = "key_download_state";
    public static final String KEY_ENABLED = "key_enabled";
    public static final String KEY_END_HOUR = "key_end_hour";
    public static final String KEY_END_MINUTE = "key_end_minute";
    public static final String KEY_FAVORITE = "key_favorite";
    public static final String KEY_FILTER_SWITCH = "key_filter_switch";
    public static final String KEY_FLAG = "key_flag";
    public static final String KEY_FOLLOWED_IDS = "key_followed_ids";
    public static final String KEY_FRONT_CAMERA = "key_front_camera";
    public static final String KEY_GUIDE_SHOWN = "key_guide_shown";
    public static final String KEY_HAS_SHARED = "key_has_shared";
    public static final String KEY_HEARTBEAT_TIMEOUT = "key_heartbeat_timeout";
    public static final String KEY_IGNORED_VERSION = "key_ignored_version";
    public static final String KEY_IMAGE_SAVED = "key_image_saved";
    public static final String KEY_INVITE_CODE = "key_invite_code";
    public static final String KEY_JOIN_HINT_SHOWN = "key_join_hint_shown";
    public static final String KEY_LAST_ACCOUNT = "key_last_account";
    public static final String KEY_LAST_BADGE_DATE = "key_last_badge_date";
    public static final String KEY_LAST_CHANNEL = "key_last_channel";
    public static final String KEY_LAST_DATE = "key_last_date";
    public static final String KEY_LAST_GROUP = "key_last_group";
    public static final String KEY_LAST_IMAGE_URL = "key_last_image_url";
    public static final String KEY_LAST_LOG_UPLOAD_TIME = "key_last_log_upload_time";
    public static final String KEY_LAST_PHONE_LOGIN = "key_last_phone_login";
    public static final String KEY_LAST_SHARE_PLATFORM = "key_last_share_platform";
    public static final String KEY_LAST_STATE = "key_last_state";
    public static final String KEY_LAST_UPDATE_TIME = "key_last_update_time";
    public static final String KEY_LAST_VERSION = "key_last_version";
    public static final String KEY_LETTER_NOTIFY = "key_letter_notify";
    public static final String KEY_LEVEL = "key_level";
    public static final String KEY_LIVE_TAB_POSITION = "key_live_tab_position";
    public static final String KEY_LOCAL_TIME = "key_local_time";
    public static final String KEY_LOGIN_ACCOUNT = "key_login_account";
    public static final String KEY_LOGIN_INFO = "key_login_info";
    public static final String KEY_LOGIN_MODE = "key_login_mode";
    public static final String KEY_LOGIN_SESSION = "key_login_session";
    public static final String KEY_MIRROR = "key_mirror";
    public static final String KEY_MSG_SWITCH = "key_msg_switch";
    public static final String KEY_NOBILITY_INFO = "key_nobility_info";
    public static final String KEY_NOTIFY_DIALOG_SHOWN = "key_notify_dialog_shown";
    public static final String KEY_NOTIFY_ENABLED = "key_notify_enabled";
    public static final String KEY_NOTIFY_GUIDE_COUNT = "key_notify_guide_count";
    public static final String KEY_NOTIFY_GUIDE_TIME = "key_notify_guide_time";
    public static final String KEY_ONLINE_STATUS = "key_online_status";
    public static final String KEY_OVERLAY_HIDDEN = "key_overlay_hidden";
    public static final String KEY_PATH = "key_path";
    public static final String KEY_PENDING_LETTER = "key_pending_letter";
    public static final String KEY_PENDING_NOTICE = "key_pending_notice";
    public static final String KEY_PENDING_VALUE = "key_pending_value";
    public static final String KEY_PHONE_HISTORY = "key_phone_history";
    public static final String KEY_PK_STARTED = "key_pk_started";
    public static final String KEY_PLAY_CHECK_INTERVAL = "key_play_check_interval";
    public static final String KEY_POPUP_SHOWN = "key_popup_shown";
    public static final String KEY_PREFIX = "key_prefix";
    public static final String KEY_PROMPT_COUNT = "key_prompt_count";
    public static final String KEY_PUSH_CONTENT_TYPE = "key_push_content_type";
    public static final String KEY_PUSH_SETTING_ENABLED = "key_push_setting_enabled";
    public static final String KEY_RATING_ENABLED = "key_rating_enabled";
    public static final String KEY_RATING_RECORD = "key_rating_record";
    public static final String KEY_RECOMMEND_TIME = "key_recommend_time";
    public static final String KEY_RED_DOT = "key_red_dot";
    public static final String KEY_RED_DOT_VISIBLE = "key_red_dot_visible";
    public static final String KEY_REGISTER_ACCOUNT = "key_register_account";
    public static final String KEY_REGISTER_EMAIL = "key_register_email";
    public static final String KEY_REGISTER_PASSWORD = "key_register_password";
    public static final String KEY_REGISTER_STATE = "key_register_state";
    public static final String KEY_REMIND_ENABLED = "key_remind_enabled";
    public static final String KEY_REPORT_FLAG = "key_report_flag";
    public static final String KEY_REPORT_START = "key_report_start";
    public static final String KEY_ROOM_CONFIG = "key_room_config";
    public static final String KEY_ROOM_STATE = "key_room_state";
    public static final String KEY_SERVER_SWITCH = "key_server_switch";
    public static final String KEY_SESSION_STATE = "key_session_state";
    public static final String KEY_SHARE_PLATFORM = "key_share_platform";
    public static final String KEY_SHARE_TYPE = "key_share_type";
    public static final String KEY_SHOWN = "key_shown";
    public static final String KEY_SHOWN_TIP = "key_shown_tip";
    public static final String KEY_SHOW_BADGE = "key_show_badge";
    public static final String KEY_SKIPPED_VERSION = "key_skipped_version";
    public static final String KEY_SLOT_A = "key_slot_a";
    public static final String KEY_SLOT_B = "key_slot_b";
    public static final String KEY_SLOT_C = "key_slot_c";
    public static final String KEY_SNS_BADGE = "key_sns_badge";
    public static final String KEY_SOUND_ENABLED = "key_sound_enabled";
    public static final String KEY_SPECIAL_NOTICE = "key_special_notice";
    public static final String KEY_START_FLAG = "key_start_flag";
    public static final String KEY_START_HOUR = "key_start_hour";
    public static final String KEY_START_MINUTE = "key_start_minute";
    public static final String KEY_STATUS = "key_status";
    public static final String KEY_STICKER_PANEL_SHOWN = "key_sticker_panel_shown";
    public static final String KEY_SUFFIX = "key_suffix";
    public static final String KEY_TABS = "key_tabs";
    public static final String KEY_TAB_EXTRA = "key_tab_extra";
    public static final String KEY_TAB_LIST = "key_tab_list";
    public static final String KEY_TAB_POSITION = "key_tab_position";
    public static final String KEY_TAB_TIP = "key_tab_tip";
    public static final String KEY_TAG = "key_tag";
    public static final String KEY_TAG_LIST = "key_tag_list";
    public static final String KEY_TASK_CACHE = "key_task_cache";
    public static final String KEY_TIMESTAMP = "key_timestamp";
    public static final String KEY_TIME_LIMIT_GIFTS_DATE = "key_time_limit_gifts_date";
    public static final String KEY_TOAST_SHOWN = "key_toast_shown";
    public static final String KEY_TOGGLE = "key_toggle";
    public static final String KEY_TOKEN = "key_token";
    public static final String KEY_UPDATE_COUNT = "key_update_count";
    public static final String KEY_UPLOAD_CONTENT = "key_upload_content";
    public static final String KEY_URL = "key_url";
    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_USER_LIMIT_REACHED = "key_user_limit_reached";
    public static final String KEY_VIBRATE = "key_vibrate";
    public static final String KEY_VIBRATE_ENABLED = "key_vibrate_enabled";
    public static final String KEY_VIDEO_AD_ENABLED = "key_video_ad_enabled";
    public static final String LAST_SYNC_KEY = "last_sync_key";
    public static final String LOGIN_NAME_KEY = "login_name_key";
    public static final String LOGIN_PASSWORD_KEY = "login_password_key";
    public static final String NOTE_HINT_TIME = "note_hint_time";
    public static final String NOTE_RECEIVE_FLAG = "note_receive_flag";
    public static final String ONLINE_STATUS_KEY = "online_status_key";
    public static final String ORDER_KEY = "order_key";
    public static final String PREF_KEY_A = "pref_key_a";
    public static final String PREF_KEY_B = "pref_key_b";
    public static final String PUSH_SHOW_COUNT = "push_show_count";
    public static final String RECHARGE_SUCCESS_TIME = "recharge_success_time";
    public static final String REMARK_KEY = "remark_key";
    public static final String ROOM_STATE_KEY = "room_state_key";
    public static final String SESSION_KEY = "session_key";
    public static final String SETTINGS = "settings";
    public static final String SID_KEY = "sid_key";
    public static final String STAT_KEY = "stat_key";
    public static final String SUB_GUIDE_COUNT = "sub_guide_count";
    public static final String SUB_GUIDE_TIME = "sub_guide_time";
    public static final String SUFFIX_TIME = "suffix_time";
    public static final String SWITCH_CACHE_KEY = "switch_cache_key";
    public static final String SWITCH_KEY_0 = "switch_key_0";
    public static final String SWITCH_KEY_1 = "switch_key_1";
    public static final String SWITCH_KEY_2 = "switch_key_2";
    public static final String SWITCH_KEY_3 = "switch_key_3";
    public static final String SWITCH_KEY_4 = "switch_key_4";
    public static final String SWITCH_KEY_5 = "switch_key_5";
    public static final String SWITCH_KEY_6 = "switch_key_6";
    public static final String SWITCH_KEY_7 = "switch_key_7";
    public static final String SWITCH_KEY_PREFIX = "switch_key_prefix";
    public static final String TIMESTAMP_KEY_PREFIX = "timestamp_key_prefix";
    public static final String countKey = "countkey";
    public static final String debugKey = "debugkey";
    public static final String denyCountKey = "denycountkey";
    public static final String deviceIdKey = "deviceidkey";
    public static final String firstIntKey = "firstintkey";
    public static final String firstRunKey = "firstrunkey";
    public static final String flagKey = "flagkey";
    public static final String keyAutoTrack = "keyautotrack";
    public static final String keyDebugFlag = "keydebugflag";
    public static final String keyEnabled = "keyenabled";
    public static final String keyLoggedIn = "keyloggedin";
    public static final String keyModeOption = "keymodeoption";
    public static final String keyMuteSwitch = "keymuteswitch";
    public static final String keyPreviewEnabled = "keypreviewenabled";
    public static final String keyPrivateChat = "keyprivatechat";
    public static final String keyRegion = "keyregion";
    public static final String keySuffix = "keysuffix";
    public static final String keyUserId = "keyuserid";
    public static final String keyVibrate = "keyvibrate";
    public static final String lastSeenKey = "lastseenkey";
    public static final String lastStatsReportKey = "laststatsreportkey";
    public static final String lastTimeKey = "lasttimekey";
    public static final String pendingKey = "pendingkey";
    public static final String permissionKey = "permissionkey";
    public static final String prefKey = "prefkey";
    public static final String promoFifteenKey = "promofifteenkey";
    public static final String promoFiveKey = "promofivekey";
    public static final String reportModeKey = "reportmodekey";
    public static final String sandboxKey = "sandboxkey";
    public static final String secondIntKey = "secondintkey";
    public static final String selectionKey = "selectionkey";
    public static final String sendFlagKey = "sendflagkey";
    public static final String switchKey = "switchkey";
    public static final String textKey = "textkey";
    public static final String thirdIntKey = "thirdintkey";
    public static final String timeKey = "timekey";
    public static final String tipShownKey = "tipshownkey";

    private static final String FILE_NAME = "preferences";

    private static Preferences instance;

    private final SharedPreferences store;
    public final SharedPreferences.Editor editor;
    public final SharedPreferences.Editor prefs;

    private Preferences(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        store = appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = store.edit();
        prefs = editor;
    }

    public static synchronized Preferences getInstance(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }
        return instance;
    }

    public static Preferences get(Context context) {
        return getInstance(context);
    }

    public static Preferences of(Context context) {
        return getInstance(context);
    }

    public static Preferences forContext(Context context) {
        return getInstance(context);
    }

    public static Preferences from(Context context) {
        return getInstance(context);
    }

    public static Preferences fromContext(Context context) {
        return getInstance(context);
    }

    public static Preferences forApp(Context context) {
        return getInstance(context);
    }

    public static Preferences getPreferences(Context context) {
        return getInstance(context);
    }

    public static Preferences getPrefs(Context context) {
        return getInstance(context);
    }

    public static Preferences with(Context context) {
        return getInstance(context);
    }

    private static String userKey(String key, String token) {
        return key + token;
    }

    // plain typed access

    public boolean contains(String key) {
        return store.contains(key);
    }

    public boolean getBoolean(String key) {
        return store.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return store.getBoolean(key, defValue);
    }

    public int getInt(String key) {
        return store.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return store.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return store.getLong(key, defValue);
    }

    public String getString(String key) {
        return store.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return store.getString(key, defValue);
    }

    public String getValue(String key) {
        return store.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void setFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    public void saveFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    public boolean needsPermission(String key, boolean defValue) {
        return store.getBoolean(key, defValue);
    }

    public void put(String key, Boolean value) {
        putBoolean(key, value);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void putJson(String key, String json) {
        putString(key, json);
    }

    public void putName(String key, String name) {
        putString(key, name);
    }

    public void putText(String key, String text) {
        putString(key, text);
    }

    public void putValue(String key, String value) {
        putString(key, value);
    }

    public void putValue(String key, long value) {
        putLong(key, value);
    }

    public void save(String key, String value) {
        putString(key, value);
    }

    // writes after a change made through the editor: the value is put again and the edit applied

    public void set(String key, String value) {
        putString(key, value);
    }

    public void onPut(String key, String value) {
        putString(key, value);
    }

    public void syncBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void cacheValue(String key, Boolean value) {
        putBoolean(key, value);
    }

    public void putCache(String key, Boolean value) {
        putBoolean(key, value);
    }

    public void syncInt(String key, int value) {
        putInt(key, value);
    }

    public void updateCache(String key, int value) {
        putInt(key, value);
    }

    public void cacheLong(String key, long value) {
        putLong(key, value);
    }

    public void refresh() {
        editor.apply();
    }

    public void load() {
        editor.commit();
    }

    public void commit() {
        editor.commit();
    }

    public void flush() {
        editor.commit();
    }

    public void clear() {
        editor.clear().apply();
    }

    public void clearAll() {
        editor.clear().commit();
    }

    public void clearUserData() {
        editor.clear().apply();
    }

    // helpers of the app's own settings

    public void markBadgeFailed() {
        putBoolean(KEY_BADGE_FAILED, true);
    }

    public int getBadgeCount(String token) {
        return store.getInt(userKey("badge_count", token), 0);
    }

    public int getApplyCount(String userId, String auth) {
        return store.getInt(userKey("apply_count", userId + auth), 0);
    }

    public String getAuthPhone() {
        return store.getString("auth_phone", "");
    }

    public int getCallSwitch() {
        return store.getInt(KEY_CALL_SWITCH, 0);
    }

    public int getMsgSwitch() {
        return store.getInt(KEY_MSG_SWITCH, 0);
    }

    public int getFriendsSwitch() {
        return store.getInt("friends_switch", 0);
    }

    public int getChallengesSwitch() {
        return store.getInt("challenges_switch", 0);
    }

    public String getConfigKey() {
        return store.getString("config_key", "");
    }

    public int getCount(String key) {
        return store.getInt(COUNT_KEY_PREFIX + key, 0);
    }

    public String getCountry() {
        return store.getString("country", "");
    }

    public int getDefaultTopicId(String token) {
        return store.getInt(userKey("default_topic_id", token), -1);
    }

    public int getLastTopicId(String token) {
        return store.getInt(userKey("last_topic_id", token), -1);
    }

    public void setLastTopicId(String token, int topicId) {
        putInt(userKey("last_topic_id", token), topicId);
    }

    public int getPendingTopicId(String token) {
        return store.getInt(userKey("pending_topic_id", token), -1);
    }

    public int getTopicId(String token) {
        return store.getInt(userKey("topic_id", token), -1);
    }

    public void setTopicId(String token, int topicId) {
        putInt(userKey("topic_id", token), topicId);
    }

    public boolean isDndEnabled() {
        return store.getBoolean("dnd_enabled", false);
    }

    public int getDndStartHour() {
        return store.getInt("dnd_start_hour", 0);
    }

    public int getDndStartMinute() {
        return store.getInt("dnd_start_minute", 0);
    }

    public int getDndEndHour() {
        return store.getInt("dnd_end_hour", 0);
    }

    public int getDndEndMinute() {
        return store.getInt("dnd_end_minute", 0);
    }

    public int getStartHour() {
        return store.getInt(KEY_START_HOUR, 0);
    }

    public int getStartMinute() {
        return store.getInt(KEY_START_MINUTE, 0);
    }

    public int getEndHour() {
        return store.getInt(KEY_END_HOUR, 0);
    }

    public int getEndMinute() {
        return store.getInt(KEY_END_MINUTE, 0);
    }

    public boolean isTimeWindowEnabled() {
        return store.getBoolean("time_window_enabled", false);
    }

    public boolean isRemindEnabled() {
        return store.getBoolean(KEY_REMIND_ENABLED, false);
    }

    public boolean isSoundEnabled() {
        return store.getBoolean(KEY_SOUND_ENABLED, true);
    }

    public boolean isVibrateEnabled() {
        return store.getBoolean(KEY_VIBRATE_ENABLED, true);
    }

    public long getGuideShowTime(String userId) {
        return store.getLong(userKey("guide_show_time", userId), 0L);
    }

    public void setGuideShowTime(String userId, long time) {
        putLong(userKey("guide_show_time", userId), time);
    }

    public void setGuideShowCount(String userId, int count) {
        putInt(userKey("guide_show_count", userId), count);
    }

    public void saveBadgeCount(String userId, int count) {
        putInt(userKey("badge_count", userId), count);
    }

    public int getIntForUser(String userId) {
        return store.getInt(userKey("int_for_user", userId), 0);
    }

    public int getSpendAmount(String userId) {
        return store.getInt(userKey("spend_amount", userId), 0);
    }

    public boolean isFloatEnabled(String uid) {
        return store.getBoolean(userKey("float_enabled", uid), false);
    }

    public boolean isBackFloatEnabled(String uid) {
        return isFloatEnabled(uid);
    }

    public boolean isChanged() {
        return store.getBoolean("changed", false);
    }

    public boolean isBannerEnabled() {
        return store.getBoolean("banner_enabled", false);
    }

    public boolean isNotificationEnabled() {
        return store.getBoolean("notification_enabled", false);
    }

    public boolean isPagingAllowed(String userId) {
        return store.getBoolean(userKey("paging_allowed", userId), true);
    }

    public boolean isPromptShown(String token) {
        return store.getBoolean(userKey("prompt_shown", token), false);
    }

    public boolean isRecommendDone(String token) {
        return store.getBoolean(userKey("recommend_done", token), false);
    }

    public boolean isUserFlagged(String userId) {
        return store.getBoolean(userKey("user_flagged", userId), false);
    }

    public void saveCountryCode(String userId, String code) {
        putString(userKey("country_code", userId), code);
    }

    public void saveNvipTools(String token, String json) {
        putString(userKey("nvip_tools", token), json);
    }

    public void saveUserValue(String token, int value) {
        putInt(userKey("user_value", token), value);
    }

    public void setGiftSetShowTime(String uid, long time) {
        putLong(userKey("gift_set_show_time", uid), time);
    }

    public void setNoteReceiveFlag(String userId, int flag) {
        putInt(userKey("note_receive_flag", userId), flag);
    }

    public void setReceiveLetterEnabled(String userId, boolean enabled) {
        putBoolean(userKey("receive_letter_enabled", userId), enabled);
    }

    public void setReceiveLetterText(String userId, String text) {
        putString(userKey("receive_letter_text", userId), text);
    }

    // Keeps the time the message page was last shown to the user.
    public void showMsgFragment(String userId, long time) {
        putLong(userKey("msg_fragment_show_time", userId), time);
    }

    public boolean isRingtoneEnabled(String token) {
        return store.getBoolean(userKey("ringtone_enabled", token), true);
    }

    public boolean isVibrateEnabled(String token) {
        return store.getBoolean(userKey("vibrate_enabled", token), true);
    }

    public int getGuideFlags() {
        return store.getInt("guide_flags", 0);
    }

    public boolean getHobbyFlag(String token) {
        return store.getBoolean(userKey("hobby_flag", token), false);
    }

    public void setHobbyFlag(String token, boolean value) {
        putBoolean(userKey("hobby_flag", token), value);
    }

    public boolean isHobbyOn(String token) {
        return getHobbyFlag(token);
    }

    public boolean getNotifyFlag(String token) {
        return store.getBoolean(userKey("notify_flag", token), false);
    }

    public void setNotifyFlag(String token, boolean value) {
        putBoolean(userKey("notify_flag", token), value);
    }

    public String getHost() {
        return store.getString("host", "");
    }

    public String getIdentifier() {
        return store.getString("identifier", "");
    }

    public int getStateCode() {
        return store.getInt(KEY_SESSION_STATE, 0);
    }

    public String getLastLocation() {
        return store.getString("last_location", "");
    }

    public String getLastPhoneLogin() {
        return store.getString(KEY_LAST_PHONE_LOGIN, "");
    }

    public String getLoginAccount() {
        return store.getString(KEY_LOGIN_ACCOUNT, "");
    }

    public int getLoginFlag() {
        return store.getInt("login_flag", 0);
    }

    public String getLoginInfo() {
        return store.getString(KEY_LOGIN_INFO, "");
    }

    public String getLoginToken() {
        return store.getString("login_token", "");
    }

    public String getSavedAccount() {
        return store.getString(KEY_ACCOUNT, "");
    }

    public String getSavedAccountInfo() {
        return store.getString("saved_account_info", "");
    }

    public String getSavedLoginInfo() {
        return store.getString(KEY_LOGIN_INFO, "");
    }

    public void setLastLoginHint(String hint) {
        putString("last_login_hint", hint);
    }

    public int getMessageAmount(String token) {
        return store.getInt(userKey("message_amount", token), 0);
    }

    public int getMessageCount(String token) {
        return store.getInt(userKey("message_count", token), 0);
    }

    public int getOrderCount(String token) {
        return store.getInt(userKey("order_count", token), 0);
    }

    public int getPaidCount(String token) {
        return store.getInt(userKey("paid_count", token), 0);
    }

    public void setPaidCount(String token, int count) {
        putInt(userKey("paid_count", token), count);
    }

    public void setPaidTipShown(String token, boolean shown) {
        putBoolean(userKey("paid_tip_shown", token), shown);
    }

    public boolean hasPaid(String token) {
        return store.getBoolean(userKey("paid", token), false);
    }

    public String getMiniToken() {
        return store.getString("mini_token", "");
    }

    public String getPartyConfig() {
        return store.getString("party_config", "");
    }

    public String getPartyTagsJson() {
        return store.getString("party_tags_json", "");
    }

    public String getRecommendDate() {
        return store.getString("recommend_date", "");
    }

    public String getRemindRecord(String token) {
        return store.getString(userKey("remind_record", token), "");
    }

    public void saveRemindRecord(String token, long time, int count) {
        putString(userKey("remind_record", token), time + "_" + count);
    }

    public String getSavedText(String token) {
        return store.getString(userKey("saved_text", token), "");
    }

    public int getSwitchState(String token) {
        return store.getInt(userKey("switch_state", token), 0);
    }

    public int getScore() {
        return store.getInt("score", 0);
    }

    public String getSelectedGender() {
        return store.getString("selected_gender", "");
    }

    public String getSid() {
        return store.getString(SID_KEY, "");
    }

    public String getString() {
        return store.getString("string", "");
    }

    public String getValue() {
        return store.getString("value", "");
    }

    public String getUserId() {
        return store.getString(KEY_USER_ID, "");
    }

    public void saveUserId(String token, int userId) {
        putInt(userKey(KEY_USER_ID, token), userId);
    }

    public void saveSessionKey(String token, String sessionKey) {
        putString(userKey(SESSION_KEY, token), sessionKey);
    }

    public int getVipFreeChatSetting(String token) {
        return store.getInt(userKey("vip_free_chat_setting", token), 0);
    }

    public void setVipFreeChatSetting(String token, int value) {
        putInt(userKey("vip_free_chat_setting", token), value);
    }

    public boolean hasReadFirstEntry(String userId) {
        return store.getBoolean(userKey("read_first_entry", userId), false);
    }

    public boolean hasReadSecondEntry(String userId) {
        return store.getBoolean(userKey("read_second_entry", userId), false);
    }

    public boolean isFirstBadgeCleared(String userId) {
        return store.getBoolean(userKey("first_badge_cleared", userId), false);
    }

    public boolean isSecondBadgeCleared(String userId) {
        return store.getBoolean(userKey("second_badge_cleared", userId), false);
    }

    public boolean hasRecord(String token) {
        return store.getBoolean(userKey("record", token), false);
    }

    public boolean hasShareAwardBadge() {
        return store.getBoolean("share_award_badge", true);
    }

    public boolean hasShareLinkBadge(String token) {
        return store.getBoolean(userKey("share_link_badge", token), true);
    }

    public boolean hasVideoBadge(String token) {
        return store.getBoolean(userKey("video_badge", token), true);
    }

    public boolean hasYouTubeBadge(String token) {
        return store.getBoolean(userKey("you_tube_badge", token), true);
    }

    public void clearYouTubeBadge(String token) {
        putBoolean(userKey("you_tube_badge", token), false);
    }

    public boolean hasSubscribeToolBadge(String token) {
        return store.getBoolean(userKey("subscribe_tool_badge", token), true);
    }

    public void clearSubscribeToolBadge(String token) {
        putBoolean(userKey("subscribe_tool_badge", token), false);
    }

    public void clearSubscriptionBadge(String token) {
        putBoolean(userKey("subscription_badge", token), false);
    }

    public boolean hasShown() {
        return store.getBoolean(KEY_SHOWN, false);
    }

    public void markShown() {
        putBoolean(KEY_SHOWN, true);
    }

    public void markShown(String token, boolean shown) {
        putBoolean(userKey(KEY_SHOWN, token), shown);
    }

    public boolean hasShownNotifyDialog() {
        return store.getBoolean(KEY_NOTIFY_DIALOG_SHOWN, false);
    }

    public boolean hasShownTip() {
        return store.getBoolean(KEY_SHOWN_TIP, false);
    }

    public boolean hasShownTip(String token) {
        return store.getBoolean(userKey(KEY_SHOWN_TIP, token), false);
    }

    public void setTipShown(String token) {
        putBoolean(userKey(KEY_SHOWN_TIP, token), true);
    }

    public boolean isTipsShown(String token) {
        return store.getBoolean(userKey("tips_shown", token), false);
    }

    public boolean isDialogShown() {
        return store.getBoolean(KEY_DIALOG_SHOWN, false);
    }

    public boolean hasFlag(String token) {
        return store.getBoolean(userKey(KEY_FLAG, token), false);
    }

    public boolean isHidden(String key) {
        return store.getBoolean(key, false);
    }

    public boolean isAdOn() {
        return store.getBoolean("ad_on", true);
    }

    public boolean isOfflineOn() {
        return store.getBoolean("offline_on", true);
    }

    public boolean isPersonalOn() {
        return store.getBoolean("personal_on", true);
    }

    public boolean isOnlineStatusOn() {
        return store.getBoolean(KEY_ONLINE_STATUS, true);
    }

    public boolean isAutoRotate() {
        return store.getBoolean("auto_rotate", false);
    }

    public boolean isAutoShowEnabled() {
        return store.getBoolean("auto_show_enabled", true);
    }

    public void setRecommendShowing(boolean showing) {
        putBoolean("recommend_showing", showing);
    }

    public void setRecommendClosed(boolean closed) {
        putBoolean("recommend_closed", closed);
    }

    public boolean isEnabled() {
        return store.getBoolean(KEY_ENABLED, false);
    }

    public boolean isFavorite(String token) {
        return store.getBoolean(userKey(KEY_FAVORITE, token), false);
    }

    public boolean isFeatureSwitched(String token) {
        return store.getBoolean(userKey("feature_switched", token), false);
    }

    public void setFeatureSwitched(String token, boolean switched) {
        putBoolean(userKey("feature_switched", token), switched);
    }

    public void setFeatureSwitchText(String token, String text) {
        putString(userKey("feature_switch_text", token), text);
    }

    public void setFeatureEnabled(boolean enabled) {
        putBoolean("feature_enabled", enabled);
    }

    public boolean isLabelSwitchOn(String token) {
        return isFeatureSwitched(token);
    }

    public void setLabelSwitchOn(String token, boolean on) {
        setFeatureSwitched(token, on);
    }

    public void setLabelSwitchValue(String token, String value) {
        setFeatureSwitchText(token, value);
    }

    public boolean isFirstLiveOn(String token) {
        return store.getBoolean(userKey("first_live_on", token), false);
    }

    public boolean isSecondLiveOn(String token) {
        return store.getBoolean(userKey("second_live_on", token), false);
    }

    public boolean isFirstOffOn(String token) {
        return store.getBoolean(userKey("first_off_on", token), false);
    }

    public boolean isSecondOffOn(String token) {
        return store.getBoolean(userKey("second_off_on", token), false);
    }

    public boolean isGameMarked(String gameId) {
        return store.getBoolean(userKey("game_marked", gameId), false);
    }

    public boolean isLoggedIn() {
        return store.getBoolean(keyLoggedIn, false);
    }

    public boolean isMessageEnabled(String token) {
        return store.getBoolean(userKey("message_enabled", token), true);
    }

    public void setMessageEnabled(String token, boolean enabled) {
        putBoolean(userKey("message_enabled", token), enabled);
    }

    public boolean isPriceEnabled(String token) {
        return store.getBoolean(userKey("price_enabled", token), true);
    }

    public void setPriceEnabled(String token, boolean enabled) {
        putBoolean(userKey("price_enabled", token), enabled);
    }

    public boolean isMicMuted() {
        return store.getBoolean("mic_muted", false);
    }

    public boolean isMirrorOn() {
        return store.getInt(KEY_MIRROR, 0) == 1;
    }

    public boolean isNotifyEnabled() {
        return store.getBoolean(KEY_NOTIFY_ENABLED, true);
    }

    public boolean isPaidMessageHintChecked(String token) {
        return store.getBoolean(userKey("paid_message_hint_checked", token), false);
    }

    public void setPaidMessageHintChecked(String token, boolean checked) {
        putBoolean(userKey("paid_message_hint_checked", token), checked);
    }

    public boolean isProfileEntryEnabled() {
        return store.getBoolean("profile_entry_enabled", false);
    }

    public void markProfileNextClicked() {
        putBoolean("profile_next_clicked", true);
    }

    public boolean checkOnFlag(String token) {
        return store.getBoolean(userKey("on_flag", token), false);
    }

    public boolean checkOffFlag(String token) {
        return store.getBoolean(userKey("off_flag", token), false);
    }

    public boolean containsToken(String token) {
        return store.contains(token);
    }

    public boolean containsValidToken(String token) {
        return !android.text.TextUtils.isEmpty(store.getString(token, null));
    }

    public boolean commitToken(String token) {
        return editor.putBoolean(token, true).commit();
    }

    public boolean applyToken(String token) {
        editor.putBoolean(token, true).apply();
        return store.getBoolean(token, false);
    }

    public void saveToken(String token) {
        putString("token", token);
    }

    public void setUserToken(String token) {
        putString("user_token", token);
    }

    public void saveValue(String value) {
        putString("value", value);
    }

    public void saveErrorMessage(String message) {
        putString(ERROR_MESSAGE_KEY, message);
    }

    public void saveCachedArray(String json) {
        putString("cached_array", json);
    }

    public void saveExtra(String extra) {
        putString("extra", extra);
    }

    public void saveIdList(String ids) {
        putString("id_list", ids);
    }

    public String getIdList() {
        return getString("id_list");
    }

    public void saveIntList(String ints) {
        putString("int_list", ints);
    }

    public void saveJsonArray(String json) {
        putString("json_array", json);
    }

    public void saveJsonObject(String json) {
        putString("json_object", json);
    }

    public void saveNameList(String names) {
        putString("name_list", names);
    }

    public void saveOptionalArray(String json) {
        putString("optional_array", json);
    }

    public void saveTurntableProfit(String token, String profit) {
        putString(userKey("turntable_profit", token), profit);
    }

    public String getTurntableProfit(String token) {
        return getString(userKey("turntable_profit", token), "");
    }

    public void saveNoticeHash(String token, String hash) {
        putString(userKey("notice_hash", token), hash);
    }

    public void saveShowOff(String token, boolean showOff) {
        putBoolean(userKey("show_off", token), showOff);
    }

    public void setBarrageBackground(String token, boolean enabled) {
        putBoolean(userKey("barrage_background", token), enabled);
    }

    public void setDanmuSpeedIgnore(String token, boolean ignore) {
        putBoolean(userKey("danmu_speed_ignore", token), ignore);
    }

    public void setLikeAnimation(String token, boolean enabled) {
        putBoolean(userKey("like_animation", token), enabled);
    }

    public void setLikeOpt(String token, boolean enabled) {
        putBoolean(userKey("like_opt", token), enabled);
    }

    public void setBoostChecked(String token, boolean checked) {
        putBoolean(userKey("boost_checked", token), checked);
    }

    public void setGold(String token, int gold) {
        putInt(userKey("gold", token), gold);
    }

    public void setGroupCount(String token, int count) {
        putInt(userKey("group_count", token), count);
    }

    public void setHomeFlag(boolean flag) {
        putBoolean("home_flag", flag);
    }

    public void setLaunchRecorded(boolean recorded) {
        putBoolean("launch_recorded", recorded);
    }

    public void setLinkEnabled(String token, boolean enabled) {
        putBoolean(userKey("link_enabled", token), enabled);
    }

    public void setMiniLinkEnabled(String token, boolean enabled) {
        putBoolean(userKey("mini_link_enabled", token), enabled);
    }

    public void setPromptShown(boolean shown, String token) {
        putBoolean(userKey("prompt_shown", token), shown);
    }

    public void setShareEnabled(String token, boolean enabled) {
        putBoolean(userKey("share_enabled", token), enabled);
    }

    public void setTranslateEnabled(String token, boolean enabled) {
        putBoolean(userKey("translate_enabled", token), enabled);
    }

    public void setUserBoolean(String token, boolean value) {
        putBoolean(userKey("user_boolean", token), value);
    }

    public void setUserCount(String token, Integer count) {
        putInt(userKey("user_count", token), count);
    }

    public void setUserEnabled(String token, boolean enabled) {
        putBoolean(userKey("user_enabled", token), enabled);
    }

    public void setUserFlag(String token, boolean flag) {
        putBoolean(userKey("user_flag", token), flag);
    }

    public void setUserFlag(String token, int flag) {
        putInt(userKey("user_flag_value", token), flag);
    }

    public void setUserMode(String token, int mode) {
        putInt(userKey("user_mode", token), mode);
    }

    public void setUserSwitch(String token, boolean on) {
        putBoolean(userKey("user_switch", token), on);
    }

    public void setUserText(String token, String text) {
        putString(userKey("user_text", token), text);
    }

    public void setVipSwitch(String token, boolean on) {
        putBoolean(userKey("vip_switch", token), on);
    }

    public void setVipSwitchText(String token, String text) {
        putString(userKey("vip_switch_text", token), text);
    }

    public boolean isReminderDisabled() {
        return store.getBoolean("reminder_disabled", false);
    }

    public void putLevel(String token, int level) {
        putInt(userKey("level", token), level);
    }

    public void putVipFlag(String token, boolean on) {
        putBoolean(userKey("vip_flag", token), on);
    }

    public void saveGroupShareTime(String token, String groupId, long time) {
        putLong(userKey("group_share_time_" + groupId, token), time);
    }

    public void saveSendTime(String token, String targetId, long time) {
        putLong(userKey("send_time_" + targetId, token), time);
    }

    public void setStrangerLevel(String userId, int level) {
        putInt(userKey("stranger_level", userId), level);
    }
}
