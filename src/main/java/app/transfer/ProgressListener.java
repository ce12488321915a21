/*
 * Callbacks a task uses to report start, restart, error, success with a typed result, and finish.
 */
package app.transfer;

import com.sobot.chat.core.http.model.SobotProgress;

public interface ProgressListener<T> {

    void onStart(SobotProgress progress);

    void onRestart(SobotProgress progress);

    void onError(SobotProgress progress);

    void onSuccess(T t, SobotProgress progress);

    void onFinish(SobotProgress progress);
}
