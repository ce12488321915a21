/*
 * Holds one generic configuration entry, either created with defaults or filled from a JSON
 * object. The JSON constructor reads each field under a key produced by the shared XorCodec. It
 * uses optInt and optString, so a missing key falls back to a default instead of throwing.
 */
package app.model9;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;

import org.json.JSONObject;

/**
 * 通用配置文件
 */
public class ConfigItem {

    public int version = 1;

    public String title = "";

    public String subtitle = "";

    /**
     * 图片地址
     */
    public String imageUrl;

    public int status = 0;

    /**
     * 跳转地址
     */
    public String linkUrl;

    public String description = "";

    /**
     * 数量
     */
    public int count = 0;

    /**
     * 排序
     **/
    public int sortOrder = 0;

    /**
     * 时长
     **/
    public int duration = 0;

    /**
     * A boxed Boolean, so it can hold null as well as true or false.
     */
    public Boolean selected = false;

    public int type;

    public boolean enabled;

    public String priceText;

    public String extraText;

    /** The store product and plan this entry is bought as. */
    public String productId;

    public String basePlanId;

    /**
     * An entry counts as active only when status is exactly 1; the default of 0 means inactive.
     */
    public boolean isActive(){
        return status == 1;
    }


    public ConfigItem() {

    }

    public ConfigItem(JSONObject json) {
        XorCodec decoderE = ChatUtils.decoderE;
        this.version = json.optInt(decoderE.decode(new byte[]{}, new byte[]{}), 1);
        this.title = json.optString(decoderE.decode(new byte[]{}, new byte[]{}), "");
        this.subtitle = json.optString(decoderE.decode(new byte[]{}, new byte[]{}), "");
        this.description = json.optString(decoderE.decode(new byte[]{}, new byte[]{}), "");
        this.status = json.optInt(decoderE.decode(new byte[]{}, new byte[]{}), 0);
        this.count = json.optInt(decoderE.decode(new byte[]{}, new byte[]{}), 0);
        // When the keys are missing, sortOrder and duration default to 1 here, while the field
        // initializers give 0. The two constructors therefore disagree on these fields.
        this.sortOrder = json.optInt(decoderE.decode(new byte[]{}, new byte[]{}), 1);
        this.duration = json.optInt(decoderE.decode(new byte[]{}, new byte[]{}), 1);
        // optString without a fallback gives an empty string, not null, for a missing key, so
        // these four fields are never null after this constructor.
        this.imageUrl = json.optString(decoderE.decode(new byte[]{}, new byte[]{}));
        this.linkUrl = json.optString(decoderE.decode(new byte[]{}, new byte[]{}));
        this.productId = json.optString(decoderE.decode(new byte[]{}, new byte[]{}));
        this.basePlanId = json.optString(decoderE.decode(new byte[]{}, new byte[]{}));
    }
}
