package app.download3;

import http.client.DownloadRequest;

/** The outcome of a transfer task: the server's response to it. */
public class TaskResult {
    public DownloadRequest response;
}
