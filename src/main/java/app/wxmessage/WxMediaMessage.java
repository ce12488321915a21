package app.wxmessage;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

/** A message shared to WeChat: title, description, thumbnail and the media it carries. */
public class WxMediaMessage {

    /** The media of a message; its type tells the receiving app how to read it. */
    public interface MediaObject {
        int type();

        void toBundle(Bundle bundle);
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public MediaObject mediaObject;

    public WxMediaMessage(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public int getMessageType() {
        return mediaObject == null ? 0 : mediaObject.type();
    }

    public void setThumbImage(Bitmap bitmap) {
        if (bitmap == null) {
            thumbData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxobject_type", getMessageType());
        bundle.putString("_wxobject_title", title);
        bundle.putString("_wxobject_description", description);
        bundle.putByteArray("_wxobject_thumbdata", thumbData);
        if (mediaObject != null) {
            mediaObject.toBundle(bundle);
        }
    }
}
