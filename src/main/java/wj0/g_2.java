/*
 * Declares a byte source that is both an x_2 and a ReadableByteChannel. It offers reads of fixed
 * byte counts, ints, shorts, longs, byte arrays, ByteStrings and strings in a given charset, plus
 * skipping and a view as an InputStream. d and g both return the e_2 buffer type behind the
 * source.
 */
package wj0;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.ByteString;

import org.jetbrains.annotations.NotNull;

public interface g_2 extends x_2, ReadableByteChannel {
    @NotNull
    byte[] A(long byteCount) throws IOException;

    long C() throws IOException;

    /**
     * G matches upcoming bytes against a p_2 option list, whose encoded trie is built in p_2.a_2,
     * and returns an int.
     */
    int G(@NotNull p_2 options) throws IOException;

    void H(long byteCount) throws IOException;

    @NotNull
    String K(long byteCount) throws IOException;

    @NotNull
    ByteString L(long byteCount) throws IOException;

    @NotNull
    byte[] P() throws IOException;

    boolean S() throws IOException;

    @NotNull
    String Y(@NotNull Charset charset) throws IOException;

    @NotNull
    e_2 d();

    @NotNull
    e_2 g();

    int g0() throws IOException;

    long n0() throws IOException;

    @NotNull
    String p(long limit) throws IOException;

    @NotNull
    InputStream p0();

    byte readByte() throws IOException;

    int readInt() throws IOException;

    short readShort() throws IOException;

    void skip(long byteCount) throws IOException;

    boolean v(long byteCount) throws IOException;

    @NotNull
    String x() throws IOException;
}
