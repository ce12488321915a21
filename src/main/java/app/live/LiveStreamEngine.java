/*
 * Contract for a live streaming backend covering room linking, stream publishing and playback,
 * encoder and mix settings, background music, voice changing, recording and sound monitoring. It
 * extends Frame.FrameListener2, so an engine can itself be registered to receive frames. Several
 * features come as start and stop pairs that callers are expected to match, and listeners are
 * registered and removed through paired set, add and remove methods.
 */
package app.live;

import android.net.Uri;

import ad.template.Ad;
import app.model10.AudioMixerConfig;
import app.widget.BitmapGuardImageView;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;

public interface LiveStreamEngine
extends Frame.FrameListener2 {
    /**
     * Frame listeners added here are detached with removeFrameListener. A listener that is never
     * removed stays registered.
     */
    public abstract void addFrameListener(Frame.FrameListener2 listener);

    /**
     * QoS listeners are registered per type code. This interface declares no matching remove
     * method.
     */
    public abstract void addQosListener(int type, Processor.QosStatsManager.QosListener listener);

    public abstract Processor asAudioSampler();

    public abstract void endRecordVoiceInfoToUpload();

    public abstract String getHostID();

    public abstract int getLiveMusicVolume();

    public abstract long getNewFrameTotalCount();

    public abstract double getPushPushBit();

    public abstract int getSDKtype();

    public abstract int getSolutionId();

    public abstract String getStreamID();

    public abstract void init();

    public abstract boolean isTexture();

    public abstract boolean isWorking();

    /**
     * Joins a room with room, user and stream ids plus an extra string. unlinkRoom leaves the room
     * entirely, and unlinkRoomForUser takes a specific room and user.
     */
    public abstract void linkRoom(String roomId, String userId, String streamId, String extra);

    public abstract void needMicVolume(boolean needed);

    /**
     * Entry point for GPU texture input, next to the byte-buffer audio path of
     * sendAudioBufferList. isTexture and setRenderSupportTexture also concern texture handling.
     */
    public abstract boolean onTextureFrameCaptured(int textureId, int width, int height, float[] transformMatrix, long timestamp);

    public abstract void parseRecord();

    /**
     * The background music controls return int codes, while setPushLiveMusic takes either a Uri or
     * a file path string.
     */
    public abstract int pausePushLiveMusic();

    public abstract void playOnStreamId(String userId, String streamId);

    public abstract void release();

    public abstract void removeFrameListener(Frame.FrameListener2 listener);

    public abstract void removeLiveSDKDelegate(LiveEventListener listener);

    public abstract int resumePushLiveMusic();

    public abstract void resumeRecord();

    public abstract void sendAudioBufferList(byte[] buffer, int length);

    public abstract void sendMixStreamMessage();

    public abstract void sendReport();

    public abstract void setAllPlayerMute(boolean mute);

    public abstract void setAudioMixingMode(int mode);

    public abstract void setCanSpeake(boolean canSpeak);

    public abstract void setDynamicLayoutData(Ad layoutData);

    /**
     * Takes seven ints in this order: width, height, fps, bitrate, minimum bitrate, maximum
     * bitrate and gop. setMixBitrate repeats the last three bitrate values for the mixed stream.
     */
    public abstract void setEncodeParams(int width, int height, int fps, int bitrate, int minBitrate, int maxBitrate, int gop);

    public abstract void setIRoomInfoUpdateCallback(RoomInfoCallback callback);

    public abstract void setInfoListener(Processor.InfoListener listener);

    public abstract void setLiveBackMusicCallBack(LiveBackMusicCallback callback);

    public abstract int setLiveMusicVolume(int volume);

    /**
     * A LiveEventListener registered here receives the events defined in that interface until it
     * is passed to removeLiveSDKDelegate.
     */
    public abstract void setLiveSDKDelegate(LiveEventListener listener);

    public abstract void setMicrophoneParam(int param);

    public abstract void setMixBitrate(int bitrate, int minBitrate, int maxBitrate);

    public abstract void setMuteOutput(boolean muteAudio, boolean muteVideo);

    public abstract void setOBSPush(boolean obsPush);

    public abstract void setOuputMixStreamUrl(String url);

    public abstract void setPlayMute(String streamId, boolean mute);

    public abstract void setPlayerInitTime(long time);

    public abstract int setPlayerVoiceChangerConfig(float pitch, int param1, int param2, int param3);

    public abstract boolean setPlayerVoiceChangerState(boolean enabled);

    public abstract void setPullStreamFromServer(boolean fromServer);

    public abstract int setPushLiveMusic(Uri uri);

    public abstract int setPushLiveMusic(String path);

    public abstract int setPushLiveMusicCurTS(long timestamp);

    public abstract void setRemoteIndex(String streamId, int index);

    public abstract void setRemotePreviewId(String previewId);

    /**
     * Takes the same BitmapGuardImageView type that PreviewRenderHandler accepts through its
     * message 2.
     */
    public abstract void setRemoteView(BitmapGuardImageView view);

    public abstract void setRenderSupportTexture(boolean supportTexture);

    public abstract void setRestartAudioDevice(int param1, int param2);

    public abstract void setRoomInfo(String roomId, String userId);

    public abstract void setRoomType(int roomType);

    public abstract void setStreamTypeParam(int streamType);

    public abstract void setViewerMode(boolean viewerMode);

    public abstract void shutdownRemoteVideo(String streamId);

    public abstract void startAudioCallback();

    public abstract void startBeam(boolean enabled);

    /**
     * Comes in two overloads: one without arguments that returns an int, and one that takes an
     * AudioMixerConfig and returns nothing.
     */
    public abstract int startExternalAudioMixer();

    public abstract void startExternalAudioMixer(AudioMixerConfig config);

    public abstract void startOrStopVideoRecord(boolean start);

    public abstract void startPlayOneStream(String userId, String streamId);

    public abstract void startRecordVoiceChange(VoiceChangeCallback callback);

    public abstract void startRecordVoiceInfoToUpload();

    /**
     * Takes an int interval and is paired with stopSoundMonitor.
     */
    public abstract void startSoundMonitor(int interval);

    public abstract void stopAudioCallback();

    public abstract void stopBeam();

    public abstract void stopExternalAudioMixer();

    public abstract void stopOnStreamId(String userId, String streamId);

    public abstract int stopPushLiveMusic();

    public abstract void stopRecordVoiceChange();

    public abstract void stopSoundMonitor();

    public abstract void unlinkRoom();

    public abstract void unlinkRoomForUser(String roomId, String userId);

    /**
     * Declares a single method, so a lambda can implement it. It is installed through
     * setIRoomInfoUpdateCallback.
     */
    public static interface RoomInfoCallback {
        void onRemoteVideoBegin(String streamId, int width, int height);
    }
}
