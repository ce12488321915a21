package com.zenbevio.plugin;

public interface ILMUnityMessageCallBack {
    void LMSendMessageToNative(String str, String str2, UnityMessageCallBack unityMessageCallBack);

    void LMSendRequestToNative(String str, String str2, String str3, UnityRequestCallBack unityRequestCallBack);

    void LMSendReportToNative(int i, String str);
}
