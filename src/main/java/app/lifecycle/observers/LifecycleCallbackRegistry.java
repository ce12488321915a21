/*
 * Keeps Cancelable callbacks under integer ids, each tied to a LifecycleOwner. register stores the
 * callback and attaches a RemoveOnDestroyObserver of kind 0, so the entry is dropped when the
 * owner is destroyed. dispose cancels the callback and drops the entry early, while remove only
 * drops it. A shared instance lives in CallbackRegistryHolder, and showDialog is a separate helper
 * that fills a Bundle and shows an OptionDialogFragment.
 */
package app.lifecycle.observers;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.media.thumb.OptionDialogFragment;
import app.params.ViewHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class LifecycleCallbackRegistry {
    public static final int KIND_FRAGMENT;
    public Map<Integer, Cancelable> callbacks = new HashMap<>();
    public AtomicInteger idGenerator = new AtomicInteger(0);

    static {
        KIND_FRAGMENT = 0;
        decrypt(new byte[]{-93, -117, -79, -79, -84, -105, -90, -113, -91, -121, -85, -79, -86, -126, -89, -115,
                        -93, -79, -86, -127, -78, -122, -67, -79, -68, -127, -93, -117, -90},
                new byte[]{-56, -18});
    }

    public LifecycleCallbackRegistry(ViewHelper viewHelper) {

    }

    public static class CallbackRegistryHolder {
        public static final LifecycleCallbackRegistry INSTANCE = new LifecycleCallbackRegistry(null);
    }

    public static void showDialog(FragmentManager fragmentManager, String fragmentName, String message, OptionDialogFragment.OptionListener optionListener) {
        OptionDialogFragment dialog = new OptionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(decrypt(new byte[]{-15, -38, -29, -32, -14, -48, -23, -53, -13, -37},
                        new byte[]{-102, -65}),
                fragmentName);
        bundle.putString(decrypt(new byte[]{-6, 37, -24, 31, -25, 41, -11},
                        new byte[]{-111, 64}),
                message);
        dialog.storeBundle(bundle);
        dialog.listener = optionListener;
        dialog.show2(fragmentManager, OptionDialogFragment.class.getName());
    }

    public void dispose(int id) {
        // -1 is what register returns for a refused owner, so handing that value back here does
        // nothing.
        if (id == -1) {
            return;
        }

        // An id already removed by the destroy observer yields null here, so cancel is skipped and
        // the remove below has no effect.
        Cancelable cancelable = callbacks.get(id);
        if (cancelable != null) {
            cancelable.cancel();
        }
        remove(id);
    }

    public void remove(int id) {
        if (id == -1) {
            return;
        }

        callbacks.remove(id);
    }

    public int register(LifecycleOwner owner, Cancelable cancelable) {
        // Null or already destroyed owners are refused with -1, and nothing is stored or observed.
        if (owner == null || owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return -1;
        }
        // incrementAndGet makes the first id 1, so an issued id is never the -1 sentinel.
        int id = idGenerator.incrementAndGet();
        callbacks.put(id, cancelable);
        owner.getLifecycle().addObserver(new RemoveOnDestroyObserver(this, id, KIND_FRAGMENT));
        return id;
    }

    // XORs data in place with the repeating key and reads the result as UTF-8.
    private static String decrypt(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            // Example: with a two-byte key, data bytes 0, 1 and 2 use key[0], key[1] and key[0];
            // data {1, 2, 3} with key {5, 6} becomes {4, 4, 6}. An empty key throws on the first
            // data byte.
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
