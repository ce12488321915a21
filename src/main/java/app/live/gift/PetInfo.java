/*
 * Builds a PetInfo from a JSON object: a rank integer, a nested info object, and two arrays parsed
 * into shop items and tasks. All keys come from CryptoTables.tableL.decode. The parsed lists are
 * stored both on this object and on the nested info, so both refer to the same list objects.
 */
package app.live.gift;

import com.galvatix.video.chat.presenter.pet.viewmodel.PetViewModel;

import java.util.List;

import org.json.JSONObject;

import app.util.CryptoTables;

public class PetInfo
{
public List<PetViewModel.PetTask> equips;
public PetViewModel.PetInfo info;
public List<PetViewModel.PetShopItem> skills;

public PetInfo()
{
    super();
}

public static PetInfo parse(final JSONObject jsonObject) {
    final PetInfo petInfo = new PetInfo();
    final int optInt = jsonObject.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]));
    (petInfo.info = PetViewModel.PetInfo.parse(jsonObject.optJSONObject(CryptoTables.tableL.decode(new byte[0], new byte[0])))).rank = optInt;
    petInfo.skills = PetViewModel.PetShopItem.parseList(jsonObject.optJSONArray(CryptoTables.tableL.decode(new byte[0], new byte[0])));
    // This list is assigned to equips here and to info.tasks two lines below, so both fields hold
    // one list.
    final List<PetViewModel.PetTask> list = petInfo.equips = PetViewModel.PetTask.parseList(jsonObject.optJSONArray(CryptoTables.tableL.decode(new byte[0], new byte[0])));
    petInfo.info.shopItems = petInfo.skills;
    petInfo.info.tasks = list;
    return petInfo;
}
}
