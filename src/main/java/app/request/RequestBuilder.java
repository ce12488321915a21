/*
 * Collects query parameters and turns the request into a CallExecutor. addParam creates an
 * insertion-ordered map in threadCache on first use; build appends its entries to url as key=value
 * pairs and wraps url, config, the parameter map and headers in a DefaultHttpRequest.
 */
package app.request;

import app.dao.query.AbstractQuery;
import app.dao.query.Query;
import app.network2.CallExecutor;
import app.network2.DefaultHttpRequest;

import dao.ComponentHost;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RequestBuilder extends CachedRequest {

    /**
     * A builder holds its parameter map in threadCache: its query runs url with the parameter
     * values in the order they were added.
     */
    @Override
    public AbstractQuery createInstance() {
        Map params = (Map) threadCache;
        String[] values = params == null ? new String[0] : (String[]) params.values().toArray(new String[0]);
        return new Query.Builder<>((ComponentHost) config, url, values).createInstance();
    }

    /**
     * Parameters appear in the URL in the order first added; a repeated key keeps its first
     * position but takes the latest value.
     */
    public RequestBuilder addParam(String key, String value) {
        if (threadCache == null) {
            threadCache = new LinkedHashMap<>();
        }
        ((Map) threadCache).put(key, value);
        return this;
    }

    public CallExecutor build() {
        Map params = (Map) threadCache;
        if (params != null) {
            String real = url;
            StringBuilder sb = new StringBuilder();
            sb.append(real);
            sb.append("?");

            if (params != null && !params.isEmpty()) {
                for (String key : (Set<String>) params.keySet()) {
                    sb.append(key);
                    sb.append("=");
                    sb.append((String) params.get(key));
                    sb.append("&");
                }
            }

            // 去掉末尾多余的 '&'（没有参数时去掉 '?'）
            url = sb.deleteCharAt(sb.length() - 1).toString();
        }

        DefaultHttpRequest request = new DefaultHttpRequest(url, config, (Map) threadCache, (Map) headers);
        return new CallExecutor(request);
    }
}
