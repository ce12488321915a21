package app.text;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

public class KeyQueue {

    public static final String tag;
    public static final String INFO;

    public LinkedList<String> keys = new LinkedList<>();

    public int maxEntries = 24;

    static {

        byte[] initU = {};
        byte[] initK = { (byte) 0xac, (byte) 0xd2 };
        int len = initU.length;
        for (int i = 0, j = 0; i < len; i++, j++) {
            if (j >= initK.length) {
                j = 0;
            }
            initU[i] ^= initK[j];
        }
        String initMsg = new String(initU, StandardCharsets.UTF_8);

        tag = initMsg;
        INFO = KeyQueue.class.getSimpleName();
    }

    public KeyQueue() {
    }

    public static class Holder {
        public static final KeyQueue INSTANCE = new KeyQueue();
    }
}
