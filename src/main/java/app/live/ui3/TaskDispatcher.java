/*
 * Runs registered actions when a scene becomes visible or hidden. Runnables are stored in the
 * actions map under integer ids, and runAction looks one up and runs it if present. reportVisible
 * always runs ACTION_SECOND, then ACTION_FIRST when the user level is set. reportHidden runs only
 * ACTION_FIRST under that same condition. Both first build a log line from the level and VIP flags
 * and the scene name.
 */
package app.live.ui3;

import android.util.SparseArray;

import app.session.UserManager;
import app.text3.ViewUtils;

import java.nio.charset.StandardCharsets;

public class TaskDispatcher {

    /**
     * Assigned once in the static block below, when the class loads.
     */
    public static final String sceneName;
    public static int ACTION_FIRST = 1;
    public static int ACTION_SECOND = 2;
    public static int ACTION_THIRD = 3;
    public static int ACTION_FOURTH = 4;
    /**
     * SparseArray maps int ids to runnables, and putting a second runnable under the same id
     * replaces the first.
     */
    public SparseArray<Runnable> actions = new SparseArray<>();

    static {
        byte[] encoded = {};
        byte[] key = {79, 28};
        // XOR with a repeating key
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        sceneName = new String(encoded, StandardCharsets.UTF_8);
    }

    /**
     * This flag gates ACTION_FIRST in both report methods.
     */
    public final boolean isPrimaryEnabled() {
        return UserManager.INSTANCE.isLevelSet();
    }

    public final boolean isSecondaryEnabled() {
        return UserManager.INSTANCE.isVip();
    }

    public void reportHidden() {
        // Both flags are read once, so the log line and the later check use the same values.
        boolean primary = isPrimaryEnabled();
        boolean vip = isSecondaryEnabled();
        String tag = sceneName;
        byte[] encoded = {};
        byte[] key = {-104, 3};
        // XOR with a repeating key
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        StringBuilder builder = new StringBuilder().append(new String(encoded, StandardCharsets.UTF_8)).append(primary);
        byte[] encoded2 = {};
        byte[] key2 = {28, 0};
        for (int i = 0, k = 0; i < encoded2.length; i++, k++) {
            if (k >= key2.length) {
                k = 0;
            }
            encoded2[i] ^= key2[k];
        }
        // The builder already holds a prefix and the primary flag, and the label, VIP flag and
        // scene name are passed with it to appendLogF.
        ViewUtils.appendLogF(builder,
                new String(encoded2, StandardCharsets.UTF_8),
                vip,
                tag);
        if (primary) {
            runAction(ACTION_FIRST);
        }
    }

    /**
     * Ids with nothing registered are skipped, since SparseArray.get returns null for them.
     */
    public void runAction(int i) {
        Runnable runnable = actions.get(i);
        if (runnable != null) {
            runnable.run();
        }
    }

    public void reportVisible() {
        boolean primary = isPrimaryEnabled();
        boolean vip = isSecondaryEnabled();
        String tag = sceneName;
        byte[] encoded = {};
        byte[] key = {-115, 68};
        // XOR with a repeating key
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        StringBuilder builder = new StringBuilder().append(new String(encoded, StandardCharsets.UTF_8)).append(primary);
        byte[] encoded2 = {};
        byte[] key2 = {-77, -29};
        for (int i = 0, k = 0; i < encoded2.length; i++, k++) {
            if (k >= key2.length) {
                k = 0;
            }
            encoded2[i] ^= key2[k];
        }
        ViewUtils.appendLogF(builder,
                new String(encoded2, StandardCharsets.UTF_8),
                vip,
                tag);
        // ACTION_SECOND runs before ACTION_FIRST: with a level set both run in that order, and
        // without it only ACTION_SECOND runs.
        runAction(ACTION_SECOND);
        if (primary) {
            runAction(ACTION_FIRST);
        }
    }
}
