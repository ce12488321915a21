/*
 * Creates the presenter's SoundPool once, with two streams on the music stream type. It loads one
 * asset sound into the pool and stores its id in soundId. While soundPool is set, later runs do
 * nothing.
 */
package app.vcall.ui;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import app.res.ResourceProvider;

import java.nio.charset.StandardCharsets;

public class SoundLoader implements Runnable {
    public final NineBeamVcallPresenter host;

    public SoundLoader(NineBeamVcallPresenter nineBeamVcallPresenter) {
        this.host = nineBeamVcallPresenter;
    }

    @Override
    public void run() {
        // soundPool is assigned before the asset is loaded. A failed load therefore leaves the
        // pool set and soundId unchanged, and later runs do not try again.
        if (host.soundPool == null) {
            int max = 2;
            SoundPool.Builder sb = new SoundPool.Builder();
            sb.setMaxStreams(max);
            AudioAttributes.Builder attr = new AudioAttributes.Builder();
            attr.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            AudioAttributes attributes = attr.build();
            sb.setAudioAttributes(attributes);
            host.soundPool = sb.build();
            try {
                AssetManager am = ResourceProvider.getInstance().getAssets();
                // The asset path is built by XORing each byte with the two-byte key, alternating
                // between the key bytes, and reading the result as UTF-8.
                byte[] pathBytes = {112, 39, 117, 59, 126, 125, 127, 59, 127, 55, 71, 49, 112, 62, 125, 24, 126, 59,
                        127, 124, 124, 34, 34};
                byte[] pathKey = {17, 82};
                for (int index = 0, keyIndex = 0; index < pathBytes.length; index++, keyIndex++) {
                    if (keyIndex >= pathKey.length) {
                        keyIndex = 0;
                    }
                    pathBytes[index] ^= pathKey[keyIndex];
                }
                AssetFileDescriptor afd = am.openFd(new String(pathBytes, StandardCharsets.UTF_8));
                // load is called with priority 1. SoundPool loads asynchronously, so the returned
                // id may not be playable yet.
                host.soundId = host.soundPool.load(afd,1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
