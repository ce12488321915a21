package app.banner6;

import app.stream.MetricsReporter;

import java.nio.charset.StandardCharsets;

public final class TaskConfig extends MetricsReporter {

  public static final int DEFAULT_TYPE = 0;

  public TaskConfig() {
    super(xorDecode(new byte[] {}, new byte[] {-32, -111}), false, true);
  }

  /** XORs the data in place with the repeating key and reads the result as UTF-8. */
  private static String xorDecode(byte[] data, byte[] key) {
    for (int i = 0, k = 0; i < data.length; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    return new String(data, StandardCharsets.UTF_8);
  }
}
