package app.pk;

import app.syverio.NortaLioState;

/** Reads the code of a PK match state, however the presenter hands it over; 0 when there is none. */
public class PkStates {

    public static int toCode(Object state) {
        if (state instanceof Integer) {
            return (Integer) state;
        }
        if (state instanceof NortaLioState) {
            Integer code = ((NortaLioState) state).stateRef.get();
            return code == null ? 0 : code;
        }
        return 0;
    }
}
