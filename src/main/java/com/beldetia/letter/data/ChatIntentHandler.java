package com.beldetia.letter.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Where the letter data layer's intents run: handler posts them on the main thread, workerHandler
 * on a background thread of its own.
 */
public class ChatIntentHandler {
    public Handler handler;
    public Handler workerHandler;

    public ChatIntentHandler() {
        handler = new Handler(Looper.getMainLooper());
        HandlerThread thread = new HandlerThread("ChatIntentHandler");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
    }
}
