package com.beldetia.common.http;

/**
 * A response whose HTTP status code the client does not accept.
 */
public class RespErrCodeException extends Exception {
    public final int errCode;

    public RespErrCodeException(int errCode, String message) {
        super(message == null ? "HTTP " + errCode : message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
