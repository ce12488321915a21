package com.telriren.mobrisk;

/** Hears the code and message the risk SDK reports when it could not make a black box. */
public interface TDErrorCodeCallback {
    void onResult(int errorCode, String errorMessage);
}
