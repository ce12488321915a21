package sns;

import app.model13.ResultData;

/** A login through a social network's own app or site. */
public class SnsLogin {

    /** Told how a social login ended. */
    public interface SnsLoginListener {
        void onSucceeded(ResultData result);

        void onFailed(ResultData result, String message, int code);
    }
}
