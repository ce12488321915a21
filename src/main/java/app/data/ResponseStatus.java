/*
 * Plain holder pairing a numeric status code with its message text.
 */
package app.data;

public class ResponseStatus {
    public int code;
    public String message;

    public ResponseStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
