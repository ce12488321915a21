package app.reflect;

import kotlin.Function;

public interface ArityFunction<R> extends Function<R> {
    int getArity();
}
