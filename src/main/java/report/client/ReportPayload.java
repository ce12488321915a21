/*
 * Carries one report as three strings (key, label, detail), copied from a Builder whose public
 * fields the caller fills before handing it to the constructor. toString builds a readable form by
 * placing text fragments decoded by the shared CosClient.codec before each field value and
 * wrapping each value in single quotes.
 */
package report.client;

import java.nio.charset.StandardCharsets;

import app.cos.net.CosClient;
import app.crypto.XorCodec;

public class ReportPayload {
    public String key;
    public String label;
    public String detail;

    /**
     * Copies the builder's current values; because strings are immutable, assigning new values to
     * the builder later does not change this payload.
     */
    public ReportPayload(Builder builder) {
        this.key = builder.key;
        this.label = builder.label;
        this.detail = builder.detail;
    }

    public static class Builder {
        public String key;
        public String label;
        public String detail;

        public Builder() {
            byte[] data = {};
            byte[] mask = {-29, -44};
            // Same repeating two-byte XOR pass used across the report classes, with j reset to 0
            // at the end of the mask.
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                data[i] ^= mask[j];
            }
            new String(data, StandardCharsets.UTF_8);
        }
    }

    @Override
    public String toString() {
        // codec is a static shared by the report classes; each decode call yields the text placed
        // before the next field.
        XorCodec codec = CosClient.codec;
        return codec.decode(new byte[]{}, new byte[]{}) + (String) null + "'"
                + codec.decode(new byte[]{}, new byte[]{}) + key + "'"
                + codec.decode(new byte[]{}, new byte[]{}) + label + "'"
                + codec.decode(new byte[]{}, new byte[]{}) + detail + "'"
                + codec.decode(new byte[]{}, new byte[]{})
                + (String) null + "'" + codec.decode(new byte[]{}, new byte[]{}) + null + "}";
    }
}
