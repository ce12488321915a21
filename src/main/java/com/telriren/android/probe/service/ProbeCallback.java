package com.telriren.android.probe.service;

/**
 * Hears each probe when it has finished, with its result and log.
 */
public interface ProbeCallback {
    void onProbeResult(ProbeResultSource probe);
}
