package job;

/**
 * The states a job's completion can return: PENDING while children still run, or the final state, which
 * may be boxed when it would otherwise be taken for an incomplete one.
 */
public final class JobStates {

    public static final Object PENDING = new Object() {
        @Override
        public String toString() {
            return "COMPLETING_WAITING_CHILDREN";
        }
    };

    /** A final state wrapped so that it is not read as an incomplete one. */
    public static final class Boxed {
        public final Object state;

        public Boxed(Object state) {
            this.state = state;
        }
    }

    private JobStates() {
    }

    public static Object unbox(Object state) {
        return state instanceof Boxed ? ((Boxed) state).state : state;
    }
}
