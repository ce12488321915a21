/*
 * A callback that takes no arguments and returns a value of type R.
 */
package app.functional;

import function.FunctionBase;

public interface Function0<R> extends FunctionBase<R> {
    R invoke();
}
