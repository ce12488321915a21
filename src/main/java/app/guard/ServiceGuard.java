package app.guard;

import app.core3.AppManager;
import app.support2.Preferences;

/**
 * Watches the network service: hands the DNS lookups' log lines and the network changes to the
 * installed listener, and says which of the four lookup stages may run.
 */
public class ServiceGuard {

    /** Receives the guard's log lines and network changes; the installed one also gives the lookups' retry count and timeout. */
    public interface Listener {
        void onMessage(String message);

        void onNetworkChanged(String reason);
    }

    public static Listener listener;

    // network changes seen since start
    public static int changeCount;

    // the four lookup stages (cache, HTTP DNS, system, fallback), each on until switched off
    public static boolean firstEnabled = true;
    public static boolean secondEnabled = true;
    public static boolean thirdEnabled = true;
    public static boolean fourthEnabled = true;

    public static void notifyListener(String message) {
        Listener current = listener;
        if (current != null) {
            current.onMessage(message);
        }
    }

    public static void notifyChanged(String reason) {
        Listener current = listener;
        if (current != null) {
            current.onNetworkChanged(reason);
        }
    }

    public static boolean checkFirst() {
        return firstEnabled;
    }

    public static boolean checkSecond() {
        return secondEnabled;
    }

    public static boolean checkThird() {
        return thirdEnabled;
    }

    public static boolean checkFourth() {
        return fourthEnabled;
    }

    /** Whether the guard is switched on in the settings. */
    public static boolean isEnabled() {
        return AppManager.application != null
                && Preferences.getInstance(AppManager.application).getBoolean(Preferences.switchKey, false);
    }

    /** Whether the guard is set up: a listener is installed. */
    public static boolean isReady() {
        return listener != null;
    }
}
