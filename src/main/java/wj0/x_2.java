/*
 * Declares a closeable byte source: k takes an e_2 sink and a byte count and returns a long, and e
 * returns a y_2.
 */
package wj0;

import java.io.Closeable;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import com.applovin.impl.sdk.e.y_2;
public interface x_2 extends Closeable {
   @Override
   void close() throws IOException;

   @NotNull
   y_2 e();

   long k(@NotNull e_2 sink, long byteCount) throws IOException;
}
