/*
 * Singleton that keeps a send count per key and decides whether a message should go out. A key
 * with no count, or a count of 0 or less, always sends. Otherwise the send goes ahead with the
 * probability that the provider chosen by SendProbabilityRegistry for the content gives for that
 * count. Counts live in one map guarded by countLock, and the instance is created lazily under
 * classLock.
 */
package app.chatui;

import android.text.TextUtils;

import app.chat.message2.SendProbabilityRegistry;
import app.crypto.XorCodec;
import app.util.CryptoTables;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MessageRateLimiter {
    public static MessageRateLimiter instance;
    public static final Object classLock;

    public final Object countLock = new Object();

    static {
        // XOR-decodes a string whose value is not used
        byte[] data = {};
        byte[] mask = {34, 92};
        int k = 0;
        for (int i = 0; i < 17; i++) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= mask[k];
            k++;
        }
        new String(data, StandardCharsets.UTF_8);
        classLock = new Object();
    }

    /**
     * A key with no entry reads as 0.
     */
    public int getCount(String key) {
        synchronized (countLock) {
            Integer count = this.sendCounts.get(key);
            return count != null ? count : 0;
        }
    }

    /**
     * Null keys are ignored. The new count replaces any earlier value rather than adding to it.
     */
    public void setCount(String key, int count) {
        if (key == null) {
            return;
        }
        synchronized (countLock) {
            this.sendCounts.put(key, count);
            // XOR-decodes two strings whose values are not used
            byte[] first = {};
            byte[] firstMask = {-114, -3};
            for (int i = 0, k = 0; i < first.length; i++, k++) {
                if (k >= firstMask.length) {
                    k = 0;
                }
                first[i] ^= firstMask[k];
            }
            new String(first, StandardCharsets.UTF_8);
            byte[] second = {};
            byte[] secondMask = {111, -36};
            for (int i = 0, k = 0; i < second.length; i++, k++) {
                if (k >= secondMask.length) {
                    k = 0;
                }
                second[i] ^= secondMask[k];
            }
            new String(second, StandardCharsets.UTF_8);
        }
    }

    public Map<String, Integer> sendCounts = new HashMap<>();

    public static MessageRateLimiter getInstance() {
        synchronized (classLock) {
            if (instance == null) {
                instance = new MessageRateLimiter();
            }
            return instance;
        }
    }

    /**
     * Null content or an empty key never sends. For example, with a count of 3 and a provider
     * probability of 0.25, the message is sent only when a fresh draw falls below 0.25.
     */
    public boolean shouldSend(String key, MessageContent content) {
        if (content == null || TextUtils.isEmpty(key)) {
            return false;
        }
        int count = getCount(key);
        boolean send = false;
        if (count <= 0) {
            send = true;
        } else {
            HashMap strategies = SendProbabilityRegistry.providersByType;
            double probability = SendProbabilityRegistry.providerFor(content).probabilityOfSend(count);
            // A new Random is made on each call. nextDouble is uniform in [0,1), so probability 0
            // never sends and probability 1 or more always sends.
            Random random = new Random();
            send = random.nextDouble() < probability;
            XorCodec codec = CryptoTables.codec;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            if (send) {
                codec.decode(new byte[]{}, new byte[]{});
            }
        }
        return send;
    }
}
