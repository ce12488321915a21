/*
 * Opens a named file from the app's assets and hands its stream to the owning ImageLoader2's
 * decodeStream. Along with the stream it passes a key built from a fixed prefix plus the asset
 * name, the load callback and the play callback. It runs as a Runnable. Any exception while
 * opening or parsing goes to the loader's notifyError with the same callback and asset name. If
 * the context or asset manager is null, run() returns without reporting anything.
 */
package media.loader2;

import android.content.Context;
import android.content.res.AssetManager;

import com.opensource.svgaplayer.SVGACache;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class AssetSvgaLoader implements Runnable {
    public final ImageLoader2 parser;

    public final ImageLoader2.LoadCallback callback;

    public final ImageLoader2.PlayCallback listener;

    public final String assetName;


    public AssetSvgaLoader(final ImageLoader2 parser, final String assetName, final ImageLoader2.LoadCallback callback, final ImageLoader2.PlayCallback listener) {
        this.parser = parser;
        this.assetName = assetName;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            // The context is read from the loader each time run() executes, not captured at
            // construction.
            Context context = this.parser.context;
            if (context != null) {
                AssetManager assets = context.getAssets();
                if (assets != null) {
                    // AssetManager.open throws IOException for a missing asset, which lands in the
                    // catch below.
                    InputStream inputStream = assets.open(assetName);
                    if (inputStream != null) {

                        ImageLoader2 loader = this.parser;
                        SVGACache svgaCache = SVGACache.d;

                        StringBuilder sb = new StringBuilder();
                        // XOR-decoded cache key prefix
                        byte[] encoded = {100, 63, 110, 51, 56, 121, 45, 121, 99, 37, 113, 51, 118, 37, 45};
                        byte[] key = {2, 86};
                        int i = 0;
                        int i2 = 0;
                        int length = encoded.length;
                        // The same repeating-key XOR is used here: the key index i2 wraps to 0
                        // after every two bytes.
                        while (i < length) {
                            if (i2 >= key.length) {
                                i2 = 0;
                            }
                            encoded[i] = (byte) (encoded[i] ^ key[i2]);
                            i++;
                            i2++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        StringBuilder prefixed = sb.append(new String(encoded, charset));
                        String str = this.assetName;
                        // The key argument is SVGACache.b applied to the prefix plus the asset
                        // name, and the raw asset name is also passed as the last argument.
                        loader.decodeStream(inputStream, svgaCache.b(prefixed.append(str).toString()), this.callback, true, this.listener, str);

                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing asset, is reported once through notifyError and is
            // not rethrown.
            this.parser.notifyError(e, this.callback, this.assetName);
        }

    }
}
