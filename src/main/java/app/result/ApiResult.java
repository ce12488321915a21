/*
 * Plain holder for a response's code, message, url and untyped data.
 */
package app.result;

public class ApiResult {
    public int code;
    public String message;
    public String url;
    public Object data;

}
