/*
 * Task that asks the call host, cast to LiveRoomFragment3, to apply an empty sticker with the flag
 * false. vcallHost must be non-null when it runs.
 */
package app.battle;

import app.livechat.LiveRoomFragment3;

public class CallRemoteRunnable implements Runnable {
    public final RendaBexControl call;

    public CallRemoteRunnable(RendaBexControl call) {
        this.call = call;
    }

    @Override
    public void run() {
        ((LiveRoomFragment3) call.vcallHost).applySticker("", false, "");
    }
}
