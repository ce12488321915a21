/*
 * Consumes a batch of messages taken from a threaded queue. It logs one summary line per message,
 * then puts a copy of the whole list into an Intent with the integer 18 as a second extra, and
 * hands it to the chat intent handler's worker thread. The DataController given at construction is
 * the only shared state; it supplies the intent handler and that handler's worker Handler.
 */
package com.beldetia.letter.data;

import android.content.Intent;
import android.os.Handler;

import app.crash.ViewUtils;
import app.stream.ThreadedQueue;
import app.live.ui2.UiUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class BatchMessageHandler implements ThreadedQueue.Consumer2  {
    public final DataController controller;

    public BatchMessageHandler(DataController dataController) {
        this.controller = dataController;
    }

    @Override // app.stream.ThreadedQueue.Consumer2
    public void consume(Object obj) {
        // The queue delivers an untyped object, which is cast to a list; a null batch makes the
        // whole call a no-op.
        ArrayList arrayList = (ArrayList)obj;
        if (arrayList != null) {
            DataController dataController = this.controller;
            Objects.requireNonNull(dataController);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                // Each element is cast to PureMsg, so an element of any other type throws
                // ClassCastException while the batch is still being logged.
                StringBuilder logBuilder = new StringBuilder().append(MessageLog.summarizeMsg((PureMsg) it.next()));
                byte[] logSuffix = {};
                byte[] logMask = {57, -94};
                int logPos = 0;
                int logMaskPos = 0;
                while (logPos < 23) {
                    // The mask index wraps after two bytes, so the key repeats: positions 0, 2, 4
                    // use the first mask byte and 1, 3, 5 the second.
                    if (logMaskPos >= 2) {
                        logMaskPos = 0;
                    }
                    logSuffix[logPos] ^= logMask[logMaskPos];
                    logPos++;
                    logMaskPos++;
                }
                ViewUtils.appendAndSendText(logBuilder, new String(logSuffix, StandardCharsets.UTF_8), MessageLog.logTag);
            }
            Intent intent = new Intent();
            // The intent carries its own new ArrayList, so later changes to the queued list do not
            // change what the intent holds.
            ArrayList arrayList2 = new ArrayList(arrayList);
            byte[] listKey = {};
            byte[] listMask = {-55, -103};
            int listPos = 0;
            int listMaskPos = 0;
            while (listPos < 13) {
                if (listMaskPos >= 2) {
                    listMaskPos = 0;
                }
                listKey[listPos] ^= listMask[listMaskPos];
                listPos++;
                listMaskPos++;
            }
            intent.putParcelableArrayListExtra(new String(listKey, StandardCharsets.UTF_8), arrayList2);
            byte[] typeKey = {};
            byte[] typeMask = {28, 12};
            int typePos = 0;
            int typeMaskPos = 0;
            while (typePos < 12) {
                if (typeMaskPos >= 2) {
                    typeMaskPos = 0;
                }
                typeKey[typePos] ^= typeMask[typeMaskPos];
                typePos++;
                typeMaskPos++;
            }
            intent.putExtra(new String(typeKey, StandardCharsets.UTF_8), 18);
            ChatIntentHandler chatIntentHandler = dataController.intentHandler;
            Handler handler = chatIntentHandler.workerHandler;
            // When the intent handler has no worker Handler, the intent is dropped rather than
            // kept for later.
            if (handler != null) {
                UiUtils.postLetterIntent(chatIntentHandler, intent, handler);
            }
        }
    }
}
