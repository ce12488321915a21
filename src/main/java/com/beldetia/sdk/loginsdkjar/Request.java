package com.beldetia.sdk.loginsdkjar;

/** A request of the login SDK; a stat listener hears of each one when it ends. */
public class Request {

    public interface RequestStatListener {
        void onRequest(String url, long start, long duration, boolean success, Exception exception);
    }
}
