/*
 * Posted by postRemoteVolumeCommand onto the SDK's command thread: sends a remote user's volume
 * against the SDK's volume base line.
 */
package com.beldetia.rtcsdk;

public class RemoteVolumeCommand implements Runnable {
    public final LMRTCLiveSDK sdk;
    public final String userId;
    public final int volume;
    public final int type;

    public RemoteVolumeCommand(LMRTCLiveSDK sdk, String userId, int volume, int type) {
        this.sdk = sdk;
        this.userId = userId;
        this.volume = volume;
        this.type = type;
    }

    @Override
    public void run() {
        sdk.sendRemoteAudioVolume(userId, volume, sdk.getVolumeBaseLine());
    }
}
