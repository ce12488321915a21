/*
 * Parses a pet summary from JSON whose keys come from CryptoTables.codec, keeping the pet id and a
 * parsed PetInfo. The rank and both lists are attached to that PetInfo, while the id stays on the
 * summary.
 */
package app.live.gift;

import com.galvatix.video.chat.presenter.pet.viewmodel.PetViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CryptoTables;

public class PetSummary {
    public int petId;
    public PetViewModel.PetInfo petInfo;
    public List<PetViewModel.PetShopItem> skills;
    public List<PetViewModel.PetTask> items;

    public static PetSummary parse(JSONObject obj) {
        PetSummary s = new PetSummary();
        s.petId = obj.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        int rank = obj.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        JSONArray tags = obj.optJSONArray(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        List<String> tagList = new ArrayList<>();
        if (tags != null && tags.length() > 0) {
            int len = tags.length();
            for (int i = 0; i < len; ++i) {
                tagList.add(tags.optString(i));
            }
        }
        s.petInfo = PetViewModel.PetInfo.parse(obj.optJSONObject(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
        // Assigned after PetInfo.parse, so it replaces any rank that parse set; a missing rank key
        // gives 0.
        s.petInfo.rank = rank;
        s.skills = PetViewModel.PetShopItem.parseList(obj.optJSONArray(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
        s.items = PetViewModel.PetTask.parseList(obj.optJSONArray(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
        // These are the same list objects, so the summary and its PetInfo each see changes made
        // through the other.
        s.petInfo.shopItems = s.skills;
        s.petInfo.tasks = s.items;
        return s;
    }
}
