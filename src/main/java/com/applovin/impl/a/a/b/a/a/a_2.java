/*
 * Builds a list cell for the mediation debugger from an ad-details object. The constructor fills
 * the inherited text fields d and e once: d joins a.a(), a decoded string and a.b(), and e joins a
 * decoded prefix with a date formatted from a.d(). The icon and color come from fixed resources.
 */
package com.applovin.impl.a.a.b.a.a;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;

import com.applovin.impl.mediation.debugger.ui.d.c_2;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.impl.sdk.utils.g_2;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class a_2 extends c_2 {
  private final Context          o;
  private final com.applovin.impl.a.a.a.a_2 a;

  public a_2(final com.applovin.impl.a.a.a.a_2 adDetails, final Context context) {
    super(c_2.b_2.d);

    this.a = adDetails;
    this.o = context;

    // a and o must be assigned before these calls, because q() and r() read a. Both texts are
    // computed once here and are not rebuilt afterwards.
    d = q();
    e = r();
  }

  @Override
  public int a() {
    // c() always returns true, so this always yields R.drawable.ps and super.g() is never reached.
    return c() ? R.drawable.ps : super.g();
  }

  @Override
  public int b() {
    return g_2.a(R.color.az, o);
  }

  @Override
  public boolean c() {
    return true;
  }

  private SpannedString q() {
    final SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append( a.a());

    // XOR-decode the embedded bytes
    final byte[] data = {};
    final byte[] key = {-89, -119};
    // k walks through the key and wraps to 0 at its length, so byte i is XORed with key[i %
    // key.length].
    for (int i = 0, k = 0; i < data.length; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    builder.append( new String(data, StandardCharsets.UTF_8));

    builder.append( a.b());

    return new SpannedString(builder);
  }

  private SpannedString r() {
    // XOR-decode the embedded bytes
    final byte[] data = {};
    final byte[] key = {8, -72};
    for (int i = 0, k = 0; i < data.length; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }

    // The formatted date follows the decoded prefix directly, with no separator added here.
    final String s = new StringBuilder().append(new String(data, StandardCharsets.UTF_8))
            .append(Utils.getPrettyDate(a.d(), true)).toString();
    return new SpannedString(s);
  }
}
