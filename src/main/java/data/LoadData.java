package data;

import media.fetch.DataFetcher;

/**
 * What a model loader hands back for one model: the key the loaded data is cached under and the
 * fetcher that loads it.
 */
public class LoadData<T> {

    public final Object sourceKey;
    public final DataFetcher<T> fetcher;

    public LoadData(Object sourceKey, DataFetcher<T> fetcher) {
        this.sourceKey = sourceKey;
        this.fetcher = fetcher;
    }
}
