/*
 * Holds two JSON object caches, one keyed by name, one by id.
 */
package app.chat.tip;

import java.util.HashMap;

import org.json.JSONObject;

public class TipJsonCache {

    public HashMap<String, JSONObject> cacheByName = new HashMap<>();

    public HashMap<Integer, JSONObject> cacheById = new HashMap<>();
}
