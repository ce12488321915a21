package app.reflect;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/** Checks, before a cast, that an object is a function taking the given number of arguments. */
public final class DatabaseHelpers {

    public static Object configure(Object obj, int arity) {
        if (obj != null && !isFunctionOfArity(obj, arity)) {
            throw new ClassCastException(obj.getClass().getName() + " cannot be cast to kotlin.jvm.functions.Function" + arity);
        }
        return obj;
    }

    public static boolean isFunctionOfArity(Object obj, int arity) {
        if (!(obj instanceof Function)) {
            return false;
        }
        if (obj instanceof ArityFunction) {
            return ((ArityFunction<?>) obj).getArity() == arity;
        }
        switch (arity) {
            case 0:
                return obj instanceof Function0;
            case 1:
                return obj instanceof Function1;
            case 2:
                return obj instanceof Function2;
            case 3:
                return obj instanceof Function3;
            default:
                return false;
        }
    }
}
