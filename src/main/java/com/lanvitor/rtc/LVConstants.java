package com.lanvitor.rtc;

/** The constants that the RTC engine's calls take and hand back. */
public class LVConstants {

    /** Echo cancellation and noise suppression run in software or in the device's hardware; native code gets the ordinal. */
    public enum Audio3AMode {
        SOFTWARE,
        HARDWARE
    }

    /** Which audio a record callback carries; the codes are bits that may be ORed together. */
    public enum AudioRecordType {
        NONE(0),
        MIX(1);

        private final int code;

        AudioRecordType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static AudioRecordType from(int code) {
            for (AudioRecordType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return NONE;
        }
    }

    public enum LVAudioEncoderMode {
        DEFAULT
    }

    /** Where mixed-in audio goes: to the stream, to the local playout, or in place of the microphone. */
    public enum LVAudioMixingMode {
        SEND_AND_PLAYOUT(0),
        SEND_ONLY(1),
        PLAYOUT_ONLY(2),
        REPLACE_MIC(3),
        REPLACE_MIC_AND_SEND_ONLY(4);

        private final int value;

        LVAudioMixingMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum LVRTCCameraPosition {
        FRONT(0),
        BACK(1),
        EXTERNAL(2);

        private final int value;

        LVRTCCameraPosition(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** The kind of a local recording; native code gets the ordinal. */
    public enum LVRecordType {
    }

    public enum LVVideoRotation {
        ROTATION_0(0);

        private final int rotation;

        LVVideoRotation(int rotation) {
            this.rotation = rotation;
        }

        public int rotation() {
            return rotation;
        }
    }

    /** Log levels: 0 verbose, 1 info, 2 warning, 3 error, 4 none. */
    public static class LogLevel {
        public static boolean isRightLevel(int level) {
            return level >= 0 && level <= 4;
        }
    }

    /** Frame types of captured video pushed to the engine; only I420 buffers are taken. */
    public static class VideoFrameType {
        public static final int I420 = 0;

        public static boolean isRightFrameType(int type) {
            return type == I420;
        }
    }
}
