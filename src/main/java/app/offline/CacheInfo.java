/*
 * Turns a JSON string into a CacheInfo record, with a nested CachedResource for the optional
 * sub-object. fromJson builds the object and reads each value with an org.json opt* getter. Each
 * key is produced by CryptoTables.decode at the point of use, and the value is stored through the
 * matching setter. The setters do nothing beyond plain assignment, and every field is public, so
 * callers can also write fields directly. Missing or mistyped keys fall back to the opt* defaults
 * (0, empty string, empty list), so a record parsed from sparse input is still filled.
 */
package app.offline;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class CacheInfo {
    /**
     * After fromJson each of these lists is a fresh ArrayList, empty when its key is absent or its
     * value is not a JSON array. Each setter keeps the reference passed in.
     */
    public List<String> hosts;
    public List<String> urls;
    public List<String> paths;
    public List<String> files;
    public List<String> tags;
    public List<String> labels;

    /**
     * fromJson leaves these ints at 0 when the key is missing or not numeric. A numeric string
     * such as "5" is coerced to 5 by optInt.
     */
    public int weight;
    public int depth;
    public int level;
    public int offset;
    public int threshold;
    public int limit;
    public int timeout;
    public int retries;
    public int quota;
    public int version;
    public int pageSize;
    public int pageLimit;
    public int priority;
    public int flags;
    public int retryCount;
    public int maxPages;
    public int pageCount;

    /**
     * These are read with optLong, which truncates a fractional number (3.9 becomes 3) and yields
     * 0 when the key is absent.
     */
    public long updatedAt;
    public long expiresAt;
    public long createdAt;
    public long size;
    public long ttl;
    public long maxSize;

    public boolean enabled;
    public String name;
    /**
     * Stays null unless the JSON holds the nested key with an object value; see the end of
     * fromJson.
     */
    public CachedResource meta;

    public void setSize(long size) {
        this.size = size;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setMaxPages(int maxPages) {
        this.maxPages = maxPages;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Stores the caller's list itself, so later edits to that list are visible through this field.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setPageLimit(int pageLimit) {
        this.pageLimit = pageLimit;
    }

    public void setMeta(CachedResource meta) {
        this.meta = meta;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Returns null for null or empty input. Otherwise it always returns a CacheInfo, even when the
     * text is not valid JSON. In that case the caught exception leaves every field at its Java
     * default: lists null, numbers 0, enabled false, meta null.
     */
    public static CacheInfo fromJson(String json) {
        CacheInfo info = null;
        // TextUtils.isEmpty is true for both null and a zero-length string. Whitespace-only input
        // therefore passes this check and then fails in the JSONObject constructor.
        if (TextUtils.isEmpty(json)) return info;
        info = new CacheInfo();
        try {
            // A parse failure here jumps straight to the catch block, so no setter runs.
            JSONObject obj = new JSONObject(json);
            obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            info.setUpdatedAt(obj.optLong(CryptoTables.decode(new byte[]{}, new byte[]{})));
            info.setExpiresAt(obj.optLong(CryptoTables.decode(new byte[]{}, new byte[]{})));
            info.setCreatedAt(obj.optLong(CryptoTables.decode(new byte[]{}, new byte[]{})));
            obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            info.setVersion(obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            info.setSize(obj.optLong(CryptoTables.decode(new byte[]{}, new byte[]{})));
            info.setName(obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
            obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            info.setTtl(obj.optLong(CryptoTables.decode(new byte[]{}, new byte[]{})));
            obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            info.setPageSize(obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            info.setPageLimit(obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            // Each array is copied element by element into a new list, so an array of three
            // strings yields a list of size 3. A missing key or a non-array value makes
            // optJSONArray return null, and the list stays empty.
            List<String> urls = new ArrayList<>();
            JSONArray array = obj.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // If getString throws JSONException here, parsing stops. Every later field
                    // keeps its default, while fields set above keep the values already read.
                    urls.add(array.getString(i));
                }
            }
            info.setUrls(urls);
            info.setOffset(obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            info.setThreshold(obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            List<String> hosts = new ArrayList<>();
            JSONArray hostArray = obj.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
            if (hostArray != null) {
                for (int i = 0; i < hostArray.length(); i++) {
                    hosts.add(hostArray.getString(i));
                }
            }
            info.setHosts(hosts);
            info.setPriority(obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            info.setLevel(obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            List<String> tags = new ArrayList<>();
            JSONArray tagArray = obj.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
            if (tagArray != null) {
                for (int i = 0; i < tagArray.length(); i++) {
                    tags.add(tagArray.getString(i));
                }
            }
            info.setTags(tags)
            ;
            info.setLimit(obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            info.setTimeout(obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            List<String> files = new ArrayList<>();
            JSONArray fileArray = obj.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
            if (fileArray != null) {
                for (int i = 0; i < fileArray.length(); i++) {
                    files.add(fileArray.getString(i));
                }
            }
            info.setFiles(files);
            info.setRetries(obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            info.setQuota(obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            List<String> paths = new ArrayList<>();
            JSONArray pathArray = obj.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
            if (pathArray != null) {
                for (int i = 0; i < pathArray.length(); i++) {
                    paths.add(pathArray.getString(i));

                }
            }
            info.setPaths(paths);
            info.setWeight(obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            info.setFlags(obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            List<String> labels = new ArrayList<>();
            JSONArray labelArray = obj.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
            if (labelArray != null) {
                for (int i = 0; i < labelArray.length(); i++) {
                    labels.add(labelArray.getString(i));
                }
            }
            info.setLabels(labels);
            info.setDepth(obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            info.setMaxSize(obj.optLong(CryptoTables.decode(new byte[]{}, new byte[]{})));
            // enabled becomes true only when the string form of the looked-up value exactly equals
            // the decoded literal. A JSON boolean is compared as its text, for example "true", and
            // the comparison is case-sensitive.
            info.setEnabled(CryptoTables.decode(new byte[]{}, new byte[]{}).equals(obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{})))
            );
            info.setRetryCount(obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            info.setMaxPages(obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            info.setPageCount(obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
            // has() and the null check work together: a present key whose value is not an object,
            // such as a string or JSON null, leaves meta null rather than creating an empty
            // resource.
            if (obj.has(CryptoTables.decode(new byte[]{}, new byte[]{}))) {
                JSONObject meta = obj.optJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{}));
                if (meta != null) {
                    CachedResource cacheResource = new CachedResource();
                    // optString turns any nested key missing from the object into the empty
                    // string, so every CachedResource field set here is non-null.
                    cacheResource.setUrl(meta.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                    cacheResource.setMime(meta.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                    cacheResource.setMd5(meta.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                    cacheResource.setEtag(meta.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                    cacheResource.setName(meta.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                    cacheResource.setPath(meta.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
                    info.setMeta(cacheResource);
                }
            }
        } catch (JSONException e) {
            // The exception is only printed, and the partly filled info is still returned. Callers
            // cannot tell a parse error from sparse input by the return value alone.
            e.printStackTrace();
        }
        // null is returned only on the empty-input path above.
        return info;
    }
}
