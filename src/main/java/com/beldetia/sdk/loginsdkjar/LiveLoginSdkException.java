package com.beldetia.sdk.loginsdkjar;

/**
 * Failure of a login SDK call; exceptionRet holds the server or SDK return code (0 when there is
 * none).
 */
public class LiveLoginSdkException extends RuntimeException {

    public int exceptionRet;

    public LiveLoginSdkException() {
        super();
    }

    public int getExceptionRet() {
        return exceptionRet;
    }

    public void setExceptionRet(int exceptionRet) {
        this.exceptionRet = exceptionRet;
    }
}
