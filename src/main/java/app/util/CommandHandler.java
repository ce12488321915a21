/*
 * Tears down the signed-in session after a logout or an account switch, and sends related metrics.
 * restartSession and openChatScreen share one sequence: report the event, log it to file with the
 * current thread name, log out, clear the session, reset counters, release the cache database,
 * reset badges, then send message 2 to the letter popup handler. openChatScreen also copies the
 * current user before logging out, starts MainActivity with that copy, and then clears the
 * SwitchManager flag cache. initListeners queues two background tasks, and reportEvent sends a
 * metric for the current user and skips it when there is none.
 */
package app.util;

import android.app.Activity;
import android.os.Handler;

import app.config9.AccountManager2;
import analytics.Analytics;
import analytics.AnalyticsTask;
import app.core.MainApplication;
import app.bootstrap.modules.ActivityNavigator;
import app.chat3.SessionListManager;
import app.crypto.XorCodec;
import app.connection.FileLogger;
import app.request11.BaseLoginFlow;
import app.main.MainActivity;
import app.error2.SessionManager;
import popup.LetterPopupManager;
import prefs.Prefs;
import app.content.AnalyticsReporter;
import app.session.UserManager;
import app.session.UserProfile;
import app.stream.MetricsReporter;
import app.text.TextBuilder;
import app.chat.tip.SwitchManager;

import com.beldetia.letter.data.CacheDatabaseHelper;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import app.util3.HandlerThreads;

public class CommandHandler {
    public static final String LOG_TAG;
    static { byte[] tmp = {}; byte[] key = new byte[2]; key[0] = (byte) 94; key[1] = (byte) 64; for (int i = 0; i < tmp.length; i++) tmp[i] = (byte) (tmp[i] ^ key[i % key.length]); LOG_TAG = new String(tmp, StandardCharsets.UTF_8); }

    /**
     * Returns a prefix, the message, a separator and the name joined in that order through
     * TextBuilder.concat.
     */
    public static String formatLogMessage(String message, String name) {
        StringBuilder builder = new StringBuilder();
        byte[] part1 = new byte[]{35, 39}; byte[] k1 = new byte[]{11, 12}; for (int i = 0; i < part1.length; i++) part1[i] = (byte) (part1[i] ^ k1[i % k1.length]);
        byte[] part2 = new byte[]{-57, 57}; byte[] k2 = new byte[]{-18, 25}; for (int i = 0; i < part2.length; i++) part2[i] = (byte) (part2[i] ^ k2[i % k2.length]);
        builder.append(new String(part1, StandardCharsets.UTF_8)).append(message);
        return TextBuilder.concat(builder, new String(part2, StandardCharsets.UTF_8), name);
    }

    public static void restartSession(int loginType, int code) {
        // Reporting comes before logout because reportEvent reads the current user and sends
        // nothing once no user is present.
        reportEvent(loginType, code);
        byte[] text = {}; byte[] key = {-12, 87}; for (int i = 0; i < 31; i++) text[i] = (byte) (text[i] ^ key[i % key.length]);
        FileLogger.logEvent(LOG_TAG, new StringBuilder().append(new String(text, StandardCharsets.UTF_8)).append(Thread.currentThread().getName()).toString());
        LaunchContext launchContext = LaunchContext.instance;
        // Uses the launch context when there is one and falls back to the application instance
        // otherwise.
        BaseLoginFlow.logout(launchContext.getContext() != null ? launchContext.getContext() : MainApplication.instance);
        SessionManager.clearSession();
        SessionListManager.Holder.INSTANCE.resetCounters();
        CacheDatabaseHelper.getInstance(MainApplication.instance).releaseIfUnused();
        resetBadges();
        LetterPopupManager.getInstance().handler.sendEmptyMessage(2);
    }

    public static void openChatScreen(Activity activity, int loginType) {
        reportEvent(loginType, 0);
        byte[] text = {}; byte[] key = {36, 10}; for (int i = 0; i < 28; i++) text[i] = (byte) (text[i] ^ key[i % key.length]);
        FileLogger.logEvent(LOG_TAG, new StringBuilder().append(new String(text, StandardCharsets.UTF_8)).append(Thread.currentThread().getName()).toString());
        // The profile is cloned before logout and clearSession so that MainActivity gets the
        // previous user's data after the session is cleared.
        UserProfile copy = UserManager.instance.getCurrentUser().clone();
        // Throws before any teardown step runs if the navigation tracker is missing.
        Objects.requireNonNull((ActivityNavigator) app.navigation.SessionManager.getInstance().tracker);
        BaseLoginFlow.logout(activity);
        SessionManager.clearSession();
        SessionListManager.Holder.INSTANCE.resetCounters();
        CacheDatabaseHelper.getInstance(MainApplication.instance).releaseIfUnused();
        resetBadges();
        LetterPopupManager.getInstance().handler.sendEmptyMessage(2);
        MainActivity.startWithCallback(activity, 9, 0, 11, null, copy);
        SwitchManager.flagCacheByKey.clear();
    }

    /**
     * Queues the attribution task and an AnalyticsTask on HandlerThreads.execute.
     */
    public static void initListeners() {
        AttributionManager manager = AttributionManager.getInstance();
        Objects.requireNonNull(manager);
        com.lanvitor.rtc.d_2 task = new com.lanvitor.rtc.d_2(manager, 22);
        Handler handler = HandlerThreads.mainHandler;
        HandlerThreads.execute(task);
        AtomicBoolean enabled = Analytics.enabled;
        HandlerThreads.execute(new AnalyticsTask());
    }

    public static void reportEvent(int loginType, int code) {
        // Without a current user, nothing is built or sent.
        UserProfile profile = UserManager.instance.getCurrentUser();
        if (profile == null) return;
        XorCodec table = CryptoTables.table;
        MetricsReporter reporter = MetricsReporter.newSendOnly(table.decode(new byte[]{}, new byte[]{}));
        String key1 = table.decode(new byte[]{}, new byte[]{});
        // A null nickname is sent as an empty string, while login type and code are sent unchanged
        // after the mapped login state.
        reporter.putParam(key1, profile.nickname != null ? profile.nickname : "");
        key1 = table.decode(new byte[]{}, new byte[]{});
        int loginState = AnalyticsReporter.mapCode(profile.loginType.value);
        reporter.params.put(key1, loginState);
        key1 = table.decode(new byte[]{}, new byte[]{});
        reporter.params.put(key1, loginType);
        key1 = table.decode(new byte[]{}, new byte[]{});
        reporter.params.put(key1, code);
        reporter.send();
    }

    /**
     * Writes -1 under the first preference key and 0 under the second; each requireNonNull throws
     * if the AccountManager2 instance is absent.
     */
    public static void resetBadges() {
        AccountManager2 accounts = AccountManager2.getInstance();
        byte[] first = {}; byte[] firstKey = {102, 121}; for (int i = 0; i < first.length; i++) first[i] = (byte) (first[i] ^ firstKey[i % firstKey.length]);
        String key = new String(first, StandardCharsets.UTF_8);
        Objects.requireNonNull(accounts);
        Prefs.putInt(key, -1);
        AccountManager2 accounts2 = AccountManager2.getInstance();
        byte[] second = {}; byte[] secondKey = {-65, -128}; for (int i = 0; i < second.length; i++) second[i] = (byte) (second[i] ^ secondKey[i % secondKey.length]);
        key = new String(second, StandardCharsets.UTF_8);
        Objects.requireNonNull(accounts2);
        Prefs.putInt(key, 0);
    }
}
