package app.reflect2;

import app.kotlin.Unit;

public interface ExtensionFunction<V> extends FunctionMeta<Unit> {
}
