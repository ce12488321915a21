/*
 * Gift-specific animation data. It extends AnimationData with send counts, level, highlight,
 * bounds and source fields, and adds accessors over the inherited info, extra and state objects
 * that tolerate null. The builder refuses to build without info. The constructor copies builder
 * fields and fixes flags, priority and style to defaults. Several getters simply alias inherited
 * path and title getters.
 */
package app.runnable;

import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.gift.data.GiftData;

import com.beldetia.animation.AnimationPriority;
import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GiftInfo extends AnimationData {
    public boolean looping;
    public int count;
    public int total;
    public int level;
    public boolean highlighted;
    public Rect bounds;
    public int style;
    public int type;
    public int tier;
    public GiftData config;
    public int sourceType;
    /** Play priority among queued animations. */
    public int priority;

    @Override
    public String getInfoName() {
        return info == null ? "" : info.name;
    }

    @Override
    public String getExtraName() {
        return extra == null ? "" : extra.name;
    }

    @NonNull
    @Override
    public GiftData getState() {
        // Never returns null. A missing state, or one that is not a GiftData, yields a fresh
        // GiftData, and writes to that object are not kept anywhere.
        return this.state instanceof GiftData ? (GiftData) this.state : new GiftData();
    }

    public String getName() {
        return this.state == null ? "" : this.state.name;
    }

    public CommonsSDK.GiftType getGiftType() {
        return getState().type;
    }

    public String getAvatarUrl() {
        return getInfoTitle();
    }

    public String getVcallText() {
        return getExtraPath();
    }

    public String getMessage() {
        return getInfoPath();
    }

    public String getDescription() {
        return getInfoPath();
    }

    public String getImageUrl() {
        return this.state == null ? "" : this.state.imageUrl;
    }

    public int getSteps() {
        // Returns 0 only for a null state. Otherwise it reads count through getState(), so a state
        // that is not a GiftData reads from a fresh GiftData.
        return this.state == null ? 0 : getState().count;
    }

    /**
     * Compares the inherited tag with a string made by XORing the data bytes with a wrapping key
     * and reading them as UTF-8. TextUtils.equals treats a null tag and a non-null string as
     * different.
     */
    public boolean isBroadcast() {
        byte[] data = {};
        byte[] key = {-37, -41};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return TextUtils.equals(this.tag, new String(data, charset));
    }

    /**
     * The no-arg constructor leaves every field at its Java default, unlike the builder path.
     */
    public GiftInfo() {
    }

    public GiftInfo(GiftInfoBuilder builder) {
        super(builder);

        this.flags = 0;
        // Built gifts start at low priority whatever the builder holds, and flags and style are
        // reset here too.
        this.priority = AnimationPriority.Low.getPriority();
        this.looping = builder.looping;
        this.style = 0;

        this.count = builder.count;
        this.total = builder.total;
        this.level = builder.level;
        this.highlighted = builder.highlighted;
        this.type = builder.type;
        // tier is copied from builder.type, not computed by getTier, so it equals type until it is
        // changed.
        this.tier = builder.type;
        // config holds the state at construction time; if state was not a GiftData, it is a new
        // object unlinked from state.
        this.config = getState();
        this.sourceType = builder.sourceType;
    }

    public static class GiftInfoBuilder extends AnimationDataBuilder<GiftInfoBuilder> {
        public boolean looping;
        public int count;
        public int total;
        public boolean highlighted;
        /**
         * Defaults to 1, the normal level in applyLevelStyle.
         */
        public int level = 1;
        public int type;
        public int sourceType;

        public GiftInfo build() {
            // info is required; without it build throws IllegalArgumentException with a message
            // produced by the XOR loop below.
            if (this.info != null) {
                return new GiftInfo(this);
            } else {
                byte[] data = {};
                byte[] key = {-102, -107};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                throw new IllegalArgumentException(new String(data, charset));
            }
        }
    }
}
