/*
 * Handles the reply to a room login on the Zego live-room engine and, when it succeeds, sets up
 * the rest of the session. onLoginCompletion first logs the code and the viewer flag. It then acts
 * only while the engine reports isWorking. On code zero a non-host records the streams already in
 * the room, and the caller is told of success; then a publisher callback and a mix-stream callback
 * are installed, a non-viewer starts publishing, and a non-host starts pulling every recorded
 * remote stream. On a nonzero code it sends a report with 12 and the code, then either fails the
 * caller (host) or disconnects the room (non-host). The nested callbacks read the shared engine
 * fields through the outer instance each time they fire, so they see values such as mIsHost,
 * mMinVideoBitrate and mMuteOutput as they are at that moment.
 */
package app.live.login;

import androidx.media3.common.f0_2;

import com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import app.live.AbstractLiveSdk;
import app.live.StreamQosReporter;
import app.live.config.ZegoRoomManager;
import app.live.remote.TaskInfo;
import app.live.report.ReportSender;
import app.common.CommonHelper;
import app.crypto.XorCodec;
import app.live.ui2.UiUtils;
import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Carries the engine and the caller's action callback from the login request to the moment the SDK
 * reports that login finished.
 */
public class LoginCompletionHandler implements IZegoLoginCompletionCallback {
    /**
     * Engine whose fields this handler and its nested callbacks read and update; the same object
     * is used as the AbstractLiveSdk for logging, reporting and disconnecting.
     */
    public final ZegoLiveEngine room;
    /**
     * Told of the login result through callActionCallback: with success on code zero, or with
     * failure on a nonzero code when the user is the host.
     */
    public final AbstractLiveSdk.ActionCallback callback;

    public LoginCompletionHandler(ZegoLiveEngine room, AbstractLiveSdk.ActionCallback callback) {
        this.room = room;
        this.callback = callback;
    }

