package rank;

import app.nortalio.state.NortaLioState;

/** The state of a ranked PK match; it is active once the match counts down or runs. */
public class RankPkState extends NortaLioState {
    public boolean isActive() {
        return status == 1 || status == 2;
    }
}
