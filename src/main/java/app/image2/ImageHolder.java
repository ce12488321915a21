/*
 * Mutable record of a loaded image: bitmap, byte buffer, byte count, url, index and a lock object.
 */
package app.image2;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class ImageHolder {
  public Bitmap bitmap;
  public ByteBuffer buffer;
  public int byteCount;
  public String url = "";
  public int index = -1;
  public final Object lock = new Object();
}
