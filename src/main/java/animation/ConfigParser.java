/*
 * Loads a JSON animation resource description from a file inside a given directory and turns it
 * into a ResourceConfig. The result holds arrays of Bounds for boxes and frames, ExtendedInfo
 * layouts, TextInfo text styles, per-item ItemSpec entries and scalar settings. Every JSON key and
 * the file name are produced at run time by ApiClient.codec.decode, so no key literal appears in
 * this code. loadConfig drives the whole parse by calling the nested constructors and the static
 * setters. Checked failures are passed to reportError and turn into a null result.
 */
package animation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.session.ApiClient;
import app.util.AppUtils;

/**
 * 配置解析
 */

public class ConfigParser {
    /**
     * Placement, shadow and stroke fields shared by text and layout entries. Every key here is
     * optional, so a missing one leaves an empty string or 0.
     */
    public static class BaseInfo {
        public String iconName;
        public String label;
        public int xOffset;
        public int yOffset;
        public int width;
        public int height;
        public String shadowColor;
        public float shadowDx;
        public float shadowDy;
        public float shadowRadius;
        public String strokeColor;
        public int strokeWidth;

        public BaseInfo(JSONObject config) throws JSONException {
            // The codec is read from the static ApiClient.codec, so it must be set up before any
            // info object is built, or this line fails with a NullPointerException.
            XorCodec codec = ApiClient.codec;
            this.iconName = config.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.label = config.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.xOffset = config.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.yOffset = config.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.width = config.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.height = config.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.shadowColor = config.optString(codec.decode(new byte[]{}, new byte[]{}));
            // optDouble falls back to 0.0 and the result is narrowed to float, so a missing or
            // non-numeric shadow value becomes 0.0f.
            this.shadowDx = (float) config.optDouble(codec.decode(new byte[]{}, new byte[]{}), 0.0);
            this.shadowDy = (float) config.optDouble(codec.decode(new byte[]{}, new byte[]{}), 0.0);
            this.shadowRadius = (float) config.optDouble(codec.decode(new byte[]{}, new byte[]{}), 0.0);
            this.strokeColor = config.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.strokeWidth = config.optInt(codec.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Adds text, size, color and style on top of BaseInfo, all read from the same JSON object.
     */
    public static class TextInfo extends BaseInfo {
        public int size;
        public String text;
        public int style;
        public String textColor;

        public TextInfo(JSONObject config) throws JSONException {
            // super runs first, so the base fields are filled from this object before the text
            // keys are read.
            super(config);
            XorCodec codec = ApiClient.codec;
            this.textColor = config.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.size = config.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.text = config.optString(codec.decode(new byte[]{}, new byte[]{}));
            // style falls back to 0 when absent, and the other text keys fall back to an empty
            // string or 0 through optString and optInt.
            this.style = config.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
        }
    }


    /**
     * 扩展属性
     */
    public static class ExtendedInfo extends BaseInfo {
        public int marginLeft;
        public int marginTop;
        public int gravity;
        public int cornerRadius;

        public ExtendedInfo(JSONObject config) throws JSONException {
            super(config);
            XorCodec codec = ApiClient.codec;
            // cornerRadius is optional and defaults to 0.
            this.cornerRadius = config.optInt(codec.decode(new byte[]{}, new byte[]{}));
            // marginLeft, marginTop and gravity use getInt, so each must be present and numeric.
            // Otherwise a JSONException leaves the constructor, and inside loadConfig that ends
            // the whole parse with a null result.
            this.marginLeft = config.getInt(codec.decode(new byte[]{}, new byte[]{}));
            this.marginTop = config.getInt(codec.decode(new byte[]{}, new byte[]{}));
            this.gravity = config.getInt(codec.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * One box or keyframe with position, scale, alpha, size and rotation.
     */
    public static class Bounds {
        public float x;
        public float y;
        public float scale;
        public float alpha;
        public float width;
        public float height;
        public float rotation;

        public Bounds(JSONObject config) throws JSONException {
            XorCodec codec = ApiClient.codec;
            // All seven keys are required. getDouble throws JSONException on a missing or
            // non-numeric value, and each double is narrowed to float.
            this.x = (float) config.getDouble(codec.decode(new byte[]{}, new byte[]{}));
            this.y = (float) config.getDouble(codec.decode(new byte[]{}, new byte[]{}));
            this.scale = (float) config.getDouble(codec.decode(new byte[]{}, new byte[]{}));
            this.alpha = (float) config.getDouble(codec.decode(new byte[]{}, new byte[]{}));
            this.width = (float) config.getDouble(codec.decode(new byte[]{}, new byte[]{}));
            this.height = (float) config.getDouble(codec.decode(new byte[]{}, new byte[]{}));
            this.rotation = (float) config.getDouble(codec.decode(new byte[]{}, new byte[]{}));
        }

        /**
         * Converts the elements in order. A null array gives null rather than an empty array, so
         * callers must treat null as not configured. An empty array gives a zero-length result,
         * and an element that is not an object throws.
         */
        public static Bounds[] parseArray(JSONArray array) throws JSONException {
            if (array == null) {
                return null;
            }
            Bounds[] bounds = new Bounds[array.length()];
            for (int i = 0; i < array.length(); i++) {
                bounds[i] = new Bounds(array.getJSONObject(i));
            }
            return bounds;
        }
    }

    /**
     * Result of loadConfig. A field whose key is absent keeps its initialiser here, unless
     * loadConfig supplies its own fallback.
     */
    public static class ResourceConfig {
        public Bounds[] titleBoxes;
        public Bounds[] contentBoxes;
        public boolean enabled;
        public int alignment;
        /**
         * spacing starts at 1, and loadConfig also uses 1 as its fallback.
         */
        public int spacing = 1;
        public int frameRate;
        public ExtendedInfo titleLayout;
        /**
         * gap starts at 0 here, but loadConfig always overwrites it, using 12 when the key is
         * absent.
         */
        public int gap = 0;
        /**
         * radius keeps 3 unless the JSON supplies a non-null value.
         */
        public int radius = 3;
        /**
         * Each scale stays 0.0f unless its percentage key is present.
         */
        public float titleScale = 0.0f;
        public float contentScale = 0.0f;
        /**
         * anchor defaults to -1, and loadConfig also falls back to -1.
         */
        public int anchor = -1;
        public ExtendedInfo contentLayout;
        public Bounds[] titleFrames;
        public Bounds[] contentFrames;
        /**
         * Stays null unless the item-name list is present.
         */
        public Map<String, ItemSpec> itemsByName;
        public TextInfo titleTextInfo;
        public TextInfo contentTextInfo;
        public float overlayScale = 0.0f;
        public int titleLines;
        public int contentLines;
        public int maxLines;
        /**
         * Stays null unless the width list is present. When present, it has one entry per JSON
         * array element.
         */
        public int[] lineWidths;

        /**
         * Each static setter assigns its field and returns the same value, so a call can be used
         * as an expression. None of them validates its input.
         */
        public static Bounds[] setTitleBoxes(ResourceConfig config, Bounds[] boundsArr) {
            config.titleBoxes = boundsArr;
            return boundsArr;
        }

        public static int setContentLines(ResourceConfig config, int i) {
            config.contentLines = i;
            return i;
        }

        public static Bounds[] setContentBoxes(ResourceConfig config, Bounds[] boundsArr) {
            config.contentBoxes = boundsArr;
            return boundsArr;
        }

        public static int setMaxLines(ResourceConfig config, int i) {
            config.maxLines = i;
            return i;
        }

        public static int[] setLineWidths(ResourceConfig config, int[] widths) {
            config.lineWidths = widths;
            return widths;
        }

        public static float setTitleScale(ResourceConfig config, float f) {
            config.titleScale = f;
            return f;
        }

        public static float setContentScale(ResourceConfig config, float f) {
            config.contentScale = f;
            return f;
        }

        public static float setOverlayScale(ResourceConfig config, float f) {
            config.overlayScale = f;
            return f;
        }

        public static boolean setEnabled(ResourceConfig config, boolean z) {
            config.enabled = z;
            return z;
        }

        public static int setAlignment(ResourceConfig config, int i) {
            config.alignment = i;
            return i;
        }

        public static int setSpacing(ResourceConfig config, int i) {
            config.spacing = i;
            return i;
        }

        public static ExtendedInfo setTitleLayout(ResourceConfig config, ExtendedInfo extendedInfo) {
            config.titleLayout = extendedInfo;
            return extendedInfo;
        }

        public static int setGap(ResourceConfig config, int i) {
            config.gap = i;
            return i;
        }

        public static int setRadius(ResourceConfig config, int i) {
            config.radius = i;
            return i;
        }

        public static int setAnchor(ResourceConfig config, int i) {
            config.anchor = i;
            return i;
        }

        public static ExtendedInfo setContentLayout(ResourceConfig config, ExtendedInfo extendedInfo) {
            config.contentLayout = extendedInfo;
            return extendedInfo;
        }

        public static Bounds[] setTitleFrames(ResourceConfig config, Bounds[] boundsArr) {
            config.titleFrames = boundsArr;
            return boundsArr;
        }

        public static Bounds[] setContentFrames(ResourceConfig config, Bounds[] boundsArr) {
            config.contentFrames = boundsArr;
            return boundsArr;
        }

        public static TextInfo setTitleTextInfo(ResourceConfig config, TextInfo textInfo) {
            config.titleTextInfo = textInfo;
            return textInfo;
        }

        public static TextInfo setContentTextInfo(ResourceConfig config, TextInfo textInfo) {
            config.contentTextInfo = textInfo;
            return textInfo;
        }

        public static int setTitleLines(ResourceConfig config, int i) {
            config.titleLines = i;
            return i;
        }

        public static int setFrameRate(ResourceConfig config, int i) {
            config.frameRate = i;
            return i;
        }
    }

    /**
     * Layout and boxes for one named item, stored in ResourceConfig.itemsByName under that name.
     */
    public static class ItemSpec {
        public ExtendedInfo layout;
        public Bounds[] boxes;

        public static ExtendedInfo setLayout(ItemSpec spec, ExtendedInfo extendedInfo) {
            spec.layout = extendedInfo;
            return extendedInfo;
        }

        public static Bounds[] setBoxes(ItemSpec spec, Bounds[] boundsArr) {
            spec.boxes = boundsArr;
            return boundsArr;
        }
    }

    /**
     * Builds a log tag and a message prefix from masked bytes, appends key and msg to them, and
     * writes the pair through AppUtils.logWithTag.
     */
    public static void reportError(String key, String msg) {
        // Any exception while building or logging is swallowed, so reporting never disturbs the
        // caller's error path.
        try {
            byte[] tagPrefix = {};
            byte[] tagMask = {-74, -128};
            // prefixes are stored XOR-masked with a repeating two-byte mask
            for (int i = 0, j = 0; i < 5; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                tagPrefix[i] ^= tagMask[j];
            }
            // The tag is the unmasked prefix followed by the given key.
            String tag = new String(tagPrefix, StandardCharsets.UTF_8) + key;
            byte[] msgPrefix = {};
            byte[] msgMask = {-18, -122};
            for (int i = 0, j = 0; i < 9; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                msgPrefix[i] ^= msgMask[j];
            }
            AppUtils.logWithTag(tag, new String(msgPrefix, StandardCharsets.UTF_8) + msg);
        } catch (Exception ignored) {
        }
    }

    /**
     * On a checked failure it returns null instead of throwing. JSON errors, a missing file and
     * other I/O errors are each printed, reported and turned into null.
     */
    public static ResourceConfig loadConfig(String filepath) throws JSONException, IOException {
        try {
            // filepath is treated as the parent directory, and the file name inside it comes from
            // the codec.
            File jsonFile = new File(filepath, ApiClient.codec.decode(new byte[]{}, new byte[]{}));
            FileInputStream fileInputStream = new FileInputStream(jsonFile);
            // available() is taken as the file size, and a single read is expected to fill the
            // whole buffer.
            int fileLen = fileInputStream.available();
            byte[] buffer = new byte[fileLen];
            int len = fileInputStream.read(buffer);
            // Parsing happens only when the read count equals that size. For example, 2048
            // expected and 2048 read proceeds, while 2048 expected and 1024 read takes the else
            // branch.
            if (len == fileLen) {
                // The bytes are decoded with the platform default charset.
                JSONObject json = new JSONObject(new String(buffer));
                ResourceConfig resourceConfig = new ResourceConfig();
                // Box and frame arrays are optional. optJSONArray gives null for a missing key,
                // and parseArray passes that null on.
                ResourceConfig.setTitleBoxes(resourceConfig, Bounds.parseArray(json.optJSONArray(ApiClient.codec.decode(new byte[]{}, new byte[]{}))));
                ResourceConfig.setContentBoxes(resourceConfig, Bounds.parseArray(json.optJSONArray(ApiClient.codec.decode(new byte[]{}, new byte[]{}))));
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case skips this layout and leaves the field null.
                if (!json.isNull(ApiClient.codec.decode(new byte[]{}, new byte[]{}))) {
                    ResourceConfig.setTitleLayout(resourceConfig, new ExtendedInfo(json.optJSONObject(ApiClient.codec.decode(new byte[]{}, new byte[]{}))));
                }
                if (!json.isNull(ApiClient.codec.decode(new byte[]{}, new byte[]{}))) {
                    ResourceConfig.setContentLayout(resourceConfig, new ExtendedInfo(json.optJSONObject(ApiClient.codec.decode(new byte[]{}, new byte[]{}))));
                }
                ResourceConfig.setTitleFrames(resourceConfig, Bounds.parseArray(json.optJSONArray(ApiClient.codec.decode(new byte[]{}, new byte[]{}))));
                ResourceConfig.setContentFrames(resourceConfig, Bounds.parseArray(json.optJSONArray(ApiClient.codec.decode(new byte[]{}, new byte[]{}))));
                // The text sections follow the same rule: an absent or null key leaves the
                // TextInfo field null.
                if (!json.isNull(ApiClient.codec.decode(new byte[]{}, new byte[]{}))) {
                    ResourceConfig.setTitleTextInfo(resourceConfig, new TextInfo(json.optJSONObject(ApiClient.codec.decode(new byte[]{}, new byte[]{}))));
                }
                if (!json.isNull(ApiClient.codec.decode(new byte[]{}, new byte[]{}))) {
                    ResourceConfig.setContentTextInfo(resourceConfig, new TextInfo(json.optJSONObject(ApiClient.codec.decode(new byte[]{}, new byte[]{}))));
                }
                // frameRate, titleLines and contentLines use getInt and are required. A missing
                // one ends the parse with null.
                ResourceConfig.setFrameRate(resourceConfig, json.getInt(ApiClient.codec.decode(new byte[]{}, new byte[]{})));
                ResourceConfig.setTitleLines(resourceConfig, json.getInt(ApiClient.codec.decode(new byte[]{}, new byte[]{})));
                ResourceConfig.setContentLines(resourceConfig, json.getInt(ApiClient.codec.decode(new byte[]{}, new byte[]{})));
                // maxLines is optional and stays 0 when absent.
                if (!json.isNull(ApiClient.codec.decode(new byte[]{}, new byte[]{}))) {
                    ResourceConfig.setMaxLines(resourceConfig, json.getInt(ApiClient.codec.decode(new byte[]{}, new byte[]{})));
                }
                if (!json.isNull(ApiClient.codec.decode(new byte[]{}, new byte[]{}))) {
                    int i;
                    // The width list is copied element by element. A non-integer element throws
                    // and aborts the parse.
                    JSONArray array = json.getJSONArray(ApiClient.codec.decode(new byte[]{}, new byte[]{}));
                    int[] widths = new int[array.length()];
                    for (i = 0; i < array.length(); i++) {
                        widths[i] = array.getInt(i);
                    }
                    ResourceConfig.setLineWidths(resourceConfig, widths);
                }
                if (!json.isNull(ApiClient.codec.decode(new byte[]{}, new byte[]{}))) {
                    // This is a list of item names. For each name, the layout and the boxes are
                    // read from keys formed by appending fixed suffixes to that name, and both
                    // keys must exist. A name repeated in the list replaces the earlier map entry.
                    JSONArray array = json.getJSONArray(ApiClient.codec.decode(new byte[]{}, new byte[]{}));
                    Map<String, ItemSpec> hashMap = new HashMap<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        String string = array.getString(i);
                        ItemSpec itemSpec = new ItemSpec();
                        ItemSpec.setLayout(itemSpec, new ExtendedInfo(json.getJSONObject(string + ApiClient.codec.decode(new byte[]{}, new byte[]{}))));
                        ItemSpec.setBoxes(itemSpec, Bounds.parseArray(json.getJSONArray(string + ApiClient.codec.decode(new byte[]{}, new byte[]{}))));
                        hashMap.put(string, itemSpec);
                    }
                    resourceConfig.itemsByName = hashMap;
                }
                // enabled is true only for the exact value 1, and a missing key gives 0 and so
                // false. It is computed here but stored after the scales.
                boolean enabled = json.optInt(ApiClient.codec.decode(new byte[]{}, new byte[]{}), 0) == 1;
                if (!json.isNull(ApiClient.codec.decode(new byte[]{}, new byte[]{}))) {
                    // Scales arrive as integer percentages. For example, 150 becomes 150 / 100 =
                    // 1.5f and 75 becomes 0.75f.
                    ResourceConfig.setTitleScale(resourceConfig, ((float) json.getInt(ApiClient.codec.decode(new byte[]{}, new byte[]{}))) * 1.0f / 100.0f);
                }
                if (!json.isNull(ApiClient.codec.decode(new byte[]{}, new byte[]{}))) {
                    ResourceConfig.setContentScale(resourceConfig, ((float) json.getInt(ApiClient.codec.decode(new byte[]{}, new byte[]{}))) * 1.0f / 100.0f);
                }
                if (!json.isNull(ApiClient.codec.decode(new byte[]{}, new byte[]{}))) {
                    ResourceConfig.setOverlayScale(resourceConfig, ((float) json.getInt(ApiClient.codec.decode(new byte[]{}, new byte[]{}))) * 1.0f / 100.0f);
                }
                ResourceConfig.setEnabled(resourceConfig, enabled);
                // Fallbacks when a key is absent are alignment 12, spacing 1, gap 12 and anchor
                // -1. These replace the ResourceConfig initialisers, so gap ends as 12 rather than
                // 0.
                ResourceConfig.setAlignment(resourceConfig, json.optInt(ApiClient.codec.decode(new byte[]{}, new byte[]{}), 12));
                ResourceConfig.setSpacing(resourceConfig, json.optInt(ApiClient.codec.decode(new byte[]{}, new byte[]{}), 1));
                ResourceConfig.setGap(resourceConfig, json.optInt(ApiClient.codec.decode(new byte[]{}, new byte[]{}), 12));
                // radius is replaced only when the key is present, otherwise it keeps 3.
                if (!json.isNull(ApiClient.codec.decode(new byte[]{}, new byte[]{}))) {
                    ResourceConfig.setRadius(resourceConfig, json.getInt(ApiClient.codec.decode(new byte[]{}, new byte[]{})));
                }
                ResourceConfig.setAnchor(resourceConfig, json.optInt(ApiClient.codec.decode(new byte[]{}, new byte[]{}), -1));
                return resourceConfig;
            } else {
                // On a short read the stream is closed, the problem is reported, and null is
                // returned.
                fileInputStream.close();
                // The reported message ends with fileLen, the size that available() gave.
                reportError(ApiClient.codec.decode(new byte[]{}, new byte[]{}), ApiClient.codec.decode(new byte[]{}, new byte[]{}) + fileLen);
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reportError(ApiClient.codec.decode(new byte[]{}, new byte[]{}), e.toString());
            return null;
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            reportError(ApiClient.codec.decode(new byte[]{}, new byte[]{}), e2.toString());
            return null;
        } catch (IOException e3) {
            e3.printStackTrace();
            reportError(ApiClient.codec.decode(new byte[]{}, new byte[]{}), e3.toString());
            return null;
        }
    }
}
