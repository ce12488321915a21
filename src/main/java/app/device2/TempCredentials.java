package app.device2;

/**
 * The temporary keys the upload server hands out for one upload, with the time they start (in the
 * server's clock) and the time they expire, both in seconds.
 */
public class TempCredentials {
    public final String secretId;
    public final String secretKey;
    public final String token;
    public final long startTime;
    public final long expiredTime;

    public TempCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }
}
