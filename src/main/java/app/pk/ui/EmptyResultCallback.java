package app.pk.ui;

import app.media2.ResultCallback;
import app.rendabex.TeamPkControl;

/**
 * The answer to a seat action of the team PK, which nothing waits on: it is only logged.
 */
public class EmptyResultCallback implements ResultCallback {
    public final TeamPkControl control;

    public EmptyResultCallback(TeamPkControl control) {
        this.control = control;
    }

    @Override
    public void onResult(int code, Object data) {
        TeamPkControl.log(control.battleId + " " + code);
    }
}
