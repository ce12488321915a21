package media.uri;

import com.bumptech.glide.load.model.GlideUrl;

import java.net.URL;

/** The address of an image to load over HTTP, as Glide's GlideUrl. */
public class UrlModel extends GlideUrl {

    public UrlModel(String url) {
        super(url);
    }

    public UrlModel(URL url) {
        super(url);
    }
}
