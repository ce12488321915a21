/*
 * Holds the key, secret, channel, host and region given to the constructor, one public field each.
 */
package app.settings;

import app.ads.query.Logger2;
import app.crypto.XorCodec;

public class ServiceConfig {
    public String appKey = "";
    public String appSecret = "";
    public String channel = "";
    public String host = "";
    public String region = "";

    static {
        byte[] data = {};
        XorCodec codec = Logger2.codec;
        codec.decode(data, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{},
                new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{},
                new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Each argument is stored exactly as passed, with no checks. A null argument therefore
     * replaces the field's empty-string default with null.
     */
    public ServiceConfig(String k, String secret, String ch, String host, String ragion) {
        this.appKey = k;
        this.appSecret = secret;
        this.channel = ch;
        this.host = host;
        this.region = ragion;
    }
}
