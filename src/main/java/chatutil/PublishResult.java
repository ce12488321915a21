/*
 * Outcome of publishing the local stream: the code the call manager returns (0 on success) and
 * the name of the stream it published or stopped.
 */
package chatutil;

public class PublishResult {
    public final int code;
    public final String streamId;

    public PublishResult(int code, String streamId) {
        this.code = code;
        this.streamId = streamId;
    }
}
