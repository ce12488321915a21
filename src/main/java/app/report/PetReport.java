package app.report;

import app.util.StatsReporter;

/**
 * Reports what the user does with a pet: the action taken and the state it leaves the pet in.
 */
public final class PetReport {

    private PetReport() {
    }

    public static final class Sender {
        public static final Sender INSTANCE = new Sender();

        private Sender() {
        }

        public void report(String petId, int action, int state) {
            StatsReporter.report("pet", String.valueOf(action), String.valueOf(state), petId == null ? "" : petId);
        }
    }
}
