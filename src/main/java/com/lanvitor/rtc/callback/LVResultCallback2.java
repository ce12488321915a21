package com.lanvitor.rtc.callback;

/** Hears the two results of an asynchronous engine call. */
public interface LVResultCallback2<T1, T2> {
    void onResult(T1 first, T2 second);
}
