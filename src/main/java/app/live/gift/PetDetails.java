/*
 * Builds a pet record from a JSON object whose keys come from CryptoTables.codec. It parses a
 * rank, a PetInfo and two lists, then attaches the rank and lists to that PetInfo.
 */
package app.live.gift;

import com.galvatix.video.chat.presenter.pet.viewmodel.PetViewModel;

import java.util.List;

import org.json.JSONObject;

import app.util.CryptoTables;

public class PetDetails {
    public PetViewModel.PetInfo petInfo;
    public List<PetViewModel.PetShopItem> skills;
    public List<PetViewModel.PetTask> items;

    public static PetDetails parse(JSONObject obj) {
        PetDetails d = new PetDetails();
        int rank = obj.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        d.petInfo = PetViewModel.PetInfo.parse(obj.optJSONObject(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
        // Assigned after PetInfo.parse, so this rank replaces any value that parse left there; a
        // missing rank key gives 0.
        d.petInfo.rank = rank;
        d.skills = PetViewModel.PetShopItem.parseList(obj.optJSONArray(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
        d.items = PetViewModel.PetTask.parseList(obj.optJSONArray(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
        // The same list objects are shared, not copied, so a change made through petInfo is seen
        // through this object too.
        d.petInfo.shopItems = d.skills;
        d.petInfo.tasks = d.items;
        return d;
    }
}
