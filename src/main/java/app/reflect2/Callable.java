package app.reflect2;

// A callable declaration: a function or a property
public interface Callable<R> extends Annotated {
   boolean isSuspend();
}
