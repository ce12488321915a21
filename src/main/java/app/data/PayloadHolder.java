/*
 * Carries a JSON payload together with two counters, total and offset, that travel with it.
 */
package app.data;

import org.json.JSONObject;

public class PayloadHolder {
    public int total;
    public int offset;
    public JSONObject json;
}
