package rendabex;

import app.async.MainHandler;
import app.content.MainThreadTask;
import app.media2.ResultCallback;
import app.request16.ProfileRequest;

import com.beldetia.common.http.HttpManager;

/** Loads the PK theme of a PK; its answer is stored in the manager and shown in the PK views. */
public class PkRecordLoader {
    public final PkManager manager;

    public PkRecordLoader(PkManager manager) {
        this.manager = manager;
    }

    public void load(String token) {
        HttpManager.getInstance().send(new ProfileRequest(token, new RecordListener(this)));
    }

    public static class RecordListener implements ResultCallback {
        public final PkRecordLoader owner;

        public RecordListener(PkRecordLoader owner) {
            this.owner = owner;
        }

        @Override
        public void onResult(int state, Object result) {
            MainHandler.post(new MainThreadTask(this, state, result, 28));
        }
    }
}
