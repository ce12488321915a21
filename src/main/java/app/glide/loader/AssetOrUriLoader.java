/*
 * Uri loader that supplies two fetchers to BaseUriLoader. One reads an asset path through the
 * application's AssetManager, and the other reads any other Uri through LocalUriFetcher. The base
 * class receives the context and a UrlModel loader, and the factory builds a new instance per call
 * using the UrlModel loader from the registry.
 */
package app.glide.loader;

import android.content.Context;
import android.net.Uri;

import data.LoadData;
import media.fetch.AssetPathFetcher;
import media.fetch.DataFetcher;
import media.fetch.LocalUriFetcher;
import media.uri.BaseUriLoader;
import media.uri.LoaderRegistry;
import media.uri.ModelLoader;
import media.uri.ModelLoaderFactory;
import media.uri.UrlModel;

import java.io.InputStream;

public class AssetOrUriLoader extends BaseUriLoader<InputStream> {

  public AssetOrUriLoader(Context context, ModelLoader<UrlModel, InputStream> urlLoader) {
    super(context, urlLoader);
  }

  @Override
  public LoadData<InputStream> loadAssetPath(Context context,
                                                String assetPath) {
    // Assets come from the application context, not directly from the context passed in.
    return new LoadData<>(assetPath, new AssetPathFetcher(context.getApplicationContext().getAssets(), assetPath));
  }

  @Override
  public LoadData<InputStream> loadFromUri(Context context,
                                              Uri uri) {
    // The caller's context is passed as given, unlike the asset path, which goes through the
    // application context.
    return new LoadData<>(uri, new LocalUriFetcher(context, uri));
  }

  /**
   * Factory for loading {@link InputStream}s from {@link Uri}s using an {@link AssetOrUriLoader}.
   */
  public static class UriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

    @Override
    public ModelLoader<Uri, InputStream> build(Context context, LoaderRegistry registry) {
      return new AssetOrUriLoader(context, registry.build(UrlModel.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

}
