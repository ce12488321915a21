package app.level;

import app.util.BackgroundHelper;

/**
 * Turns the id text that a seat user carries into the number the badge views take; text that is
 * no number gives 0.
 */
public class LevelConverter {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public long convert(String text) {
            return BackgroundHelper.SafeParser.parseLong(text);
        }
    }
}
