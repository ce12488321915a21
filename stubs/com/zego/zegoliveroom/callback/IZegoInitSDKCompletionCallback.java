// Stand-in for the Zego live-video SDK (com.zego.zegoliveroom), which no registry serves:
// told when the engine has started.
package com.zego.zegoliveroom.callback;

public interface IZegoInitSDKCompletionCallback {
    void onInitSDK(int errorCode);
}
