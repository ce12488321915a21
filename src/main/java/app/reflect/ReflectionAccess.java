package app.reflect;

import app.reflect2.Declaration;

import java.util.Objects;

public class ReflectionAccess {
    public static final ReflectionSupport factory;

    public static final Declaration[] EMPTY_CLASSES;

    static {
        ReflectionSupport impl = null;
        try {
            impl = (ReflectionSupport) Class.forName(
                    "kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException
                | IllegalAccessException e) {
            // Fall back to the default implementation below.
        }
        factory = impl == null ? new ReflectionSupport() : impl;

        EMPTY_CLASSES = new Declaration[0];
    }


    public static Declaration createKClass(Class javaClass) {
        Objects.requireNonNull(factory);
        return new JavaClassDeclaration(javaClass);
    }

}
