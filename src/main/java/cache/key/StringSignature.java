/*
 * A Key wrapping one non-null string. It feeds the string's UTF-8 bytes into a digest, and
 * equality and hashing follow the string, so signatures built from equal strings are
 * interchangeable.
 */
package cache.key;

import app.text.TextBuilder;
import app.transform.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Objects;

public class StringSignature implements Key {
    public final String signature;

    public StringSignature(String signature) {
        // Null is rejected here with NullPointerException, so the later methods need no null
        // checks.
        Objects.requireNonNull(signature, "Signature cannot be null!");
        this.signature = signature;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException {
        messageDigest.update(this.signature.getBytes("UTF-8"));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class match, so an instance of a subclass never equals one of this class.
        if (o == null || StringSignature.class != o.getClass()) {
            return false;
        }
        return this.signature.equals(((StringSignature) o).signature);
    }

    @Override
    public int hashCode() {
        return this.signature.hashCode();
    }

    @Override
    public String toString() {
        return TextBuilder.appendChars(TextBuilder.newBuilderWith("StringSignature{signature='"), this.signature, '\'', '}');
    }
}
