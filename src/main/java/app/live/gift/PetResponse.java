/*
 * Parses the same pet data as PetInfo, and also reads a top-level count, all with keys from
 * CryptoTables.tableL.decode. The rank is read from the top level and set on the nested info after
 * that info is parsed. The shop item and task lists are shared between this response and its info.
 */
package app.live.gift;

import com.galvatix.video.chat.presenter.pet.viewmodel.PetViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CryptoTables;

public class PetResponse
{
public int count;
public List<PetViewModel.PetTask> equips;
public PetViewModel.PetInfo info;
public List<PetViewModel.PetShopItem> skills;

public PetResponse() {
    super();
}

public static PetResponse parse(final JSONObject jsonObject) {
    final PetResponse petResponse = new PetResponse();

    // optInt yields 0 when the key is missing or the value cannot be read as a number.
    petResponse.count = jsonObject.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]));
    final int optInt = jsonObject.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]));
    final JSONArray optJSONArray = jsonObject.optJSONArray(CryptoTables.tableL.decode(new byte[0], new byte[0]));
    final ArrayList<String> list = new ArrayList<String>();
    if (optJSONArray != null && optJSONArray.length() > 0) {
        for (int i = 0; i < optJSONArray.length(); ++i) {
            list.add(optJSONArray.optString(i));
        }
    }
    (petResponse.info = PetViewModel.PetInfo.parse(jsonObject.optJSONObject(CryptoTables.tableL.decode(new byte[0], new byte[0])))).rank = optInt;
    petResponse.skills = PetViewModel.PetShopItem.parseList(jsonObject.optJSONArray(CryptoTables.tableL.decode(new byte[0], new byte[0])));
    final List<PetViewModel.PetTask> list2 = petResponse.equips = PetViewModel.PetTask.parseList(jsonObject.optJSONArray(CryptoTables.tableL.decode(new byte[0], new byte[0])));
    // From here on, info.shopItems is the same list as skills and info.tasks the same list as
    // equips, so a change through one field shows through the other.
    petResponse.info.shopItems = petResponse.skills;
    petResponse.info.tasks = list2;
    return petResponse;
}
}
