/*
 * Receives availability changes and JSON maps keyed by name or id, each tagged with a slot number.
 */
package app.chat.tip;

import java.util.HashMap;

import org.json.JSONObject;

public interface TipDataListener {
    void onAvailabilityChanged(boolean active);
    void onNamesLoaded(HashMap<String, JSONObject> data, int slot);
    void onIdsLoaded(HashMap<Integer, JSONObject> data, int slot);
}
