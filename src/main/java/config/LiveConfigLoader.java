package config;

import androidx.core.util.Consumer;

/**
 * Keeps the live config that the server sent and hands it to the one who asked for it.
 */
public class LiveConfigLoader {
    public Config config;

    public void deliver(Consumer consumer, Config config) {
        if (consumer != null) {
            consumer.accept(config);
        }
    }

    /** The live config; a failed load leaves only the first two values, at 0. */
    public static class Config {
        public final int firstInt;
        public final int secondInt;
        public final int thirdInt;
        public final boolean firstFlag;
        public final String firstText;
        public final String secondText;
        public final int fourthInt;
        public final int fifthInt;
        public final boolean secondFlag;
        public final String thirdText;

        public Config(int firstInt, int secondInt, int thirdInt, boolean firstFlag, String firstText,
                      String secondText, int fourthInt, int fifthInt, boolean secondFlag, String thirdText) {
            this.firstInt = firstInt;
            this.secondInt = secondInt;
            this.thirdInt = thirdInt;
            this.firstFlag = firstFlag;
            this.firstText = firstText;
            this.secondText = secondText;
            this.fourthInt = fourthInt;
            this.fifthInt = fifthInt;
            this.secondFlag = secondFlag;
            this.thirdText = thirdText;
        }

        public Config(int firstInt, int secondInt) {
            this(firstInt, secondInt, 0, false, "", "", 0, 0, false, "");
        }
    }
}
