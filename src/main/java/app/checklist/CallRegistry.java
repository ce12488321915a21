/*
 * Keeps one shared instance and a process-wide concurrent map from OkHttp calls to their call
 * state. It also forwards log text to Reporter under a tag built at run time.
 */
package app.checklist;

import app.network.BTM;
import app.network.Reporter;
import okhttp3.Call;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class CallRegistry {
    @NotNull
    public static final CallRegistry instance = new CallRegistry();

    @NotNull
    public static final ConcurrentHashMap<Call, BTM.CallState> activeCalls = new ConcurrentHashMap<>();

    public static final void log(CallRegistry callRegistry, String s) {
        // XOR-decode with a repeating two-byte key
        byte[] tagBytes = {};
        byte[] tagKey = {125, -58};
        // Each of the ten bytes is XORed with the key byte at position index modulo two, so bytes
        // 0, 2 and 4 use 125 and bytes 1, 3 and 5 use -58.
        for (int index = 0, keyIndex = 0; index < 10; index++, keyIndex++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            tagBytes[index] ^= tagKey[keyIndex];
        }
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        Reporter.log(tag, s);
    }
}
