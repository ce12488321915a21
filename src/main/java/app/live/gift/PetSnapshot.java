/*
 * Parses the fullest pet record from JSON: an id, a rank, a tag list, a PetInfo, two item lists
 * and a nested stats object. The rank, the stats and both lists are then attached to the PetInfo,
 * while the id and tags stay on the snapshot only.
 */
package app.live.gift;

import com.galvatix.video.chat.presenter.pet.viewmodel.PetViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CryptoTables;

public class PetSnapshot {
    public int petId;
    public List<String> tags;
    public PetViewModel.PetInfo petInfo;
    public List<PetViewModel.PetShopItem> skills;
    public List<PetViewModel.PetTask> items;

    public static PetSnapshot parse(JSONObject obj) {
        PetSnapshot snap = new PetSnapshot();
        snap.petId = obj.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        int rank = obj.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        JSONArray tagsJson = obj.optJSONArray(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        List<String> tags = new ArrayList<>();
        // A missing or empty array leaves tags as an empty list rather than null; each element is
        // read with optString.
        if (tagsJson != null && tagsJson.length() > 0) {
            int len = tagsJson.length();

            for (int i = 0; i < len; ++i) {
                tags.add(tagsJson.optString(i));
            }
        }

        snap.tags = tags;
        snap.petInfo = PetViewModel.PetInfo.parse(obj.optJSONObject(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
        // Assigned after PetInfo.parse, so it overwrites any rank that parse set.
        snap.petInfo.rank = rank;
        snap.skills = PetViewModel.PetShopItem.parseList(obj.optJSONArray(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
        snap.items = PetViewModel.PetTask.parseList(obj.optJSONArray(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
        JSONObject detail = obj.optJSONObject(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        // A PetStats is always attached, so petInfo.detail is set even when the detail object is
        // absent; in that case its fields stay 0.
        PetStats stats = new PetStats();
        if (detail != null) {
            stats.happiness = detail.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            stats.energy = detail.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            stats.lastUpdate = detail.optLong(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        }
        snap.petInfo.detail = stats;
        // These are the same list objects as on the snapshot, so changes through either side are
        // seen by both.
        snap.petInfo.shopItems = snap.skills;
        snap.petInfo.tasks = snap.items;
        return snap;
    }
}
