/*
 * Holds output and capture size, frame rate, tag and a timeout range in milliseconds; defaults are
 * 720x1280 at 30 fps with 30 and 40 minute timeouts, which pass isInvalid(). clone() returns null
 * instead of throwing when cloning fails.
 */
package app.livestream;

public class VideoConfig implements Cloneable {
    public int videoWidth = 720;
    public int videoHeight = 1280;
    public int captureWidth = 720;
    public int captureHeight = 1280;
    public int minTimeout = 30 * 60 * 1000;
    public int maxTimeout = 40 * 60 * 1000;

    public int fps = 30;

    public String tag;

    /**
     * Each width and height must be 1 to 2048, minTimeout at least 1000 ms, maxTimeout no less
     * than minTimeout, and fps 0 to 30; so 0 fps is accepted but 31 is not.
     */
    public boolean isInvalid() {
        if (videoWidth <= 0 || videoWidth > 2048) {
            return true;
        }
        if (videoHeight <= 0 || videoHeight > 2048) {
            return true;
        }
        if (captureWidth <= 0 || captureWidth > 2048) {
            return true;
        }
        if (captureHeight <= 0 || captureHeight > 2048) {
            return true;
        }
        if (minTimeout < 1000) {
            return true;
        }
        if (maxTimeout < minTimeout) {
            return true;
        }
        if (fps < 0 || fps > 30) {
            return true;
        }
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        VideoConfig clone = null;
        try {
            clone = (VideoConfig) super.clone();
            clone.videoWidth = this.videoWidth;
            clone.videoHeight = this.videoHeight;
            clone.captureWidth = this.captureWidth;
            clone.captureHeight = this.captureHeight;
            clone.minTimeout = this.minTimeout;
            clone.maxTimeout = this.maxTimeout;
            clone.fps = this.fps;
            clone.tag = this.tag;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}
