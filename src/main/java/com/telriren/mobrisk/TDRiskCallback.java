package com.telriren.mobrisk;

/** Hears the risk SDK's answer: the black box that the app's requests carry. */
public interface TDRiskCallback {
    void onEvent(String blackBox);
}
