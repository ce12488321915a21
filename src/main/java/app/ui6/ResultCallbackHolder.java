package app.ui6;

/**
 * Keyed in the payment component's LifecycleManager, one per activity: a result launcher taking
 * input of type I and answering with output of type O.
 */
public class ResultCallbackHolder<I, O> {
}
