package account;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.session.UserManager;
import app.session.UserProfile;

/**
 * The signed-in account as the pages see it: its ids, its profile and the listeners that follow
 * it. The account itself lives in UserManager.
 */
public class AccountManager {
    public static final AccountManager INSTANCE = new AccountManager();
    public static final AccountManager instance = INSTANCE;

    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return UserManager.instance.getToken();
    }

    public String getUserId() {
        return UserManager.instance.getToken();
    }

    public String getUid() {
        return UserManager.instance.getToken();
    }

    public UserProfile getCurrentUser() {
        return UserManager.instance.getCurrentUser();
    }

    public UserProfile getAccount() {
        return UserManager.instance.getAccount();
    }

    /** Sets the signed-in account's gold balance. */
    public void setGoldCount(long gold) {
        UserProfile account = getAccount();
        if (account != null) {
            account.gold = gold;
        }
    }

    /** True while a user is signed in with an account. */
    public boolean isActive() {
        return UserManager.instance.isLevelSet();
    }

    public boolean isLoggedIn() {
        return UserManager.instance.isLoggedIn();
    }

    /** Brings the card shown for the account up to the current profile where the two differ. */
    public void dispatchDifference(AccountInfo shown, UserProfile current) {
        if (shown == null || current == null) {
            return;
        }
        if (!TextUtils.equals(shown.nickname, current.nickname)) {
            shown.nickname = current.nickname;
        }
        if (!TextUtils.equals(shown.avatarUrl, current.avatar)) {
            shown.avatarUrl = current.avatar;
        }
        if (shown.verifyType != current.verifiedType) {
            shown.verifyType = current.verifiedType;
        }
    }

    public void register(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    /** A page that follows the signed-in account. */
    public interface Listener {
        void onShareAction(int action);
    }
}
