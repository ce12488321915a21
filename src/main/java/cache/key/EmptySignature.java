/*
 * A stateless singleton Key that adds nothing to a digest, for use where a key is required but
 * nothing varies.
 */
package cache.key;

import app.transform.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public final class EmptySignature implements Key {
    public static final EmptySignature instance = new EmptySignature();

    // Contributes nothing to the digest
    @Override
    public void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException {
    }
}
