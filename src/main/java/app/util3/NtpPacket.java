package app.util3;

import java.nio.charset.StandardCharsets;

public class NtpPacket {
    public long offset;
    public long receivedAt;

    static {
        byte[] text = {};
        byte[] textKey = {-49, 29};
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= textKey.length) {
                k = 0;
            }
            text[i] ^= textKey[k];
        }
        new String(text, StandardCharsets.UTF_8);
    }

    /**
     * Reads an unsigned 32 bit big endian number from the given offset in the buffer.
     */
    public final long readInt32(byte[] buffer, int offset) {
        int c0 = ((int) (buffer[offset]));
        int c1 = ((int) (buffer[offset + 1]));
        int c2 = ((int) (buffer[offset + 2]));
        int c3 = ((int) (buffer[offset + 3]));
        int l = 0x80 == (c0 & 0x80) ? (c0 & 0x7f) + 0x80 : c0;
        long cc0 = ((long) l) << 24;
        int l1 = 0x80 == (c1 & 0x80) ? (c1 & 0x7f) + 0x80 : c1;
        long cc1 = (((long) l1) << 16);
        int l2 = 0x80 == (c2 & 0x80) ? (c2 & 0x7f) + 0x80 : c2;
        long cc2 = (((long) l2) << 8);
        int l3 = 0x80 == (c3 & 0x80) ? (c3 & 0x7f) + 0x80 : c3;
        long cc3 = (long) l3;
        return cc0 + cc1 + cc2 + cc3;
    }

    /**
     * Reads the NTP time stamp at the given offset in the buffer and returns it
     */
    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readInt32(buffer, offset);
        long fraction = readInt32(buffer, offset + 4);
        return ((seconds - 2208988800L) * 1000 + (fraction * 1000L) / 0x100000000L);
    }

    /**
     * Writes the given time in NTP format into the buffer at the given offset.
     */
    public final void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += 2208988800L; // 序列起始与1970-01-01 00:00:00的差值
        int pos = offset;
        int p = pos + 1;
        buffer[pos] = (byte) (seconds >> 24);
        buffer[p] = (byte) (seconds >> 16);
        buffer[++p] = (byte) (seconds >> 8);
        buffer[++p] = (byte) (seconds >> 0);
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[++p] = (byte) (fraction >> 24);
        buffer[++p] = (byte) (fraction >> 16);
        buffer[++p] = (byte) (fraction >> 8);
        // Lowest byte gets a random value
        buffer[++p] = (byte) (Math.random() * 255.0);
    }

}
