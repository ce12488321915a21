/*
 * A callback that takes one argument of type P1 and returns a value of type R.
 */
package app.functional;

import function.FunctionBase;

public interface Function1<P1, R> extends FunctionBase<R> {
    R invoke(P1 p1);
}
