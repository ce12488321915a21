/*
 * Base class for the work behind one request: doInBackground turns a Response into a
 * result, and onResult or onFailure then receives the outcome. onProgress is an optional hook that
 * does nothing unless a subclass overrides it.
 */
package app.task2;

import okhttp3.Call;
import okhttp3.Response;
public abstract class BackgroundTask<T> {

    /**
     * Shared raw-typed no-op instance: doInBackground returns null and both callbacks ignore their
     * arguments.
     */
    public static BackgroundTask EMPTY = new BackgroundTask() {

        @Override
        public void onResult(Object result) {

        }

        @Override
        public void onFailure(Call originCall, Exception e) {

        }

        @Override
        public Object doInBackground(Response request) throws Exception {
            return null;
        }
    };

    public abstract void onResult(T result);

    public abstract void onFailure(Call originCall, Exception e);

    public abstract T doInBackground(Response request) throws Exception;

    public void onProgress(float progress){

    }
}
