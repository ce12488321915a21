package http;

public class CacheFile {

    // Counts of the response cache that a request reports with its timings.
    public static class RegistrySingleton {
        public String registryName;
        public int entryCount;
        public int hitCount;
        public int missCount;
        public int evictCount;
    }
}
