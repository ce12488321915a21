package com.beldetia.letter.data;

import android.content.Intent;

/** Carries out one letter-store intent on the thread of the handler that runs it. */
public class IntentDispatchTask implements Runnable {
    public final ChatIntentHandler handler;
    public final Intent intent;

    public IntentDispatchTask(ChatIntentHandler handler, Intent intent) {
        this.handler = handler;
        this.intent = intent;
    }

    @Override
    public void run() {
        DataController.getInstance().handleIntent(intent);
    }
}
