package app.reflect;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.reflect2.Declaration;

/** The declaration of a Java class, seen through Kotlin reflection: its class and annotations. */
public class JavaClassDeclaration implements Declaration<Object> {
    public final Class<?> jClass;

    public JavaClassDeclaration(Class<?> jClass) {
        this.jClass = jClass;
    }

    @NotNull
    @Override
    public List<Annotation> getAnnotations() {
        return Arrays.asList(jClass.getAnnotations());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof JavaClassDeclaration && ((JavaClassDeclaration) other).jClass.equals(jClass);
    }

    @Override
    public int hashCode() {
        return jClass.hashCode();
    }

    @Override
    public String toString() {
        return jClass.toString();
    }
}
