/*
 * Declares a byte sink that is both a v_2 and a WritableByteChannel. Its write methods take bytes,
 * ints, shorts, longs, strings and ByteStrings, and each returns an f_2 so calls can be chained. d
 * exposes the e_2 buffer type behind the sink.
 */
package wj0;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

import okio.ByteString;

import org.jetbrains.annotations.NotNull;

public interface f_2 extends v_2, WritableByteChannel {
    @NotNull
    f_2 I(long value) throws IOException;

    @NotNull
    f_2 R(int value) throws IOException;

    @NotNull
    f_2 b0(long value) throws IOException;

    @NotNull
    e_2 d();

    /**
     * Redeclared so one flush satisfies both v_2 and the channel interface.
     */
    @Override
    void flush() throws IOException;

    @NotNull
    f_2 h0(@NotNull ByteString byteString) throws IOException;

    @NotNull
    f_2 i(long value) throws IOException;

    @NotNull
    f_2 n() throws IOException;

    @NotNull
    f_2 s(@NotNull String string) throws IOException;

    /**
     * Unlike the write methods, u returns a long rather than the sink, so it cannot be chained.
     */
    long u(@NotNull x_2 source) throws IOException;

    @NotNull
    f_2 write(@NotNull byte[] source) throws IOException;

    @NotNull
    f_2 write(@NotNull byte[] source, int offset, int byteCount) throws IOException;

    @NotNull
    f_2 writeByte(int b) throws IOException;

    @NotNull
    f_2 writeInt(int i) throws IOException;

    @NotNull
    f_2 writeShort(int s) throws IOException;
}
