/*
 * Lazily creates and hands out one shared ConversationStore through getInstance. The static
 * initializer runs four decode calls on a shared codec and leaves instance null until the first
 * request.
 */
package app.core2;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class ConversationStore {

    public static ConversationStore instance;

    static {
        XorCodec codec = CryptoTables.tableI;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        instance = null;
    }

    public static final ConversationStore getInstance() {
        if (instance == null) {
            instance = new ConversationStore();
        }
        return instance;
    }
}
