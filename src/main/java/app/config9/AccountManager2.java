/*
 * Keeps the signed-in user's settings in one lazily created instance over the default key-value
 * store. Reads go through the store's typed getters with a default, and writes encode straight
 * into its mmkv field. Per-user values use userKey, which joins a key with the current token, so
 * each account on the device keeps its own copy. Two atomic counters, for request ids and a
 * revision, live only in memory and start again at zero when the process starts.
 */
package app.config9;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.session.UserManager;
import kvstore.KvStore;

/**
 * The signed-in user's settings: flags, counters and saved JSON configurations, kept in the
 * default key-value store under the keys below. Keys that end in a prefix are joined with the
 * user's token or an id.
 */
public class AccountManager2 {
    /**
     * Each public key is stored under its own name as text, so changing a value would leave the
     * data saved under the old name unread.
     */
    public static final String KEY_PREFIX = "KEY_PREFIX";
    public static final String CONFIRM_KEY_PREFIX = "CONFIRM_KEY_PREFIX";
    public static final String BEAUTY_PREFIX = "BEAUTY_PREFIX";
    public static final String CLUB_GUIDE_KEY = "CLUB_GUIDE_KEY";
    public static final String GUIDE_SHOWN_KEY = "GUIDE_SHOWN_KEY";
    public static final String NEW_USER_TIP = "NEW_USER_TIP";
    public static final String KEY_BADGE = "KEY_BADGE";
    public static final String KEY_BLUR = "KEY_BLUR";
    public static final String KEY_PANEL = "KEY_PANEL";
    public static final String KEY_PENDING = "KEY_PENDING";
    public static final String KEY_PLAY_MODE = "KEY_PLAY_MODE";
    public static final String KEY_PLAYLIST = "KEY_PLAYLIST";
    public static final String KEY_SELECTED_MUSIC = "KEY_SELECTED_MUSIC";
    public static final String KEY_ELAPSED_REPORTED = "KEY_ELAPSED_REPORTED";
    public static final String KEY_TEN_GIFT_PROMO = "KEY_TEN_GIFT_PROMO";
    public static final String KEY_HUNDRED_GIFT_PROMO = "KEY_HUNDRED_GIFT_PROMO";
    public static final String KEY_PRIMARY_GUIDE = "KEY_PRIMARY_GUIDE";
    public static final String KEY_SECONDARY_GUIDE = "KEY_SECONDARY_GUIDE";
    public static final String KEY_NEWCOMER_USER = "KEY_NEWCOMER_USER";
    public static final String KEY_NEWCOMER_HIDE = "KEY_NEWCOMER_HIDE";
    public static final String prefix = "prefix";
    public static final String switchKey = "switchKey";
    public static final String flagKey = "flagKey";
    public static final String valueKey = "valueKey";
    public static final String accountKey = "accountKey";
    public static final String overlayPromptKey = "overlayPromptKey";
    public static final String firstSwitchKey = "firstSwitchKey";
    public static final String secondSwitchKey = "secondSwitchKey";
    public static final String thirdSwitchKey = "thirdSwitchKey";
    public static final String prefKeyRecordSwitch = "prefKeyRecordSwitch";
    public static final String prefKeyVisitSwitch = "prefKeyVisitSwitch";
    public static final String prefKeyNoticeSwitch = "prefKeyNoticeSwitch";

    /**
     * Private keys used only by the methods below. Several are joined with the user's token by
     * userKey; KEY_START_TIME and KEY_AVATAR_PENDANTS are shared by every account.
     */
    private static final String KEY_BEAUTY_CONFIG = "KEY_BEAUTY_CONFIG";
    private static final String KEY_CALL_CONFIG = "KEY_CALL_CONFIG";
    private static final String KEY_ROOM_CONFIG = "KEY_ROOM_CONFIG";
    private static final String KEY_FILTER = "KEY_FILTER";
    private static final String KEY_DIALOG_SHOWN = "KEY_DIALOG_SHOWN";
    private static final String KEY_START_TIME = "KEY_START_TIME";
    private static final String KEY_AVATAR_PENDANTS = "KEY_AVATAR_PENDANTS";
    private static final String KEY_DOT = "KEY_DOT";
    private static final String KEY_DOT_DISMISSED = "KEY_DOT_DISMISSED";
    private static final String KEY_HINT_DISMISSED = "KEY_HINT_DISMISSED";
    private static final String KEY_HOST_GUIDE = "KEY_HOST_GUIDE";
    private static final String KEY_AUDIENCE_GUIDE = "KEY_AUDIENCE_GUIDE";
    /** Separates the id and the count of a saved guide, as the guide readers split it. */
    private static final String GUIDE_SEPARATOR = ":";

