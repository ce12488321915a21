package com.lanvitor.rtc.internal.src;

/** An EglBase on the EGL14 api. */
public interface EglBase14 extends EglBase {
}
