/*
 * Plays a gift animation through the VVGiftPlayerRuntime wrapper and reports each outcome to the
 * listeners held by an LMVVGiftAnimatorPlayAdapter. startPlayback checks the device and both input
 * files, loads the gift's config, picks hardware or software decoding, pushes the renderer layout
 * and initialises the runtime. If hardware initialisation fails with a code at or below -20000, it
 * reports a fallback and retries once in software. handleInitResult then binds logo matrices and
 * images, and starts playback. The runtime reports back through playerListener, which routes
 * finish or error events to notifyAdapter, while setup failures go through dispatchEvent.
 */
package com.beldetia.animation.vvgift.bean;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.a_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import animator.AnimatorBuilder;
import animator.AnimatorOnErrorListener;
import app.codec4.GiftConfigLoader;
import app.codec4.GiftFlags;
import app.crypto.XorCodec;
import app.util.AppUtils;
import app.gift3.AnimatorListener;
import app.gift3.GiftConfig;
import app.gift3.GiftInfo;
import logformat.LogFormat;
import app.log3.LogHelper;
import format.LogText;
import app.animation.player.AnimationSettings;
import playback.AnimatorOnPlayListener;
import app.animation.player.PlayResult;
import app.strings.StringCodecs;

import com.beldetia.animation.vvgift.DecodeType;
import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter.PlayAdapterHolder;
import com.beldetia.animation.vvgift.business.ImageKeyInfo;
import com.vvmedia.vvmedia.runtime.VVGiftPlayerRuntime;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Keeps per-playback state in public fields (request, config, useHardwareDecode), so a second
 * startPlayback overwrites what callbacks from an earlier run will read.
 */
public class VVGiftAnimator extends BaseVVGiftAnimator {

    /**
     * Log tag used by every message in this class except the notifyAdapter listener line and the
     * playerListener messages, which use their own tags.
     */
    public static final String logTag;

