/*
 * Builds the video and audio settings for a recording from an Options object. When a non-negative
 * profile quality is given, it finds the first camera whose facing matches. If that camera
 * supports the quality, its CamcorderProfile seeds frame rate, bit rate and size. If no camera
 * matches, it throws IllegalArgumentException naming the camera count and the facings it saw. The
 * explicit options are applied afterwards, so frame rate and video bit rate always come from the
 * options, and profile sizes survive only where the output size is not positive.
 */
package app.camera.task;

import android.hardware.Camera;
import android.media.CamcorderProfile;

import java.nio.charset.StandardCharsets;

public class VideoConfig {
    public int audioBitRate;
    public int audioChannels;
    public String description;
    public int facing;
    public int frameRate;
    public int profileQuality;
    public int videoBitRate;
    public int videoHeight;
    public int videoWidth;
    public int keyFrameInterval;
    public int encodeMethod;
    public boolean adaptiveBitrate;
    public boolean mirror;
    public int previewWidth;
    public int previewHeight;
    /** The recorder that writes the recording made with this config. */
    public app.camera.core.Recorder media;

    public static class Options {
        public boolean debugEnabled = false;
        public int audioBitRate = 32000;
        public int audioChannels = 1;
        public boolean audioEnabled = false;
        public boolean videoEnabled = true;
        public int facing = 1;
        public int frameRate = 10;
        public int orientationMode = 1;
        /**
         * A zero or negative output width or height keeps the profile value, or 0 when there is no
         * profile, except in orientation mode 2.
         */
        public int outHeight;
        public int outWidth;
        public int profileQuality = -1;
        public int videoBitRate = 750000;
        public int keyFrameInterval;
        public int encodeMethod;
        public boolean adaptiveBitrate;
        public boolean mirror;
    }

    public VideoConfig(Options options) {
        this.facing = options.facing;
        this.audioBitRate = options.audioBitRate;
        this.profileQuality = options.profileQuality;
        this.description = null;
        int i = this.profileQuality;
        // A negative quality, such as the default -1, skips the camera scan and profile lookup
        // entirely.
        if (i >= 0) {
            int cameraCount = CameraPreviewHelper.getCameraCount();
            byte[] encoded = new byte[]{(byte) -108, (byte) -24, (byte) -104, (byte) -58, (byte) -100, (byte) -39, (byte) -104, (byte) -1, (byte) -128, (byte) -37, (byte) -100, (byte) -117};
            byte[] key = new byte[]{(byte) -7, (byte) -85};
            int length = encoded.length;
            int length2 = key.length;
            int i2 = 0;
            int i3 = 0;
            while (i2 < length) {
                if (i3 >= length2) {
                    i3 = 0;
                }
                encoded[i2] = (byte) (encoded[i2] ^ key[i3]);
                i2++;
                i3++;
            }
            // The prefix is the decoded text followed by the requested facing; facings starts from
            // it and gains each inspected camera's facing for the error message.
            String prefix = new StringBuilder(new String(encoded, StandardCharsets.UTF_8)).append(this.facing).toString();
            StringBuilder facings = new StringBuilder(prefix);
            // find the id of the first camera with the requested facing
            int cameraId = -1;
            // With no cameras the scan is skipped, cameraId stays -1, and the constructor throws
            // below.
            if (cameraCount > 0) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                // The scan stops at the first match. For cameras facing 0, 1, 1 with facing 1
                // requested, cameraId becomes 1 and facings ends with " 0 1".
                for (int index = 0; index < cameraCount; index++) {
                    Camera.getCameraInfo(index, cameraInfo);
                    facings.append(" " + cameraInfo.facing);
                    if (cameraInfo.facing == this.facing) {
                        cameraId = index;
                        break;
                    }
                }
            }
            if (cameraId >= 0) {
                // If the matched camera lacks this quality, the fields keep their defaults and no
                // error is raised.
                if (CamcorderProfile.hasProfile(cameraId, this.profileQuality)) {
                    CamcorderProfile camcorderProfile = CamcorderProfile.get(cameraId, this.profileQuality);
                    this.frameRate = camcorderProfile.videoFrameRate;
                    this.videoBitRate = camcorderProfile.videoBitRate;
                    this.videoWidth = camcorderProfile.videoFrameWidth;
                    this.videoHeight = camcorderProfile.videoFrameHeight;
                }
            } else {
                StringBuilder errorMessage = new StringBuilder();
                byte[] encoded2 = new byte[]{(byte) 40, (byte) 67, (byte) 38, (byte) 71, (byte) 57, (byte) 67, (byte) 107, (byte) 87, (byte) 37, (byte) 81, (byte) 62, (byte) 82, (byte) 59, (byte) 77, (byte) 57, (byte) 86, (byte) 46, (byte) 70, (byte) 107, (byte) 83, (byte) 62, (byte) 67, (byte) 39, (byte) 75, (byte) 63, (byte) 91, (byte) 107, (byte) 78, (byte) 46, (byte) 84, (byte) 46, (byte) 78, (byte) 107, (byte) 76, (byte) 62, (byte) 79, (byte) 41, (byte) 71, (byte) 57, (byte) 109, (byte) 45, (byte) 97, (byte) 42, (byte) 79, (byte) 46, (byte) 80, (byte) 42, (byte) 81, (byte) 107};
                byte[] key2 = new byte[]{(byte) 75, (byte) 34};
                int length3 = encoded2.length;
                int length4 = key2.length;
                int i4 = 0;
                int i5 = 0;
                while (i4 < length3) {
                    if (i5 >= length4) {
                        i5 = 0;
                    }
                    encoded2[i4] = (byte) (encoded2[i4] ^ key2[i5]);
                    i4++;
                    i5++;
                }
                // The message is the decoded text, then the camera count, a space and facings. For
                // two cameras both facing 0, it ends with "2 ", then the prefix, then " 0 0".
                errorMessage.append(new String(encoded2, StandardCharsets.UTF_8)).append(cameraCount).append(" ").append(facings.toString());
                throw new IllegalArgumentException(errorMessage.toString());
            }
        }
        // These assignments replace any frame rate and bit rate taken from the profile.
        this.frameRate = options.frameRate;
        this.videoBitRate = options.videoBitRate;
        // i is reused to hold outWidth, which orientation mode 2 below reads again without the
        // positive check.
        i = options.outWidth;
        if (i > 0) {
            this.videoWidth = i;
        }
        int outHeight = options.outHeight;
        if (outHeight > 0) {
            this.videoHeight = outHeight;
        }
        this.audioChannels = options.audioChannels;
        this.keyFrameInterval = options.keyFrameInterval;
        this.encodeMethod = options.encodeMethod;
        this.adaptiveBitrate = options.adaptiveBitrate;
        this.mirror = options.mirror;
        // In mode 2 the raw output sizes are copied even when they are 0 or negative. For example,
        // outWidth 0 sets videoWidth to 0 even after a profile width of 1280.
        if (options.orientationMode == 2) {
            this.videoWidth = i;
            this.videoHeight = outHeight;
        }
    }
}
