/*
 * A FrameLayout that hosts at most one badge, chosen by ShopStatus.type: 1 gives the small badge,
 * 2 the large one, and any other value none. It shows the badge only when state is 2 or alwaysShow
 * is set, and only when showSwitch allows it. setElreRioInfo checks enabledOthers,
 * setElreRioInfoChatList checks enabledOwner, and a null showSwitch skips that check in both.
 * scaleRatio is kept here and pushed into each badge through setBadgeType.
 */
package elrerio.badge;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.session.ShopStatus;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class ElreRioTagView
extends FrameLayout {
    /**
     * Assigned 0 in the static block. setBadgeType treats 0 like any value other than 1 or 2, so
     * no badge is created.
     */
    public static final int TYPE_NONE;
    public ElreRioBadgeBase badge;
    public float scaleRatio = 1.0f;
    /**
     * When true, the badge shows even if state is not 2, with meVip false.
     */
    public boolean alwaysShow = false;

    public ElreRioTagView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        if (attributeSet != null) {
            // Index 1 feeds scaleRatio (default 1) and index 0 feeds alwaysShow (default false).
            // The array is recycled once both values are read.
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, com.app.live.R.styleable.ElreRioTagView);
            this.scaleRatio = typedArray.getFloat(1, 1.0f);
            this.alwaysShow = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }
        this.setId(R.id.glt);
        // Starts GONE (8) until one of the info setters decides to show it.
        this.setVisibility(8);
    }

    /**
     * An existing badge of the requested class is reused. Switching class removes all children
     * first. Any other type only clears the reference and leaves child views in place; the callers
     * remove them when badge ends up null.
     */
    public final void setBadgeType(int type) {
        if (type != 1) {
            if (type != 2) {
                this.badge = null;
            } else if (!(this.badge instanceof ElreRioBadgeLarge)) {
                this.removeAllViews();
                this.badge = new ElreRioBadgeLarge(this.getContext());
                this.addView(this.badge);
            }
        } else if (!(this.badge instanceof ElreRioBadgeSmall)) {
            this.removeAllViews();
            this.badge = new ElreRioBadgeSmall(this.getContext());
            this.addView(this.badge);
        }
        // A new badge moves from ratio 1 to the stored ratio here. A reused badge receives the
        // same ratio, which its Float.compare check turns into a no-op.
        this.setScaleRatio(this.scaleRatio);
    }

    public void setElreRioInfo(ShopStatus shopStatus) {
        if (shopStatus == null) {
            this.setVisibility(8);
            return;
        }
        // State 2 is the only value that counts as meVip, which drives both visibility and the
        // badge colours.
        boolean meVip = shopStatus.state == 2;
        if (!this.alwaysShow && !meVip) {
            this.setVisibility(8);
            return;
        }
        ShopStatus.ShowSwitch showSwitch = shopStatus.showSwitch;
        if (showSwitch == null) {
            // decoded strings are not used
            byte[] tagBytes = {-13, 117};
            byte[] tagKey = {-76, 39};
            int index = 0;
            int keyIndex = 0;
            while (index < 2) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                tagBytes[index] ^= tagKey[keyIndex];
                index++;
                keyIndex++;
            }
            new String(tagBytes, StandardCharsets.UTF_8);
            byte[] messageBytes = {};
            byte[] messageKey = {-103, -80};
            int messageIndex = 0;
            int messageKeyIndex = 0;
            while (messageIndex < 34) {
                if (messageKeyIndex >= 2) {
                    messageKeyIndex = 0;
                }
                messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
                messageIndex++;
                messageKeyIndex++;
            }
            new String(messageBytes, StandardCharsets.UTF_8);
        } else if (showSwitch.enabledOthers == 0) {
            this.setVisibility(8);
            return;
        }
        // For example, type 2 with state 2 gives the large badge with its meVip gradient, VISIBLE
        // (0). Type 0 leaves badge null, so the view goes GONE and its children are removed.
        this.setBadgeType(shopStatus.type);
        if (this.badge != null) {
            this.badge.setMeVipState(meVip);
            this.setVisibility(0);
            return;
        }
        this.setVisibility(8);
        this.removeAllViews();
    }

    /**
     * Same flow as setElreRioInfo, but gated by enabledOwner instead of enabledOthers.
     */
    public void setElreRioInfoChatList(ShopStatus shopStatus) {
        if (shopStatus == null) {
            this.setVisibility(8);
            return;
        }
        boolean meVip = shopStatus.state == 2;
        if (!this.alwaysShow && !meVip) {
            this.setVisibility(8);
            return;
        }
        if (shopStatus.showSwitch == null) {
            // decoded strings are not used
            byte[] tagBytes = {82, 17};
            byte[] tagKey = {21, 67};
            int index = 0;
            int keyIndex = 0;
            while (index < 2) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                tagBytes[index] ^= tagKey[keyIndex];
                index++;
                keyIndex++;
            }
            new String(tagBytes, StandardCharsets.UTF_8);
            byte[] messageBytes = {};
            byte[] messageKey = {98, -96};
            int messageIndex = 0;
            int messageKeyIndex = 0;
            while (messageIndex < 42) {
                if (messageKeyIndex >= 2) {
                    messageKeyIndex = 0;
                }
                messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
                messageIndex++;
                messageKeyIndex++;
            }
            new String(messageBytes, StandardCharsets.UTF_8);
        }
        // Read again after the null branch, so a null switch passes straight to setBadgeType.
        ShopStatus.ShowSwitch showSwitch = shopStatus.showSwitch;
        if (showSwitch != null && showSwitch.enabledOwner == 0) {
            this.setVisibility(8);
            return;
        }
        this.setBadgeType(shopStatus.type);
        if (this.badge != null) {
            this.badge.setMeVipState(meVip);
            this.setVisibility(0);
            return;
        }
        this.setVisibility(8);
        this.removeAllViews();
    }

    /**
     * The ratio is stored even without a badge, so the next setBadgeType applies it.
     */
    public void setScaleRatio(float ratio) {
        this.scaleRatio = ratio;
        ElreRioBadgeBase elreRioBadgeBase = this.badge;
        if (elreRioBadgeBase != null) {
            elreRioBadgeBase.setScaleRatio(ratio);
        }
    }

    static {
        TYPE_NONE = 0;
    }
}