    /**
     * Called by the Zego SDK with the login code and the streams already present in the room; zero
     * is treated as success and any other value as failure.
     */
    @Override
    public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList) {
        AbstractLiveSdk liveSdk = this.room;
        StringBuilder sb = new StringBuilder();
        byte[] codePrefix = new byte[0];
        byte[] codePrefixKey = {-73, -71};
        // log texts are XOR-decoded with a repeating two-byte key
        for (int i = 0; i < 28; i++) {
            codePrefix[i] = (byte) (codePrefix[i] ^ codePrefixKey[i % 2]);
        }
        sb.append(new String(codePrefix, StandardCharsets.UTF_8)).append(errorCode);
        byte[] viewerPrefix = new byte[0];
        byte[] viewerPrefixKey = {70, -98};
        for (int i = 0; i < 10; i++) {
            viewerPrefix[i] = (byte) (viewerPrefix[i] ^ viewerPrefixKey[i % 2]);
        }
        liveSdk.liveLog(sb.append(new String(viewerPrefix, StandardCharsets.UTF_8)).append(this.room.mIsViewer).toString());
        // When isWorking is false the result has only been logged, and the method returns without
        // touching callbacks, reports or engine state.
        if (this.room.isWorking()) {
            if (errorCode == 0) {
                ZegoLiveRoom liveRoom = this.room.zegoLiveRoom;
                // With no SDK room nothing can be configured, so this method returns before the
                // success callback and the caller gets no callback from it.
                if (liveRoom == null) {
                    return;
                }
                // Only non-hosts record streams found at login; each goes into streamInfoList for
                // pulling further down and into mRemoteStreamidList keyed by stream ID with the
                // user ID as value.
                if (!this.room.mIsHost && streamList != null && streamList.length > 0) {
                    for (ZegoStreamInfo zegoStreamInfo : streamList) {
                        StringBuilder streamSb = new StringBuilder();
                        byte[] userPrefix = new byte[0];
                        byte[] userPrefixKey = {-60, -44};
                        for (int i = 0; i < 11; i++) {
                            userPrefix[i] = (byte) (userPrefix[i] ^ userPrefixKey[i % 2]);
                        }
                        streamSb.append(new String(userPrefix, StandardCharsets.UTF_8)).append(zegoStreamInfo.userID);
                        byte[] streamPrefix = new byte[0];
                        byte[] streamPrefixKey = {95, 99};
                        for (int i = 0; i < 10; i++) {
                            streamPrefix[i] = (byte) (streamPrefix[i] ^ streamPrefixKey[i % 2]);
                        }
                        this.room.liveLog(streamSb.append(new String(streamPrefix, StandardCharsets.UTF_8)).append(zegoStreamInfo.streamID).toString());
                        this.room.streamInfoList.add(zegoStreamInfo);
                        this.room.mRemoteStreamidList.put(zegoStreamInfo.streamID, zegoStreamInfo.userID);
                    }
                }
                XorCodec codec = CommonHelper.cipherB;
                // Room info is set from two codec-decoded values before the caller hears of
                // success.
                this.room.setRoomInfo(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                // Success is reported before the callbacks are installed and before publishing or
                // pulling starts, so the caller does not wait on those steps and is not told if
                // they later fail.
                this.room.callActionCallback(this.callback, true, 0, null);
                // The publisher callback is installed on each successful login and before
                // startPublishing is called further down, so state changes caused by that call
                // reach it.
                this.room.zegoLiveRoom.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {
                    @Override // com.zego.zegoliveroom.callback.IZegoLivePublisherCallback
                    public void onCaptureVideoFirstFrame() {
                    }

                    @Override // com.zego.zegoliveroom.callback.IZegoLivePublisherCallback
                    public void onCaptureVideoSizeChangedTo(int width, int height) {
                        // Only logs the new capture size, width first and then height; nothing
                        // else reacts to the change.
                        AbstractLiveSdk liveSdk = LoginCompletionHandler.this.room;
                        StringBuilder sb = new StringBuilder();
                        byte[] widthPrefix = new byte[0];
                        byte[] widthPrefixKey = {-72, 67};
                        for (int i = 0; i < widthPrefix.length; i++) {
                            widthPrefix[i] = (byte) (widthPrefix[i] ^ widthPrefixKey[i % 2]);
                        }
                        sb.append(new String(widthPrefix, StandardCharsets.UTF_8)).append(width);
                        byte[] heightPrefix = new byte[0];
                        byte[] heightPrefixKey = {-41, 80};
                        for (int i = 0; i < heightPrefix.length; i++) {
                            heightPrefix[i] = (byte) (heightPrefix[i] ^ heightPrefixKey[i % 2]);
                        }
                        String message = f0_2.g(sb, new String(heightPrefix, StandardCharsets.UTF_8), height);
                        String tag = ZegoLiveEngine.TAG;
                        liveSdk.liveLog(message);
                    }

                    @Override
                    public void onJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {
                        // A join-live request is only logged; it is neither accepted nor refused
                        // here, and its arguments are not used.
                        AbstractLiveSdk liveSdk = LoginCompletionHandler.this.room;
                        byte[] requestText = new byte[0];
                        byte[] requestTextKey = {-101, -25};
                        for (int i = 0; i < requestText.length; i++) {
                            requestText[i] = (byte) (requestText[i] ^ requestTextKey[i % 2]);
                        }
                        String message = new String(requestText, StandardCharsets.UTF_8);
                        String tag = ZegoLiveEngine.TAG;
                        liveSdk.liveLog(message);
                    }

                    @Override // com.zego.zegoliveroom.callback.IZegoLivePublisherCallback
                    public void onPublishQualityUpdate(String streamid, ZegoPublishStreamQuality quality) {
                        // The sample's fields are read once, copied into the QoS reporter when one
                        // exists, and then written to the log together with rtt, quality and the
                        // hardware-encoder flag.
                        int pktLostRate = quality.pktLostRate;
                        double vnetFps = quality.vnetFps;
                        double vkbps = quality.vkbps;
                        double akbps = quality.akbps;
                        int width = quality.width;
                        int height = quality.height;
                        AbstractLiveSdk liveSdk = LoginCompletionHandler.this.room;
                        String tag = ZegoLiveEngine.TAG;
                        StreamQosReporter streamQosReporter = liveSdk.mLiveSDKReportHandler;
                        // A missing reporter skips only the copy; the log line below is still
                        // written.
                        if (streamQosReporter != null) {
                            streamQosReporter.quality = pktLostRate;
                            streamQosReporter.fps = vnetFps;
                            streamQosReporter.videoKbps = vkbps;
                            streamQosReporter.audioKbps = akbps;
                            streamQosReporter.audioChannels = width;
                            streamQosReporter.sampleRate = height;
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append(CommonHelper.cipherB.decode(new byte[0], new byte[0]));
                        sb.append(pktLostRate);
                        sb.append(CommonHelper.cipherB.decode(new byte[0], new byte[0]));
                        sb.append(vkbps);
                        sb.append(CommonHelper.cipherB.decode(new byte[0], new byte[0]));
                        sb.append(akbps);
                        sb.append(CommonHelper.cipherB.decode(new byte[0], new byte[0]));
                        sb.append(quality.rtt);
                        sb.append(CommonHelper.cipherB.decode(new byte[0], new byte[0]));
                        sb.append(vnetFps);
                        sb.append(CommonHelper.cipherB.decode(new byte[0], new byte[0]));
                        sb.append(quality.quality);
                        sb.append(CommonHelper.cipherB.decode(new byte[0], new byte[0]));
                        sb.append(quality.isHardwareVenc);
                        liveSdk.liveLog(sb.toString());
                    }

                    @Override // com.zego.zegoliveroom.callback.IZegoLivePublisherCallback
                    public void onCaptureAudioFirstFrame() {
                    }

                    // Reports each publish state change; the message holds the stream ID, the
                    // state code and the current mMinVideoBitrate.
                    @Override
                    public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> info) {
                        AbstractLiveSdk liveSdk = LoginCompletionHandler.this.room;
                        StringBuilder sb = new StringBuilder();
                        XorCodec xorCodec = CommonHelper.cipherB;
                        TextBuilder.appendDecodedText(xorCodec, new byte[0], new byte[0], sb, streamID);
                        TextBuilder.appendDecodedNumber(xorCodec, new byte[0], new byte[0], sb, stateCode);
                        sb.append(xorCodec.decode(new byte[0], new byte[0]));
                        String tag = ZegoLiveEngine.TAG;
                        liveSdk.liveLog(sb.append(LoginCompletionHandler.this.room.mMinVideoBitrate).toString());
                        // A zero state code is the success path: a host asks for the stream mix,
                        // and the traffic-control floor and mic state are applied to the SDK room.
                        if (stateCode == 0) {
                            if (LoginCompletionHandler.this.room.mIsHost) {
                                LoginCompletionHandler.this.room.mixStreamRequest();
                            }
                            if (LoginCompletionHandler.this.room.zegoLiveRoom != null) {
                                // mMinVideoBitrate is scaled by 1000 before it is passed, so a
                                // field value of 300 becomes 300000.
                                LoginCompletionHandler.this.room.zegoLiveRoom.setMinVideoBitrateForTrafficControl(LoginCompletionHandler.this.room.mMinVideoBitrate * 1000, 1);
                                // The mic is enabled exactly when mMuteOutput is false, so a mute
                                // chosen before publishing succeeded takes effect now.
                                LoginCompletionHandler.this.room.zegoLiveRoom.enableMic(!LoginCompletionHandler.this.room.mMuteOutput.get());
                            }
                            xorCodec.decode(new byte[0], new byte[0]);
                            xorCodec.decode(new byte[0], new byte[0]);
                            LoginCompletionHandler.this.room.mMuteOutput.get();
                            return;
                        }
                        // Any nonzero state first disconnects the room with that code, then
                        // reports it: a host sends a log entry carrying the code plus a forced
                        // report, others send a basic report, each passing 20.
                        AbstractLiveSdk failedSdk = LoginCompletionHandler.this.room;
                        failedSdk.roomDisconnect(stateCode, failedSdk.mRoomId);
                        if (LoginCompletionHandler.this.room.mIsHost) {
                            ReportSender.sendLog(0, LoginCompletionHandler.this.room.mVid, LoginCompletionHandler.this.room.mRoomId, LoginCompletionHandler.this.room.mSdkType, stateCode,
                                    UiUtils.appendCipherAndIndex(xorCodec, new byte[0], new byte[0], new StringBuilder(), stateCode));
                            ReportSender.sendForced(false, LoginCompletionHandler.this.room.mRoomId, 20, LoginCompletionHandler.this.room.mSdkType, false);
                        } else {
                            ReportSender.sendBasic(true, LoginCompletionHandler.this.room.mRoomId, 20, LoginCompletionHandler.this.room.mSdkType, false);
                        }
                    }
                });
                // Mix results are logged and passed to onMixStreamResult; when a mix fails, each
                // input named in nonExistInputList is logged on its own line with the code and mix
                // stream ID.
                this.room.streamMixer.setMixStreamExCallback(new IZegoMixStreamExCallback() {
                    @Override // com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback
                    public void onMixStreamExConfigUpdate(int mixErrorCode, String mixStreamID, ZegoMixStreamResultEx extendedData) {
                        AbstractLiveSdk liveSdk = LoginCompletionHandler.this.room;
                        StringBuilder sb = new StringBuilder();
                        byte[] codeText = new byte[0];
                        byte[] codeTextKey = {-91, 91};
                        for (int i = 0; i < codeText.length; i++) {
                            codeText[i] = (byte) (codeText[i] ^ codeTextKey[i % 2]);
                        }
                        sb.append(new String(codeText, StandardCharsets.UTF_8)).append(mixErrorCode);
                        byte[] streamText = new byte[0];
                        byte[] streamTextKey = {13, 7};
                        for (int i = 0; i < streamText.length; i++) {
                            streamText[i] = (byte) (streamText[i] ^ streamTextKey[i % 2]);
                        }
                        String message = TextBuilder.appendAndBuild(sb, new String(streamText, StandardCharsets.UTF_8), mixStreamID);
                        String tag = ZegoLiveEngine.TAG;
                        liveSdk.liveLog(message);
                        // Missing inputs are looked at only when the mix failed and extended data
                        // came back; a null list skips the loop.
                        if (mixErrorCode != 0 && extendedData != null) {
                            // The try block keeps an exception while reading the extended result
                            // from ending the callback: its message is logged and
                            // onMixStreamResult still runs.
                            try {
                                if (extendedData.nonExistInputList != null) {
                                    for (int i = 0; i < extendedData.nonExistInputList.size(); i++) {
                                        String streamID = extendedData.nonExistInputList.get(i);
                                        AbstractLiveSdk missingSdk = LoginCompletionHandler.this.room;
                                        byte[] missingText = new byte[0];
                                        byte[] missingTextKey = {21, -3};
                                        missingSdk.liveLog(CommonHelper.cipherB.decode(missingText, missingTextKey) + mixErrorCode
                                                + CommonHelper.cipherB.decode(new byte[0], new byte[0]) + mixStreamID
                                                + CommonHelper.cipherB.decode(new byte[0], new byte[0]) + streamID);
                                    }
                                }
                            } catch (Exception e) {
                                AbstractLiveSdk errorSdk = LoginCompletionHandler.this.room;
                                StringBuilder errorSb = new StringBuilder();
                                byte[] errorText = new byte[0];
                                byte[] errorTextKey = {56, 119};
                                for (int i = 0; i < errorText.length; i++) {
                                    errorText[i] = (byte) (errorText[i] ^ errorTextKey[i % 2]);
                                }
                                errorSb.append(new String(errorText, StandardCharsets.UTF_8));
                                errorSb.append(e.getMessage());
                                errorSdk.liveLog(errorSb.toString());
                            }
                        }
                        AbstractLiveSdk resultSdk = LoginCompletionHandler.this.room;
                        // success is true only for code zero; for example code 0 gives true and
                        // any other code gives false, and the message passed along carries the
                        // code and the mix stream ID either way.
                        boolean success = mixErrorCode == 0;
                        StringBuilder resultSb = new StringBuilder();
                        byte[] resultText = new byte[0];
                        byte[] resultTextKey = {-42, -22};
                        for (int i = 0; i < resultText.length; i++) {
                            resultText[i] = (byte) (resultText[i] ^ resultTextKey[i % 2]);
                        }
                        resultSb.append(new String(resultText, StandardCharsets.UTF_8));
                        resultSb.append(mixErrorCode);
                        byte[] resultStreamText = new byte[0];
                        byte[] resultStreamTextKey = {-19, -7};
                        for (int i = 0; i < resultStreamText.length; i++) {
                            resultStreamText[i] = (byte) (resultStreamText[i] ^ resultStreamTextKey[i % 2]);
                        }
                        resultSb.append(new String(resultStreamText, StandardCharsets.UTF_8));
                        resultSb.append(mixStreamID);
                        resultSdk.onMixStreamResult(success, resultSb.toString());
                    }
                });
                // Non-viewers publish: the AV config is set first, media side-info flags follow,
                // then the traffic-control floor, and finally startPublishing with mHostPullUrl as
                // stream ID, the user's ID as title and flag 0.
                if (!this.room.mIsViewer) {
                    // The AV config goes to the room held by ZegoRoomManager, not to
                    // this.room.zegoLiveRoom, and is applied before startPublishing is called.
                    ZegoRoomManager.getInstance().liveRoom.setAVConfig(this.room.avConfig);
                    StringBuilder bitrateSb = new StringBuilder();
                    bitrateSb.append(codec.decode(new byte[0], new byte[0]));
                    bitrateSb.append(this.room.mMinVideoBitrate);
                    this.room.liveLog(bitrateSb.toString());
                    this.room.mediaSideInfo.setMediaSideFlags(true, false, 1, 1, 0);
                    // Without an SDK room nothing is published, yet startBeamForReport and the URL
                    // log line below still run.
                    if (this.room.zegoLiveRoom != null) {
                        this.room.zegoLiveRoom.setMinVideoBitrateForTrafficControl(this.room.mMinVideoBitrate * 1000, 1);
                        ZegoLiveRoom zegoLiveRoom = this.room.zegoLiveRoom;
                        ZegoLiveEngine zegoLiveEngine = this.room;
                        zegoLiveRoom.startPublishing(zegoLiveEngine.mHostPullUrl, zegoLiveEngine.getMyUserId(), 0);
                    }
                    AbstractLiveSdk publishSdk = this.room;
                    publishSdk.startBeamForReport(publishSdk.mHostPullUrl, publishSdk.mRoomId);
                    StringBuilder urlSb = new StringBuilder();
                    urlSb.append(codec.decode(new byte[0], new byte[0]));
                    urlSb.append(this.room.mHostPullUrl);
                    this.room.liveLog(urlSb.toString());
                }
                // Non-hosts pull every stream held in streamInfoList and collect the user IDs in
                // list order for reportLoginEndInfo.
                if (!this.room.mIsHost) {
                    ZegoLiveEngine zegoLiveEngine = this.room;
                    // The array is sized to the list before the loop and filled one slot per
                    // stream, so index ends equal to its length.
                    String[] userIds = new String[zegoLiveEngine.streamInfoList.size()];
                    int index = 0;
                    for (ZegoStreamInfo zegoStreamInfo : this.room.streamInfoList) {
                        String userID = zegoStreamInfo.userID;
                        String streamID = zegoStreamInfo.streamID;
                        AbstractLiveSdk remoteSdk = this.room;
                        StringBuilder remoteSb = new StringBuilder();
                        byte[] remoteText = new byte[0];
                        byte[] remoteTextKey = {-6, -25};
                        for (int i = 0; i < 19; i++) {
                            remoteText[i] = (byte) (remoteText[i] ^ remoteTextKey[i % 2]);
                        }
                        remoteSb.append(new String(remoteText, StandardCharsets.UTF_8));
                        remoteSb.append(zegoStreamInfo.streamID);
                        remoteSdk.liveLog(remoteSb.toString());
                        userIds[index] = userID;
                        index++;
                        // The report handler is told of each user and stream pair before pulling
                        // starts.
                        this.room.mLiveSDKReportHandler.addStream(userID, streamID);
                        // mRemoteDataList keeps one TaskInfo per user ID: a new user gets the
                        // stream ID as path, the user ID as title and paused false; a known user
                        // only has its path replaced, so its title and paused state stay as they
                        // were.
                        if (!this.room.mRemoteDataList.containsKey(zegoStreamInfo.userID)) {
                            TaskInfo taskInfo = new TaskInfo();
                            taskInfo.path = zegoStreamInfo.streamID;
                            taskInfo.title = zegoStreamInfo.userID;
                            taskInfo.paused = false;
                            this.room.mRemoteDataList.put(zegoStreamInfo.userID, taskInfo);
                        } else {
                            this.room.mRemoteDataList.get(zegoStreamInfo.userID).path = zegoStreamInfo.streamID;
                        }
                        // Pulling starts for each stream only after its entry in mRemoteDataList
                        // is in place.
                        this.room.startRemoteStream(zegoStreamInfo.userID, zegoStreamInfo.streamID);
                    }
                    // Called once after the loop with all collected user IDs; for a room with no
                    // streams the array is empty.
                    this.room.reportLoginEndInfo(userIds);
                }
                // Audio processing starts for every role once login succeeds; a room of type 7
                // also starts the sound monitor with 100 as its argument.
                this.room.mAudioSamplerProxy.processorStart();
                if (this.room.mRoomType == 7) {
                    this.room.startSoundMonitor(100);
                }
            } else {
                // A failed login is reported with 12 and the code turned into text, through the
                // forced sender for hosts and the basic sender for others.
                if (this.room.mIsHost) {
                    ReportSender.sendForcedWithMessage(false, this.room.mRoomId, 12, this.room.mSdkType, false, TextBuilder.concat("", errorCode));
                } else {
                    ReportSender.sendBasicWithMessage(true, this.room.mRoomId, 12, this.room.mSdkType, false, TextBuilder.concat("", errorCode));
                }
                // After reporting, a host's caller is told of the failure, while a non-host is
                // disconnected with the login code and gets no callback from this method.
                if (liveSdk.mIsHost) {
                    liveSdk.callActionCallback(this.callback, false, 0, null);
                } else {
                    liveSdk.roomDisconnect(errorCode, liveSdk.mRoomId);
                }
            }
        }
    }

}
