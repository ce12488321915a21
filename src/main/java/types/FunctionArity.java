package types;

import app.functional.Function0;
import app.functional.Function1;
import app.functional.Function2;
import app.functional.Function3;
import app.functional.Function4;
import app.functional.Function5;
import app.functional.Function6;
import app.functional.Function7;
import app.functional.Function8;
import app.functional.Function9;
import app.functional.Function10;
import app.functional.Function11;
import app.functional.Function12;

/** Checks that an object is a function taking the given number of arguments before it is called as one. */
public final class FunctionArity {

    private FunctionArity() {
    }

    /** Returns obj when it is null or a function of arity arguments, else throws ClassCastException. */
    public static Object check(Object obj, int arity) {
        if (obj != null && !isFunctionOfArity(obj, arity)) {
            throw new ClassCastException(obj.getClass().getName() + " cannot be cast to a function of " + arity + " arguments");
        }
        return obj;
    }

    private static boolean isFunctionOfArity(Object obj, int arity) {
        switch (arity) {
            case 0:
                return obj instanceof Function0;
            case 1:
                return obj instanceof Function1;
            case 2:
                return obj instanceof Function2;
            case 3:
                return obj instanceof Function3;
            case 4:
                return obj instanceof Function4;
            case 5:
                return obj instanceof Function5;
            case 6:
                return obj instanceof Function6;
            case 7:
                return obj instanceof Function7;
            case 8:
                return obj instanceof Function8;
            case 9:
                return obj instanceof Function9;
            case 10:
                return obj instanceof Function10;
            case 11:
                return obj instanceof Function11;
            case 12:
                return obj instanceof Function12;
            default:
                return false;
        }
    }
}