    /**
     * Created by the first getInstance call. getSettings and getSettingsStore return this same
     * object.
     */
    public static AccountManager2 instance;

    /**
     * Writes skip the getters and encode through store.mmkv. Reads use the typed getters, which
     * take a default for keys never written.
     */
    public KvStore store;
    /** The same store, as the settings readers take it. */
    public KvStore settings;
    /** Remote settings by name, as the latest configuration gave them. */
    public final HashMap<String, String> configMap = new HashMap<>();
    /**
     * Starts at 0, so the first nextRequestId returns 1. Because it is atomic, threads that ask at
     * the same time get different ids.
     */
    private final AtomicInteger requestId = new AtomicInteger();
    /** Bumped when the user's nobility data changes, so readers know to fetch it again. */
    private final AtomicInteger revision = new AtomicInteger();

    /**
     * settings points at the same store object, so a value written through either field can be
     * read through the other.
     */
    public AccountManager2() {
        this.store = KvStore.openDefault();
        this.settings = this.store;
    }

    /**
     * Synchronized so that two threads making the first call cannot create two managers, each
     * opening the store.
     */
    public static synchronized AccountManager2 getInstance() {
        if (instance == null) {
            instance = new AccountManager2();
        }
        return instance;
    }

    public static AccountManager2 getSettings() {
        return getInstance();
    }

    public static AccountManager2 getSettingsStore() {
        return getInstance();
    }

    /**
     * Returns the same token that userKey appends to per-user keys.
     */
    public static String getUserId() {
        return UserManager.instance.getToken();
    }

    /**
     * Plain joining with no separator: key KEY_DOT and token abc give KEY_DOTabc. A null token
     * would be added as the text null.
     */
    private static String userKey(String key) {
        return key + UserManager.instance.getToken();
    }

    /**
     * get and getString perform the same read, and set and putString the same write, so either
     * name reaches the same stored value.
     */
    public String get(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public void set(String key, String value) {
        store.mmkv.encode(key, value);
    }

    public String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        store.mmkv.encode(key, value);
    }

    /**
     * putInt, setInt and putValue each store an int under the given key and are interchangeable.
     */
    public int getInt(String key, int defaultValue) {
        return store.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        store.mmkv.encode(key, value);
    }

    public void setInt(String key, int value) {
        store.mmkv.encode(key, value);
    }

    public void putValue(String key, int value) {
        store.mmkv.encode(key, value);
    }

    /**
     * getBoolean and getFlag perform the same read.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    public boolean getFlag(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    /** True when the key has been written, else the given default. */
    public boolean contains(String key, boolean defaultValue) {
        // A written key gives true whatever the default. An unwritten key gives the default, so
        // passing true always returns true.
        return store.mmkv.containsKey(key) || defaultValue;
    }

    /**
     * Written under the fixed flagKey, which is not joined with the token, so all accounts share
     * it.
     */
    public void setFlag(boolean value) {
        store.mmkv.encode(flagKey, value);
    }

    public void updateValue(int value) {
        store.mmkv.encode(valueKey, value);
    }

    public void setRechargePending(boolean pending) {
        store.mmkv.encode(KEY_PENDING, pending);
    }

    public void setAvatarPendantsEnabled(boolean enabled) {
        store.mmkv.encode(KEY_AVATAR_PENDANTS, enabled);
    }

    /**
     * Reads the key that setAvatarPendantsEnabled writes, and is false until that key has been
     * written.
     */
    public boolean isActive() {
        return store.getBoolean(KEY_AVATAR_PENDANTS, false);
    }

    /**
     * Returns true while the key has never been written, so notices count as on by default.
     */
    public boolean isNotificationOn() {
        return store.getBoolean(prefKeyNoticeSwitch, true);
    }

    /**
     * Per user: the value marked for one token is not seen after signing in with another.
     */
    public boolean isDialogShown() {
        return store.getBoolean(userKey(KEY_DIALOG_SHOWN), false);
    }

