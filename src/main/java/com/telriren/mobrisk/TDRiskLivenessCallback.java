package com.telriren.mobrisk;

/** Hears the liveness check: passed with its token, or failed with a code, message and sequence id. */
public interface TDRiskLivenessCallback {
    void onSuccess(String token);

    void onError(String errorCode, String errorMessage, String seqId);
}
