/*
 * Wraps one round-trip-time value from a network probe. toString places the value between two
 * strings, each made by XORing a byte array in place with its own repeating two-byte key and
 * reading the result as UTF-8.
 */
package com.lanvitor.rtc.entity;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LVNetworkProbeContent {
    public int rtt;

    /**
     * Stores rtt as given; the field stays public and can be changed later.
     */
    public LVNetworkProbeContent(int rtt) {
        this.rtt = rtt;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        byte[] first = {};
        byte[] firstKey = {71, -59};
        int firstLength = first.length;
        int firstKeyLength = firstKey.length;
        int firstIndex = 0;
        int firstKeyIndex = 0;
        // XOR the bytes with the repeating key
        while (firstIndex < firstLength) {
            if (firstKeyIndex >= firstKeyLength) {
                firstKeyIndex = 0;
            }
            first[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder withRtt = builder.append(new String(first, charset)).append(rtt);
        // This array holds one byte, so the loop runs once and uses only the first key byte.
        byte[] second = {-59};
        byte[] secondKey = {-72, 39};
        int secondLength = second.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            second[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        // The result is the decoded prefix, then rtt, then the decoded suffix.
        return withRtt.append(new String(second, secondCharset)).toString();
    }
}
