package com.lanvitor.rtc.internal.audiomixing;

/**
 * An outside source of the PCM frames that external audio mixing mixes in.
 */
public interface IAudioFrameSource {
}
