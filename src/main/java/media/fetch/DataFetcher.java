package media.fetch;

/** A fetcher of the data of one image load, as Glide's DataFetcher, of the type T it hands Glide. */
public interface DataFetcher<T> extends com.bumptech.glide.load.data.DataFetcher<T> {
}
