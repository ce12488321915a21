/*
 * Listens for a broadcast and keeps a moments screen's voice flag in step with the media volume.
 * After construction, registerVolumeReceiver registers a receiver for the action in filterAction.
 * The receiver holds the watcher only weakly. For a matching broadcast about stream type 3 or 10,
 * it reads the volume of stream 3 and flips the listener's haveVoice flag when the flag disagrees
 * with that volume.
 */
package app.dynamic.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.beldetia.follow.fragment.MomentsFragment;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

public class VolumeKeyWatcher {
    /**
     * The action the receiver is registered for, set once in the static initializer.
     */
    public static final String filterAction;
    /**
     * The context used to register the receiver. The audio manager is looked up through the
     * application context instead.
     */
    public Context context;
    public AudioManager audioManager;
    /**
     * Replaced by a new receiver on each call to registerVolumeReceiver.
     */
    public VolumeChangeReceiver receiver;
    /**
     * Set by the caller. The receiver casts it to MomentsFragment, so it must be that type. While
     * it is null, broadcasts change nothing.
     */
    public VolumeTarget listener;
    /**
     * Set to true once the receiver is registered. Nothing in this class sets it back to false.
     */
    public boolean registered = false;

    static {
        // XOR-decode the obfuscated strings with a repeating key
        byte[] actionBytes = {};
        byte[] actionKey = {-72, 79};
        int actionLength = actionBytes.length;
        int actionKeyLength = actionKey.length;
        int i = 0;
        int k = 0;
        while (i < actionLength) {
            if (k >= actionKeyLength) {
                k = 0;
            }
            actionBytes[i] ^= actionKey[k];
            i++;
            k++;
        }
        filterAction = new String(actionBytes, StandardCharsets.UTF_8);
        byte[] unusedBytes = {};
        byte[] unusedKey = {112, 56};
        int unusedLength = unusedBytes.length;
        int unusedKeyLength = unusedKey.length;
        int j = 0;
        int m = 0;
        while (j < unusedLength) {
            if (m >= unusedKeyLength) {
                m = 0;
            }
            unusedBytes[j] ^= unusedKey[m];
            j++;
            m++;
        }
        new String(unusedBytes, StandardCharsets.UTF_8);
    }

    /**
     * The type of listener. It declares no methods.
     */
    public interface VolumeTarget {
    }

    public VolumeKeyWatcher(Context context) {
        this.context = context;
        Context applicationContext = context.getApplicationContext();
        byte[] serviceBytes = {};
        byte[] serviceKey = {-112, -74};
        int i = 0;
        int k = 0;
        while (i < 5) {
            if (k >= 2) {
                k = 0;
            }
            serviceBytes[i] ^= serviceKey[k];
            i++;
            k++;
        }
        // getSystemService returns null if no service has that name. The receiver checks
        // audioManager for null before using it.
        this.audioManager = (AudioManager) applicationContext.getSystemService(
                new String(serviceBytes, StandardCharsets.UTF_8));
    }

    public void registerVolumeReceiver() {
        // The receiver gets only a weak reference to this watcher, so a registered receiver does
        // not keep the watcher reachable.
        receiver = new VolumeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(filterAction);
        // Registration uses the stored context, which must therefore stay valid while the receiver
        // is registered.
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public static class VolumeChangeReceiver extends BroadcastReceiver {
        /**
         * A weak link back to the watcher. Once the watcher has been collected, onReceive does
         * nothing.
         */
        public WeakReference<VolumeKeyWatcher> owner;

        public VolumeChangeReceiver(VolumeKeyWatcher watcher) {
            owner = new WeakReference<>(watcher);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the broadcast to the analytics helper before any other handling.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            byte[] extraBytes = {};
            byte[] extraKey = {-126, -110};
            int extraLength = extraBytes.length;
            int extraKeyLength = extraKey.length;
            int i = 0;
            int k = 0;
            while (i < extraLength) {
                if (k >= extraKeyLength) {
                    k = 0;
                }
                extraBytes[i] ^= extraKey[k];
                i++;
                k++;
            }
            String extraName = new String(extraBytes, StandardCharsets.UTF_8);
            // The stream type defaults to -1 when the extra is absent, and -1 fails the stream
            // check below.
            int streamType = intent.getIntExtra(extraName, -1);
            byte[] actionBytes = {};
            byte[] actionKey = {-68, -91};
            int actionLength = actionBytes.length;
            int actionKeyLength = actionKey.length;
            int j = 0;
            int m = 0;
            while (j < actionLength) {
                if (m >= actionKeyLength) {
                    m = 0;
                }
                actionBytes[j] ^= actionKey[m];
                j++;
                m++;
            }
            // Acts only when the broadcast's action matches the expected name and the stream is 3
            // or 10. All other broadcasts are ignored.
            if (new String(actionBytes, StandardCharsets.UTF_8).equals(intent.getAction()) && (streamType == 3 || streamType == 10)) {
                VolumeKeyWatcher watcher = owner.get();
                // Needs the watcher, a listener and an audio manager. If any of them is missing,
                // the event is dropped.
                if (watcher != null && watcher.listener != null && watcher.audioManager != null) {
                    // Always reads stream 3, which is AudioManager's music stream, even when the
                    // broadcast named stream 10.
                    int vol = watcher.audioManager.getStreamVolume(3);
                    // Updates happen only while the fragment's activity is alive and the fragment
                    // is visible.
                    if (vol >= 0 && ((MomentsFragment) watcher.listener).isActivityAlive() && ((MomentsFragment) watcher.listener).isVisible()) {
                        // Flips haveVoice only when it disagrees with the volume. Volume 0 with
                        // voice on turns voice off, and a nonzero volume with voice off turns it
                        // on. For example, volume 5 with haveVoice false calls
                        // setHaveVoice2(true).
                        if (vol == 0 && ((MomentsFragment) watcher.listener).haveVoice) {
                            ((MomentsFragment) watcher.listener).setHaveVoice2(!((MomentsFragment) watcher.listener).haveVoice);
                        } else if (!((MomentsFragment) watcher.listener).haveVoice && vol != 0) {
                            ((MomentsFragment) watcher.listener).setHaveVoice2(!((MomentsFragment) watcher.listener).haveVoice);
                        }
                    }
                }
            }
        }
    }
}
