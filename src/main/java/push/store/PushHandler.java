/*
 * Turns an incoming push payload into a PushMessage and hands it to one registered listener,
 * storing it first so a repeat of the same message can be spotted. handle parses a String payload
 * and picks the CallbackRegistry listener whose priority equals the message's channel extra. It
 * then looks up earlier rows in the PushMessageStore singleton under PushMessageStore.LOCK. A
 * message with no stored match is saved, forwarded to PushStatReporter and passed to the listener,
 * while a matched one is only logged and reported. Payloads that are not a parseable, non-empty
 * String go to Analytics instead, and the three payment callbacks just call finish.
 */
package push.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.browser.trusted.e_2;

import com.galvatix.push.common.bean.PushMessage;

import app.stats.CallbackRegistry;
import app.stats.AppConfigKeys;
import app.stats.SessionTracker;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.util.CryptoTables;

import app.connection.FileLogger;

import app.core3.AppManager;

import social.vk.VkCommand;

import app.crypto.XorCodec;

import app.text2.TextConstants;

import app.ui8.PushNotifier;

import app.push.store.PushMessageStore;

import app.push2.PushStatReporter;

import app.push4.PushListener;

import analytics.Analytics;

public class PushHandler extends VkCommand {
    /**
     * Set once in the static initializer, then used as the log tag in handle and returned by
     * getMethod as this command's name.
     */
    public static final String TAG;
    // Strings are stored XOR-ed with a repeating key and decoded at runtime.
    static {
        byte[] key = { 36, -111 };
        byte[] bytes = {};
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            // The key index j wraps to 0 at the key length, so with a two-byte key bytes 0, 2, 4…
            // use key[0] and bytes 1, 3, 5… use key[1].
            if (j >= key.length) {
                j = 0;
            }
            bytes[i] ^= key[j];
        }
        String decoded = new String(bytes, StandardCharsets.UTF_8);
        TAG = decoded;
    }

    /**
     * Passes the fixed value 5 to the VkCommand constructor.
     */
    public PushHandler() {
        super(5);
    }

    /**
     * Nothing at all happens for null data: there is no log line and no analytics event.
     */
    @Override
    public void handle(Object data) {
        if (null != data) {
            String tag = TAG;
            StringBuilder builder = new StringBuilder();
            byte[] logKey = { -4, -74 };
            byte[] logBytes = {};
            for (int i = 0, j = 0; i < 22; i++, j++) {
                if (j >= logKey.length) {
                    j = 0;
                }
                logBytes[i] ^= logKey[j];
            }
            // StringBuilder.append(Object) goes through String.valueOf, so any payload type is
            // logged by its toString form before type checks run.
            FileLogger.logEvent(tag, builder.append(new String(logBytes, StandardCharsets.UTF_8)).append(data).toString());
            String textTag = TextConstants.value;
            PushMessage message = null;
            boolean parsed = false;
            // Non-String payloads skip parsing, leave message null and end in the analytics branch
            // below.
            if (data instanceof String) {
                String content = (String) data;
                // An empty or null string also leaves message null, so it is tracked as an error
                // rather than parsed.
                if(!TextUtils.isEmpty(content)) {
                    message = new PushMessage();
                    // Channel 5 is set before parsing, and report later passes message.channel on.
                    message.channel = 5;
                    parsed = message.parseJson(content);
                }
                String parseTag = TextConstants.value;
                StringBuilder parseLog = new StringBuilder();
                byte[] resultKey = { -74, 11 };
                byte[] resultBytes = {};
                for (int i = 0, j = 0; i < 13; i++, j++) {
                    if (j >= resultKey.length) {
                        j = 0;
                    }
                    resultBytes[i] ^= resultKey[j];
                }
                StringBuilder resultLog = parseLog.append(new String(resultBytes, StandardCharsets.UTF_8)).append(parsed);
                byte[] contentKey = { 107, 79 };
                byte[] contentBytes = {};
                for (int i = 0, j = 0; i < 14; i++, j++) {
                    if (j >= contentKey.length) {
                        j = 0;
                    }
                    contentBytes[i] ^= contentKey[j];
                }
                e_2.b(resultLog, new String(contentBytes, StandardCharsets.UTF_8), content, parseTag);
                // A failed parse throws the half-filled object away, so only fully parsed messages
                // go on to listener lookup.
                if (!parsed) {
                    message = null;
                }
            }
            if (null != message) {
                message.flag = 0;
                byte[] emptyBytes = {};
                XorCodec codec = CryptoTables.codec;
                codec.decode(emptyBytes, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                Objects.toString(message);
                codec.decode(new byte[]{}, new byte[]{});
                SessionTracker.getInstance().logEvent(codec.decode(new byte[]{}, new byte[]{}));
                // If the registry is null, no listener is chosen and the message is dropped after
                // the log calls above.
                CallbackRegistry registry = CallbackRegistry.getInstance(AppManager.getAppContext());
                PushListener l = null;
                if (null != registry) {
                    String chnStr = message.getExtra(AppConfigKeys.KEY_CHANNEL);
                    if (null != chnStr) {
                        long chnLong = 0L;
                        try {
                            // A non-numeric extra leaves chnLong at 0, so for example "abc"
                            // selects a priority-0 listener, just as "0" would.
                            chnLong = Long.valueOf(chnStr);
                        } catch (  Exception ignored) {
                        }
                        // The narrowing cast keeps the low 32 bits: "4294967297" (2^32 + 1)
                        // becomes 1, and "-3" becomes -3, which the next check skips.
                        int chnInt = (int) chnLong;
                        if (chnInt >= 0) {
                            // The first entry whose priority equals the channel wins, and later
                            // entries with the same priority are never used.
                            for (CallbackRegistry.Entry e: registry.listeners) {
                                if (e.priority == chnInt) {
                                    l = e.callback;
                                    break;
                                }

                            }
                        }
                    }
                }

                // With no matching listener the message is neither stored, forwarded nor
                // delivered.
                if (null != l) {
                    SessionTracker handleTracker = SessionTracker.getInstance();
                    byte[] handleKey = { 99, 6 };
                    byte[] handleBytes = {};
                    for (int i = 0, j = 0; i < 25; i++, j++) {
                        if (j >= handleKey.length) {
                            j = 0;
                        }
                        handleBytes[i] ^= handleKey[j];
                    }
                    handleTracker.logEvent(new String(handleBytes, StandardCharsets.UTF_8));

                    Context appContext = AppManager.getAppContext();
                    String table = PushMessageStore.TABLE_NAME;
                    PushMessageStore store;
                    // Lazy creation happens under the class lock so concurrent handlers share one
                    // store. It stays null only if no instance exists and the app context is null.
                    synchronized (PushMessageStore.class) {
                        if (PushMessageStore.INSTANCE == null && appContext != null) {
                            PushMessageStore.INSTANCE = new PushMessageStore(appContext);
                        }
                        store = PushMessageStore.INSTANCE;
                    }
                    // Throws NullPointerException in that null-context case, before any lookup.
                    Objects.requireNonNull(store);

                    byte[] idKey = { 45, 57 };
                    byte[] idBytes = {};
                    for (int i = 0, j = 0; i < 6; i++, j++) {
                        if (j >= idKey.length) {
                            j = 0;
                        }
                        idBytes[i] ^= idKey[j];
                    }
                    String pdId = message.getExtra(new String(idBytes, StandardCharsets.UTF_8));
                    List<PushMessage> localPushMsg = null;

                    // When the id extra is missing or empty, the lookup is skipped and
                    // localPushMsg stays null. The message is then forwarded and delivered but
                    // never saved.
                    if (!TextUtils.isEmpty(pdId)) {
                        // Holding LOCK across both the query and the save keeps another thread
                        // using the same lock from running its lookup between them.
                        synchronized (PushMessageStore.LOCK) {
                            Cursor cursor = null;
                            SQLiteDatabase database = null;
                            boolean queried = false;
                            List<PushMessage> found = null;
                            try {
                                database = store.getReadableDatabase();
                                if (database != null) {
                                    byte[] selectionKey = { -91, -1 };
                                    byte[] selectionBytes = {};
                                    for (int i = 0, j = 0; i < 11; i++, j++) {
                                        if (j >= selectionKey.length) {
                                            j = 0;
                                        }
                                        selectionBytes[i] ^= selectionKey[j];
                                    }
                                    String selection = new String(selectionBytes, StandardCharsets.UTF_8);
                                    // Only the SECONDARY_NAME column is read, and each blob in it
                                    // is expected to hold one message's JSON.
                                    cursor = database.query(PushMessageStore.TABLE_NAME, new String[]{PushMessageStore.SECONDARY_NAME},
                                            selection, new String[]{pdId}, null, null, null);
                                    if (cursor != null) {
                                        found = new ArrayList<>();
                                        while (cursor.moveToNext()) {
                                            byte[] blob = cursor.getBlob(0);
                                            if (blob != null && blob.length > 0) {
                                                // The bytes are decoded with the platform default
                                                // charset. The parse result is not checked, so an
                                                // unreadable blob still adds a PushMessage and
                                                // counts as a match.
                                                String json = new String(blob);
                                                PushMessage stored = new PushMessage();
                                                stored.parseJson(json);
                                                found.add(stored);
                                            }
                                        }
                                    }
                                    queried = true;
                                }
                            } catch (Exception ignored) {
                            } finally {
                                if (database != null) {
                                    database.close();
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                            // Only a completed lookup that found nothing stores the message.
                            if (queried) {
                                localPushMsg = found;
                                // A null cursor gives found == null with queried true, so the
                                // message is saved just as for an empty result.
                                if (localPushMsg == null || localPushMsg.size() == 0) {
                                    store.save(message);
                                }
                            }
                        }
                    }

                    // A stored match means the listener is not called: the duplicate is logged
                    // with the matches' toString and only reported.
                    if (localPushMsg != null && localPushMsg.size() > 0) {
                        SessionTracker dupTracker = SessionTracker.getInstance();
                        StringBuilder dupLog = new StringBuilder();
                        byte[] dupKey = { 6, 107 };
                        byte[] dupBytes = {};
                        for (int i = 0, j = 0; i < 21; i++, j++) {
                            if (j >= dupKey.length) {
                                j = 0;
                            }
                            dupBytes[i] ^= dupKey[j];
                        }
                        dupTracker.logEvent(dupLog.append(new String(dupBytes, StandardCharsets.UTF_8)).append(localPushMsg.toString()).toString());
                        report(message);
                    } else {
                        // New messages are forwarded to the stat reporter before the listener sees
                        // them.
                        forward(message);
                        l.onPush(message);
                    }
                }
            }
            else {
                byte[] errorKey = { 34, 69 };
                byte[] errorBytes = {};
                for (int i = 0, j = 0; i < 37; i++, j++) {
                    if (j >= errorKey.length) {
                        j = 0;
                    }
                    errorBytes[i] ^= errorKey[j];
                }
                // Event code 20 is recorded for every payload that reached here without a parsed
                // message.
                Analytics.track(20, new String(errorBytes, StandardCharsets.UTF_8));
            }
        }
    }


    /**
     * Reports a duplicate by passing the message's ID extra, its channel and a decoded label to
     * PushNotifier, with the fixed values -1 and 1.
     */
    public void report(PushMessage message) {
        String pushId = message.getExtra(AppConfigKeys.KEY_ID);
        int channel = message.channel;
        byte[] key = { 121, 18 };
        byte[] bytes = {};
        for (int i = 0, j = 0; i < 23; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bytes[i] ^= key[j];
        }
        String decoded = new String(bytes, StandardCharsets.UTF_8);
        PushNotifier.reportPushEvent(pushId, -1, channel, message, 1, decoded);
    }

    /**
     * Hands the message to the PushStatReporter singleton with the fixed arguments 1, 0 and an
     * empty string.
     */
    public void forward(PushMessage message) {
        String reporterTag = PushStatReporter.logTag;
        PushStatReporter.SingletonHolder.INSTANCE.handlePushMessage(1, message, 0, "");
    }

    @Override
    public String getMethod() {
        return TAG;
    }

    /**
     * Each of the three payment callbacks ignores everything except result: finish(true) only for
     * a non-null result with kind 0, and a null result gives finish(false).
     */
    @Override
    public void handleSingle(com.lorbenix.lmpaymentcomponent.PaymentResult result, Object order, app.model6.Node sku, com.lorbenix.lmpaymentcomponent.PlatformCodeHelper helper, java.util.List args) {
        finish(result != null && result.kind == 0);
    }

    @Override
    public void handleAll(com.lorbenix.lmpaymentcomponent.PaymentResult result, java.util.List orders, java.util.List skus, com.lorbenix.lmpaymentcomponent.PlatformCodeHelper helper, java.util.List args) {
        finish(result != null && result.kind == 0);
    }

    @Override
    public void handlePage(com.lorbenix.lmpaymentcomponent.PaymentResult result, Object orders, com.lorbenix.lmpaymentcomponent.PlatformCodeHelper helper, java.util.List args) {
        finish(result != null && result.kind == 0);
    }
}
