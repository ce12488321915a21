package com.telriren.mobrisk.captcha;

// Whether a risk captcha is running; cleared when it finishes either way
public class CaptchaState {

    public static volatile boolean inProgress;
}
