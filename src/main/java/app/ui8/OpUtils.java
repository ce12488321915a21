package app.ui8;

import config.ConfigStore;

/**
 * Notification options from the cloud config: how many notifications each slot keeps, the id range
 * each slot draws from, and how chat messages are shown (0: one per conversation, 1: one merged).
 */
public class OpUtils {

    public static final String SECTION = "push";

    public static SlotConfig getSlotConfig(int slot) {
        int maxNum = ConfigStore.getInt(SECTION, "slot_max_" + slot, 5);
        return new SlotConfig((slot + 1) * 1000, Math.max(1, maxNum));
    }

    public static int getMessageMode() {
        return ConfigStore.getInt(SECTION, "message_mode", 0);
    }

    public static class SlotConfig {
        public final int startIndex;
        public final int maxNum;

        public SlotConfig(int startIndex, int maxNum) {
            this.startIndex = startIndex;
            this.maxNum = maxNum;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public int getMaxValue() {
            return startIndex + maxNum - 1;
        }
    }
}
