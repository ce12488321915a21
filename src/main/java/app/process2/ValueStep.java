/*
 * Completed step carrying the result given to StepQueue.advance; type and key come from the
 * wrapped step, so key lookups still match. The queue argument is not stored.
 */
package app.process2;

public class ValueStep implements StepSource<Object> {

    public final StepSource source;
    public final Object value;

    public ValueStep(StepQueue queue, StepSource source, Object value) {
        this.source = source;
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }

    @Override
    public int getType() {
        return source.getType();
    }

    @Override
    public String getKey() {
        return source.getKey();
    }
}
