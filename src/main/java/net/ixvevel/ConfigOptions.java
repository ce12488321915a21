package net.ixvevel;

/**
 * Holds a key or key provider, a salt, a validator and a timeout, and reports through isUsable
 * whether these suffice.
 */
public class ConfigOptions {
    public interface Validator {
        boolean validate(ConfigOptions config, Frame2 frame);
    }

    public interface KeyProvider {
        byte[] provide(ConfigOptions config);
    }

    public ConfigOptions parent;
    public byte[] key;
    public KeyProvider keyProvider;
    public byte[] salt;
    public Validator validator;
    public long timeoutMillis;
    public boolean enabled;

    /**
     * True only with a key or provider, a positive timeout and enabled set; for example, key set
     * with timeoutMillis 0 gives false.
     */
    public boolean isUsable() {
        return (null != key || null != keyProvider) &&
            timeoutMillis > 0 && enabled;
    }
}
