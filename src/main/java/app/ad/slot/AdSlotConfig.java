/*
 * Describes one ad slot as a plain data object with public fields, filled from a Builder that
 * needs only the slot index up front.
 */
package app.ad.slot;

import android.view.View;

public class AdSlotConfig {

    public String label;
    public int index;//位置
    public int width;
    public int height;
    public int padding;
    public boolean visible;
    public View.OnClickListener clickListener;
    public String badgeText;

    /**
     * Builder fields are copied under different names: icon becomes width, title becomes height
     * and group becomes padding. badgeText is not set here, so it starts as null.
     */
    public AdSlotConfig(Builder builder) {
        this.index = builder.slotIndex;
        this.width = builder.icon;
        this.height = builder.title;
        this.padding = builder.group;
        this.visible = builder.visible;
        this.clickListener = builder.listener;
        this.label = builder.label;
    }

    public static class Builder {
        public int slotIndex;
        public int icon;
        public int title;
        public int order;
        public int group;
        public boolean checked;
        public boolean visible;//是否可见
        public View.OnClickListener listener;
        public String label;

        public Builder(int slotIndex) {
            this.slotIndex = slotIndex;
        }

        public AdSlotConfig build() {
            return new AdSlotConfig(this);
        }
    }
}
