/*
 * Adapts a java.net.URL model to the UrlModel loader by wrapping it and passing width and height
 * through unchanged.
 */
package media.uri;

import java.net.URL;

import data.LoadData;

public class UrlLoader<T> implements ModelLoader {

    public final ModelLoader<UrlModel, T> glideUrlLoader;

    public UrlLoader(ModelLoader<UrlModel, T> glideUrlLoader) {
        this.glideUrlLoader = glideUrlLoader;
    }

    @Override
    public LoadData load(Object o, int width, int height) {

        // Any model other than a URL fails this cast.
        URL model = (URL)o;
        UrlModel glideUrl = new UrlModel(model);
        return glideUrlLoader.load(glideUrl, width, height);
    }
}
