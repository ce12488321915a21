/*
 * Holds reflected Method lookups in a MethodCache. EMPTY supplies a cache whose three methods are
 * all null.
 */
package coroutine.debug;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

public final class DebugMetadataCache {
    /**
     * null until some code assigns it; EMPTY is a separate constant.
     */
    public static MethodCache cache;
    @NotNull
    public static final DebugMetadataCache.MethodCache EMPTY;

    static {
        // All three lookups are null here, so code reading EMPTY must handle missing methods.
        EMPTY = new MethodCache((Method)null, (Method)null, (Method)null);
    }

    public static final class MethodCache {
        public final Method moduleMethod;
        public final Method descriptorMethod;
        public final Method stackTraceMethod;

        public MethodCache(Method moduleMethod, Method descriptorMethod, Method stackTraceMethod) {
            this.moduleMethod = moduleMethod;
            this.descriptorMethod = descriptorMethod;
            this.stackTraceMethod = stackTraceMethod;
        }
    }
}
