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

    public AdSlotConfig(Builder builder) {
        this.index = builder.slotIndex;
        this.width = builder.width;
        this.height = builder.height;
        this.padding = builder.padding;
        this.visible = builder.visible;
        this.clickListener = builder.clickListener;
        this.label = builder.label;
    }

    public static class Builder {
        public int slotIndex;
        public int width;
        public int height;
        public int gap;
        public int padding;
        public boolean enabled;
        public boolean visible;//是否可见
        public View.OnClickListener clickListener;
        public String label;

        public Builder(int slotIndex) {
            this.slotIndex = slotIndex;
        }

        public AdSlotConfig build() {
            return new AdSlotConfig(this);
        }
    }
}
