package errors;

import app.session2.UniqueIdHolder;

/** An error of a VK request: its code, its message and the API error that caused it. */
public class ErrorInfo extends UniqueIdHolder {
    public int code;
    public String message;
    public ErrorInfo cause;
}
