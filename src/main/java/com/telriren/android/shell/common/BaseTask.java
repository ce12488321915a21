package com.telriren.android.shell.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the shell's tasks; failures are reported as an ErrorInfo whose text is a small JSON
 * object with the error's type and message.
 */
public abstract class BaseTask {

    public static ErrorInfo toErrorInfo(Throwable error) {
        return new ErrorInfo(error.getClass().getName(), String.valueOf(error.getMessage()));
    }

    public static class ErrorInfo {
        public final String type;
        public final String message;

        public ErrorInfo(String type, String message) {
            this.type = type;
            this.message = message;
        }

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put("type", type);
                json.put("message", message);
            } catch (JSONException e) {
                return type + ": " + message;
            }
            return json.toString();
        }
    }
}
