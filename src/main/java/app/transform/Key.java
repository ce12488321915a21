/*
 * Value-compared key that feeds its identity into a MessageDigest; encoding may throw.
 */
package app.transform;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public interface Key {
     @Override
     boolean equals(Object o);
     @Override
     int hashCode();
     void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException;
}
