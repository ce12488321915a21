/*
 * Bridges callbacks from the lanvitor RTC engine into the enclosing LMRTCLiveSDK: room, publish
 * and play state changes, remote users joining and leaving, quality statistics, audio volumes,
 * decoded remote video frames and captured audio samples. Most handlers first check isWorking()
 * and return early when the SDK is inactive. They then update state owned by the outer SDK (the
 * remote stream map, the remote data list, the report handler, the sound-level markers and the
 * shared frame objects), and they hand some work to postCommand. A remote user is registered in
 * onAddRemoter. onDrawFrame forwards frames only for users present in both maps, and
 * onDeleteRemoter removes the stream-map entry again. Failure paths call roomDisconnect and then
 * report through ReportSender, and hosts and viewers report differently.
 */
package com.beldetia.rtcsdk;

import android.text.TextUtils;

import chat.ChatListener;
import app.util3.NtpClock;
import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.media.frame.VideoFrame2;
import app.live.StreamQosReporter;
import app.live.VoiceChangeCallback;
import app.live.remote.TaskInfo;
import app.live.report.ReportSender;
import strings.LiveStrings;
import text.LineBuilder;
import app.util.CryptoTables;

import com.app.appmultilibrary.audio.APPVoiceChanger;
import com.obleno.recordlib.service.model.base.Frame;
import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.callback.LVRTCCallback;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state of its own besides the outer SDK reference; every callback reads and writes that
 * SDK's fields, so behaviour depends on what the SDK currently holds (room id, host flag, room
 * type).
 */
class LMRTCLiveSDK$1 implements LVRTCCallback {
    public final LMRTCLiveSDK this$0;

