/*
 * Base fragment for tabbed activity pages; it holds the listener that is told about tab state and
 * the index of this page's tab.
 */
package com.beldetia.market.fragment;

import com.beldetia.user.fra.BaseFra;

import java.nio.charset.StandardCharsets;

public abstract class ActivityFragmentBase extends BaseFra  {

  public StateListener listener;

  public int tabIndex;

  static {
    // decoded but not used
    xorDecode(new byte[]{-18, 55, -1, 61, -22, 16, -22, 44, -1, 38, -3, 38, -1, 54, -44, 38, -17}, new byte[]{-117, 79});
    xorDecode(new byte[]{46, 32, 63, 42, 42, 7, 63, 61, 38, 40, 39, 57, 63, 61, 20, 49, 47}, new byte[]{75, 88});
  }

  // XORs the data in place with the repeating key and reads it as UTF-8
  private static String xorDecode(byte[] data, byte[] key) {
    // Each call overwrites data in place; k wraps to 0 at the key length, so a 2-byte key repeats
    // across longer data.
    for (int i = 0, k = 0; i < data.length; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    return new String(data, StandardCharsets.UTF_8);
  }

  /**
   * The tab strip that hosts this page: told when the page's tab indicator is to show or hide.
   */
  public interface StateListener {
    void updateTabFlag(boolean showIndicator, int position);
  }
}
