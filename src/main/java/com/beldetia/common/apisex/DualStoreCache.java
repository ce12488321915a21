package com.beldetia.common.apisex;

/**
 * The signing record RequestSigner.signRequest attaches to a message as its task: the id of the
 * entry that signed it and the url it was signed for.
 */
public class DualStoreCache {
    public final String id;
    public final String url;

    public DualStoreCache(String id, String url) {
        this.id = id;
        this.url = url;
    }
}
