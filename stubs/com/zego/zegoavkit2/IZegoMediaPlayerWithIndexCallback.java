// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: the events
// of a media player, each with the player's index.
package com.zego.zegoavkit2;

import android.graphics.Bitmap;

public interface IZegoMediaPlayerWithIndexCallback {
    void onPlayStart(int playerIndex);

    void onPlayPause(int playerIndex);

    void onPlayResume(int playerIndex);

    void onPlayStop(int playerIndex);

    void onPlayEnd(int playerIndex);

    void onPlayError(int errorCode, int playerIndex);

    void onVideoBegin(int playerIndex);

    void onAudioBegin(int playerIndex);

    void onBufferBegin(int playerIndex);

    void onBufferEnd(int playerIndex);

    void onLoadComplete(int playerIndex);

    void onReadEOF(int playerIndex);

    void onSeekComplete(int errorCode, long position, int playerIndex);

    void onSnapshot(Bitmap frame, int playerIndex);

    void onProcessInterval(long position, int playerIndex);

    void onRenderingProcessInterval(long position, int playerIndex);

    void onMediaPlayerVideoSizeChanged(int playerIndex, int width, int height);
}
