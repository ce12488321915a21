package app.sync;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;
import record.RecordInfo;

/**
 * The digests of the synced list: the one last saved and the one of the current items; and the
 * file that keeps the saved records, with those last read from it by id.
 */
public class ListStorage {
    public String savedDigest = "";
    public String currentDigest = "";
    public Map<String, RecordInfo> index = new HashMap<>();

    public boolean isChanged() {
        return !currentDigest.equals(savedDigest);
    }

    /** Forgets the records last read, before the file is read again. */
    public void prepare() {
        index = new HashMap<>();
    }

    public String filePath(Context context) {
        return new File(context.getFilesDir(), "sticker_records").getPath();
    }

    public Map<String, RecordInfo> buildIndex(List<RecordInfo> items) {
        Map<String, RecordInfo> map = new HashMap<>();
        if (items != null) {
            for (RecordInfo item : items) {
                map.put(item.id, item);
            }
        }
        return map;
    }

    /** Writes the records under the same keys the reader of the file asks for. */
    public void saveItems(Context context, List<RecordInfo> items) {
        JSONArray array = new JSONArray();
        try {
            for (RecordInfo item : items) {
                JSONObject json = new JSONObject();
                json.put(CryptoTables.xorCodec.decode(new byte[]{-69, 54}, new byte[]{-46, 82}), item.id);
                json.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), item.type);
                json.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), item.iconUrl);
                json.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), item.fileUrl);
                json.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), item.title);
                json.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), item.extra);
                json.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), item.offsetX);
                json.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), item.offsetY);
                json.put(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}), item.order);
                array.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try (FileWriter writer = new FileWriter(filePath(context))) {
            writer.write(array.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        index = buildIndex(items);
    }
}
