/*
 * Process-wide map from string keys to CharSequence values, shared through a static field.
 */
package app.textstyle;

import java.util.HashMap;
import java.util.Map;

public final class TextCache {

    public static final Map<String, CharSequence> cache = new HashMap<>();

}
