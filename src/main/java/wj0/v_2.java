/*
 * Declares a closeable, flushable byte sink: q takes an e_2 source and a byte count, and e returns
 * an associated y_2.
 */
package wj0;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import com.applovin.impl.sdk.e.y_2;
public interface v_2 extends Closeable, Flushable {
   @Override
   void close() throws IOException;

   @NotNull
   y_2 e();

   @Override
   void flush() throws IOException;

   void q(@NotNull e_2 source, long byteCount) throws IOException;
}
