package com.lanvitor.rtc.callback;

/** Hears the one result of an asynchronous engine call. */
public interface LVResultCallback1<T> {
    void onResult(T result);
}
