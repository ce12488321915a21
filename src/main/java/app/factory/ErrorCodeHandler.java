package app.factory;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.core.MainApplication;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

/**
 * Tells the user that a request failed: the message of the given string resource, followed by
 * the error code the server or SDK returned, as a toast on the main thread.
 */
public class ErrorCodeHandler {
    public static final ErrorCodeHandler INSTANCE = new ErrorCodeHandler();
    public static final ErrorCodeHandler instance = INSTANCE;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ErrorCodeHandler getInstance() {
        return INSTANCE;
    }

    public static ErrorCodeHandler getINSTANCE() {
        return INSTANCE;
    }

    public static ErrorCodeHandler getContext() {
        return INSTANCE;
    }

    public static ErrorCodeHandler currentContext() {
        return INSTANCE;
    }

    public static ErrorCodeHandler getCacheFile() {
        return INSTANCE;
    }

    public void show(int messageId, ErrorCode code) {
        final String text = ResourceProvider.getInstance().getString(messageId) + " (" + code.code + ")";
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToastText(MainApplication.getInstance(), text, Toast.LENGTH_SHORT);
            }
        });
    }

    /** Shows a message already put together, with the error code after it. */
    public void handle(String message, ErrorCode code) {
        final String text = (message == null ? "" : message) + " (" + code.code + ")";
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToastText(MainApplication.getInstance(), text, Toast.LENGTH_SHORT);
            }
        });
    }

    public void showError(int messageId, ErrorCode code) {
        show(messageId, code);
    }

    public void showMessage(int messageId, ErrorCode code) {
        show(messageId, code);
    }

    public void report(int messageId, ErrorCode code) {
        show(messageId, code);
    }

    /** An error code returned by a request. */
    public static class ErrorCode {
        public final int code;

        public ErrorCode(int code) {
            this.code = code;
        }
    }

    /** An error code returned in a server response. */
    public static class ErrorCode2 extends ErrorCode {
        public ErrorCode2(int code) {
            super(code);
        }
    }

    /** The status a result callback was called with. */
    public static class StatusCode extends ErrorCode {
        public StatusCode(int status) {
            super(status);
        }
    }
}
