/*
 * Applies a remote configuration map to local settings. onResult acts only on code 1 with a
 * HashMap payload. For each entry it compares the key against a chain of names decoded by the
 * shared XorCodec. On the first match it parses the string value and writes it to Preferences,
 * PrefStore, ConfigCache, account state or user state, in many cases keyed by the current
 * UserManager token. One branch hands the raw value on to the next callback instead of storing it.
 */
package app.event.handler;

import android.text.TextUtils;

import app.config9.AccountManager2;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.UserManager;
import app.support2.PrefStore;
import app.stream.MetricsReporter;
import app.support2.Preferences;
import app.user.UserStateManager;
import app.util.ConfigCache;
import app.util.CryptoTables;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import le0.c_2;

import popup.LetterPopupManager;

import request3.RequestOptions;

public class HomeEventHandler implements ResultCallback {
    /**
     * Receives only the value of the entry handled by the last branch; when null, that value is
     * dropped.
     */
    public final ResultCallback next;

    public HomeEventHandler(final ResultCallback next){
        this.next = next;
    }
    @Override
    public void onResult(int code, Object data) {
        // Any other code, a null payload or a non-HashMap payload is ignored. The cast below
        // treats both keys and values as strings.
        if (code != 1 || data == null || !(data instanceof HashMap)){
            return;
        }

        // Entries are visited in HashMap iteration order, which is unspecified, so no branch may
        // depend on another entry having been applied first.
        Iterator<Map.Entry<String, String>> iterator = ((HashMap<String, String>) data).entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, String> next = iterator.next();
            // Each key is tested against the decoded names in turn and the chain stops at the
            // first match; a key that matches none is skipped silently.
            XorCodec codec = CryptoTables.xorCodec;
            if(TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))) {
                // Integer.valueOf throws NumberFormatException on a non-numeric or null value,
                // which ends the whole loop; the same holds for every parsing branch below.
                Integer val = Integer.valueOf(next.getValue());
                // Value 0 enables the letter popup and any other number disables it. The report
                // records the same choice as 1 for 0 and 2 otherwise; for example, value 5 gives
                // enabled false and a recorded 2.
                LetterPopupManager.getInstance().enabled = val.intValue() == 0;
                MetricsReporter reporter = MetricsReporter.create(codec.decode(new byte[]{}, new byte[]{}));
                String tokenKey = codec.decode(new byte[]{}, new byte[]{});
                // A null token is sent as an empty string, so the token parameter is always
                // present in the report.
                String token = UserManager.instance.getToken();
                reporter.putString(tokenKey, token == null ? "" : token);
                reporter.params.put(codec.decode(new byte[]{}, new byte[]{}),
                        Integer.valueOf(val.intValue() == 0 ? 1 : 2));
                // A constant 1 is added as a further parameter before the report is sent.
                reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
                reporter.report();
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                Integer val = Integer.valueOf(next.getValue());
                AccountManager2.getInstance();
                // Stored as true only for value 1; 0, 2 or negative values all store false. The
                // same rule applies to the other two PrefStore switches below.
                PrefStore.putBoolean(AccountManager2.firstSwitchKey, val.intValue() == 1);
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                // Per-user switch keyed by the current token; the boxed result is unboxed for the
                // comparison, so only 1 gives true.
                Preferences.getInstance(AppManager.application).setUserSwitch(UserManager.instance.getToken(),Integer.valueOf(next.getValue()) == 1);
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))) {
                int val = Integer.valueOf(next.getValue());
                AccountManager2.getInstance();
                PrefStore.putBoolean(AccountManager2.secondSwitchKey, val == 1);
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                int val = Integer.valueOf(next.getValue());
                AccountManager2.getInstance();
                PrefStore.putBoolean(AccountManager2.thirdSwitchKey, val == 1);
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                // These three integer settings are stored as parsed, with no range check, each
                // under its own Preferences key.
                Preferences.getInstance(AppManager.application).putInt(Preferences.firstIntKey, Integer.valueOf(next.getValue()));
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                Preferences.getInstance(AppManager.application).putInt(Preferences.secondIntKey, Integer.valueOf(next.getValue()));
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                Preferences.getInstance(AppManager.application).putInt(Preferences.thirdIntKey, Integer.valueOf(next.getValue()));
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                Integer val = Integer.valueOf(next.getValue());
                // A RequestOptions built from an empty string and the new value is passed to
                // c_2.c().j only when c_2.c().d accepts the RequestOptions class; the mode is
                // saved for the token in either case.
                if (c_2.c().d(RequestOptions.class)) {
                    c_2.c().j(new RequestOptions("", val.intValue()));
                }
                Preferences.getInstance(AppManager.application).setUserMode(UserManager.instance.getToken(), val.intValue());
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                Preferences.getInstance(AppManager.application).setUserCount(UserManager.instance.getToken(),Integer.valueOf(next.getValue()) );
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                // The text is stored without parsing, so this branch cannot fail on the value's
                // format.
                Preferences.getInstance(AppManager.application).setUserText(UserManager.instance.getToken(), next.getValue());
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                // Enabled only when the value equals another decoded constant exactly as a string.
                // The same comparison decides the like-animation, barrage-background and
                // danmu-speed flags below.
                Preferences.getInstance(AppManager.application).setUserEnabled(UserManager.instance.getToken(), TextUtils.equals(codec.decode(new byte[]{}, new byte[]{}), next.getValue()));
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                int inputTimeout = Integer.parseInt(next.getValue());
                // This value goes to ConfigCache under a decoded key rather than to Preferences,
                // like the accept flag and the gift URL further down.
                ConfigCache.getInstance().putInt(codec.decode(new byte[]{}, new byte[]{}), inputTimeout);
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                boolean nhAccept = Integer.parseInt(next.getValue()) == 1;
                ConfigCache.getInstance().putBoolean(codec.decode(new byte[]{}, new byte[]{}), nhAccept);
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                int gold = Integer.parseInt(next.getValue());
                Preferences.getInstance(AppManager.getAppContext()).setGold(UserManager.instance.getToken(), gold);
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                String newValue = next.getValue().toString();
                String tag = HomePageDataMgr.TAG;
                // The home page manager's config value is replaced first, then the home flag is
                // reset to false, then a new FeatureEvent is passed to c_2.c().j.
                HomePageDataMgr.Holder.INSTANCE.configValue = newValue;
                Preferences.getInstance(AppManager.getAppContext()).setHomeFlag(false);
                c_2.c().j(new FeatureEvent());
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                Integer setNewUser = Integer.valueOf(next.getValue());
                // Calls setState with 3 and a mapped value: 1 becomes 2, and any other number
                // becomes 1 (for example, 0 gives 1).
                UserStateManager.Holder.INSTANCE.setState(UserManager.instance.getToken(), 3, setNewUser.intValue() == 1 ? 2 : 1);
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                int avatarPendantsEnabled = Integer.parseInt(next.getValue());
                // Avatar pendants are enabled on the account manager only for value 1.
                AccountManager2.getInstance().setAvatarPendantsEnabled(avatarPendantsEnabled == 1);
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                boolean likeOpt = Integer.parseInt(next.getValue()) == 1;
                Preferences.getInstance(AppManager.getAppContext()).setLikeOpt(UserManager.instance.getToken(), likeOpt);
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                String tmpGiftUrl = next.getValue();
                // The URL string is stored unchanged in ConfigCache.
                ConfigCache.getInstance().putString(codec.decode(new byte[]{}, new byte[]{}), tmpGiftUrl);
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                boolean likeAni = TextUtils.equals(codec.decode(new byte[]{}, new byte[]{}), next.getValue());
                Preferences.getInstance(AppManager.getAppContext()).setLikeAnimation(UserManager.instance.getToken(), likeAni);
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                boolean barrageBG = TextUtils.equals(codec.decode(new byte[]{}, new byte[]{}), next.getValue());
                Preferences.getInstance(AppManager.getAppContext()).setBarrageBackground(UserManager.instance.getToken(), barrageBG);
            }else if (TextUtils.equals((CharSequence) next.getKey(), codec.decode(new byte[]{}, new byte[]{}))){
                boolean danmuSpeedIgnore = TextUtils.equals(codec.decode(new byte[]{}, new byte[]{}), next.getValue());
                Preferences.getInstance(AppManager.getAppContext()).setDanmuSpeedIgnore(UserManager.instance.getToken(), danmuSpeedIgnore);
            }else if (TextUtils.equals(codec.decode(new byte[]{}, new byte[]{}), (CharSequence) next.getKey())){
                if(this.next != null) {
                    this.next.onResult(code, next.getValue());
                }
            }
        }
    }
}
