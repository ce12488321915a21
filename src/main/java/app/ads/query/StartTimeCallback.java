/*
 * On code 1, stores the returned Long as the owner's intervalSeconds and records the current time
 * in milliseconds next to it. Other codes leave both unchanged, and a non-Long result throws
 * ClassCastException.
 */
package app.ads.query;

import app.media2.ResultCallback;

public class StartTimeCallback implements ResultCallback {

    public final ChatMessageManager owner;

    public StartTimeCallback(ChatMessageManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, Object param) {
        if (code == 1) {
            owner.intervalSeconds = (Long) param;
            owner.lastTimeMillis = System.currentTimeMillis();
        }
    }
}