    public void markDialogShown() {
        store.mmkv.encode(userKey(KEY_DIALOG_SHOWN), true);
    }

    /**
     * False until some caller writes the user's dot key.
     */
    public boolean hasPendingDot() {
        return store.getBoolean(userKey(KEY_DOT), false);
    }

    public boolean isDotDismissed() {
        return store.getBoolean(userKey(KEY_DOT_DISMISSED), false);
    }

    public boolean isHintDismissed() {
        return store.getBoolean(userKey(KEY_HINT_DISMISSED), false);
    }

    /**
     * Returns an empty string when nothing is saved, so a caller must check for it before parsing
     * it as JSON.
     */
    public String getBeautyConfig() {
        return store.getString(userKey(KEY_BEAUTY_CONFIG), "");
    }

    /**
     * setBeautyConfig and saveBeautyConfig write the same per-user key that getBeautyConfig reads.
     */
    public void setBeautyConfig(String json) {
        store.mmkv.encode(userKey(KEY_BEAUTY_CONFIG), json);
    }

    public void saveBeautyConfig(String json) {
        store.mmkv.encode(userKey(KEY_BEAUTY_CONFIG), json);
    }

    public String getConfigJson() {
        return store.getString(userKey(KEY_CALL_CONFIG), "");
    }

    public void saveConfig(String json) {
        store.mmkv.encode(userKey(KEY_CALL_CONFIG), json);
    }

    /** Saves the room's beauty settings; the room reads them back under BEAUTY_PREFIX. */
    public void save(String json) {
        // The token is joined to BEAUTY_PREFIX, not to KEY_BEAUTY_CONFIG, so this value is
        // separate from the one getBeautyConfig returns.
        store.mmkv.encode(BEAUTY_PREFIX + UserManager.instance.getToken(), json);
    }

    public void applyFilter(String values) {
        store.mmkv.encode(userKey(KEY_FILTER), values);
    }

    /**
     * The playlist and the selected music use unjoined keys, so they are shared by every account
     * on the device.
     */
    public String getPlaylistJson() {
        return store.getString(KEY_PLAYLIST, "");
    }

    public String getMusicListJson() {
        return store.getString(KEY_SELECTED_MUSIC, "");
    }

    public void savePrimaryGuideCount(String guideId, int count) {
        // Stored as id, colon, count: guide g7 with count 3 is saved as g7:3.
        store.mmkv.encode(userKey(KEY_PRIMARY_GUIDE), guideId + GUIDE_SEPARATOR + count);
    }

    public void saveSecondaryGuideCount(String guideId, int count) {
        store.mmkv.encode(userKey(KEY_SECONDARY_GUIDE), guideId + GUIDE_SEPARATOR + count);
    }

    public void saveHostGuideState(String roomId, int source) {
        // The room id follows the user key, so each room keeps its own value. Token abc and room
        // 42 give KEY_HOST_GUIDEabc42.
        store.mmkv.encode(userKey(KEY_HOST_GUIDE) + roomId, source);
    }

    public void saveAudienceGuideState(String roomId, int source) {
        store.mmkv.encode(userKey(KEY_AUDIENCE_GUIDE) + roomId, source);
    }

    /** The time of the first launch, recorded when first asked for. */
    public long getStartTime() {
        // A stored 0, which is also the default, means no start time has been recorded yet.
        long start = store.getLong(KEY_START_TIME, 0L);
        if (start <= 0L) {
            // The first call stores the current time and later calls return that stored time. A
            // negative stored value is replaced the same way.
            start = System.currentTimeMillis();
            store.mmkv.encode(KEY_START_TIME, start);
        }
        return start;
    }

    /** A new id for a request; a reply whose id is no longer the latest is stale. */
    public int nextRequestId() {
        return requestId.incrementAndGet();
    }

    public void refresh() {
        // refresh and reload each raise the revision by one.
        revision.incrementAndGet();
    }

    public void reload() {
        revision.incrementAndGet();
    }

    /**
     * Read from the current user object held by UserManager, not from the store.
     */
    public int getLevel() {
        return UserManager.instance.getCurrentUser().levelValue;
    }

    /** 0 while the user has no account login, else 1. */
    public int getLoginState() {
        // The value comes from UserManager.isLevelSet.
        return UserManager.instance.isLevelSet() ? 1 : 0;
    }
}
