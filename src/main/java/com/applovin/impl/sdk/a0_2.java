/*
 * Shared tasks without captured values, each chosen by the mode c: f reports the session once a
 * session ends without an id; e and n are posted once a result has been handled and have no more
 * work to do.
 */
package com.applovin.impl.sdk;

import app.session4.SessionMonitor;

public final class a0_2 implements Runnable {
    // Selects which task runs.
    public final int c;

    public static final a0_2
            e = new a0_2(0),
            f = new a0_2(1),
            n = new a0_2(2);

    public a0_2(int mode) {
        this.c = mode;
    }

    @Override
    public final void run() {
        if (c == 1) {
            SessionMonitor.reportSession();
        }
    }
}
