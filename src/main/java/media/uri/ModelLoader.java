package media.uri;

import data.LoadData;
import media.fetch.DataFetcher;

/**
 * Turns a model of type T into the data of type Y that an image load reads. A loader implements
 * one of the two forms: load hands back the cache key with the fetcher, buildLoadData the fetcher
 * alone; each form is derived from the other.
 */
public interface ModelLoader<T, Y> {

    default LoadData<Y> load(T model, int width, int height) {
        DataFetcher<Y> fetcher = buildLoadData(model, width, height);
        return fetcher == null ? null : new LoadData<>(model, fetcher);
    }

    default DataFetcher<Y> buildLoadData(T model, int width, int height) {
        LoadData<Y> data = load(model, width, height);
        return data == null ? null : data.fetcher;
    }
}
