package com.zenbevio.plugin;

public interface UnityMessageCallBack {
    void OnMessageCallBack(int requestId, String eventName, String jsonData);
}
