/*
 * Turns pet JSON from the server into plain data objects and holds five NetworkLiveData channels
 * through which pet results are published as ResultInfo. Each nested class has a static factory
 * that reads fields with the lenient opt* getters of org.json. Every JSON key is produced at
 * runtime by CryptoTables.tableL.decode, so the key text cannot be read here. Missing keys
 * therefore give defaults: empty strings from optString and zero from optInt and optLong, not
 * exceptions. The list factories skip elements that are not JSON objects and never return null, so
 * callers can iterate the result straight away.
 */
package com.galvatix.video.chat.presenter.pet.viewmodel;

import androidx.lifecycle.ViewModel;

import app.live.gift.PetStats;
import app.guard.ResultInfo;
import app.util.CryptoTables;

import com.beldetia.network.NetworkLiveData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PetViewModel extends ViewModel {

    /**
     * Each channel is a separate public holder, so an observer of one pet request (detail, list,
     * task, shop or status) is not notified by results posted to the others.
     */
    public NetworkLiveData<ResultInfo> petDetailLiveData = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> petListLiveData = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> petTaskLiveData = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> petShopLiveData = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> petStatusLiveData = new NetworkLiveData<>();

    /**
     * Mutable holder for one pet, with public fields and no validation. Only some of its fields
     * are filled by parse.
     */
    public static class PetInfo {
        public String id;
        public int type;
        public int stage;
        public int hunger;
        public int happiness;
        public String skin;
        public String nickname;
        /**
         * Read with optLong, so a missing or non-numeric value becomes 0 rather than failing.
         */
        public long createTime;
        public String cover;
        public String title;
        public String subtitle;
        public String banner;

        public String link;
        public int state;
        /**
         * parse never sets detail, tasks, shopItems, banner, state or rank. They stay null or 0
         * unless other code assigns them after parsing.
         */
        public PetStats detail;
        public List<PetTask> tasks;
        public List<PetShopItem> shopItems;
        public int rank;
        public String extra;
        public String tip;
        public String notice;
        public String rule;
        public String level;

        /**
         * =====================================================Factories===================================================
         */
        public static PetInfo parse(JSONObject response) {
            // The object is created before the null check, so a null response still returns a
            // PetInfo whose strings are null and whose numbers are 0, never null itself.
            PetInfo info = new PetInfo();
            if (response != null) {
                response.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                // Every opt* read below tolerates a missing or mistyped key. Absent strings become
                // empty strings and absent numbers become 0, so a partial response still yields a
                // usable object.
                info.id = response.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                info.type = response.optInt(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                info.stage = response.optInt(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                info.hunger = response.optInt(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                info.happiness = response.optInt(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                info.skin = response.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                info.nickname = response.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                // createTime is the only field read as a long. The rest are either int or String,
                // matching their declared types.
                info.createTime = response.optLong(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                info.cover = response.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                info.subtitle = response.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                info.title = response.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                info.tip = response.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                info.rule = response.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                info.notice = response.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                info.link = response.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                info.extra = response.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                info.level = response.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
            }
            return info;
        }
    }

    /**
     * One task entry from a JSON array. Its fields are public and every one of them is filled by
     * parseList.
     */
    public static class PetTask {
        public String name;
        public String icon;
        public String description;
        public String url;
        public int level;
        public int count;
        public int price;
        public int duration;
        public int status;

        /**
         * =====================================================Factories===================================================
         */

        public static List<PetTask> parseList(JSONArray taskList) {
            // A null or empty array returns a fresh mutable empty list, so callers never get null
            // and may add to the result.
            if (taskList == null || taskList.length() <= 0) {
                return new ArrayList<>();
            }

            List<PetTask> list = new ArrayList<>();
            for (int i = 0; i < taskList.length(); i++) {
                // A new PetTask is made per index, but it is added only if the whole read inside
                // the try succeeds.
                PetTask task = new PetTask();
                try {
                    // getJSONObject throws JSONException when the element at i is not an object.
                    // The catch below then drops that entry, so the result can be shorter than the
                    // array: three elements with a bare number in the middle give a list of two.
                    JSONObject item = taskList.getJSONObject(i);
                    // The key for name comes from decoding the two byte arrays at runtime. The
                    // later keys are decoded the same way on every call.
                    task.name = item.optString(CryptoTables.tableL.decode(new byte[]{(byte) 0xE9, (byte) 0xF0}, new byte[]{(byte) 0x80, (byte) 0x94}));
                    task.icon = item.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                    task.description = item.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                    task.url = item.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                    task.level = item.optInt(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                    task.count = item.optInt(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                    task.price = item.optInt(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                    task.status = item.optInt(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                    task.duration = item.optInt(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                    // Entries are appended in array order, so list positions follow the JSON
                    // order, minus any skipped elements.
                    list.add(task);
                } catch (JSONException e) {
                    // The failure is only logged, and the loop goes on with the next index instead
                    // of aborting the whole parse.
                    e.printStackTrace();
                }
            }

            return list;
        }
    }

    /**
     * Shop entry with the same field set as PetTask. It is parsed by an identical routine, but its
     * key byte arrays differ, so it reads its own JSON keys.
     */
    public static class PetShopItem {
        public String name;
        public String icon;
        public String description;
        public String url;
        public int level;
        public int count;
        public int price;
        public int duration;
        public int status;

        /**
         * =====================================================Factories===================================================
         */

        public static List<PetShopItem> parseList(JSONArray itemList) {
            // Same contract as PetTask.parseList: a null or empty input gives an empty mutable
            // list, never null.
            if (itemList == null || itemList.length() <= 0) {
                return new ArrayList<>();
            }

            List<PetShopItem> list = new ArrayList<>();
            for (int i = 0; i < itemList.length(); i++) {
                PetShopItem shopItem = new PetShopItem();
                try {
                    // A non-object element throws here and is skipped by the catch, so the
                    // returned list keeps only the well-formed entries, in order.
                    JSONObject item = itemList.getJSONObject(i);
                    shopItem.name = item.optString(CryptoTables.tableL.decode(new byte[]{(byte) 0x8F, (byte) 0x9E}, new byte[]{(byte) 0xE6, (byte) 0xFA}));
                    shopItem.icon = item.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                    shopItem.description = item.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                    shopItem.url = item.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                    shopItem.level = item.optInt(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                    shopItem.count = item.optInt(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                    shopItem.price = item.optInt(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                    shopItem.status = item.optInt(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                    shopItem.duration = item.optInt(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                    // The item is added only after all nine fields are read, so a partly read item
                    // never enters the list.
                    list.add(shopItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return list;
        }
    }
}
