/*
 * Adapts a plain InputStream to the TableNames-based stream decoder by wrapping it with no
 * secondary source. It reports the wrapped decoder's id unchanged.
 */
package app.glide.decode;

import app.resource.Resource;

import app.transform.ResourceDecoder;

import media.uri.TableNames;

import java.io.IOException;
import java.io.InputStream;

/**
 * 输入流资源解码器
 * 将 InputStream 转换为包含 Bitmap 或 GIF 的资源
 */
public class InputStreamResourceDecoder implements ResourceDecoder {
    public final ResourceDecoder<TableNames, GifOrBitmapResource> streamDecoder;

    public InputStreamResourceDecoder(ResourceDecoder<TableNames, GifOrBitmapResource> streamDecoder) {
        this.streamDecoder = streamDecoder;
    }

    @Override
    public Resource decode(Object source, int width, int height) throws IOException {
        // The cast throws ClassCastException for any source that is not an InputStream.
        InputStream is = (InputStream) source;
        TableNames media = new TableNames(is, null);
        return streamDecoder.decode(media, width, height);
    }

    @Override
    public String getId() {
        return streamDecoder.getId();
    }
}
