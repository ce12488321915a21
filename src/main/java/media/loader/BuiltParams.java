/*
 * Adapts a Params.Builder to Params by reading values and priority straight from the builder, so
 * later puts on that builder stay visible through getValues.
 */
package media.loader;

import java.util.Map;

public class BuiltParams extends Params {

    public final Builder params;

    public BuiltParams(Builder buff) {
        params = buff;
    }

    @Override
    public Map<String, Object> getValues() {

        return this.params.values;
    }

    @Override
    public int getPriority() {

        return this.params.priority;
    }
}
