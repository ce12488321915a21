/*
 * Generic triple of three nullable values with value semantics; its fields are final. equals
 * compares each field with ObjectsCompat.equals. hashCode XORs the three field hashes, with null
 * counting as zero. toString joins the three values with spaces between a decoded prefix and
 * suffix.
 */
package app.payment5;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Triple2<F, S, T> {
  @Nullable
  public final F first;

  @Nullable
  public final S second;

  @Nullable
  public final T third;

  public Triple2(@Nullable F first, @Nullable S second, @Nullable T third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public boolean equals(Object o) {
  // instanceof ignores type arguments, so triples with equal fields are equal whatever their
  // declared generic types, and null is never equal.
  if (!(o instanceof Triple2)) {
    return false;
  } else {
    Triple2 other = (Triple2)o;
    boolean same;
    // ObjectsCompat.equals treats two nulls as equal, so an all-null triple equals any other
    // all-null triple.
    if (ObjectsCompat.equals(other.first, this.first) && ObjectsCompat.equals(other.second, this.second) && ObjectsCompat.equals(other.third, this.third)) {
      same = true;
    } else {
      same = false;
    }

    return same;
  }
}

    @Override
    public int hashCode() {
      int firstHash;
      if (this.first == null) {
        firstHash = 0;
      } else {
        firstHash = this.first.hashCode();
      }

      int secondHash;
      if (this.second == null) {
        secondHash = 0;
      } else {
        secondHash = this.second.hashCode();
      }

      int thirdHash;
      if (this.third == null) {
        thirdHash = 0;
      } else {
        thirdHash = this.third.hashCode();
      }

      // Equal triples get equal hashes, as equals requires. XOR ignores order, though: swapping
      // first and second keeps the hash, and field hashes 5, 5 and 0 combine to 0.
      return firstHash ^ secondHash ^ thirdHash;
    }

    @NonNull
    @Override
    public String toString()
    {
      StringBuilder builder = new StringBuilder();
      // XOR-decodes the obfuscated prefix
      byte[] prefix = {};
      byte[] prefixKey = {126, 118};
      int prefixLength = prefix.length;
      int prefixKeyLength = prefixKey.length;
      int index = 0;
      int keyIndex = 0;
      while (index < prefixLength) {
        if (keyIndex >= prefixKeyLength) {
          keyIndex = 0;
        }
        prefix[index] ^= prefixKey[keyIndex];
        index++;
        keyIndex++;
      }
      Charset charset = StandardCharsets.UTF_8;
      // String.valueOf renders a null field as the text null, so toString does not throw on empty
      // fields.
      StringBuilder result = builder.append(new String(prefix, charset)).append(String.valueOf(this.first)).append(" ")
              .append(String.valueOf(this.second)).append(" ").append(String.valueOf(this.third));
      // XOR-decodes the obfuscated suffix
      byte[] suffix = {-110};
      byte[] suffixKey = {-17, -45};
      int suffixLength = suffix.length;
      int suffixKeyLength = suffixKey.length;
      int suffixIndex = 0;
      int suffixKeyIndex = 0;
      while (suffixIndex < suffixLength) {
        if (suffixKeyIndex >= suffixKeyLength) {
          suffixKeyIndex = 0;
        }
        suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
        suffixIndex++;
        suffixKeyIndex++;
      }
      Charset suffixCharset = StandardCharsets.UTF_8;
      return result.append(new String(suffix, suffixCharset)).toString();
    }
}
