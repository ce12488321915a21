/*
 * Holds a stream's type, url and token, fixed at construction, plus a name and flags that stay
 * mutable; the no-argument constructor leaves all three fixed fields null.
 */
package app.stream2;

import com.lorbenix.lmlivecorecomponent.room.LMStreamType;

public final class StreamConfig {
    public String name;
    public final LMStreamType streamType;
    public final String url;
    public final String token;
    public int flags;

    public StreamConfig() {
        super();
        this.streamType = null;
        this.url = null;
        this.token = null;
    }

    public StreamConfig(LMStreamType streamType, String url, String token) {
        super();
        this.streamType = streamType;
        this.url = url;
        this.token = token;
    }
}