    public LMRTCLiveSDK$1(LMRTCLiveSDK this$0) {
        this.this$0 = this$0;
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onAudioMixerPlayerProgress(int progress) {
        // The progress value is captured in a command object and queued through postCommand, so it
        // is handled by that command when the SDK runs it, not inside this engine callback.
        this.this$0.postCommand(new LMRTCLiveSDK$1$1(this, progress));
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onAudioMixerPlayerFinish() {
        // Queues a finish command the same way as the progress callback, so both mixer events
        // reach the SDK in posting order.
        this.this$0.postCommand(new LMRTCLiveSDK$1$2(this));
    }

    /**
     * Does nothing; a reconnect leaves all SDK state and reporting as they were.
     */
    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onRoomReconnected() {
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onRoomDisconnected(int code) {
        // A disconnect arriving after the SDK has stopped is ignored entirely, so teardown and
        // reports are not repeated for a session that is already over.
        if (!this.this$0.isWorking()) {
            return;
        }
        LMRTCLiveSDK lMRTCLiveSDK = this.this$0;
        StringBuilder builder = new StringBuilder();
        byte[] text = {};
        byte[] mask = {-46, 18};
        int textLength = text.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // XOR-unmask the text
        while (pos < textLength) {
            // Wrapping the mask index back to zero makes the two-byte mask repeat over text of any
            // length; the bytes are rewritten in place before being turned into a UTF-8 string.
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            text[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The log line is assembled as first decoded piece, disconnect code, second decoded piece,
        // then the current room id.
        StringBuilder line = builder.append(new String(text, charset)).append(code);
        byte[] text2 = {};
        byte[] mask2 = {-14, -66};
        int textLength2 = text2.length;
        int maskLength2 = mask2.length;
        int pos2 = 0;
        int maskPos2 = 0;
        while (pos2 < textLength2) {
            if (maskPos2 >= maskLength2) {
                maskPos2 = 0;
            }
            text2[pos2] ^= mask2[maskPos2];
            pos2++;
            maskPos2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        lMRTCLiveSDK.liveLog(line.append(new String(text2, charset2)).append(this.this$0.mRoomId).toString());
        // Teardown uses the code from the engine and the SDK's current room id; reporting follows
        // only after roomDisconnect returns.
        this.this$0.roomDisconnect(code, this.this$0.mRoomId);
        // Hosts send a log entry that carries the code and then a forced report with its first
        // flag false; viewers send only a basic report with its first flag true. Both paths pass
        // the same value 20.
        if (this.this$0.mIsHost) {
            ReportSender.sendLog(0, this.this$0.mVid, this.this$0.mRoomId, this.this$0.mSdkType, code, "");
            ReportSender.sendForced(false, this.this$0.mRoomId, 20, this.this$0.mSdkType, false);
        } else {
            ReportSender.sendBasic(true, this.this$0.mRoomId, 20, this.this$0.mSdkType, false);
        }
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onKickOff(int code, String roomId) {
        // Only a kick-off for the room this SDK is in is acted on. For any other room id, the
        // code, the incoming id and the current id are logged and nothing is torn down.
        if (!roomId.equals(this.this$0.mRoomId)) {
            LMRTCLiveSDK lMRTCLiveSDK = this.this$0;
            byte[] text = {};
            XorCodec codec = LiveStrings.codec;
            lMRTCLiveSDK.liveLog(codec.decode(text, new byte[]{}) + code
                    + codec.decode(new byte[]{}, new byte[]{}) + roomId
                    + codec.decode(new byte[]{}, new byte[]{}) + this.this$0.mRoomId);
            return;
        }
        LMRTCLiveSDK lMRTCLiveSDK = this.this$0;
        StringBuilder builder = new StringBuilder();
        byte[] text = {};
        byte[] mask = {36, -22};
        int textLength = text.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // XOR-unmask the text
        while (pos < textLength) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            text[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder line = builder.append(new String(text, charset)).append(code);
        byte[] text2 = {};
        byte[] mask2 = {80, 53};
        int textLength2 = text2.length;
        int maskLength2 = mask2.length;
        int pos2 = 0;
        int maskPos2 = 0;
        while (pos2 < textLength2) {
            if (maskPos2 >= maskLength2) {
                maskPos2 = 0;
            }
            text2[pos2] ^= mask2[maskPos2];
            pos2++;
            maskPos2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        lMRTCLiveSDK.liveLog(line.append(new String(text2, charset2)).append(roomId).toString());
        // Unlike onRoomDisconnected, the kick-off is logged before the isWorking check, so a
        // kick-off that arrives after the SDK stopped still leaves a log line.
        if (!this.this$0.isWorking()) {
            return;
        }
        // roomId equals mRoomId here because of the check above, so this disconnects the current
        // room with the kick-off code.
        this.this$0.roomDisconnect(code, roomId);
        if (this.this$0.mIsHost) {
            ReportSender.sendLog(0, this.this$0.mVid, this.this$0.mRoomId, this.this$0.mSdkType, code, "");
            ReportSender.sendForced(false, this.this$0.mRoomId, 20, this.this$0.mSdkType, false);
        } else {
            ReportSender.sendBasic(true, this.this$0.mRoomId, 20, this.this$0.mSdkType, false);
        }
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onMixComplete(boolean success) {
        LMRTCLiveSDK lMRTCLiveSDK = this.this$0;
        StringBuilder builder = new StringBuilder();
        byte[] text = {};
        byte[] mask = {-69, 71};
        int textLength = text.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // XOR-unmask the text
        while (pos < textLength) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            text[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The success flag is appended to the decoded prefix for the log and then passed unchanged
        // to onMixStreamResult.
        lMRTCLiveSDK.liveLog(builder.append(new String(text, charset)).append(success).toString());
        this.this$0.onMixStreamResult(success, "");
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onPlayStateUpdate(int code, String streamId) {
        LMRTCLiveSDK lMRTCLiveSDK = this.this$0;
        StringBuilder builder = new StringBuilder();
        byte[] text = {};
        byte[] mask = {-117, -127};
        int textLength = text.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // XOR-unmask the text
        while (pos < textLength) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            text[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder line = builder.append(new String(text, charset)).append(streamId);
        byte[] text2 = {};
        byte[] mask2 = {-79, 101};
        int textLength2 = text2.length;
        int maskLength2 = mask2.length;
        int pos2 = 0;
        int maskPos2 = 0;
        while (pos2 < textLength2) {
            if (maskPos2 >= maskLength2) {
                maskPos2 = 0;
            }
            text2[pos2] ^= mask2[maskPos2];
            pos2++;
            maskPos2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        lMRTCLiveSDK.liveLog(line.append(new String(text2, charset2)).append(code).toString());
        // The engine's stream id is normalised through fixSDKUserID before it is compared with
        // hostStreamID, so the comparison uses the SDK's id form.
        String strFixSDKUserID = this.this$0.fixSDKUserID(streamId);
        if (code != 0) {
            // Only a viewer that loses the host's stream disconnects, and it uses the fixed code
            // -10014 instead of the engine's code. The id match ignores case, and an empty id
            // never matches.
            if (!TextUtils.isEmpty(strFixSDKUserID) && strFixSDKUserID.equalsIgnoreCase(this.this$0.hostStreamID) && this.this$0.mIsViewer) {
                this.this$0.postCommand(() -> this.this$0.roomDisconnect(-10014, this.this$0.mRoomId));
            }
            // Every non-zero play code is reported, for any stream and for host or viewer, with
            // the first flag false and the value 21.
            ReportSender.sendBasicWithMessage(false, this.this$0.mRoomId, 21, this.this$0.mSdkType, false, androidx.appcompat.view.menu.a_2.h(code, ""));
        }
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onPlayQualityUpdate(LVVideoStatistic statistic, String userId) {
        if (!this.this$0.isWorking()) {
            return;
        }
        // The id is fixed before the null check on statistic, so a null statistic only costs that
        // call before returning.
        String strFixSDKUserID = this.this$0.fixSDKUserID(userId);
        if (statistic == null) {
            return;
        }
        // The same fixed id is passed as both of the delegate's id arguments, together with the
        // video bitrate taken from the engine's statistic.
        this.this$0.postCommand(() -> this.this$0.notifyDelegates(
                delegate -> delegate.onVideoBitrateUpdate(strFixSDKUserID, strFixSDKUserID, statistic.videoBitratebps)));
        // The report handler can be absent; when present it receives this stream's audio and video
        // bitrate and its sent and lost video packet counts.
        if (this.this$0.mLiveSDKReportHandler != null) {
            this.this$0.mLiveSDKReportHandler.updateStream(strFixSDKUserID, statistic.audioBitratebps, statistic.videoBitratebps, statistic.videoSentPackets, statistic.videoLostPackets);
        }
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onPublishStateUpdate(final int code) {
        LMRTCLiveSDK lMRTCLiveSDK = this.this$0;
        StringBuilder builder = new StringBuilder();
        byte[] text = {};
        XorCodec codec = LiveStrings.codec;
        // The log line holds the publish code followed by the configured minimum video bitrate.
        TextBuilder.appendDecodedInt(codec, text, new byte[]{-109, -70}, builder, code);
        lMRTCLiveSDK.liveLog(builder.append(codec.decode(new byte[]{}, new byte[]{})).append(this.this$0.mMinVideoBitrate).toString());
        // A non-zero code means publishing failed. The disconnect is queued through postCommand,
        // while the reports below are sent immediately in this callback.
        if (code != 0) {
            this.this$0.postCommand(() -> this.this$0.roomDisconnect(code, this.this$0.mRoomId));
            if (this.this$0.mIsHost) {
                String vid = this.this$0.mVid;
                String roomId = this.this$0.mRoomId;
                int sdkType = this.this$0.mSdkType;
                StringBuilder errorBuilder = new StringBuilder();
                // The host's log entry carries the code twice: as the code argument and inside the
                // message built from the decoded text.
                ReportSender.sendLog(0, vid, roomId, sdkType, code,
                        LineBuilder.buildDecodedInt(codec, new byte[]{}, new byte[]{}, errorBuilder, code));
                ReportSender.sendForced(false, this.this$0.mRoomId, 20, this.this$0.mSdkType, false);
            } else {
                ReportSender.sendBasic(true, this.this$0.mRoomId, 20, this.this$0.mSdkType, false);
            }
        } else {
            // On success a host asks for a stream mix at once, so the new published stream is
            // included.
            if (this.this$0.mIsHost) {
                this.this$0.mixStreamRequest();
            }
            if (LMRTCLiveSDK.getLiveRoom(this.this$0) != null) {
                LVAVConfig aVConfig = LMRTCLiveSDK.getLiveRoom(this.this$0).getAVConfig();
                if (aVConfig != null) {
                    // mMinVideoBitrate is multiplied by 1000 before being applied; for example,
                    // 400 becomes 400000. The changed config is written back with setAVConfig,
                    // because editing the returned object alone is not shown to take effect.
                    aVConfig.setVideoMinBitrate(this.this$0.mMinVideoBitrate * 1000);
                    LMRTCLiveSDK.getLiveRoom(this.this$0).setAVConfig(aVConfig);
                }
                // The microphone is switched to the inverse of mMuteOutput, so a mute chosen
                // before publishing started still holds once publishing succeeds.
                LMRTCLiveSDK.getLiveRoom(this.this$0).enableMic(!this.this$0.mMuteOutput.get());
            }
        }
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onPublishQualityUpdate(final LVVideoStatistic statistic) {
        if (!this.this$0.isWorking()) {
            return;
        }
        // lost/sent packet ratio scaled to 0..255
        int packetLoss = (statistic.videoSentPackets == 0 || statistic.videoLostPackets == 0) ? 0 : (int) (((statistic.videoLostPackets * 1.0d) / statistic.videoSentPackets) * 255.0d);
        // Worked example of the loss score: 10 lost of 200 sent gives 0.05 × 255 = 12.75, which is
        // truncated to 12. The zero checks also prevent dividing by zero sent packets.
        final double videoBitrate = statistic.videoBitratebps;
        final double audioBitrate = statistic.audioBitratebps;
        final double fps = statistic.videoFps;
        final int width = statistic.frameWidth;
        final int height = statistic.frameHeight;
        // Values are only stored on the reporter, and nothing is posted. Without a report handler,
        // the publish statistics are dropped.
        if (this.this$0.mLiveSDKReportHandler != null) {
            StreamQosReporter reporter = this.this$0.mLiveSDKReportHandler;
            reporter.quality = packetLoss;
            reporter.fps = fps;
            reporter.videoKbps = videoBitrate;
            reporter.audioKbps = audioBitrate;
            reporter.videoWidth = width;
            reporter.videoHeight = height;
        }
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onAudioVolumeUpdate(ArrayList<LVAudioVolume> volumes) {
        if (!this.this$0.isWorking()) {
            return;
        }
        if (volumes == null || volumes.size() == 0) {
            return;
        }
        // Each entry that has a user id gets its volume posted with the current baseline. The
        // sound-level markers below are updated for every entry, including ones without an id.
        for (LVAudioVolume audioVolume : volumes) {
            final String userId = audioVolume.userId;
            final int volume = audioVolume.volume;
            if (!TextUtils.isEmpty(userId)) {
                this.this$0.postCommand(() -> this.this$0.sendRemoteAudioVolume(userId, volume, this.this$0.getVolumeBaseLine()));
            }
            // Entries for the SDK's own user update the host marker; all other entries update the
            // audience marker.
            if (!TextUtils.isEmpty(this.this$0.getMyUserId()) && this.this$0.getMyUserId().equals(userId)) {
                // Each marker only rises: 0 goes to 2 when the volume reaches the baseline, 0 goes
                // to 1 for any volume of at least 1, and 1 goes to 2 at the baseline. With a
                // baseline of 30, volumes 5 then 40 give 0→1→2, while a first volume of 40 goes
                // straight to 2. The baseline test comes first so a loud first sample is not stuck
                // at 1.
                if (this.this$0.isMarkHostSoundLevel == 0 && volume >= this.this$0.getVolumeBaseLine()) {
                    this.this$0.isMarkHostSoundLevel = 2;
                } else if (this.this$0.isMarkHostSoundLevel == 0 && volume >= 1) {
                    this.this$0.isMarkHostSoundLevel = 1;
                } else if (this.this$0.isMarkHostSoundLevel == 1 && volume >= this.this$0.getVolumeBaseLine()) {
                    this.this$0.isMarkHostSoundLevel = 2;
                }
            } else if (this.this$0.isMarkAudienceSoundLevel == 0 && volume >= this.this$0.getVolumeBaseLine()) {
                this.this$0.isMarkAudienceSoundLevel = 2;
            } else if (this.this$0.isMarkAudienceSoundLevel == 0 && volume >= 1) {
                this.this$0.isMarkAudienceSoundLevel = 1;
            } else if (this.this$0.isMarkAudienceSoundLevel == 1 && volume >= this.this$0.getVolumeBaseLine()) {
                this.this$0.isMarkAudienceSoundLevel = 2;
            }
        }
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onDeleteRemoter(String userId) {
        LMRTCLiveSDK lMRTCLiveSDK = this.this$0;
        StringBuilder builder = new StringBuilder();
        byte[] text = {};
        byte[] mask = {48, -69};
        int textLength = text.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // XOR-unmask the text
        while (pos < textLength) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            text[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The removal is logged before the isWorking check, so it is recorded even when the SDK
        // has stopped.
        lMRTCLiveSDK.liveLog(builder.append(new String(text, charset)).append(userId).toString());
        if (!this.this$0.isWorking()) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        final String strFixSDKUserID = this.this$0.fixSDKUserID(userId);
        // Removing the stream-map entry makes onDrawFrame drop any later frames for this user.
        this.this$0.mRemoteStreamIdMap.remove(strFixSDKUserID);
        this.this$0.remoteLeave(strFixSDKUserID);
        // Room type 13 skips the end-of-stream signal; every other type sends it before the user's
        // stream is stopped.
        if (this.this$0.mRoomType != 13) {
            this.this$0.sendRemoteVideoEOS(strFixSDKUserID);
        }
        LMRTCLiveSDK.stopRemoteUserStream(this.this$0, strFixSDKUserID);
        // Ending the remote video view is queued, while the stream stop and the report handler
        // removal above and below run at once.
        this.this$0.postCommand(() -> this.this$0.remoteVideoEnd(strFixSDKUserID));
        if (this.this$0.mLiveSDKReportHandler != null) {
            this.this$0.mLiveSDKReportHandler.removeStream(strFixSDKUserID);
        }
        LMRTCLiveSDK lMRTCLiveSDK2 = this.this$0;
        StringBuilder builder2 = new StringBuilder();
        byte[] text2 = {};
        byte[] mask2 = {67, -4};
        int textLength2 = text2.length;
        int maskLength2 = mask2.length;
        int pos2 = 0;
        int maskPos2 = 0;
        while (pos2 < textLength2) {
            if (maskPos2 >= maskLength2) {
                maskPos2 = 0;
            }
            text2[pos2] ^= mask2[maskPos2];
            pos2++;
            maskPos2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        lMRTCLiveSDK2.liveLog(builder2.append(new String(text2, charset2)).append(strFixSDKUserID).toString());
        // Hosts request a new mix so the departed user drops out of it, except in room type 6.
        if (this.this$0.mIsHost) {
            if (this.this$0.mRoomType != 6) {
                this.this$0.mixStreamRequest();
            }
        }
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onAddRemoter(LVUser user) {
        String userId = user.userId;
        LMRTCLiveSDK lMRTCLiveSDK = this.this$0;
        StringBuilder builder = new StringBuilder();
        byte[] text = {};
        XorCodec codec = LiveStrings.codec;
        // The join is logged with the raw engine user id before the isWorking and empty-id checks.
        lMRTCLiveSDK.liveLog(TextBuilder.buildDecodedLine(codec, text, new byte[]{}, builder, userId));
        if (!this.this$0.isWorking()) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String strFixSDKUserID = this.this$0.fixSDKUserID(userId);
        boolean isHost = this.this$0.mIsHost;
        // When a host that is not using OBS push sees its own user join, the engine's first pull
        // url becomes the host pull url. The login callback then reports success, and beam
        // reporting starts for that url and room. The method returns, so the host's own stream is
        // never set up as a remote one.
        if (isHost && strFixSDKUserID.equals(this.this$0.getMyUserId()) && !this.this$0.isOBSPush()) {
            String[] pullUrls = user.pullUrls;
            // With no pull urls, the method returns without storing a url, firing the login
            // callback or starting reporting.
            if (pullUrls.length == 0) {
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                return;
            }
            this.this$0.mHostPullUrl = pullUrls[0];
            if (LMRTCLiveSDK.getLoginRoomCallback(this.this$0) != null) {
                this.this$0.callActionCallback(LMRTCLiveSDK.getLoginRoomCallback(this.this$0), true, 0, null);
            }
            this.this$0.startBeamForReport(this.this$0.mHostPullUrl, this.this$0.mRoomId);
            this.this$0.liveLog(codec.decode(new byte[]{}, new byte[]{}) + this.this$0.mHostPullUrl);
            return;
        }
        // Under OBS push, the own user's join also stores the first pull url and fires the login
        // callback, but unlike the branch above it does not return here.
        if (this.this$0.isOBSPush()) {
            if (TextUtils.equals(strFixSDKUserID, this.this$0.getMyUserId())) {
                String[] pullUrls = user.pullUrls;
                if (pullUrls.length == 0) {
                    codec.decode(new byte[]{}, new byte[]{});
                    codec.decode(new byte[]{}, new byte[]{});
                    return;
                }
                this.this$0.mHostPullUrl = pullUrls[0];
                if (LMRTCLiveSDK.getLoginRoomCallback(this.this$0) != null) {
                    this.this$0.callActionCallback(LMRTCLiveSDK.getLoginRoomCallback(this.this$0), true, 0, null);
                }
            }
            // An id equal to the helper-built string followed by the SDK's own user id is skipped
            // before any remote stream is started for it.
            if (TextUtils.equals(strFixSDKUserID, androidx.media3.exoplayer.drm.a_2.a(1111).append(this.this$0.getMyUserId()).toString())) {
                return;
            }
        }
        LMRTCLiveSDK.startRemoteUserStream(this.this$0, user);
        // A TaskInfo is created only the first time an id is seen. On a rejoin the existing entry
        // is reused, and its title and paused flag are reset below.
        if (!this.this$0.mRemoteDataList.containsKey(strFixSDKUserID)) {
            final TaskInfo newTaskInfo = new TaskInfo();
            this.this$0.mRemoteDataList.put(strFixSDKUserID, newTaskInfo);
            LMRTCLiveSDK lMRTCLiveSDK2 = this.this$0;
            StringBuilder builder2 = new StringBuilder();
            TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, builder2, strFixSDKUserID);
            lMRTCLiveSDK2.liveLog(builder2.append(codec.decode(new byte[]{}, new byte[]{})).append(newTaskInfo).toString());
        }
        TaskInfo taskInfo = (TaskInfo) this.this$0.mRemoteDataList.get(strFixSDKUserID);
        taskInfo.title = strFixSDKUserID;
        taskInfo.paused = false;
        LMRTCLiveSDK lMRTCLiveSDK3 = this.this$0;
        StringBuilder builder3 = new StringBuilder();
        TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, builder3, strFixSDKUserID);
        lMRTCLiveSDK3.liveLog(builder3.append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.this$0.mRemoteDataList.get(strFixSDKUserID)).toString());
        // A user without pull urls is still stored, with a null url. onDrawFrame tests only that
        // the key is present, so such a user's frames are still forwarded.
        String pullUrl = user.pullUrls.length > 0 ? user.pullUrls[0] : null;
        this.this$0.mRemoteStreamIdMap.put(strFixSDKUserID, pullUrl);
        taskInfo.path = pullUrl;
        // The last user to join is remembered, whichever room type this is.
        this.this$0.mLastRemoteId = strFixSDKUserID;
        this.this$0.mLiveSDKReportHandler.addStream(strFixSDKUserID, pullUrl);
        // Room type 10 starts the remote video view straight away with a 0×0 size; other types
        // start it from onDrawFrame once real frame dimensions are known.
        if (this.this$0.mRoomType == 10) {
            this.this$0.remoteVideoBegin(strFixSDKUserID, pullUrl, 0, 0);
        }
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onMicphoneEnabled(String userId, boolean enabled) {
        LVRTCCallback.super.onMicphoneEnabled(userId, enabled);
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onExitRoomComplete() {
        LMRTCLiveSDK lMRTCLiveSDK = this.this$0;
        byte[] text = {};
        byte[] mask = {-117, 37};
        int textLength = text.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // XOR-unmask the text
        while (pos < textLength) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            text[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The completed room exit is only logged; no state is changed here.
        lMRTCLiveSDK.liveLog(new String(text, charset));
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public long onDrawFrame(ByteBuffer byteBuffer, final int width, final int height, final int stride, String userId, String sideInfo) {
        if (!this.this$0.isWorking()) {
            return 0L;
        }
        if (byteBuffer != null && byteBuffer.capacity() > 0) {
            String strFixSDKUserID = this.this$0.fixSDKUserID(userId);
            // Frames from users never registered by onAddRemoter, or already removed by
            // onDeleteRemoter, are logged and dropped.
            if (!this.this$0.mRemoteStreamIdMap.containsKey(strFixSDKUserID)) {
                LMRTCLiveSDK lMRTCLiveSDK = this.this$0;
                StringBuilder builder = new StringBuilder();
                byte[] text = {};
                byte[] mask = {103, 61};
                int textLength = text.length;
                int maskLength = mask.length;
                int pos = 0;
                int maskPos = 0;
                // XOR-unmask the text
                while (pos < textLength) {
                    if (maskPos >= maskLength) {
                        maskPos = 0;
                    }
                    text[pos] ^= mask[maskPos];
                    pos++;
                    maskPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                lMRTCLiveSDK.liveLog(builder.append(new String(text, charset)).append(strFixSDKUserID).toString());
                return 0L;
            }
            String streamId = (String) this.this$0.mRemoteStreamIdMap.get(strFixSDKUserID);
            TaskInfo taskInfo = (TaskInfo) this.this$0.mRemoteDataList.get(strFixSDKUserID);
            // A user present in the stream map but missing from the remote data list is also
            // dropped, because the frame index comes from its TaskInfo.
            if (taskInfo == null) {
                LMRTCLiveSDK lMRTCLiveSDK = this.this$0;
                byte[] text = {};
                byte[] mask = {3, -70};
                int textLength = text.length;
                int maskLength = mask.length;
                int pos = 0;
                int maskPos = 0;
                while (pos < textLength) {
                    if (maskPos >= maskLength) {
                        maskPos = 0;
                    }
                    text[pos] ^= mask[maskPos];
                    pos++;
                    maskPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                lMRTCLiveSDK.liveLog(new String(text, charset));
                return 0L;
            }
            Frame frame = Frame.f;
            final long jNanoTime = System.nanoTime();
            // Rewinding makes readers of the buffer start at its first byte, whatever position the
            // engine left it at.
            byteBuffer.rewind();
            // mSendRenderVideoFrame is one object reused for every remote frame, so all field
            // writes and the hand-off happen under mFrameLock to keep calls for different users
            // from mixing their fields.
            synchronized (this.this$0.mFrameLock) {
                VideoFrame2 videoFrame = this.this$0.mSendRenderVideoFrame;
                // Defaults assume a tightly packed frame with half-width chroma planes: width 640
                // gives stride 640 and chroma width and stride 320.
                videoFrame.width = width;
                videoFrame.stride = width;
                videoFrame.chromaWidth = videoFrame.chromaStride = width / 2;
                videoFrame.sliceHeight = width;
                this.this$0.mSendRenderVideoFrame.height = height;
                this.this$0.mSendRenderVideoFrame.setBuffer(byteBuffer);
                // A non-zero engine stride overrides those defaults; for example, stride 704 gives
                // stride 704 and chroma width and stride 352, while the width stays as reported.
                if (stride != 0) {
                    this.this$0.mSendRenderVideoFrame.stride = stride;
                    this.this$0.mSendRenderVideoFrame.chromaStride = stride / 2;
                    this.this$0.mSendRenderVideoFrame.chromaWidth = stride / 2;
                }
                this.this$0.mSendRenderVideoFrame.timestamp = jNanoTime;
                // The fixed user id is carried in codecName and the TaskInfo priority in
                // frameIndex, so downstream code can tell which remote user a frame belongs to.
                this.this$0.mSendRenderVideoFrame.codecName = strFixSDKUserID;
                this.this$0.mSendRenderVideoFrame.frameIndex = taskInfo.priority;
                this.this$0.mSendRenderVideoFrame.keyFrame = false;
                this.this$0.mSendRenderVideoFrame.bitrate = 180;
                this.this$0.mSendRenderVideoFrame.frameRate = 1;
                this.this$0.mSendRenderVideoFrame.profile = this.this$0.mRoomType;
                // The frame is passed on only when the buffer capacity is no more than 1.5 bytes
                // per pixel for either the width or the stride. For 640×360 the width limit is 640
                // × 360 × 3 / 2 = 345600 bytes.
                if (byteBuffer.capacity() <= ((width * height) * 3) / 2 || byteBuffer.capacity() <= ((stride * height) * 3) / 2) {
                    LMRTCLiveSDK lMRTCLiveSDK = this.this$0;
                    lMRTCLiveSDK.sendToCameraEncoder2RemoteVideo(lMRTCLiveSDK.mSendRenderVideoFrame);
                }
            }
            // remoteVideoBegin is called on every frame with the real dimensions, whether or not
            // the frame was passed on above.
            this.this$0.remoteVideoBegin(strFixSDKUserID, streamId, width, height);
            if (TextUtils.isEmpty(sideInfo)) {
                return 0L;
            }
            try {
                // Network time is read before parsing, and the sender's timestamp is read with
                // optLong under the decoded key.
                long networkTime = NtpClock.getNetworkTime();
                JSONObject jSONObject = new JSONObject(sideInfo);
                byte[] text = {21, 33};
                byte[] mask = {112, 85};
                int textLength = text.length;
                int maskLength = mask.length;
                int pos = 0;
                int maskPos = 0;
                while (pos < textLength) {
                    if (maskPos >= maskLength) {
                        maskPos = 0;
                    }
                    text[pos] ^= mask[maskPos];
                    pos++;
                    maskPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // delay against the sender's timestamp, out-of-range values count as 0
                long delay = networkTime - jSONObject.optLong(new String(text, charset));
                // With network time 1000500 and a sent time of 1000200 the delay is 300. A missing
                // key gives 0, which makes the difference far above 100000, so 0 is returned; a
                // negative difference also returns 0.
                return (delay < 0L || delay > 100000L) ? 0L : delay;
            } catch (JSONException unused) {
                return 0L;
            }
        }
        return 0L;
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onAudioMixStream(ByteBuffer buffer, int sampleRate, int channels, int samplesPerChannel, int bitsPerSample, LVConstants.AudioRecordType type) {
        if (!this.this$0.isWorking()) {
            return;
        }
        // The shared PCM frame reuses generic fields: flags holds the sample rate, height the
        // channel count and width the bits per sample.
        this.this$0.mAudioPCMFrame.flags = sampleRate;
        this.this$0.mAudioPCMFrame.height = channels;
        this.this$0.mAudioPCMFrame.width = bitsPerSample;
        // The frame's data array is grown to the buffer's capacity before the copy, and the copy
        // and size both use capacity, not remaining.
        this.this$0.mAudioPCMFrame.ensureCapacity(buffer.capacity());
        buffer.get(this.this$0.mAudioPCMFrame.data, 0, buffer.capacity());
        this.this$0.mAudioPCMFrame.size = buffer.capacity();
        // The nanosecond timestamp is taken at copy time, not from the engine, and the filled
        // frame is then handed to the audio sampler proxy.
        this.this$0.mAudioPCMFrame.timestamp = System.nanoTime();
        this.this$0.mAudioSamplerProxy.onNewFrame(this.this$0.mAudioPCMFrame);
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public int onAudioSampleCallack(ByteBuffer byteBuffer, int sampleRate, int channels, int bitsPerSample) {
        if (byteBuffer != null) {
            if (sampleRate > 0) {
                if (1 == channels || 2 == channels) {
                    if (16 != bitsPerSample) {
                        return -4;
                    }
                    ByteBuffer outBuffer = LMRTCLiveSDK.getVoiceChangerOutputBuffer(this.this$0);
                    // Without an output buffer, 0 is returned before any voice changer is created.
                    if (outBuffer == null) {
                        return 0;
                    }
                    if (LMRTCLiveSDK.getVoiceChanger(this.this$0) == null) {
                        // The voice changer is created lazily on the first valid buffer, with 16 /
                        // 8 = 2 bytes per sample and the first call's rate and channel count.
                        APPVoiceChanger appVoiceChanger = new APPVoiceChanger();
                        int initResult = appVoiceChanger.initialize2(sampleRate, channels, bitsPerSample / 8);
                        if (initResult != 0) {
                            appVoiceChanger.release();
                            // Init failures are shifted by -10000, so an init result of -1 returns
                            // -10001 and cannot be mistaken for the input checks above.
                            return initResult - 10000;
                        }
                        LMRTCLiveSDK.setVoiceChanger(this.this$0, appVoiceChanger);
                    }
                    // A non-zero modify count means settings changed since they were last applied,
                    // so the new configuration is applied before this buffer is processed.
                    if (LMRTCLiveSDK.getVoiceChangeModifyCount(this.this$0).get() != 0) {
                        LMRTCLiveSDK.applyVoiceChangerConfigFor(this.this$0);
                    }
                    int processed = LMRTCLiveSDK.getVoiceChanger(this.this$0).processBuffer(byteBuffer, byteBuffer.position(), byteBuffer.remaining(), outBuffer, outBuffer.position(), outBuffer.remaining(), false);
                    if (processed < 0) {
                        // Processing failures are shifted by -30000, so -2 from processBuffer
                        // returns -30002.
                        return processed - 30000;
                    }
                    if (this.this$0.changeVoiceAudioDataCallBack != null) {
                        VoiceChangeCallback voiceChangeCallback = this.this$0.changeVoiceAudioDataCallBack;
                        int remaining = byteBuffer.remaining();
                        int position = byteBuffer.position();
                        // The registered callback must be a ChatListener.Callback; its owner
                        // supplies the wav file handle.
                        ChatListener.Callback callback = (ChatListener.Callback) voiceChangeCallback;
                        Objects.requireNonNull(callback);
                        byte[] text = {};
                        XorCodec codec = CryptoTables.codec;
                        codec.decode(text, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                        long wavFileHandle = callback.owner.getWavFileHandle();
                        // A handle of 0 means no wav file is open, so nothing is written.
                        // Otherwise the output buffer is written starting at the input buffer's
                        // position and for the input's remaining count, both read before the cast.
                        if (0 != wavFileHandle) {
                            APPVoiceChanger.writeBufferToWavFile(wavFileHandle, outBuffer, position, remaining);
                        }
                    }
                    return processed;
                }
                return -3;
            }
            return -2;
        }
        return -1;
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onError(int code) {
        LMRTCLiveSDK lMRTCLiveSDK = this.this$0;
        StringBuilder builder = new StringBuilder();
        byte[] text = {};
        byte[] mask = {-63, 37};
        int textLength = text.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // XOR-unmask the text
        while (pos < textLength) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            text[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Engine errors are only logged with their code; no disconnect or report follows.
        lMRTCLiveSDK.liveLog(builder.append(new String(text, charset)).append(code).toString());
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public String onMediaSideInfoInPublishVideoFrame() {
        // Returning null attaches no side info to frames this SDK publishes.
        return null;
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onReceiveRoomMessage(String from, String message) {
        LVRTCCallback.super.onReceiveRoomMessage(from, message);
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onReceivedFirstAudioFrame(String userId, String streamId) {
        LVRTCCallback.super.onReceivedFirstAudioFrame(userId, streamId);
    }

    @Override // com.lanvitor.rtc.callback.LVRTCCallback
    public void onReceivedFirstVideoFrame(String userId, String streamId) {
        LVRTCCallback.super.onReceivedFirstVideoFrame(userId, streamId);
    }
}
