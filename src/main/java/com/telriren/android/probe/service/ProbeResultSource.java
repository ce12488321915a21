package com.telriren.android.probe.service;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * A probe's outcome: the value it found and the log of how it got there.
 */
public interface ProbeResultSource {
    String getResult();

    String getLog();

    String getTag();

    boolean isSupported();

    String fetchValue();

    String fetchCode();

    String fetchToken();

    void submitTo(ThreadPoolExecutor executor);
}
