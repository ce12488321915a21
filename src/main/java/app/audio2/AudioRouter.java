package app.audio2;

import android.content.Context;
import android.media.AudioManager;

import com.lanvitor.rtc.internal.src.Logging;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AudioRouter {
    public static volatile AudioRouter instance;
    public final AudioManager audioManager;
    public final Executor executor;
    public final static String TAG;
    public int mode = 0;
    public boolean speakerphoneEnabled = true;

    static {
        // Texts of this class are XOR-decoded with a repeating two-byte key
        byte[] data = {};
        byte[] key = {47, -20};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(data, charset);
    }

    public AudioRouter(Context context) {
        Context appContext = context.getApplicationContext();
        executor = Executors.newSingleThreadExecutor();
        byte[] data = {};
        byte[] key = {13, -16};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        audioManager = (AudioManager) appContext.getSystemService(new String(data, charset));
        if (audioManager != null) {
            audioManager.isMicrophoneMute();
        }
    }

    public static AudioRouter getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioRouter.class) {
                if (instance == null) {
                    instance = new AudioRouter(context);
                }
            }
        }
        return instance;
    }

    public final void applyAudioRoute() {
        byte[] data = {};
        byte[] key = {-31, 109};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        Logging.d(TAG, new String(data, charset) + mode);
        try {
            audioManager.setMode(mode);
            if (isA2dpOn()) {
                releaseBluetoothSco();
            }
            if (mode == AudioManager.MODE_IN_COMMUNICATION) {
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
            }
            audioManager.setSpeakerphoneOn(false);
        } catch (Exception e) {
            byte[] errorData = {};
            byte[] errorKey = {-9, -42};
            int errorLength = errorData.length;
            int errorKeyLength = errorKey.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < errorLength) {
                if (keyPos >= errorKeyLength) {
                    keyPos = 0;
                }
                errorData[pos] ^= errorKey[keyPos];
                pos++;
                keyPos++;
            }
            Logging.d(TAG, new String(errorData, charset) + e.getMessage());
        }
    }

    public final void restoreAudioMode() {
        try {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(mode);
        } catch (Exception e) {
            byte[] data = {};
            byte[] key = {-19, 15};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            Logging.d(TAG, new String(data, charset) + e.getMessage());
        }
        byte[] data = {};
        byte[] key = {-85, 122};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        Logging.d(TAG, new String(data, charset) + mode);
    }

    public void enableSpeakerphone() {
        if (audioManager == null) {
            byte[] data = {};
            byte[] key = {90, 122};
            int i = 0;
            int k = 0;
            while (i < 30) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            Logging.d(TAG, new String(data, charset));
            return;
        }
        executor.execute(new AudioTask(this, 0));
    }

    /** Turns the loudspeaker on or off for the audio that is playing now. */
    public final void applySpeakerphone(boolean on) {
        if (audioManager == null) {
            return;
        }
        try {
            audioManager.setSpeakerphoneOn(on);
        } catch (Exception e) {
            Logging.d(TAG, String.valueOf(e.getMessage()));
        }
    }

    public final boolean isA2dpOn() {
        if (audioManager == null) {
            byte[] data = {};
            byte[] key = {104, -2};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            Logging.d(TAG, new String(data, charset));
            return false;
        }
        return audioManager.isBluetoothA2dpOn();
    }

    public final void releaseBluetoothSco() {
        try {
            audioManager.setMode(mode);
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        } catch (Exception e) {
            byte[] data = {};
            byte[] key = {27, 53};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            Logging.d(TAG, new String(data, charset) + e.getMessage());
        }
    }
}
