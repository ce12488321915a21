package com.telriren.android.probe.service;

/**
 * A probe's outcome: the value it found and the log of how it got there.
 */
public interface ProbeResultSource {
    String getResult();

    String getLog();
}
