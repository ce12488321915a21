/*
 * Holds a lock object whose kind depends on the constructor. With the no-argument constructor it
 * is an AtomicInteger, and the state methods read and change it under its own monitor, using wait
 * and notifyAll so a thread can block until another thread changes the state. With a Context it is
 * the application context, and the settings methods use it to read and write eight boolean
 * switches and the do-not-disturb window through Preferences. getInstance hands out one shared
 * instance built from a Context. Each method casts lock to the type it needs, so state methods
 * require the AtomicInteger form and settings methods the Context form.
 */
package app.ads.query;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import app.chat3.InitParams;
import app.callback2.CallbackState;
import app.callbacks.SearchFragmentCallbacks;
import app.support2.Preferences;

public class StateGate {
    /**
     * An AtomicInteger, a CallbackState or an application context, depending on which constructor
     * ran; the parameter constructor leaves it null.
     */
    public Object lock;

    /**
     * Shared instance, created on the first getInstance call.
     */
    public static StateGate stateGate;

    /** The application context, when this gate reads the settings. */
    public Object context;

    /**
     * The first call builds the instance from its context; later calls return that instance and
     * ignore their argument.
     */
    public static StateGate getInstance(Context context) {
        if (stateGate == null)
            stateGate = new StateGate(context);
        return stateGate;
    }

    public static StateGate instance(Context context) {
        return getInstance(context);
    }

    /**
     * Leaves both lock and context null.
     */
    public StateGate(InitParams params) {}

    /**
     * The lock here is a CallbackState, neither an AtomicInteger nor a Context.
     */
    public StateGate(Handler h, SearchFragmentCallbacks listener) {
        lock = new CallbackState(h, listener);
    }

    /**
     * The state starts at 0.
     */
    public StateGate() {
        lock = new AtomicInteger(0);
    }

    /**
     * Keeps the application context rather than the given one, and uses it both as lock and as
     * context for Preferences.
     */
    public StateGate(Context context) {
        lock = context.getApplicationContext();
        this.context = lock;
    }

    public int getState() {
        synchronized ((AtomicInteger) lock) {
            return ((AtomicInteger) lock).get();
        }
    }

    /**
     * Returns the state held before the swap; with notify set, threads blocked in waitForState are
     * woken.
     */
    public int getAndSetState(int setValue, boolean notify) {
        synchronized ((AtomicInteger) lock) {
            int value = ((AtomicInteger) lock).getAndSet(setValue);
            if (notify) {
                ((AtomicInteger) lock).notifyAll();
            }
            return value;
        }
    }

    /** Moves to the given state, waking the threads waiting on it when notify is set. */
    public void setStatus(int status, boolean notify) {
        getAndSetState(status, notify);
    }

    /**
     * Only a successful swap wakes waiters; e.g. expect 2 while the state is 1 leaves 1, returns
     * false and notifies nobody.
     */
    public boolean compareAndSetState(int expect, int setValue, boolean notify) {
        synchronized ((AtomicInteger) lock) {
            boolean value = ((AtomicInteger) lock).compareAndSet(expect, setValue);
            if (value && notify) {
                ((AtomicInteger) lock).notifyAll();
            }
            return value;
        }
    }

    /**
     * Tries the expected values in order and stops at the first that matches; e.g. with state 3
     * and expect {1, 3} the second try swaps. An empty array returns false without taking the
     * lock.
     */
    public boolean compareAndSetAny(int[] expect, int setValue, boolean notify) {
        if (expect.length <= 0) {
            return false;
        }
        synchronized ((AtomicInteger) lock) {
            boolean value = false;
            for (int i = 0; i < expect.length; i++) {
                value = ((AtomicInteger) lock).compareAndSet(expect[i], setValue);
                if (value) {
                    if (notify) {
                        ((AtomicInteger) lock).notifyAll();
                    }
                    break;
                }
            }
            return value;
        }
    }

