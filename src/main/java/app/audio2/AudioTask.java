package app.audio2;

import com.lanvitor.rtc.internal.src.Logging;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class AudioTask implements Runnable {
    public final int action;
    public final AudioRouter router;

    public AudioTask(AudioRouter router, int action) {
        this.router = router;
        this.action = action;
    }

    @Override
    public final void run() {
        if (action == 0) {
            router.audioManager.setMode(router.mode);
            byte[] data = {};
            byte[] key = {105, -3};
            int i = 0;
            int k = 0;
            while (i < 19) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            Logging.d(AudioRouter.TAG, new String(data, charset) + router.mode);
            // 当蓝牙和有线耳机没有连接时才开扬声器
            if (!router.audioManager.isWiredHeadsetOn()
                    && !router.audioManager.isBluetoothScoOn()) {
                router.audioManager.setSpeakerphoneOn(true);
            }
        } else {
            router.applyAudioRoute();
        }
    }
}
