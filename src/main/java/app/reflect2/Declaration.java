package app.reflect2;

public interface Declaration<T> extends KClassifier, Annotated {
}
