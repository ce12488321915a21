/*
 * Holds the settings for one audio/video stream. The constructor fills the encode size, capture
 * size and bitrate range from a profile constant. Chainable video setters then override single
 * values and return the same object. The audio fields use plain setters. equals, hashCode, clone
 * and toString each cover the same ten fields, so a new field has to be added to all four to keep
 * copies and comparisons consistent.
 */
package com.lanvitor.rtc.entity;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.lanvitor.rtc.LVConstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

import app.crypto.XorCodec;

import app.util.CryptoTables;

/**
 * 视频流配置参数
 **/
public class LVAVConfig {
    /**
     * 降低码率,保帧率
     */
    public static final int MAINTAIN_FRAMERATE = 1;
    /**
     * 保分辨率
     */
    public static final int MAINTAIN_RESOLUTION = 2;
    /**
     * 不启用码率自适应
     */
    public static final int DISABLED = 0;

    /**
     * Because retention is SOURCE, these allowed values are only checked by lint at compile time;
     * at runtime the field and setter accept any int.
     */
    @IntDef(value = {
            MAINTAIN_FRAMERATE,
            MAINTAIN_RESOLUTION,
            DISABLED
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DegradationPreference {
    }

    /**
     * 码率自适应模式，默认 {@link #DISABLED}
     */
    private @DegradationPreference
    int videoDegradationPreference = DISABLED;


    ///////////                  VIDEO ENCODE 参数                   //////////

    //视频编码使用的分辨率 width 编码的分辨率，包括宽和高
    private int videoEncodeWidth;

    //视频编码使用的分辨率 height 编码的分辨率，包括宽和高
    private int videoEncodeHeight;

    //视频采集的宽
    private int videoCaptureWidth;

    //视频采集的高
    private int videoCaptureHeight;


    //视频编码FrameRate
    private int videoFrameRate = 15;

    //视频动态码率的最大码率
    private int videoTargetBitrate;

    //视频动态码率的最小码率
    private int videoMinBitrate;

    /**
     * Consecutive ints 0 to 5 that the constructor's switch maps to sizes and bitrates; the no-arg
     * constructor uses PROFILE_360P.
     */
    public static final int PROFILE_180P = 0;
    public static final int PROFILE_270P = 1;
    public static final int PROFILE_360P = 2; // default
    public static final int PROFILE_480P = 3;
    public static final int PROFILE_540P = 4;
    public static final int PROFILE_720P = 5;

    /**
     * Unlike DegradationPreference, this annotation lists no allowed values, so it only marks the
     * constructor parameter.
     */
    public @interface Profile {
    }

    /**
     * default value {@link #PROFILE_360P}
     */
    public LVAVConfig(@Profile int videoProfile) {
        // Every profile sets the capture size equal to the encode size. For example, PROFILE_540P
        // gives 960x540 with a target of 1200000 and a minimum of 400000. A value outside 0 to 5
        // matches no case, so those six fields keep their int default of 0, while frame rate stays
        // 15 and degradation stays DISABLED.
        switch (videoProfile) {
            case PROFILE_180P:
                videoEncodeWidth = 320;
                videoEncodeHeight = 180;
                videoCaptureWidth = 320;
                videoCaptureHeight = 180;

                videoTargetBitrate = 300000;
                videoMinBitrate = 100000;
                break;
            case PROFILE_270P:
                videoEncodeWidth = 480;
                videoEncodeHeight = 270;
                videoCaptureWidth = 480;
                videoCaptureHeight = 270;

                videoTargetBitrate = 500000;
                videoMinBitrate = 200000;
                break;
            case PROFILE_360P:
                videoEncodeWidth = 640;
                videoEncodeHeight = 360;
                videoCaptureWidth = 640;
                videoCaptureHeight = 360;

                videoTargetBitrate = 800000;
                videoMinBitrate = 300000;
                break;
            case PROFILE_480P:
                videoEncodeWidth = 640;
                videoEncodeHeight = 480;
                videoCaptureWidth = 640;
                videoCaptureHeight = 480;

                videoTargetBitrate = 1000000;
                videoMinBitrate = 350000;
                break;
            case PROFILE_540P:
                videoEncodeWidth = 960;
                videoEncodeHeight = 540;
                videoCaptureWidth = 960;
                videoCaptureHeight = 540;

                videoTargetBitrate = 1200000;
                videoMinBitrate = 400000;
                break;
            case PROFILE_720P:
                videoEncodeWidth = 1280;
                videoEncodeHeight = 720;
                videoCaptureWidth = 1280;
                videoCaptureHeight = 720;

                videoTargetBitrate = 1800000;
                videoMinBitrate = 600000;
                break;
        }


    }

    /**
     * Delegates to PROFILE_360P, giving 640x360 with a target of 800000 and a minimum of 300000;
     * clone also starts from this constructor.
     */
    public LVAVConfig() {
        this(PROFILE_360P);
    }

    /**
     * 获取视频码率自适应模式
     *
     * @return
     * @see #MAINTAIN_FRAMERATE
     * @see #MAINTAIN_RESOLUTION
     * @see #DISABLED
     */
    public int getVideoDegradationPreference() {
        return videoDegradationPreference;
    }

    /**
     * 设置码率自适应模式
     *
     * @param videoDegradationPreference
     * @return 当前配置
     * @see #MAINTAIN_FRAMERATE
     * @see #MAINTAIN_RESOLUTION
     * @see #DISABLED
     */
    public LVAVConfig setVideoDegradationPreference(@DegradationPreference int videoDegradationPreference) {
        // Stores the value unchecked and returns this so calls can be chained like the other video
        // setters.
        this.videoDegradationPreference = videoDegradationPreference;
        return this;
    }


    public int getVideoEncodeWidth() {
        return videoEncodeWidth;
    }

    public LVAVConfig setVideoEncodeWidth(int videoEncodeWidth) {
        this.videoEncodeWidth = videoEncodeWidth;
        return this;
    }

    public int getVideoEncodeHeight() {
        return videoEncodeHeight;
    }

    public LVAVConfig setVideoEncodeHeight(int videoEncodeHeight) {
        this.videoEncodeHeight = videoEncodeHeight;
        return this;
    }

    public int getVideoCaptureWidth() {
        return videoCaptureWidth;
    }

    public LVAVConfig setVideoCaptureWidth(int videoCaptureWidth) {
        this.videoCaptureWidth = videoCaptureWidth;
        return this;
    }

    public int getVideoCaptureHeight() {
        return videoCaptureHeight;
    }

    public LVAVConfig setVideoCaptureHeight(int videoCaptureHeight) {
        this.videoCaptureHeight = videoCaptureHeight;
        return this;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public LVAVConfig setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
        return this;
    }

    public int getVideoTargetBitrate() {
        return videoTargetBitrate;
    }

    public LVAVConfig setVideoTargetBitrate(int targetBitrate) {
        // A zero or negative argument falls back to 1000000 rather than to the profile's value.
        // For example, 0 gives 1000000, while 500000 is kept.
        videoTargetBitrate = targetBitrate <= 0 ? 1000000 : targetBitrate;
        return this;
    }

    public int getVideoMinBitrate() {
        return videoMinBitrate;
    }

    public LVAVConfig setVideoMinBitrate(int minBitrate) {
        // A zero or negative argument becomes 400000. Nothing here checks that the minimum stays
        // below the target bitrate.
        videoMinBitrate = minBitrate <= 0 ? 400000 : minBitrate;
        return this;
    }





    private int audioBitrate = 56000;
    private LVConstants.LVAudioEncoderMode audioEncoderMode = LVConstants.LVAudioEncoderMode.DEFAULT;


    public int getAudioBitrate() {
        return audioBitrate;
    }

    /**
     * Unlike the video setters, this returns void, so it cannot be chained.
     */
    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public LVConstants.LVAudioEncoderMode getAudioEncoderMode() {
        return audioEncoderMode;
    }
    public void setAudioEncoderMode(LVConstants.LVAudioEncoderMode audioEncoderMode) {
        this.audioEncoderMode = audioEncoderMode;
    }

    /**
     * The ordinal follows the declaration order of the LVAudioEncoderMode constants, so reordering
     * that enum changes this number.
     */
    private int getAudioEncoderModeOrdinal() {
        return audioEncoderMode.ordinal();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LVAVConfig config = (LVAVConfig) o;
        // Compares all ten fields; audioEncoderMode is an enum, so == compares identity correctly.
        return videoEncodeWidth == config.videoEncodeWidth
                && videoEncodeHeight == config.videoEncodeHeight
                && videoCaptureWidth == config.videoCaptureWidth
                && videoCaptureHeight == config.videoCaptureHeight
                && videoFrameRate == config.videoFrameRate
                && videoTargetBitrate == config.videoTargetBitrate
                && videoMinBitrate == config.videoMinBitrate
                && videoDegradationPreference == config.videoDegradationPreference
                && audioBitrate == config.audioBitrate
                && audioEncoderMode == config.audioEncoderMode;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields compared in equals, so equal configs produce equal hashes.
        return Objects.hash(videoEncodeWidth, videoEncodeHeight, videoCaptureWidth, videoCaptureHeight, videoFrameRate,
                videoTargetBitrate, videoMinBitrate, videoDegradationPreference, audioBitrate, audioEncoderMode);
    }

    @Override
    public LVAVConfig clone() {
        // Starts from the no-arg constructor's 360P values, then overwrites every field, so the
        // copy matches the source and not the defaults. It builds a new object directly instead of
        // calling super.clone.
        LVAVConfig config = new LVAVConfig();
        config.videoEncodeWidth = videoEncodeWidth;
        config.videoEncodeHeight = videoEncodeHeight;
        config.videoCaptureWidth = videoCaptureWidth;
        config.videoCaptureHeight = videoCaptureHeight;
        config.videoFrameRate = videoFrameRate;
        config.videoTargetBitrate = videoTargetBitrate;
        config.videoMinBitrate = videoMinBitrate;
        config.videoDegradationPreference = videoDegradationPreference;
        config.audioBitrate = audioBitrate;
        config.audioEncoderMode = audioEncoderMode;
        return config;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds the text by alternating labels from codec.decode with the field values, in the
        // same order as equals, and ends with a closing brace.
        byte[] firstPart = {};
        XorCodec codec = CryptoTables.codec;
        return codec.decode(firstPart, new byte[]{}) +
                videoEncodeWidth +
                codec.decode(new byte[]{}, new byte[]{}) +
                videoEncodeHeight +
                codec.decode(new byte[]{}, new byte[]{}) +
                videoCaptureWidth +
                codec.decode(new byte[]{}, new byte[]{}) +
                videoCaptureHeight +
                codec.decode(new byte[]{}, new byte[]{}) +
                videoFrameRate +
                codec.decode(new byte[]{}, new byte[]{}) +
                videoTargetBitrate +
                codec.decode(new byte[]{}, new byte[]{}) +
                videoMinBitrate +
                codec.decode(new byte[]{}, new byte[]{}) +
                videoDegradationPreference +
                codec.decode(new byte[]{}, new byte[]{}) +
                audioBitrate +
                codec.decode(new byte[]{}, new byte[]{}) +
                audioEncoderMode +
                "}";
    }
}
