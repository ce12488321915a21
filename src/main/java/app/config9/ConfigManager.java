/*
 * Lazily creates one shared ConfigManager that opens a named KvStore on the application held by
 * AppManager. The static block fills encodedKey through the shared ChatUtils.decoderE codec. The
 * constructor rebuilds the store name with a repeating two-byte key before passing it to
 * KvStore.openNamed, so the store is opened with whatever AppManager.application holds at the
 * first getInstance call.
 */
package app.config9;

import android.app.Application;
import android.content.Context;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.crypto.XorCodec;
import kvstore.KvStore;

public class ConfigManager {
    public KvStore configStore;
    public static ConfigManager instance;
    public Context context;

    public static final String encodedKey;

    static {
        XorCodec xorCodec = ChatUtils.decoderE;
        byte[] emptyKey = new byte[0];
        xorCodec.decode(emptyKey, new byte[0]);

        // Of the three decode calls in this block, only this one's result is kept.
        encodedKey = xorCodec.decode(new byte[0], new byte[0]);

        xorCodec.decode(new byte[0], new byte[0]);
    }

    public ConfigManager() {

        Application application = (Application) (this.context = AppManager.application);
        // XOR-decode the store name
        byte[] nameBytes = new byte[0];
        byte[] keyBytes = {70, -85};
        // Each name byte is XORed with the key byte at its position modulo the key length; j wraps
        // to 0 at the end of keyBytes, so byte 2 uses keyBytes[0] again and byte 3 uses
        // keyBytes[1].
        for (int i = 0, j = 0; i < nameBytes.length; i++, j++) {
            if (j >= keyBytes.length) {
                j = 0;
            }
            nameBytes[i] ^= keyBytes[j];
        }
        Charset charset = StandardCharsets.UTF_8;
        this.configStore = KvStore.openNamed(application, new String(nameBytes, charset));

    }

    /**
     * Being synchronized, two threads making the first call cannot both see null and build two
     * managers.
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

}
