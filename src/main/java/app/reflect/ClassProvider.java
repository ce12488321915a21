package app.reflect;

import app.reflect2.Classifier;

import org.jetbrains.annotations.NotNull;

public interface ClassProvider extends Classifier {
    /** The underlying Java class. */
    @NotNull Class<?> getJClass();
}
