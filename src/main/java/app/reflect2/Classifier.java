package app.reflect2;

/** A type that classifies values: a class or a type parameter. */
public interface Classifier {
}