    static {
        // Each byte is XORed with the key byte at the same position modulo the key length;
        // keyIndex wraps to 0 on reaching keyLength, so the two-byte key alternates over the data.
        byte[] bytes = {};
        byte[] key = {-20, -19};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        logTag = new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Stores the adapter and copies the builder's hardware and enabled flags. The runtime wrapper
     * is released before the log path is set, so any earlier wrapper is gone before this animator
     * is used.
     */
    public VVGiftAnimator(@NonNull AnimatorBuilder builder,
                          AnimatorListener playAdapter) {
        super();
        this.playAdapterRef = playAdapter;
        this.hardwareCheckEnabled = builder.hardwareDecodeEnabled;
        this.enabled = builder.enabled;
        VVGiftPlayerRuntime.releaseWrapper();
        VVGiftPlayerRuntime.setLogPath(builder.logPath);
    }


    /**
     * Runs a chain of gates in order: device, files, config, decoder choice, init. Each failing
     * gate dispatches its own error code and returns, so later steps run only once all earlier
     * ones pass.
     */
    @Override
    public void startPlayback(@NonNull GiftInfo giftInfo) {
        this.request = giftInfo;
        // An invalid device is reported as code 1005 before any file or config is looked at.
        boolean valid = VVGiftPlayerRuntime.isValidDevice();
        if (!valid) {
            PlayResult playResult = new PlayResult(1005);
            this.dispatchEvent(giftInfo, playResult);
            byte[] bytes = {};
            byte[] key = {-121, 15};
            int index = 0;
            int keyIndex = 0;
            while (index < 34) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            LogHelper.logMessageWithTrace(logTag, new String(bytes, StandardCharsets.UTF_8), true);
            return;
        }
        int code;

        String playFilePath;
        boolean hasPlayFile;
        boolean hasAnchorFile;
        // giftInfo.name is the play file and giftInfo.path the anchor file; both must pass the
        // non-empty check before anything is initialised.
        hasPlayFile = AppUtils.isFileNonEmpty(giftInfo.name);
        hasAnchorFile = AppUtils.isFileNonEmpty(giftInfo.path);
        if (!hasPlayFile || !hasAnchorFile) {
            // A missing play file gives 1002 whatever the anchor's state; only a present play file
            // with a missing anchor gives 1003.
            code = hasPlayFile ? 1003 : 1002;
            AnimationSettings info = new AnimationSettings(code, this.useHardwareDecode);
            this.dispatchEvent(giftInfo, info);
            byte[] bytes = {};
            byte[] key = {11, 66};
            int index = 0;
            int keyIndex = 0;
            while (index < 30) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            LogHelper.logMessageWithTrace(logTag, new String(bytes, StandardCharsets.UTF_8), true);
            return;
        } else {
            playFilePath = giftInfo.name;
        }
        String anchorFilePath = giftInfo.path;
        // A null load is replaced by a default GiftConfig, so from here on config is non-null and
        // applyRendererLayout always takes its config branch during this playback.
        this.config = GiftConfig.load(giftInfo.md5);
        if (this.config == null) {
            this.config = new GiftConfig();
            byte[] bytes = {};
            byte[] key = {-59, 48};
            int index = 0;
            int keyIndex = 0;
            while (index < 27) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            LogHelper.logDebug(logTag, new String(bytes, StandardCharsets.UTF_8), true);
        } else {
            byte[] bytes = {};
            byte[] key = {-100, -128};
            int index = 0;
            int keyIndex = 0;
            while (index < 28) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            LogHelper.logDebug(logTag, new String(bytes, StandardCharsets.UTF_8), true);
        }

        // giftInfo.version is used as the path of the config file read in handleInitResult, and
        // giftInfo.type is passed to the runtime as the logical key.
        String resolvedJsonPath = giftInfo.version;
        List<ImageKeyInfo> imageKeys = giftInfo.imageKeys;
        DecodeType decodeType = giftInfo.decodeType;
        String logicalKey = giftInfo.type;
        // Hardware decoding is used only when the builder enabled it, the request asks for
        // DecodeType.HARD and the codec scan set GiftFlags.enabled; every other case forces
        // software.
        if (!this.hardwareCheckEnabled) {
            this.useHardwareDecode = false;
        } else {
            if (decodeType == DecodeType.HARD) {
                // Scan the device's decoders once and cache which of the wanted types they support.
                if (!GiftFlags.ready) {
                    // The flag is checked again inside the lock, so only one thread scans the
                    // codec list; ready is set after the loop even when no codecs exist, so the
                    // scan is never repeated.
                    synchronized (GiftFlags.class) {
                        if (!GiftFlags.ready) {
                            int codecCount = MediaCodecList.getCodecCount();
                            if (codecCount > 0) {
                                for (int i = 0; i < codecCount; i++) {
                                    MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
                                    // Encoders are skipped, so only decoders can set the flags.
                                    if (!mci.isEncoder()) {
                                        String[] supportedTypes = mci.getSupportedTypes();
                                        for (int typeIndex = 0; typeIndex < supportedTypes.length; typeIndex++) {
                                            // Once enabled is true this test is skipped for the
                                            // remaining types; on a match, continue skips the
                                            // alternate-type test for that same type string.
                                            if (!GiftFlags.enabled) {
                                                String s = supportedTypes[typeIndex];
                                                byte[] bytes = {};
                                                byte[] key = {71, 84};
                                                int index = 0;
                                                int keyIndex = 0;
                                                while (index < 9) {
                                                    if (keyIndex >= 2) {
                                                        keyIndex = 0;
                                                    }
                                                    bytes[index] ^= key[keyIndex];
                                                    index++;
                                                    keyIndex++;
                                                }
                                                if (s.equalsIgnoreCase(new String(bytes, StandardCharsets.UTF_8))) {
                                                    GiftFlags.enabled = true;
                                                    continue;
                                                }
                                            }
                                            // alternateTypeSupported is recorded here, but only
                                            // GiftFlags.enabled decides useHardwareDecode in this
                                            // method.
                                            if (!GiftFlags.alternateTypeSupported) {
                                                String s = supportedTypes[typeIndex];
                                                byte[] bytes = {};
                                                byte[] key = {-84, -56};
                                                int keyIndex = 0;
                                                int index = 0;
                                                while (index < 13) {
                                                    if (keyIndex >= 2) {
                                                        keyIndex = 0;
                                                    }
                                                    bytes[index] ^= key[keyIndex];
                                                    index++;
                                                    keyIndex++;
                                                }
                                                if (s.equalsIgnoreCase(new String(bytes, StandardCharsets.UTF_8))) {
                                                    GiftFlags.alternateTypeSupported = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            GiftFlags.ready = true;
                        }
                    }
                }
                boolean hardworking = GiftFlags.enabled;
                this.useHardwareDecode = hardworking;
            } else {
                this.useHardwareDecode = false;
            }
        }

        // The layout is pushed to the runtime before each initializeWrapper call, including the
        // software retry below.
        this.applyRendererLayout();
        // The same useHardwareDecode value is passed for both the play file and the anchor file,
        // so both use one decoding mode.
        int initialResult = VVGiftPlayerRuntime.initializeWrapper(
                this.enabled, playFilePath, this.useHardwareDecode, anchorFilePath, this.useHardwareDecode, logicalKey, this.playerListener);
        StringBuilder builder = new StringBuilder();
        byte[] codeBytes = {};
        XorCodec codec = StringCodecs.xorCodec;
        LogFormat.appendDecodedCode(codec, codeBytes, new byte[]{}, builder, initialResult);
        LogHelper.logDebug(logTag, builder.append(codec.decode(new byte[]{}, new byte[]{})).append(this.useHardwareDecode).toString(), true);
        // A retry happens only when hardware was tried and the code is at or below -20000. For
        // example, -20001 triggers the retry, while -1 goes straight to handleInitResult with the
        // hardware flag still true.
        if (this.useHardwareDecode && initialResult <= -20000) {
            // Hardware decoding could not be initialised: report it and retry with software decoding.
            AnimationSettings playResult = new AnimationSettings(initialResult, true);
            GiftInfo currentRequest = this.request;
            AnimatorListener listenerRef = this.playAdapterRef;
            // playAdapterRef must be a PlayAdapterHolder when non-null, or the cast throws. The
            // bound listener is told first, then the listener for this request, and both may be
            // called.
            if (listenerRef != null) {
                LMVVGiftAnimatorPlayAdapter adapter = ((PlayAdapterHolder) listenerRef).adapter;
                GiftAnimationRequest giftRequest = LMVVGiftAnimatorPlayAdapter.asGiftRequest(adapter, currentRequest.extra);
                AnimatorOnErrorListener listener = adapter.getBoundListener();
                if (listener != null) {
                    listener.onFallback(giftRequest, playResult);
                }
                AnimatorOnErrorListener requestListener = adapter.getListener(giftRequest);
                if (requestListener != null) {
                    requestListener.onFallback(giftRequest, playResult);
                }
            }
            // The flag is cleared before the layout and second init, so the software attempt and
            // everything reported after it say hardware is off.
            this.useHardwareDecode = false;
            this.applyRendererLayout();
            int softwareResult = VVGiftPlayerRuntime.initializeWrapper(
                    this.enabled,
                    playFilePath,
                    this.useHardwareDecode,
                    anchorFilePath,
                    this.useHardwareDecode,
                    logicalKey,
                    this.playerListener);
            // Unlike the first attempt, the software result is handed on whatever its value; a
            // non-zero code is reported by handleInitResult as error 1006.
            this.handleInitResult(softwareResult, resolvedJsonPath, imageKeys);
            StringBuilder retryBuilder = new StringBuilder();
            LogFormat.appendDecodedCode(codec, new byte[]{}, new byte[]{}, retryBuilder, softwareResult);
            LogHelper.writeLog(logTag, retryBuilder.append(codec.decode(new byte[]{}, new byte[]{})).append(this.useHardwareDecode).toString(), true);
        } else {
            this.handleInitResult(initialResult, resolvedJsonPath, imageKeys);
        }
    }

    /**
     * Sends the config's frame count, start and end scale, end frame and speed to the runtime.
     * With no config it sends -1, 0, 0, -1 and a speed of 1.0.
     */
    public final void applyRendererLayout() {
        GiftConfig rendererConfig = this.config;
        if (rendererConfig == null) {
            VVGiftPlayerRuntime.setRendererLayoutParams(-1, 0.0F, 0.0F, -1, 1.0F);
        } else {
            VVGiftPlayerRuntime.setRendererLayoutParams(rendererConfig.frameCount, rendererConfig.startScale, rendererConfig.endScale, rendererConfig.endFrame, rendererConfig.speed);
        }
    }

    /**
     * A non-zero init code ends the run with error 1006. Code 0 loads the config file, binds each
     * logo it names, then starts the runtime; logo binding failures are only logged and never stop
     * playback.
     */
    public final void handleInitResult(int playResult, String configFile, List<ImageKeyInfo> imageInfo) {
        if (playResult != 0) {
            boolean initialized = this.useHardwareDecode;
            if (initialized && playResult <= -20000) {
                AnimationSettings playInfo = new AnimationSettings(1006, initialized);
                // The message is built from the raw runtime code, so listeners can see which init
                // code failed.
                playInfo.message = a_2.h(playResult, "");
                this.dispatchEvent(this.request, playInfo);
            } else {
                AnimationSettings errorInfo = new AnimationSettings(1006, initialized);
                errorInfo.message = a_2.h(playResult, "");
                this.dispatchEvent(this.request, errorInfo);
            }

            byte[] bytes = {};
            byte[] key = {-1, -15};
            int length = bytes.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            LogHelper.logMessageWithTrace(logTag, new StringBuilder().append(new String(bytes, StandardCharsets.UTF_8)).append(playResult).toString(), true);
        } else {
            GiftConfigLoader loader = new GiftConfigLoader();
            int initCode;

            // An empty config path gives initCode -1, which skips logo binding while playback
            // still starts below.
            if (TextUtils.isEmpty(configFile)) {
                initCode = -1;
            } else {
                initCode = loader.loadConfig(configFile);
            }

            // Logos are bound only when the config loaded with code 0, listed at least one key,
            // and image info was supplied.
            if (initCode == 0 && loader.stringKeys != null && loader.stringKeys.size() > 0 && imageInfo != null) {
                List<String> keys = loader.stringKeys;
                int count = imageInfo.size();
                int position = 0;

                while (position < count) {
                    ImageKeyInfo info = imageInfo.get(position);
                    // Entries that are null, have an empty key or lack a bitmap are skipped
                    // silently.
                    if (info != null && !TextUtils.isEmpty(info.key) && info.bitmap != null) {
                        // The position of a key in stringKeys also indexes frameCounts and
                        // matrixBuffers, which are parallel lists; a key at position 2 uses
                        // frameCounts.get(2) and matrixBuffers.get(2).
                        int idx = keys.indexOf(info.key);
                        if (idx >= 0) {
                            // The matrix is set before the image for each key. Both result codes
                            // are only written to the debug log and never change the flow.
                            int matrixCode = VVGiftPlayerRuntime.setLogoMatrix(keys.get(idx), loader.columns, loader.rows, loader.width, loader.height, loader.frameCounts.get(idx).intValue(), loader.matrixBuffers.get(idx));
                            int imageCode = VVGiftPlayerRuntime.setLogoImage(keys.get(idx), info.bitmap, info.imageMode);
                            StringBuilder builder = new StringBuilder();
                            byte[] bytes = {};
                            XorCodec codec = StringCodecs.xorCodec;
                            builder.append(codec.decode(bytes, new byte[]{-73, 25}));
                            builder.append(info.key);
                            LogFormat.appendDecodedCode(codec, new byte[]{}, new byte[]{}, builder, matrixCode);
                            LogHelper.logDebug(logTag, LogText.appendDecodedCodeToString(codec, new byte[]{}, new byte[]{}, builder, imageCode), true);
                        } else {
                            // A supplied key absent from the config is logged with a trace, and
                            // the loop moves on to the next entry.
                            byte[] bytes = {};
                            byte[] key = {96, -81};
                            int keyIndex = 0;
                            int index = 0;
                            while (index < 24) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                bytes[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            StringBuilder builder = new StringBuilder().append(new String(bytes, StandardCharsets.UTF_8)).append(info.key);
                            byte[] suffixBytes = {};
                            byte[] suffixKey = {119, -105};
                            int suffixIndex = 0;
                            int suffixKeyIndex = 0;
                            while (suffixIndex < 11) {
                                if (suffixKeyIndex >= 2) {
                                    suffixKeyIndex = 0;
                                }
                                suffixBytes[suffixIndex] ^= suffixKey[suffixKeyIndex];
                                suffixIndex++;
                                suffixKeyIndex++;
                            }
                            LogHelper.logMessageWithTrace(logTag, builder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString(), true);
                        }
                    }

                    ++position;
                }
            }

            // Playback starts only after all logos are bound; a non-zero code is reported as error
            // 1006 with that code in the message.
            int animationCode = VVGiftPlayerRuntime.playWrapper();
            if (animationCode != 0) {
                AnimationSettings playInfo = new AnimationSettings(1006, this.useHardwareDecode);
                playInfo.message = a_2.h(animationCode, "");
                this.dispatchEvent(this.request, playInfo);

                byte[] bytes = {};
                byte[] key = {-13, -6};
                int length = bytes.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    bytes[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                LogHelper.logMessageWithTrace(logTag, new StringBuilder().append(new String(bytes, StandardCharsets.UTF_8)).append(animationCode).toString(), true);
            } else {
                // On a successful start the adapter's listener for this request is invoked with a
                // default PlayResult; nothing is sent when there is no adapter.
                GiftInfo gift = this.request;
                AnimatorListener adapter = this.playAdapterRef;
                if (adapter != null) {
                    LMVVGiftAnimatorPlayAdapter playAdapter = ((PlayAdapterHolder) adapter).adapter;
                    GiftAnimationRequest giftRequest = LMVVGiftAnimatorPlayAdapter.asGiftRequest(playAdapter, gift.extra);

                    AnimatorOnPlayListener listener = playAdapter.getListener(giftRequest);
                    if (listener != null) {
                        listener.invoke(giftRequest, new PlayResult());
                    }

                    listener = playAdapter.getListener(giftRequest);
                    if (listener != null) {
                        listener.invoke(giftRequest, new PlayResult());
                    }
                }

                byte[] bytes = {};
                byte[] key = {88, -97};
                int length = bytes.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    bytes[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                LogHelper.logDebug(logTag, new StringBuilder().append(new String(bytes, StandardCharsets.UTF_8)).append(animationCode).toString(), true);
            }

        }
    }

    /**
     * The runtime wrapper is released on destroy, and the stop handler below releases it too, so a
     * stopped screen does not keep the player alive.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        VVGiftPlayerRuntime.releaseWrapper();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        VVGiftPlayerRuntime.releaseWrapper();
    }

    /**
     * Reports a failure through onError, first to the adapter's bound listener and then to the
     * per-request listener, which both get it. Does nothing when there is no adapter; giftInfo
     * must be non-null because its extra builds the request.
     */
    public void dispatchEvent(GiftInfo giftInfo, PlayResult playResult) {
        if (this.playAdapterRef != null) {
            LMVVGiftAnimatorPlayAdapter adapter = ((PlayAdapterHolder) this.playAdapterRef).adapter;
            GiftAnimationRequest giftRequest = LMVVGiftAnimatorPlayAdapter.asGiftRequest(adapter, giftInfo.extra);

            AnimatorOnErrorListener listener = adapter.getBoundListener();
            if (listener != null) {
                listener.onError(giftRequest, playResult);
            }

            listener = adapter.getListener(giftRequest);
            if (listener != null) {
                listener.onError(giftRequest, playResult);
            }
        }
    }

    /**
     * Reports completion through onFinish in the same order as dispatchEvent. The per-request
     * listener is written to the log under the adapter's TAG before it is invoked, so a null
     * listener also shows up there.
     */
    public void notifyAdapter(GiftInfo giftInfo, PlayResult playResult) {
        if (this.playAdapterRef != null) {
            LMVVGiftAnimatorPlayAdapter adapter = ((PlayAdapterHolder) this.playAdapterRef).adapter;
            GiftAnimationRequest giftRequest = LMVVGiftAnimatorPlayAdapter.asGiftRequest(adapter, giftInfo.extra);
            AnimatorOnPlayListener playInfo = adapter.getBoundListener();
            if (playInfo != null) {
                playInfo.onFinish(giftRequest, playResult);
            }

            playInfo = adapter.getListener(giftRequest);
            byte[] bytes = {};
            byte[] key = {98, 102};
            int index = 0;
            int keyIndex = 0;
            while (index < 34) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            LogHelper.logDebug(LMVVGiftAnimatorPlayAdapter.TAG, new StringBuilder().append(new String(bytes, StandardCharsets.UTF_8)).append(playInfo).toString(), true);
            if (playInfo != null) {
                playInfo.onFinish(giftRequest, playResult);
            }
        }

    }

    /**
     * Set from the gift's md5 in startPlayback and read by applyRendererLayout.
     */
    public GiftConfig config;
    /**
     * Builder switch; when false, no codec scan is done and decoding is always software.
     */
    public boolean hardwareCheckEnabled;
    /**
     * Starts true, but startPlayback sets it on every path that reaches the runtime. Callbacks
     * read it when building their AnimationSettings, so they report the mode in use at that
     * moment.
     */
    public boolean useHardwareDecode = true;
    /**
     * Passed as the first argument of every initializeWrapper call.
     */
    public boolean enabled = true;
    /**
     * Source of both listener lookups; must be a PlayAdapterHolder whenever it is non-null.
     */
    public AnimatorListener playAdapterRef;
    /**
     * Set first in startPlayback and read later by handleInitResult and the runtime callbacks, so
     * events go to whichever request was started last.
     */
    public GiftInfo request;
    /**
     * Callback the runtime calls when playback ends. eventType 0 is passed to notifyAdapter as
     * code 0, and any other value as code 1004 carrying the callback's values.
     */
    public VVGiftPlayerRuntime.b_2 playerListener = new VVGiftPlayerRuntime.b_2() {
        @Override
        public void a(int eventType, int livePeriod, float logoPositionX, int logoX, float logoScaleX, float logoScaleY, int logoShowTime,
                      int logoHideTime, boolean enableLoop, boolean enableRotation) {
            // A non-zero eventType copies all nine callback values into the settings under the
            // field names shown, so listeners receive them along with code 1004.
            if (eventType != 0) {
                AnimationSettings settings = new AnimationSettings(1004, useHardwareDecode);
                settings.maxLoops = livePeriod;
                settings.scale = logoPositionX;
                settings.offsetX = logoX;
                settings.alpha = logoScaleX;
                settings.rotation = logoScaleY;
                settings.startFrame = logoShowTime;
                settings.endFrame = logoHideTime;
                settings.repeat = enableLoop;
                settings.autoStart = enableRotation;
                // The message is built from eventType, so listeners can see which runtime event
                // caused the 1004.
                settings.message = a_2.h(eventType, "");
                byte[] tagBytes = {};
                byte[] tagKey = {126, 54};
                int tagIndex = 0;
                int tagKeyIndex = 0;
                while (tagIndex < 14) {
                    if (tagKeyIndex >= 2) {
                        tagKeyIndex = 0;
                    }
                    tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
                    tagIndex++;
                    tagKeyIndex++;
                }
                String tag = new String(tagBytes, StandardCharsets.UTF_8);
                byte[] messageBytes = {};
                byte[] messageKey = {110, 97};
                int messageIndex = 0;
                int messageKeyIndex = 0;
                while (messageIndex < 25) {
                    if (messageKeyIndex >= 2) {
                        messageKeyIndex = 0;
                    }
                    messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
                    messageIndex++;
                    messageKeyIndex++;
                }
                LogHelper.logMessageWithTrace(tag, new String(messageBytes, StandardCharsets.UTF_8), true);
                notifyAdapter(request, settings);
            } else {
                byte[] tagBytes = {};
                byte[] tagKey = {-58, -77};
                int tagIndex = 0;
                int tagKeyIndex = 0;
                while (tagIndex < 14) {
                    if (tagKeyIndex >= 2) {
                        tagKeyIndex = 0;
                    }
                    tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
                    tagIndex++;
                    tagKeyIndex++;
                }
                String tag = new String(tagBytes, StandardCharsets.UTF_8);
                byte[] messageBytes = {};
                byte[] messageKey = {23, 51};
                int messageIndex = 0;
                int messageKeyIndex = 0;
                while (messageIndex < 29) {
                    if (messageKeyIndex >= 2) {
                        messageKeyIndex = 0;
                    }
                    messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
                    messageIndex++;
                    messageKeyIndex++;
                }
                LogHelper.logDebug(tag, new String(messageBytes, StandardCharsets.UTF_8), true);
                // A zero eventType carries only code 0 and the current decode flag, none of the
                // callback's other values.
                AnimationSettings settings = new AnimationSettings(0, useHardwareDecode);
                notifyAdapter(request, settings);
            }

        }
    };
}
