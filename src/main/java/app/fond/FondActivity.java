/*
 * Reads a JSON string passed in the launching Intent and turns it into the rows of an inherited
 * selection screen. readLaunchFlag stores the extra in payload before delegating to the parent,
 * and onCreate calls it after setContentView and before parsing, so payload is set by the time the
 * JSON is read. Each broadcast entry becomes its own type-0 FondItem, while all tags are gathered
 * into one type-1 FondItem appended last. The parent's allItems list is then handed to the
 * parent's adapter.
 */
package app.fond;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;

import com.beldetia.homepage.bo.FondBroadcastBo;
import com.beldetia.homepage.bo.FondTagBo;
import com.plusme.live.R;

import app.fond.model.FondItem;
import json.JsonMapper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FondActivity extends FondSelectActivity {

    /**
     * Intent extra key under which the JSON payload is read; its value is built once in the static
     * initializer below.
     */
    public static final String EXTRA_PAYLOAD;

    static {
        byte[] encoded = {};
        byte[] key = {(byte) 0x38, (byte) 0x27};
        int encodedSize = encoded.length;
        int keySize = key.length;
        // Each byte is XORed with the key byte at index i modulo the key length, so the two-byte
        // key repeats cyclically along the array.
        for (int i = 0; i < encodedSize; i++) {
            int j = i % keySize;
            if (j >= keySize) {
                j = 0;
            }
            encoded[i] = (byte) (encoded[i] ^ key[j]);
        }
        EXTRA_PAYLOAD = new String(encoded, StandardCharsets.UTF_8);
    }

    /**
     * Raw JSON text from the launching Intent; it is null when the Intent lacks the extra, and
     * onCreate then skips parsing.
     */
    public String payload;

    @Override
    public boolean readLaunchFlag() {
        Intent intent = getIntent();
        if (intent != null) {
            payload = intent.getStringExtra(EXTRA_PAYLOAD);
        }
        return super.readLaunchFlag();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dx);
        // Runs after the parent's onCreate and before the parsing below, because it is what fills
        // payload.
        readLaunchFlag();
        initViews();

        byte[] encoded = {};
        XorCodec codec = ChatUtils.decoderE;
        codec.decode(encoded, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        // Any JSON or mapping failure is caught and only logged, so the screen stays open; items
        // already appended to allItems are then not passed to the adapter by this method.
        try {
            if (!TextUtils.isEmpty(payload)) {
                JSONObject jsonObject = new JSONObject(payload);

                JSONObject interestsObj = jsonObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));

                // Without the nested object nothing is added and the adapter is not refreshed.
                if (interestsObj != null) {
                    JSONArray brodcastsArray = interestsObj.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                    JsonMapper.JsonArrayList<FondBroadcastBo> broadcastBos = new JsonMapper.JsonArrayList<FondBroadcastBo>(brodcastsArray, FondBroadcastBo.class);
                    // One row per broadcast: for three broadcasts, three type-0 items, each
                    // holding a single entry, are appended in order.
                    for (int m = 0; m < broadcastBos.size(); m++) {
                        FondBroadcastBo broadcastBo = broadcastBos.get(m);
                        FondItem item = new FondItem();
                        item.type = 0;
                        item.broadcasts.add(broadcastBo);
                        allItems.add(item);
                    }

                    byte[] tagNameEncoded = {};
                    byte[] tagNameKey = {(byte) 0xeb, (byte) 0x97};
                    // Fixed eight-step loop that XORs each byte with the alternating two-byte key
                    // to build the name of the tags array.
                    for (int i = 0, j = 0; i < 8; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        tagNameEncoded[i] = (byte) (tagNameEncoded[i] ^ tagNameKey[j]);
                    }

                    JSONArray tagsArray = interestsObj.optJSONArray(new String(tagNameEncoded, StandardCharsets.UTF_8));

                    JsonMapper.JsonArrayList<FondTagBo> tagBos = new JsonMapper.JsonArrayList<FondTagBo>(tagsArray, FondTagBo.class);
                    // Every tag goes into this single type-1 item, which is appended after all
                    // broadcast rows.
                    FondItem tagFondItem = new FondItem();

                    // selectedTagBos gathers the tags whose access_select_status(0, 1) call
                    // returns 1; both lists stay local to this method.
                    List<FondTagBo> selectedTagBos = new ArrayList<FondTagBo>();
                    List<FondTagBo> unselectTagBos = new ArrayList<FondTagBo>();
                    tagFondItem.type = 1;
                    for (int n = 0; n < tagBos.size(); n++) {
                        FondTagBo tagBo = tagBos.get(n);
                        tagFondItem.tags.add(tagBo);
                        if (tagBo.access_select_status(0, 1) == 1) {
                            selectedTagBos.add(tagBo);
                        }
                    }
                    allItems.add(tagFondItem);
                    // The adapter receives the whole allItems list and is told to redraw
                    // everything.
                    adapter.setData(allItems);
                    adapter.notifyDataSetChanged();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
