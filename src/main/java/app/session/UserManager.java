/*
 * Holds the app-wide user session as one shared instance, created while the class loads. On
 * construction it builds a guest profile and then tries to restore a signed-in profile from the
 * key store. `saveUser` is the one path for changing the user: it merges or replaces the current
 * profile, writes it to the store or clears the store, then reports what changed to registered
 * listeners on the main thread. Login type 100 marks the guest, and the signed-in checks compare
 * against it.
 */
package app.session;

import android.os.Looper;
import android.text.TextUtils;

import app.async.MainHandler;
import app.chat.util.ChatUtils;
import app.content.LocalizedText;
import app.core3.AppManager;
import app.crypto.XorCodec;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.user.login.presenter.ILoginRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class UserManager {
    /**
     * Store keys that `saveUser` writes and the constructor reads: the login type, the profile
     * JSON, the nickname and the token. `tokenPrefix` starts every guest id.
     */
    public static final String levelKey;
    public static final String dataKey;
    public static final String nameKey;
    public static final String idKey;
    public static final String tokenPrefix;
    /**
     * Set only when the constructor restores a saved profile.
     */
    public static volatile long lastSyncTime;
    public static volatile long syncTime;
    public boolean ready;
    public UserProfile currentUser;
    public UserProfile defaultUser;
    /**
     * Stays null until the first `addListener`; `notifyListeners` treats null as having no
     * listeners.
     */
    public List<StateListener> listeners = null;
    public ProfileHolder settings;
    public LocalizedText statusInfo;
    public static UserManager instance;
    public static final UserManager INSTANCE;

    static {
        // The keys must be decoded before the instance is built, because the constructor reads
        // `tokenPrefix` and `levelKey`. Creating the instance first would see them as null.
        XorCodec codec = ChatUtils.codec;
        tokenPrefix = codec.decode(new byte[]{}, new byte[]{});
        levelKey = codec.decode(new byte[]{}, new byte[]{});
        nameKey = codec.decode(new byte[]{}, new byte[]{});
        dataKey = codec.decode(new byte[]{}, new byte[]{});
        idKey = codec.decode(new byte[]{}, new byte[]{});
        instance = new UserManager();
        INSTANCE = instance;
    }

    public UserManager() {
        // The default user is the guest template; its login type of 100 is what `isLevelSet` and
        // `saveUser` treat as not signed in.
        UserProfile user = (this.defaultUser = new UserProfile());
        user.loginType.value = 100;
        user.nickname = "";
        // 按密钥循环异或解码分隔符
        byte[] separator = {60};
        byte[] separatorKey = {99, -34};
        // Decodes the one-byte separator placed between the timestamp and the device id. It uses
        // the same cycling-key XOR as `ProfileHolder.xorDecode`, and with one byte only the first
        // key byte is used.
        int k = 0;
        for (int i = 0; i < 1; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            separator[i] ^= separatorKey[k];
        }
        // The guest id joins the prefix, the current time in milliseconds, the separator and the
        // device id, so each construction yields a fresh id.
        user.guestId = UserManager.tokenPrefix + System.currentTimeMillis() + new String(separator, StandardCharsets.UTF_8) + AppManager.service.getDeviceId();
        user.token = "";
        ILoginRunner.LOGIN_TYPE loginType = null;
        // An empty stored value means no signed-in user was saved. A non-numeric value makes
        // `parseInt` throw out of the constructor.
        String candidate = app.config9.AccountManager2.getInstance().get(UserManager.levelKey, "");
        if (!TextUtils.isEmpty(candidate)) {
            loginType = new ILoginRunner.LOGIN_TYPE(Integer.parseInt(candidate));
        }

        UserProfile loaded = null;
        if (loginType != null) {
            // The profile JSON is read only when a login type was stored, and the stored type
            // replaces whatever the JSON held.
            loaded = UserProfile.fromJson(app.config9.AccountManager2.getInstance().get(UserManager.dataKey, ""), 1);
            if (loaded != null) loaded.loginType = loginType;
        }
        this.currentUser = loaded;
        // With nothing restored, a clone of the guest is used, so `currentUser` is not null once
        // construction ends.
        if (this.currentUser == null) {
            this.currentUser = this.defaultUser.clone();
        } else {
            UserManager.lastSyncTime = System.currentTimeMillis();
        }
        this.settings = new ProfileHolder();
        this.statusInfo = new LocalizedText(0);
    }

    public static UserManager getInstance() {
        return instance;
    }

    // whether the user has turned the room's top-board switch on
    public boolean switchOn;
    // 1 while the new host's guide is still to be shown
    public int guideFlag;

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public UserProfile getCurrentUser() {
        // Locks the same monitor as `saveUser` and `reset`, so a reader never sees the field
        // halfway through a swap.
        synchronized (this) {return currentUser;}
    }

    public UserProfile getAccount() {
        return getCurrentUser();
    }

    public session.LoginInfo getLoginInfo() {
        return session.LoginInfo.of(getCurrentUser());
    }

    public UserProfile getUserInfo() {
        return getCurrentUser();
    }

    // The current user as the short user record that messages and shares carry.
    public UserInfo2 getUserInfo3() {
        UserProfile profile = getCurrentUser();
        UserInfo2 info = new UserInfo2();
        // With no current user, the record comes back empty rather than null.
        if (profile != null) {
            info.userId = profile.userId;
            info.nickname = profile.nickname;
            info.avatar = profile.avatar;
            info.signature = profile.signature;
            info.region = profile.region;
        }
        return info;
    }

    public LocalizedText getStatusInfo() {
        synchronized (this) {return statusInfo;}
    }

    // The current user's role, as the admin dialogs take it.
    public RoleInfo getRoleInfo() {
        RoleInfo info = new RoleInfo();
        UserProfile user = getCurrentUser();
        // Reports role 0 when there is no current user.
        info.role = user == null ? 0 : user.roleId;
        return info;
    }

    public static class RoleInfo {
        public int role;
    }

    public String getToken() {
        // The session id is the profile's `guestId`, not its token field. It falls back to the
        // guest template's id and then to an empty string, and never returns null; `getUserId` and
        // `getUid` return the same value.
        String guestId = this.currentUser == null ? null : this.currentUser.guestId;
        if (TextUtils.isEmpty(guestId) && this.defaultUser != null) guestId = this.defaultUser.guestId;
        return TextUtils.isEmpty(guestId) ? "" : guestId;
    }

    public String getUserId() {
        return getToken();
    }

    public String getUid() {
        return getToken();
    }

    public ShopStatus getAccountDetail() {
        // Assumes a current user is present.
        return getCurrentUser().getDecor();
    }

    public ProfileHolder getSettings() {
        synchronized (this) {return settings;}
    }

    public boolean isLevelSet() {
        UserProfile user = this.currentUser;
        // Signed in means any login type other than the guest's 100; `isLoggedIn` and `isActive`
        // both end here.
        return user != null && user.loginType.value != 100;
    }

    /** Whether an account is signed in and in use. */
    public boolean isActive() {
        return isLoggedIn();
    }

    public boolean isLoggedIn() {
        return isLevelSet();
    }

    // 低财富等级用户在受限地区受限
    public boolean isRestricted() {
        UserProfile user = getCurrentUser();
        return user != null && user.isLowRichLevel();
    }

    public boolean isFree() {
        UserProfile user = this.currentUser;
        // Free when there is no user or its `rankCount` is zero.
        return user == null || user.rankCount == 0;
    }

    /** The signed-in user's VIP level and state. */
    public BaseContent.VipLevelInfo getVipStatus() {
        return getCurrentUser().vipLevelInfo;
    }

    public boolean isVip() {
        // Reads through the shared instance, which is this same object; only `vipMinor` equal to 1
        // counts as VIP.
        BaseContent.VipLevelInfo vipLevelInfo = instance.getCurrentUser().vipLevelInfo;
        return vipLevelInfo != null && vipLevelInfo.vipMinor == 1;
    }

    public boolean isValid() {
        UserProfile user = this.currentUser;
        return user != null && user.isSpecialAccount();
    }

    public void reset() {
        // Clearing `currentUser` first makes `saveUser(null)` see no old user, so it wipes the
        // stored keys and reports event 1. A thrown exception is only printed, so a fresh guest
        // clone is still installed afterwards.
        synchronized (this) {
            currentUser = null;
            try {
                saveUser(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentUser = defaultUser.clone();
        }
    }

    // 比较变化并通知监听器
    public final void dispatchDifference(UserProfile oldUser, UserProfile newUser) {
        // Picks one event code from the first difference found: 1 when either side is null or the
        // `guestId` differs, 2 for a token change, 3 for an email change, 4 for an account-type
        // change. For example, the same id with a new token and a new email reports only 2;
        // identical users report nothing.
        if (oldUser == null || newUser == null) {
            notifyListeners(1);
            return;
        }
        String oldToken = oldUser.guestId;
        String newToken = newUser.guestId;
        if (!oldToken.equals(newToken)) {
            notifyListeners(1);
            return;
        }
        if (!oldUser.token.equals(newUser.token)) {
            notifyListeners(2);
            return;
        }
        String oldEmail = oldUser.email;
        String newEmail = newUser.email;
        boolean same = TextUtils.equals(oldEmail, newEmail);
        if (!same) {
            notifyListeners(3);
            return;
        }
        if (oldUser.accountType != newUser.accountType) {
            notifyListeners(4);
        }
    }

    // 通知监听器
    public final void notifyListeners(int event) {
        List<StateListener> local = listeners;
        if (local == null) return;
        for (StateListener l : local) {
            // Each listener gets the same code, in the order they were added.
            l.onStateChanged(event);
        }
    }

    public void setStatus(int status) {
        UserProfile user = getCurrentUser();
        // Setters like this one change the live profile before `saveUser` clones it as the old
        // user. The clone therefore already holds the new value, and the call saves it without any
        // difference being seen for it.
        user.liveCount = status;
        saveUser(user);
    }

    public void setStatusInfo(LocalizedText info) {
        synchronized (this) {
            // Copies field by field into the existing object, so anyone holding the reference from
            // `getStatusInfo` sees the update; `info` must be non-null.
            statusInfo.attempts = info.attempts;
            statusInfo.pending = info.pending;
            statusInfo.state = info.state;
            statusInfo.mode = info.mode;
            statusInfo.failed = info.failed;
            statusInfo.finished = info.finished;
            statusInfo.chatFrame = info.chatFrame;
            statusInfo.artifactStatus = info.artifactStatus;
        }
    }

    public void setMode(int mode) {
        synchronized (this) {
            // Writes the code read by `ProfileHolder.isEnabled`, where only 1 enables.
            settings.config.code = mode;
        }
    }

    public void setAmount(double amount) {
        UserProfile user = getCurrentUser();
        user.balance = amount;
        saveUser(user);
    }

    public void setLevel(int level) {
        UserProfile user = getCurrentUser();
        user.age2 = level;
        saveUser(user);
    }

    public void setRank(int rank) {
        UserProfile user = getCurrentUser();
        user.rank = rank;
        saveUser(user);
    }

    public void setTickets(int tickets) {
        UserProfile user = getCurrentUser();
        user.ticketBalance = tickets;
        saveUser(user);
    }

    public void setPayInfo(ThemeStyle payInfo) {
        UserProfile user = getCurrentUser();
        // Needs the current user's `avatarFrameInfo` to be present.
        user.avatarFrameInfo.payInfo = payInfo;
        saveUser(user);
    }

    public void setVipInfo(BaseContent.VipLevelInfo vipLevelInfo) {
        UserProfile user = getCurrentUser();
        user.vipLevelInfo = vipLevelInfo;
        saveUser(user);
    }

    public void addListener(StateListener listener) {
        if (listener == null) return;
        // The list is created on first use. Duplicates are kept, so a listener added twice is
        // called twice until removed twice.
        if (listeners == null) {
            listeners = new ArrayList<StateListener>();
        }
        listeners.add(listener);
    }

    // 复制部分字段（将部分扩展字段单独封装）
    public final void copyExtras(UserProfile target, UserProfile src) {
        // A null source copies nothing. `saveUser` uses this to carry the old profile's extension
        // fields and dirty flag over to a replacing profile.
        if (src == null) return;
        target.extraF0 = src.extraF0;
        target.extraG0 = src.extraG0;
        target.extraH0 = src.extraH0;
        target.extraI0 = src.extraI0;
        target.extraJ0 = src.extraJ0;
        target.extraK0 = src.extraK0;
        target.extraL0 = src.extraL0;
        target.extraM0 = src.extraM0;
        target.extraN0 = src.extraN0;
        target.extraO0 = src.extraO0;
        target.extraP0 = src.extraP0;
        target.extraQ0 = src.extraQ0;
        target.extraR0 = src.extraR0;
        target.extraS0 = src.extraS0;
        target.dirty = src.dirty;
        target.extraV0 = src.extraV0;
        target.extraW0 = src.extraW0;
        target.extraX0 = src.extraX0;
        target.extraY0 = src.extraY0;
        target.extraJ1 = src.extraJ1;
        target.extraP1 = src.extraP1;
        target.extraQ1 = src.extraQ1;
        target.extraC1 = src.extraC1;
        target.extraM1 = src.extraM1;
        target.extraD0 = src.extraD0;
        target.extraR2 = src.extraR2;
        target.extraW2 = src.extraW2;
        target.extraV2 = src.extraV2;
        target.extraX2 = src.extraX2;
        target.extraY2 = src.extraY2;
        target.roomDesc = src.roomDesc;
        target.shopInfo = src.shopInfo;
        target.nobilityInfo = src.nobilityInfo;
        target.extraN2 = src.extraN2;
        target.extraO2 = src.extraO2;
        target.extraP2 = src.extraP2;
        target.extraQ2 = src.extraQ2;
        target.locationInfo = src.locationInfo;
        target.dressInfo = src.dressInfo;
        target.seatInfo = src.seatInfo;
        target.gradeInfo = src.gradeInfo;
        target.trackInfo = src.trackInfo;
    }
    public final void copyFields(UserProfile target, UserProfile src) {
        // A null target is skipped, which is how `saveUser` handles a null current user; the
        // source must be non-null. Identity, token and profile fields are copied first, then the
        // extensions.
        if (target == null) return;
        target.guestId = src.guestId;
        target.nickname = src.nickname;
        target.gender = src.gender;
        target.tagLine = src.tagLine;
        target.wealthLevel = src.wealthLevel;
        target.visitorCount = src.visitorCount;
        target.token = src.token;
        target.avatar = src.avatar;
        target.age = src.age;
        target.remarkName = src.remarkName;
        target.gender = src.gender;
        target.signature = src.signature;
        target.extraH = src.extraH;
        target.extraAltL0 = src.extraAltL0;
        target.extraT0 = src.extraT0;
        target.liveCount = src.liveCount;
        target.extraAltV0 = src.extraAltV0;
        target.extraW1 = src.extraW1;
        target.extraO1 = src.extraO1;
        copyExtras(target, src);
    }


    public interface StateListener {
        void onStateChanged(int event);
    }


    public synchronized void saveUser(UserProfile user) {
        // The old user is a clone taken before any change, so later edits to `currentUser` cannot
        // alter what the comparison sees.
        final UserProfile oldUser = (currentUser == null) ? null : currentUser.clone();
        // Three cases follow. A dirty profile with a nonzero `syncFlag` is merged into the
        // existing object, which keeps its identity. A clean profile replaces a dirty current one
        // but gets the old extensions back. Anything else, null included, simply replaces it.
        if (user != null && user.dirty && user.syncFlag != 0) {
            copyFields(currentUser, user);
        } else if (user != null && !user.dirty) {
            if (currentUser != null && currentUser.dirty && user.syncFlag != 0) {
                currentUser = user;
                copyExtras(currentUser, oldUser);
            } else {
                currentUser = user;
            }
        } else {
            currentUser = user;
        }

        final UserProfile newUser = currentUser;
        if (newUser != null) {
            // Clearing `syncFlag` means the next save of this object takes the plain-replacement
            // path unless the flag is set again.
            newUser.syncFlag = 0;
        }
        // Only a signed-in profile is written to the store; a guest or null profile blanks all
        // four keys, so the constructor restores nothing next time.
        if (newUser != null && newUser.loginType.value != 100) {
            app.config9.AccountManager2.getInstance().set(levelKey, "" + currentUser.loginType.value);
            app.config9.AccountManager2.getInstance().set(nameKey, currentUser.nickname);
            app.config9.AccountManager2.getInstance().set(idKey, currentUser.token);
            app.config9.AccountManager2.getInstance().set(dataKey, currentUser.toJsonString());
        } else {
            app.config9.AccountManager2.getInstance().set(levelKey, "");
            app.config9.AccountManager2.getInstance().set(nameKey, "");
            app.config9.AccountManager2.getInstance().set(idKey, "");
            app.config9.AccountManager2.getInstance().set(dataKey, "");
        }

        // Listeners always run on the main thread. The posted call reads `currentUser` when it
        // runs, not at the time of the save.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler.post2(() -> dispatchDifference(oldUser, currentUser));
        } else {
            dispatchDifference(oldUser, currentUser);
        }
    }

    public void removeListener(StateListener listener) {
        // A null listener or a list that was never created is ignored; `remove` drops one
        // occurrence.
        if (listener == null) return;
        if (listeners == null) return;
        listeners.remove(listener);
    }

    /** Static shortcuts to the signed-in user, whose id is the session token. */
    public static class AccountManager2 {

        /**
         * Each shortcut reads the shared instance; both id methods return the `guestId`-based
         * session id from `getToken`.
         */
        public static String getUserId() {
            return instance.getToken();
        }

        public static String currentUserId() {
            return instance.getToken();
        }

        public static UserProfile getInstance() {
            return instance.getCurrentUser();
        }

        public static UserProfile getCurrentUser() {
            return instance.getCurrentUser();
        }

        public static UserProfile getAccount() {
            return instance.getCurrentUser();
        }
    }
}
