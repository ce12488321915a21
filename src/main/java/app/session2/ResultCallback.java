/*
 * Generic callback that receives either an ErrorInfo or a typed result.
 */
package app.session2;

import errors.ErrorInfo;

public interface ResultCallback<RESULT> {
    void onError(ErrorInfo error);

    void onResult(RESULT result);
}
