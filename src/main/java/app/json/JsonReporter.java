/*
 * Holds event strings computed once at class load, and sends statistics events whose payload is a
 * one-field JSON object. sendJsonField builds that object from a single value and passes it, with
 * the event type and name, to StatsReporter.report.
 */
package app.json;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;
import app.util.StatsReporter;

public class JsonReporter {
    /**
     * Every string from here to encodedStringR is computed once, when the class is first
     * initialized, by CryptoTables.decodeViaL from a data array and a key array.
     */
    public static String encodedStringA = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    public static String encodedStringB = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    public static String encodedStringC = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    public static String encodedStringD = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    public static String encodedStringE = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    public static String encodedStringF = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    public static String encodedStringG = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    public static String encodedStringH = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    public static String encodedStringI = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    public static String encodedStringJ = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    public static String encodedStringK = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    public static String encodedStringL = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    public static String encodedStringM = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    public static String encodedStringN = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    public static String encodedStringO = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    public static String encodedStringP = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    public static String encodedStringQ = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    public static String encodedStringR = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});

    // The event names and values the party music controls report, read off the strings above
    public static String eventName = encodedStringA;
    /**
     * The fields below form name and value pairs for the previous, play, pause and next events.
     * Each pair copies references from the strings above at class initialization, so later
     * reassigning an encodedString field does not change the alias.
     */
    public static String eventAction = encodedStringB;
    public static String prevEventName = encodedStringC;
    public static String prevEventValue = encodedStringD;
    public static String playEventName = encodedStringE;
    public static String playEventValue = encodedStringF;
    public static String pauseEventName = encodedStringG;
    public static String pauseEventValue = encodedStringH;
    public static String nextEventName = encodedStringI;
    public static String nextEventValue = encodedStringJ;

    /**
     * Reports on every call: a JSON failure does not stop the report, it only replaces the payload
     * with an empty string.
     */
    public static void sendJsonField(String eventType, String eventName, String value) {
        String jsonString;
        JSONObject jsonObj = new JSONObject();
        try {
            // XOR-decode the JSON key with a repeating key
            byte[] obfuscated = {};
            byte[] xorKey = {-8, -125};
            int length = obfuscated.length;
            int keyLength = xorKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                obfuscated[index] ^= xorKey[keyIndex];
                index++;
                keyIndex++;
            }
            // With org.json, putting a null value stores no mapping, so a null value is reported
            // as the empty object "{}".
            jsonObj.put(new String(obfuscated, StandardCharsets.UTF_8), value);
            jsonString = jsonObj.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
            jsonString = "";
        }

        // Reached on both the success and the failure path, so a failed encoding still sends the
        // event with an empty payload.
        StatsReporter.report(eventType, eventName, jsonString);
    }
}
