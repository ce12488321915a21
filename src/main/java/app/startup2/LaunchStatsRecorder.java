/*
 * Runs as a startup task that turns a stored version number into a launch state by comparing it
 * with the build constant 48702332. The state is -1 when nothing was stored, 1 when the number
 * matches, 2 when it differs, and -2 when any exception is thrown. The version and an install time
 * go into an editor of the named key-value store, and a first-launch marker goes through
 * ParamEncoder. The state is then copied into MainApplication.instance.launchHelper, and callback
 * 12 is dispatched when tracking is allowed and a session exists.
 */
package app.startup2;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.MainApplication;
import app.core3.AppManager;
import app.bootstrap.modules.ActivityNavigator;
import app.async.pool.ParamEncoder;
import app.config9.AccountManager2;
import app.crypto.XorCodec;
import app.navigation.SessionManager;
import app.support2.Preferences;
import app.tasks.TimedTask;
import app.util.CallbackRegistry;
import app.util.CryptoTables;
import app.util.SessionTracker;
import kvstore.KvStore;
import gender.AnalyticsHolder;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class LaunchStatsRecorder extends TimedTask {
    public final Context context;
    public int launchState;

    /**
     * Store name and key names, decoded once at class load with the shared CryptoTables codec and
     * reused on every run.
     */
    public static final String prefsName;
    public static final String versionKey;
    public static final String firstLaunchKey;
    public static final String launchTimeKey;
    public static final String installTimeKey;

    static {
        byte[] prefsNameData = {};
        XorCodec codec = CryptoTables.codec;
        prefsName = codec.decode(prefsNameData, new byte[]{});
        versionKey = codec.decode(new byte[]{}, new byte[]{});
        firstLaunchKey = codec.decode(new byte[]{}, new byte[]{});
        launchTimeKey = codec.decode(new byte[]{}, new byte[]{});
        installTimeKey = codec.decode(new byte[]{}, new byte[]{});
    }

    public LaunchStatsRecorder(Context context) {
        super();
        this.context = context;
        // Decodes the task name.
        byte[] nameData = {};
        byte[] nameKey = {75, -67};
        int i = 0;
        int k = 0;
        // The two-byte key is cycled, so byte i is XORed with nameKey[i % 2]: indexes 0, 2, 4 use
        // the first key byte and 1, 3, 5 the second.
        while (i < 13) {
            if (k >= 2) {
                k = 0;
            }
            nameData[i] ^= nameKey[k];
            i++;
            k++;
        }
        this.name = new String(nameData, StandardCharsets.UTF_8);
    }

    @Override
    public void execute() {


        int launchState ;

        KvStore store = KvStore.openNamed(context, prefsName);
        // A default of -1 marks a store with no saved version; this value is read before any
        // write, so the state below describes the previous launch.
        int versionInfo = store.getInt(versionKey, -1);

        try {
            SharedPreferences.Editor editor = store.edit();

            byte[] tagData = {};
            byte[] tagKey = {102, -40};
            XorCodec codec = CryptoTables.codec;
            codec.decode(tagData, tagKey);
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});

            // Example: a stored 48702331 differs, so the constant and the time in seconds
            // (milliseconds divided by 1000) are put into the editor, and the state below becomes
            // 2.
            if (versionInfo == -1 || 48702332 != versionInfo) {
                editor.putInt(versionKey, 48702332);
                editor.putLong(installTimeKey, System.currentTimeMillis() / 1000);
            }

            // Only the -1 default triggers these writes, so later runs keep the original
            // first-launch time.
            if (AccountManager2.getInstance().getInt(firstLaunchKey, -1) == -1) {
                Objects.requireNonNull(AccountManager2.getInstance());
                ParamEncoder.putInt(firstLaunchKey, 48702332);
                Objects.requireNonNull(AccountManager2.getInstance());
                ParamEncoder.putInt(launchTimeKey, (int) (System.currentTimeMillis() / 1000));
                Preferences.getPrefs(AppManager.getAppContext()).setLaunchRecorded(true);
            }

            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});

            if (versionInfo == -1) {
                launchState = -1;
            } else if (48702332 == versionInfo) {
                launchState = 1;
            } else {
                launchState = 2;
            }
            this.launchState = launchState;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the block lands here, so the launch helper still receives a state,
            // -2, distinct from the three normal outcomes.
            this.launchState = -2;
        }

        AnalyticsHolder analyticsHolder = SessionManager.getInstance().tracker;
        int i = this.launchState;
        // The cast throws ClassCastException if the tracker is another type, and requireNonNull
        // throws on null, both before the state is published.
        Objects.requireNonNull((ActivityNavigator) analyticsHolder);
        MainApplication instance = MainApplication.instance;
        instance.launchHelper.launchState = i;

        Objects.requireNonNull(SessionTracker.getInstance(context));

        boolean hasSession = AppManager.service.hasSession();
        boolean hasPendingSession = AppManager.service.hasPendingSession();

        if (SessionTracker.canTrack()) {
            if (hasSession || hasPendingSession) {
                CallbackRegistry.dispatch(12, SessionTracker.sessionCountKey, null, null);
            }
        }
    }
}
