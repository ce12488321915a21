package function;

/** The common type of the function interfaces; R is the type that the function returns. */
public interface FunctionBase<R> {
}
