/*
 * Holds two mutable strings and renders them through describe, which joins codec-decoded text
 * fragments with the two strings placed between them.
 */
package app.payment5;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class TextPair {
  public String first;
  public String second;

  public TextPair(String first, String second)
  {
    this.first = first;
    this.second = second;
  }

  public String describe() {
    StringBuffer buffer = new StringBuffer();
    byte[] prefix = {-86};
    XorCodec codec = CryptoTables.codec;
    // Fragments are decoded and appended in sequence, and second is emitted ahead of first, so the
    // output order is the reverse of the constructor order.
    return buffer
        .append(codec.decode(prefix, new byte[]{}))
        .append(codec.decode(new byte[]{}, new byte[]{}))
        .append(codec.decode(new byte[]{}, new byte[]{}))
        .append(this.second)
        .append(codec.decode(new byte[]{}, new byte[]{}))
        .append(codec.decode(new byte[]{}, new byte[]{}))
        .append(codec.decode(new byte[]{}, new byte[]{}))
        .append(this.first)
        .append(codec.decode(new byte[]{}, new byte[]{}))
        .append(codec.decode(new byte[]{}, new byte[]{}))
        .toString();
  }


}
