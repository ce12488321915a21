package app.rendabex;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import app.media2.ResultCallback;
import app.payload.RendaBex;

/**
 * The answer to a request to join the team PK: the control is requesting until it comes, and a
 * PK that the answer holds becomes the control's.
 */
public class JoinResultCallback implements ResultCallback {
    public final TeamPkControl control;

    public JoinResultCallback(TeamPkControl control) {
        this.control = control;
        control.requesting = true;
    }

    @Override
    public void onResult(final int code, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                control.requesting = false;
                if (code == 1 && data instanceof JSONObject) {
                    RendaBex pk = RendaBex.fromJson((JSONObject) data);
                    if (pk != null) {
                        control.pkInfo = pk;
                    }
                    TeamPkControl.log(String.valueOf(data));
                }
            }
        });
    }
}
