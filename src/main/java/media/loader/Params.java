/*
 * Key-value parameters with a priority; subclasses supply the values, and the priority is -1000
 * unless a subclass overrides it.
 */
package media.loader;

import java.util.HashMap;
import java.util.Map;

public abstract class Params {

    public static class Builder {

        public Map<String, Object> values = new HashMap<>();
        public int priority;

        public Builder(int priority) {
            this.priority = priority;
        }

        public Builder put(String k, Object v) {

            // Blank or whitespace-only keys and null values are dropped silently; a null key
            // throws from trim().
            if (!k.trim().equals("") && null != v) {
                values.put(k, v);
            }

            return this;
        }
    }

    public abstract Map<String, Object> getValues();

    public int getPriority() {

        return -1000;
    }
}
