/*
 * Tracks completion of two asynchronous loads that share one handler and one fragment. Each load's
 * task sets its own flag, and allDone reports whether every flag is set, so the finishing step
 * runs only after both loads have reported.
 */
package app.callback2;

import android.os.Handler;

import app.chat.util.ChatUtils;

import app.callbacks.SearchFragmentCallbacks;

public class CallbackState {
    /**
     * Index 0 marks the search data load and index 1 marks the tags load. Both start false, and
     * nothing in this class clears them.
     */
    public boolean[] flags;
    public Handler handler;
    public SearchFragmentCallbacks fragment;

    public CallbackState(Handler handler, SearchFragmentCallbacks fragment) {
        this.flags = new boolean[2];
        this.handler = handler;
        this.fragment = fragment;
    }

    /**
     * Checks the flags in index order and returns false at the first unset flag, so the result is
     * true only when both are set.
     */
    public final boolean allDone() {
        for (int i = 0; i < this.flags.length; i++) {
            ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            if (!this.flags[i]) {
                return false;
            }
        }
        return true;
    }
}
