/*
 * Holds six string values describing one cached resource. Each setter assigns its field unchanged,
 * and CacheInfo.fromJson fills all six from the nested JSON object.
 */
package app.offline;

public class CachedResource {
    public String md5;
    public String name;
    public String path;
    public String url;
    public String etag;
    public String mime;

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }
}
