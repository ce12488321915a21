/*
 * Narrows FunctionMeta to functions returning Unit; every property setter interface in this
 * package extends it.
 */
package app.reflect2;

import kotlin.Unit;

public interface ExtensionFunction<V> extends FunctionMeta<Unit> {
}
