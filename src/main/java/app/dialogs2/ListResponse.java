/*
 * Wraps the DetailItem list found under one field of a JSON object. SessionRequest stores the
 * result in its tag.
 */
package app.dialogs2;

import java.util.List;

import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class ListResponse {
    public List<DetailItem> details;

    public static ListResponse parseDetails(String jsonStr) {
        ListResponse listResponse = new ListResponse();
        // Every exception is caught and printed, so the method always returns an object. If the
        // text is not valid JSON, or the list field is missing or bad, details stays null.
        try {
            JSONObject json = new JSONObject(jsonStr);
            byte[] buf1 = {};
            byte[] buf2 = {-31, -26};
            XorCodec xorCodec = CryptoTables.tableL;
            json.optString(
                    xorCodec.decode(buf1, buf2)
            );
            json.optString(
                    xorCodec.decode(new byte[] {}, new byte[] {})
            );
            json.optString(
                    xorCodec.decode(new byte[] {}, new byte[] {})
            );
            json.optString(
                    xorCodec.decode(new byte[] {}, new byte[] {})
            );
            listResponse.details = DetailItem.parseList(
                    json.getString(
                            xorCodec.decode(new byte[] {}, new byte[] {})
                    )
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listResponse;
    }
}
