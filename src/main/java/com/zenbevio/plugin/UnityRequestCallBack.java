package com.zenbevio.plugin;

public interface UnityRequestCallBack {
    void OnResponseCallBack(int requestId, String eventName, String jsonData);
}
