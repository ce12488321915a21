/*
 * Holds no state: the constructor ignores its argument, and Holder provides one shared instance,
 * built on first access to Holder.
 */
package app.text3;

import app.core3.AppManager;

public class ParserContext {

    public ParserContext(ViewUtils viewUtils) {
        boolean enabled = AppManager.ready;
    }

    public static final class Holder {
        public static final ParserContext instance = new ParserContext(null);
    }
}
