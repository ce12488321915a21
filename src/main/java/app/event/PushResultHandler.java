/*
 * Handles task state changes: once a task reaches state 1, its key is tested against two decoded
 * suffixes, and a match sends an IndexedRequest for the id cut from the key's front. A
 * first-suffix match uses type 1 and the chat push listener, and returns before the second test
 * runs; a second-suffix match uses type 2 and the conversation push listener.
 */
package app.event;

import com.beldetia.apollo.log.PrintMode;
import com.beldetia.common.http.HttpManager;

import app.crypto.XorCodec;
import app.logging.LogConfig;
import app.request8.IndexedRequest;
import app.util.CryptoTables;
import media.loader.MessageListener;
import media.loader.Task2;

public final class PushResultHandler implements MessageListener {

    public static final PushResultHandler INSTANCE = new PushResultHandler();

    @Override
    public final void onStateChanged(Task2 task) {
        // Only state 1 is handled; a key matching neither suffix sends nothing.
        if (task.state == 1) {
            String key = task.key;
            XorCodec xorCodec = CryptoTables.codec;
            byte[] data = new byte[0];
            byte[] mask = new byte[0];
            if (key.endsWith(xorCodec.decode(data, mask))) {
                String taskKey = task.key;
                // The id runs up to the marker's first occurrence: a marker at index 5 keeps
                // characters 0 to 4.
                HttpManager.getInstance().execute(new IndexedRequest(taskKey.substring(0, taskKey.indexOf(xorCodec.decode(new byte[0], new byte[0]))), 1, ChatListener.pushListener));
                xorCodec.decode(new byte[0], new byte[0]);
                String tag = LogConfig.tag;
                PrintMode mode = PrintMode.ARRAY;
                return;
            }
            String taskKey = task.key;
            if (taskKey.endsWith(xorCodec.decode(new byte[0], new byte[0]))) {
                HttpManager.getInstance().execute(new IndexedRequest(taskKey.substring(0, taskKey.indexOf(xorCodec.decode(new byte[0], new byte[0]))), 2, ConversationStore.pushListener));
                xorCodec.decode(new byte[0], new byte[0]);
                String tag = LogConfig.tag;
                PrintMode mode = PrintMode.ARRAY;
            }
        }
    }
}
