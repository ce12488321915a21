/*
 * Reports a social login result: a Summary, or an error code.
 */
package app.social;

import app.payload.Summary;

public interface LoginCallback {
    void onSuccess(Summary summary);

    void onError(int errorCode);
}
