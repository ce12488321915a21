package app.guard;

/** The result of a request that its live data hands to the observers. */
public class ResultInfo {

    // the request's result code (1 success, 2 failure, 5 cancelled), under both names its observers read
    public int code;
    public int status;
    public int errorCode;
    public int flags;
    public Object message;
    public String errorBody;
    // the request's parsed result, under the names its observers read
    public Object payload;
    public Object data;
}
