package com.beldetia.letter.data;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/** The letter store's worker thread: each message it gets carries an intent naming one operation. */
public class DataWorker {
    public final DataController controller;
    public Handler handler;

    public DataWorker(DataController controller) {
        this.controller = controller;
        HandlerThread thread = new HandlerThread("DataWorker");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof Intent) {
                    DataWorker.this.controller.handleIntent((Intent) msg.obj);
                }
            }
        };
    }
}
