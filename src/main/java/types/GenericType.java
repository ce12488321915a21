package types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

/** A parameterized type built at run time, equal to any other with the same raw, owner and arguments. */
public class GenericType implements ParameterizedType {
    public final Type[] actualTypeArguments;
    public final Type ownerType;
    public final Type rawType;

    public GenericType(Type[] actualTypeArguments, Type ownerType, Type rawType) {
        this.actualTypeArguments = actualTypeArguments;
        this.ownerType = ownerType;
        this.rawType = rawType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return actualTypeArguments;
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GenericType)) {
            return false;
        }
        GenericType other = (GenericType) o;
        return Arrays.equals(actualTypeArguments, other.actualTypeArguments)
                && Objects.equals(ownerType, other.ownerType)
                && Objects.equals(rawType, other.rawType);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(actualTypeArguments) * 31 * 31 + Objects.hashCode(ownerType) * 31 + Objects.hashCode(rawType);
    }
}
