package com.beldetia.letter.util;

/** The server's answers to a media message send. */
public enum SendMediaMsgResponseCode {
    SUCCESS(200),
    // the receiver has blocked the sender
    CODE_OTHER_BLACK_LIST(50005),
    // the sender has blocked the receiver
    CODE_SELF_BLACK_LIST(50006);

    private final int code;

    SendMediaMsgResponseCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
