package app.download3;

import okhttp3.Response;
/** The outcome of a transfer task: the server's response to it. */
public class TaskResult {
    public Response response;
}
