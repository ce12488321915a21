package com.lanvitor.rtc.internal.network;

// 网络层异常：连接、读写失败
public class LVNetException extends LVHttpException {

    private static final long serialVersionUID = 1L;

    public LVNetException(String message) {
        super(message);
    }
}
