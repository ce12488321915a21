package app.wxmessage;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

/** A picture shared as its PNG bytes. */
public class WxImageObject implements WxMediaMessage.MediaObject {
    public static final int TYPE = 2;

    public byte[] imageData;

    public WxImageObject(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            imageData = out.toByteArray();
        }
    }

    @Override
    public int type() {
        return TYPE;
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putByteArray("_wximageobject_imageData", imageData);
    }
}
