package app.util3;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The live video configuration that the server hands out: a video profile for each streaming
 * mode (with a low variant), the seat layout of each multi-seat mode, the stream endpoint, the
 * output size and whether texture rendering is supported and enabled.
 */
public class ConfigManager {

    public interface ConfigListener {
    }

    public static class VideoProfile {
        public String profileName;
        public String resolution;
        public int width;
        public int height;
        public int lowWidth;
        public int lowHeight;
        public int minBitrate;
        public int maxBitrate;
        public int quality;
        public int channels;
        public int format;
        public int bitrate;
        public int fps;
        public int latency;

        /** The width out of the "WxH" resolution, else the width field. */
        public int parseWidth() {
            return parseSide(0, width);
        }

        /** The height out of the "WxH" resolution, else the height field. */
        public int parseHeight() {
            return parseSide(1, height);
        }

        private int parseSide(int index, int fallback) {
            if (TextUtils.isEmpty(resolution)) {
                return fallback;
            }
            String[] sides = resolution.toLowerCase().split("x");
            if (sides.length != 2) {
                return fallback;
            }
            try {
                return Integer.parseInt(sides[index].trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        static VideoProfile fromJson(JSONObject json) {
            VideoProfile profile = new VideoProfile();
            profile.profileName = json.optString("profileName");
            profile.resolution = json.optString("resolution");
            profile.width = json.optInt("width", 540);
            profile.height = json.optInt("height", 960);
            profile.lowWidth = json.optInt("lowWidth", 360);
            profile.lowHeight = json.optInt("lowHeight", 640);
            profile.minBitrate = json.optInt("minBitrate", 400);
            profile.maxBitrate = json.optInt("maxBitrate", 1200);
            profile.quality = json.optInt("quality", 1200);
            profile.channels = json.optInt("channels", 1);
            profile.format = json.optInt("format", 0);
            profile.bitrate = json.optInt("bitrate", profile.quality);
            profile.fps = json.optInt("fps", 15);
            profile.latency = json.optInt("latency", 5);
            return profile;
        }
    }

    public static class SeatLayoutConfig {
        public int left;
        public int top;
        public int width;
        public int pairLeft;
        public int pairTop;
        public int pairWidth;
        public int margin;

        static SeatLayoutConfig fromJson(JSONObject json) {
            SeatLayoutConfig config = new SeatLayoutConfig();
            config.left = json.optInt("left");
            config.top = json.optInt("top");
            config.width = json.optInt("width");
            config.pairLeft = json.optInt("pairLeft");
            config.pairTop = json.optInt("pairTop");
            config.pairWidth = json.optInt("pairWidth");
            config.margin = json.optInt("margin");
            return config;
        }
    }

    /** The id of the configuration last parsed. */
    public static int currentId;

    private static ConfigManager instance;

    public String endpoint = "";
    public int timeout = 540;
    public int interval = 960;
    public boolean enabled = true;
    public boolean supported = true;

    private final Map<Integer, VideoProfile> profiles = new HashMap<>();
    private final Map<Integer, VideoProfile> lowProfiles = new HashMap<>();
    private final Map<Integer, SeatLayoutConfig> seatLayouts = new HashMap<>();
    private final Map<Integer, SeatLayoutConfig> guestSeatLayouts = new HashMap<>();

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isEnabled() {
        return enabled && supported;
    }

    /** The profile of the mode, else that of mode 0, else the defaults. */
    public synchronized VideoProfile getProfile(int mode) {
        VideoProfile profile = profiles.get(mode);
        if (profile == null) {
            profile = profiles.get(0);
        }
        return profile != null ? profile : VideoProfile.fromJson(new JSONObject());
    }

    /**
     * The profile to stream the mode with: the low variant when asked for and configured, else the
     * mode's own. A pulled (not pushed) stream that has no profile of its own gets none.
     */
    public synchronized VideoProfile selectProfile(int mode, boolean push, boolean low) {
        if (low && lowProfiles.containsKey(mode)) {
            return lowProfiles.get(mode);
        }
        if (!push && !profiles.containsKey(mode)) {
            return null;
        }
        return getProfile(mode);
    }

    public synchronized SeatLayoutConfig getSeatLayout(int mode, boolean guest, boolean low) {
        SeatLayoutConfig config = guest ? guestSeatLayouts.get(mode) : null;
        return config != null ? config : seatLayouts.get(mode);
    }

    /** Reads the configuration out of the server's answer; an answer that is not JSON is ignored. */
    public synchronized void parseResponse(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(text);
            JSONObject data = root.optJSONObject("data");
            if (data == null) {
                data = root;
            }
            currentId = data.optInt("id", currentId);
            endpoint = data.optString("endpoint", endpoint);
            timeout = data.optInt("timeout", timeout);
            interval = data.optInt("interval", interval);
            supported = data.optInt("texture", supported ? 1 : 0) == 1;
            readProfiles(data.optJSONArray("profiles"), profiles);
            readProfiles(data.optJSONArray("lowProfiles"), lowProfiles);
            readLayouts(data.optJSONArray("seatLayouts"), seatLayouts);
            readLayouts(data.optJSONArray("guestSeatLayouts"), guestSeatLayouts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void readProfiles(JSONArray array, Map<Integer, VideoProfile> into) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                into.put(item.optInt("mode"), VideoProfile.fromJson(item));
            }
        }
    }

    private static void readLayouts(JSONArray array, Map<Integer, SeatLayoutConfig> into) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                into.put(item.optInt("mode"), SeatLayoutConfig.fromJson(item));
            }
        }
    }
}
