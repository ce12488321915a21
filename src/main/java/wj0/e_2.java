package wj0;

import java.util.Arrays;

// In-memory byte buffer: bytes are appended at the end, d counts the bytes it holds.
public final class e_2 {

    public byte[] a = new byte[32];
    public long d;

    // Makes room for byteCount more bytes
    private void require(int byteCount) {
        long needed = d + byteCount;
        if (needed > a.length) {
            a = Arrays.copyOf(a, (int) Math.max(needed, a.length * 2L));
        }
    }

    // Appends the int big-endian, as four bytes
    public final e_2 V(int i) {
        require(4);
        int pos = (int) d;
        a[pos] = (byte) ((i >>> 24) & 255);
        a[pos + 1] = (byte) ((i >>> 16) & 255);
        a[pos + 2] = (byte) ((i >>> 8) & 255);
        a[pos + 3] = (byte) (i & 255);
        d += 4;
        return this;
    }

    // Moves every byte of source to the end of this buffer, leaving source empty; returns the count moved
    public final long u(e_2 source) {
        long byteCount = source.d;
        require((int) byteCount);
        System.arraycopy(source.a, 0, a, (int) d, (int) byteCount);
        d += byteCount;
        source.d = 0;
        return byteCount;
    }
}
