/*
 * Turns java.net.URL models into input streams by passing them through media.uri.UrlLoader to a UrlModel
 * loader. The factory obtains that loader from the registry with explicit type arguments on each
 * build and holds no state to tear down.
 */
package app.glide.loader;

import android.content.Context;

import media.uri.LoaderRegistry;
import media.uri.ModelLoader;
import media.uri.ModelLoaderFactory;
import media.uri.UrlModel;

import java.io.InputStream;
import java.net.URL;

/**
 * A simple model loader for loading model as {@link URL}s and passing them to a wrapped {@link
 * ModelLoader} for {@link UrlModel}s
 */
public class UrlLoader extends media.uri.UrlLoader<InputStream> {


  public UrlLoader(ModelLoader<UrlModel, InputStream> urlLoader) {
    super(urlLoader);
  }

  /**
   * Factory for loading {@link InputStream}s from {@link java.net.URL}s using a {@link
   * UrlLoader}.
   */
  public static class UrlLoaderFactory implements ModelLoaderFactory<URL, InputStream> {

    @Override
    public ModelLoader<URL, InputStream> build(Context context, LoaderRegistry registry) {
      return new UrlLoader(registry.<UrlModel, InputStream>build(UrlModel.class,
          InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

}
