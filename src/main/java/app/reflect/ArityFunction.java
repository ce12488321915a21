package app.reflect;

import app.function.BaseFunction;

public interface ArityFunction<R> extends BaseFunction<R> {
    int getArity();
}