    /**
     * A timeout of zero or less waits until notified, otherwise at most that many milliseconds.
     * Nothing tells the caller whether it was woken or timed out, so the state must be read again
     * afterwards; an interruption is caught and printed.
     */
    public void waitForState(int timeout) {
        synchronized ((AtomicInteger) lock) {
            try {
                if (timeout <= 0) {
                    ((AtomicInteger) lock).wait();
                } else {
                    ((AtomicInteger) lock).wait(timeout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wakes all waiters without changing the state.
     */
    public void wakeAll() {
        synchronized ((AtomicInteger) lock) {
            ((AtomicInteger) lock).notifyAll();
        }
    }

    public boolean isState(int state) {
        synchronized ((AtomicInteger) lock) {
            return state == ((AtomicInteger) lock).get();
        }
    }

    /**
     * Returns the first entry equal to the current state, else defaultSet; e.g. state 2 with {5,
     * 2} gives 2. An empty array returns defaultSet without locking.
     */
    public int findMatchingState(int[] state, int defaultSet) {
        if (state.length <= 0) {
            return defaultSet;
        }
        synchronized ((AtomicInteger) lock) {
            for (int i = 0; i < state.length; i++) {
                if (state[i] == ((AtomicInteger) lock).get()) {
                    return state[i];
                }
            }
        }
        return defaultSet;
    }

    /**
     * setting must not be null, as hashCode is called on it. The hash switch picks one candidate
     * and equals against a decoded name confirms it, giving index 0 to 7; a name that matches no
     * case leaves -1 and nothing is written.
     */
    public void setSetting(String setting, boolean value) {
        int index = -1;
        switch (setting.hashCode()) {
            case -1935712692:
                if (setting.equals(xor(new byte[]{}, new byte[]{-36, -68}))) {
                    index = 3;
                }
                break;
            case -649107960:
                if (setting.equals(xor(new byte[]{}, new byte[]{86, 103}))) {
                    index = 5;
                }
                break;
            case -339303626:
                if (setting.equals(xor(new byte[]{}, new byte[]{-46, -33}))) {
                    index = 7;
                }
                break;
            case 49:
                if (setting.equals(xor(new byte[]{99}, new byte[]{82, -111}))) {
                    index = 0;
                }
                break;
            case 769087583:
                if (setting.equals(xor(new byte[]{}, new byte[]{9, -100}))) {
                    index = 1;
                }
                break;
            case 1226481025:
                if (setting.equals(xor(new byte[]{}, new byte[]{-33, -57}))) {
                    index = 4;
                }
                break;
            case 1920628258:
                if (setting.equals(xor(new byte[]{}, new byte[]{-72, -22}))) {
                    index = 6;
                }
                break;
            case 1967741037:
                if (setting.equals(xor(new byte[]{}, new byte[]{-37, 4}))) {
                    index = 2;
                }
                break;
        }
        // Each index writes its own Preferences switch key through the application context held in
        // lock.
        switch (index) {
            case 0:
                Preferences.getInstance((Context) lock).putBoolean(Preferences.SWITCH_KEY_0, value);
                break;
            case 1:
                Preferences.getInstance((Context) lock).putBoolean(Preferences.SWITCH_KEY_1, value);
                break;
            case 2:
                Preferences.getInstance((Context) lock).putBoolean(Preferences.SWITCH_KEY_2, value);
                break;
            case 3:
                Preferences.getInstance((Context) lock).putBoolean(Preferences.SWITCH_KEY_3, value);
                break;
            case 4:
                Preferences.getInstance((Context) lock).putBoolean(Preferences.SWITCH_KEY_4, value);
                break;
            case 5:
                Preferences.getInstance((Context) lock).putBoolean(Preferences.SWITCH_KEY_5, value);
                break;
            case 6:
                Preferences.getInstance((Context) lock).putBoolean(Preferences.SWITCH_KEY_6, value);
                break;
            case 7:
                Preferences.getInstance((Context) lock).putBoolean(Preferences.SWITCH_KEY_7, value);
                break;
        }
    }

    // True when do-not-disturb is off or the given time lies outside its window.
    public boolean isInTimeWindow(int hour, int minute) {
        if (!Preferences.getInstance((Context) lock).isDndEnabled()) {
            return true;
        }
        int dndStartHour = Preferences.getInstance((Context) lock).getDndStartHour();
        int dndEndHour = Preferences.getInstance((Context) lock).getDndEndHour();
        int dndStartminute = Preferences.getInstance((Context) lock).getDndStartMinute();
        int dndEndminute = Preferences.getInstance((Context) lock).getDndEndMinute();

        // Times become minutes from midnight; e.g. 22:30 is 1350 and 07:00 is 420.
        int dndStartM = dndStartHour * 60 + dndStartminute;
        int dndEndM = dndEndHour * 60 + dndEndminute;
        int curT = hour * 60 + minute;
        // A start later than the end means the window crosses midnight, so only end through start
        // is allowed. E.g. start 1350 and end 420: 12:00 (720) returns true, 23:00 (1380) false,
        // and exactly 07:00 true.
        if (dndStartM > dndEndM) {
            return curT >= dndEndM && curT <= dndStartM;
        } else if (dndStartM == dndEndM) {
            return false;
        } else {
            // A window within one day includes both ends; e.g. 13:00 to 14:00 returns false at
            // 14:00 itself.
            return !(curT >= dndStartM && curT <= dndEndM);
        }
    }

    /**
     * A null or empty name returns true. Other names go through the same hash-then-equals lookup
     * as setSetting, and a known switch that was never written reads as false.
     */
    public boolean isSettingEnabled(String setting) {
        if (TextUtils.isEmpty(setting)) {
            return true;
        }
        int index = -1;
        switch (setting.hashCode()) {
            case -1935712692:
                if (setting.equals(xor(new byte[]{}, new byte[]{-18, 109}))) {
                    index = 3;
                }
                break;
            case -649107960:
                if (setting.equals(xor(new byte[]{}, new byte[]{-72, 55}))) {
                    index = 5;
                }
                break;
            case -339303626:
                if (setting.equals(xor(new byte[]{}, new byte[]{-90, -62}))) {
                    index = 7;
                }
                break;
            case 49:
                if (setting.equals(xor(new byte[]{95}, new byte[]{110, -100}))) {
                    index = 0;
                }
                break;
            case 769087583:
                if (setting.equals(xor(new byte[]{}, new byte[]{61, 46}))) {
                    index = 1;
                }
                break;
            case 1226481025:
                if (setting.equals(xor(new byte[]{}, new byte[]{-32, -112}))) {
                    index = 4;
                }
                break;
            case 1920628258:
                if (setting.equals(xor(new byte[]{}, new byte[]{-12, -37}))) {
                    index = 6;
                }
                break;
            case 1967741037:
                if (setting.equals(xor(new byte[]{}, new byte[]{43, 63}))) {
                    index = 2;
                }
                break;
        }
        switch (index) {
            case 0:
                return Preferences.getInstance((Context) lock).getBoolean(Preferences.SWITCH_KEY_0, false);
            case 1:
                return Preferences.getInstance((Context) lock).getBoolean(Preferences.SWITCH_KEY_1, false);
            case 2:
                return Preferences.getInstance((Context) lock).getBoolean(Preferences.SWITCH_KEY_2, false);
            case 3:
                return Preferences.getInstance((Context) lock).getBoolean(Preferences.SWITCH_KEY_3, false);
            case 4:
                return Preferences.getInstance((Context) lock).getBoolean(Preferences.SWITCH_KEY_4, false);
            case 5:
                return Preferences.getInstance((Context) lock).getBoolean(Preferences.SWITCH_KEY_5, false);
            case 6:
                return Preferences.getInstance((Context) lock).getBoolean(Preferences.SWITCH_KEY_6, false);
            case 7:
                return Preferences.getInstance((Context) lock).getBoolean(Preferences.SWITCH_KEY_7, false);
        }
        // A name that matches no switch counts as enabled.
        return true;
    }

    // XORs data in place with the repeating key and reads the result as UTF-8.
    private static String xor(byte[] data, byte[] key) {
        int j = 0;
        // j wraps to 0 once it passes the key's end, so a short key repeats across the data.
        for (int i = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
