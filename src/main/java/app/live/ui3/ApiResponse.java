/*
 * Holds the values that ServerRequest.parseBody fills from one server reply, starting from the
 * defaults set in the constructor. Width and height pass through setters that accept only 200 to
 * 2000, so a value outside that range leaves the defaults of 680 and 550 in place. minSize and
 * maxSize are taken from the shared ConfigManager values, not from the reply. getDetail creates
 * the MediaInfo on first use, so callers can fill it without a null check.
 */
package app.live.ui3;

import app.session.MediaInfo;
import app.util3.ConfigManager;

import ad.template.Ad;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class ApiResponse {
    public String roomId;
    public long timestamp;
    public int code;
    public String errorMessage;
    public MediaInfo detail;
    public String message;
    public String streamUrl;
    public String pushUrl;
    public String coverUrl;
    public String title;
    public int duration;
    public int bitrate;
    public int status;
    public int level;
    public int width;
    public int height;
    public int minSize;
    public int maxSize;
    public boolean recording;
    public String id;
    public String extra;
    public String roomConfig;
    public String statsInfo;
    public String tipText;
    public long remainingSeconds;
    public boolean muted;
    public HashMap<String, Ad> extras;
    public String shareTitle;
    public String shareUrl;
    public String nickname;
    public String avatarUrl;
    public boolean enabled;

    public MediaInfo getDetail() {
        if (detail == null) {
            detail = new MediaInfo();
        }
        return detail;
    }

    public void setWidth(int w) {
        // Example: 720 is stored, while 100 or 2500 leave the earlier width, which is 680 unless
        // it was set before.
        if (w >= 200 && w <= 2000) {
            width = w;
        }
    }

    public void setHeight(int h) {
        if (h >= 200 && h <= 2000) {
            height = h;
        }
    }

    /**
     * Returns early on null input, when the first separator is missing or sits at index 0, or when
     * the text is shorter than 7 characters; otherwise a part that is not an integer throws
     * NumberFormatException to the caller.
     */
    public void parseSize(String raw) {
        if (raw == null) {
            return;
        }
        byte[] separator = {-114};
        byte[] separatorMask = {-92, 47};
        for (int i = 0, k = 0; i < separator.length; i++, k++) {
            if (k >= separatorMask.length) {
                k = 0;
            }
            separator[i] ^= separatorMask[k];
        }
        int pos = raw.indexOf(new String(separator, StandardCharsets.UTF_8));
        if (pos <= 0 || raw.length() < 7) {
            return;
        }
        Integer.parseInt(raw.substring(0, pos));
        byte[] endSeparator = {81};
        byte[] endSeparatorMask = {123, 126};
        for (int i = 0, k = 0; i < endSeparator.length; i++, k++) {
            if (k >= endSeparatorMask.length) {
                k = 0;
            }
            endSeparator[i] ^= endSeparatorMask[k];
        }
        int posEnd = raw.indexOf(new String(endSeparator, StandardCharsets.UTF_8));
        // If the end separator is absent, posEnd is -1 and the whole string from index 0 is
        // parsed.
        Integer.parseInt(raw.substring(posEnd + 1));
    }

    public void updateSizeRange() {
        int a = ConfigManager.getInstance().timeout;
        int b = ConfigManager.getInstance().interval;
        // maxSize gets the smaller of the two settings and minSize the larger; for example,
        // timeout 30 and interval 10 give maxSize 10 and minSize 30.
        maxSize = Math.min(b, a);
        minSize = Math.max(b, a);
    }

    /**
     * level starts at -1 and recording at true, and parseBody overwrites both when it handles a
     * code-200 reply.
     */
    public ApiResponse() {
        level = -1;
        byte[] label = {};
        byte[] labelMask = {17, -112};
        for (int i = 0, k = 0; i < label.length; i++, k++) {
            if (k >= labelMask.length) {
                k = 0;
            }
            label[i] ^= labelMask[k];
        }
        new String(label, StandardCharsets.UTF_8);
        width = 680;
        height = 550;
        minSize = 0;
        maxSize = 0;
        recording = true;
        muted = false;
        extras = new HashMap<>();
    }
}
