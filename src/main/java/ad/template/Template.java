/*
 * Parses a layout template from JSON: an id, margin and padding insets, a list of layout elements
 * and a list of overlay elements, each element built by TemplateElement. A second constructor
 * fills only the margin and the elements from TemplateBuilder values, leaving id and padding null
 * and overlays empty.
 */
package ad.template;

import org.json.JSONArray;
import org.json.JSONObject;

import app.chat.util.ChatUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Template {
    public String id;
    public Insets2 margin;
    public Insets2 padding;
    public final ArrayList<TemplateElement> elements = new ArrayList(); // 模板布局
    public final ArrayList<TemplateElement> overlays = new ArrayList(); // 模板 浮层

    public Template(JSONObject json) {
        this.id = json.optString(ChatUtils.decoderB.decode(new byte[]{110, -62}, new byte[]{}));
        JSONObject marginJson = json.optJSONObject(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
        this.margin = new Insets2(marginJson);
        JSONObject paddingJson = json.optJSONObject(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
        this.padding = new Insets2(paddingJson);
        // Scratch list shared by both arrays; it is cleared after each copy so the overlay list
        // does not also pick up the layout elements.
        ArrayList adList = new ArrayList();
        JSONArray array = json.optJSONArray(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
        // A missing or empty array leaves elements empty, and AdLoader then rejects every ad that
        // uses this template, since elementCount must be positive and equal to the element count.
        if (array != null && array.length() > 0) {
            for(int i = 0; i < array.length(); ++i) {
                JSONObject itemJson = array.optJSONObject(i);
                TemplateElement te = new TemplateElement(itemJson);
                adList.add(te);
            }

            this.elements.clear();
            this.elements.addAll(adList);
            adList.clear();
        }

        // XOR 解码浮层的键名
        byte[] encoded = new byte[]{};
        byte[] key = new byte[]{-106, 30};

        int dataLen = encoded.length;
        int keyLen = key.length;
        int k = 0;
        int m = 0;
        // XORs each byte in place with the key byte at the same position modulo the key length,
        // resetting m to 0 at the end of the key; with a two-byte key, bytes 0 and 1 use key bytes
        // 0 and 1, and byte 2 uses key byte 0 again.
        while (k < dataLen) {
            if (m >= keyLen)
                m = 0;
            encoded[k] ^= key[m];
            k++;
            m++;
        }

        String decodeStr = new String(encoded, StandardCharsets.UTF_8);
        JSONArray overlays = json.optJSONArray(decodeStr);

        if (overlays != null && overlays.length() > 0) {
            for (int i = 0; i < overlays.length(); ++i) {
                JSONObject itemJson = overlays.optJSONObject(i);
                TemplateElement te = new TemplateElement(itemJson);
                adList.add(te);
            }

            this.overlays.clear();
            this.overlays.addAll(adList);
            adList.clear();
        }
    }

    /**
     * Templates built this way keep id and padding null, so AdLoader's validation would reject any
     * ad linked to one.
     */
    public Template(Template.TemplateBuilder builder) {
        this.margin = new Insets2(builder.left, builder.top, builder.right, builder.bottom);
        this.elements.clear();
        this.elements.addAll(builder.elements);
    }

    /**
     * Default margins are 0 for left and top and 1 for right and bottom until a caller changes
     * them.
     */
    public static class TemplateBuilder {
        public float left = 0.0F;
        public float top = 0.0F;
        public float right = 1.0F;
        public float bottom = 1.0F;
        public final ArrayList<TemplateElement> elements = new ArrayList();

        /**
         * Returns the builder itself so that calls can be chained.
         */
        public TemplateBuilder addElement(int type, float x, float y, float width, float height) {
            TemplateElement te = new TemplateElement(type, x, y, width, height);
            this.elements.add(te);
            return this;
        }
    }
}
