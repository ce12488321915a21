package com.lanvitor.rtc.internal.base;

/**
 * Base of the engine's video outputs; each output is created with the kind of frames it takes.
 */
public class a_2 {
    public final int type;

    public a_2(int type) {
        this.type = type;
    }
}
