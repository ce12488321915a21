/*
 * Reads a live message from the loaded infos of the NobilityManager singleton. When the message
 * has a nonzero type, it posts a j_2 built from this task, the type, the message and 12 to the
 * presenter's handler.
 */
package live.host.task;

import androidx.media3.exoplayer.drm.j_2;

import app.dratanix.ui.NobilityManager;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HostPresenterTask implements Runnable {

    public final com.galvatix.video.chat.presenter.host.DrabeVanPresenter presenter;

    public HostPresenterTask(com.galvatix.video.chat.presenter.host.DrabeVanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // loadedInfos may be null, and in that case no message is read and nothing is posted.
        Map<String, app.live.model.LiveMessage> storeMsgs = NobilityManager.getInstance().loadedInfos;
        app.live.model.LiveMessage liveMessage = null;
        if (storeMsgs != null) {
            // XOR-decodes the lookup key in place with a repeating key
            byte[] bytes = {50};
            byte[] key = {1, 82};
            int i = 0;
            int keyIndex = 0;
            while (i < 1) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bytes[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            // The first decoded key is only used to test whether an entry is present. The message
            // is then fetched under a second key that is decoded separately, so the two lookups
            // may refer to different entries.
            if (storeMsgs.get(new String(bytes, StandardCharsets.UTF_8)) != null) {
                byte[] bytes2 = {76};
                byte[] key2 = {127, 64};
                int j = 0;
                int keyIndex2 = 0;
                while (j < 1) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    bytes2[j] ^= key2[keyIndex2];
                    j++;
                    keyIndex2++;
                }
                liveMessage = storeMsgs.get(new String(bytes2, StandardCharsets.UTF_8));
            }
        }
        // A null map, a missing entry under either key, or a null value all give type 0, so
        // nothing is posted.
        int type = liveMessage != null ? liveMessage.type: 0;
        if (type != 0) {
            presenter.handler.post(new j_2(this, type, liveMessage, 12));
        }
    }
}
