/*
 * Applies one list response to UserListCache on the cache's handler. A failure removes the
 * placeholder stored under the key and reports null. A success stores the products as the current
 * list and under the key, then hands the whole map to the callback.
 */
package app.ui13;

import app.remote2.ItemListRequest;

import java.util.LinkedHashMap;

public class ResponseRunnable implements Runnable {
    public final ResponseCallback owner;

    public final int code;
    public final Object result;

    public ResponseRunnable(ResponseCallback outer, int retCode, Object obj){
        owner = outer;
        code = retCode;
        result = obj;
    }

    @Override
    public void run() {
        if (code != 1) {
            // Removing the key lets the next load for it send a new request instead of returning
            // the empty placeholder.
            owner.cache.map.remove(owner.key);

            if (owner.callback != null) {
                owner.callback.onResult(null);
            }
        } else {
            ItemListRequest.ListResult listResult = (ItemListRequest.ListResult) result;
            owner.cache.list = listResult.products;
            // Recreates the map if it was cleared after load put the placeholder in.
            if (owner.cache.map == null) {
                owner.cache.map = new LinkedHashMap<>(); // Map<String, List<Product>>
            }
            owner.cache.map.put(owner.key, owner.cache.list);

            if (owner.callback != null) {
                owner.callback.onResult(owner.cache.map);
            }
        }
    }
}
