/*
 * Pairs an integer code with a message, both public and mutable.
 */
package app.model12;

public class CodeMessage {

    public int code;
    public String message;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

}
