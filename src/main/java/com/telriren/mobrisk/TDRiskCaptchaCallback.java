package com.telriren.mobrisk;

/** Hears the risk captcha: shown, passed with its validate token, or failed with a code and message. */
public interface TDRiskCaptchaCallback {
    void onReady();

    void onSuccess(String validateToken);

    void onFailed(int errorCode, String errorMessage);
}
