package app.cache;

// Whom a request hands its parsed result back to; the request reads the owner off it.
public interface CacheFile {
}
