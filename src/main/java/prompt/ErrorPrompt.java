package prompt;

import app.factory.ErrorCodeHandler;

/** Shows the message of a failed request with the server's error code. */
public final class ErrorPrompt {

    private ErrorPrompt() {
    }

    public static void show(int code, ErrorCodeHandler handler, int messageId) {
        handler.show(messageId, new ErrorCodeHandler.ErrorCode2(code));
    }
}
