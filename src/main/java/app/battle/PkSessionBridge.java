package app.battle;

import app.async.MainHandler;

/** Ties a PK session to its match control, so the session can refresh the match panel. */
public class PkSessionBridge {
    public final RendaBexControl controller;

    public PkSessionBridge(RendaBexControl controller) {
        this.controller = controller;
    }

    /** Refreshes the match panel on the main thread. */
    public void flush() {
        MainHandler.post2(new FlushRunnable(this));
    }
}
