/*
 * Loads VIP panel data over HTTP and publishes it through the LiveData fields inherited from
 * BaseVipViewModel. loadVipData sends a TokenRequest; its callback moves parsing onto
 * HandlerThreads.postPrimary, which reads two JSON sections. Depending on vipGroupId it either
 * builds titled groups with parseVipGroups and merges them with mergeVipLists and buildItemMap, or
 * flattens each section into one fixed-title panel. Both paths post package lists, coin lists and
 * possibly a selected right, then set loaded and check pendingTasks. emptyFlag is posted true
 * before the request and false once the response is handled.
 */
package com.beldetia.live.activity.vip.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.media2.ResultCallback;
import app.chat.util.ChatUtils;
import app.util3.HandlerThreads;
import app.async.MainHandler;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.model9.ConfigItem;
import app.model9.TokenChecker;
import app.model9.VipPanelData;
import request2.TokenRequest;
import com.beldetia.common.http.HttpManager;
import com.beldetia.live.activity.vip.data.VipBaseInfo;
import com.beldetia.live.activity.vip.data.VipRightsInfo;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMeVipViewModel extends BaseVipViewModel {

    /**
     * Assigned once, in the static block below, from UTF-8 bytes.
     */
    public static final String textValue;

    // Decoded by XOR with a repeating key.
    static {
        byte[] data = {};
        byte[] key = {7, -80};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            // Resetting keyIndex at the key length makes a two-byte key cover data of any length.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        textValue = new String(data, charset);
    }

    /**
     * Id compared with each parsed right's id to pick the one posted to selectedRight; the default
     * "" only matches a right whose id is also "".
     */
    public String targetId = "";
    public boolean active = false;
    /**
     * Volatile so that a true written on the thread that parses the response is seen by other
     * threads without locking.
     */
    public volatile boolean loaded = false;
    /**
     * Only checked for emptiness in this code; a copy-on-write list lets other threads add tasks
     * while it is being read.
     */
    public final CopyOnWriteArrayList<Runnable> pendingTasks = new CopyOnWriteArrayList<>();

    /**
     * Posts emptyFlag true, then sends one TokenRequest through HttpManager. A vipGroupId of 1
     * selects the grouped format with merging; any other value selects the flattened format.
     * checker is read only in the second path, where it decides which section is searched for
     * targetId. LiveData is updated with postValue, which may be called from any thread and
     * delivers on the main thread.
     */
    public void loadVipData(TokenChecker checker, int vipGroupId) {
        emptyFlag.postValue(true);

        if (vipGroupId == 1) {
            HttpManager.getInstance().execute(new TokenRequest(new ResultCallback() {
                @Override
                public void onResult(int code, Object result) {
                    // A code of 1 counts as success; for any other code nothing is parsed, and
                    // only the emptyFlag post below runs.
                    if (code == 1) {
                        // Parsing is handed to HandlerThreads.postPrimary, so the callback returns
                        // before the response is read.
                        HandlerThreads.postPrimary(new Runnable() {
                            @Override
                            public void run() {
                                if (result instanceof String) {
                                    try {
                                        JSONObject json = new JSONObject((String) result);
                                        // Each JSON field name in this path comes at run time from
                                        // ChatUtils.decoderE.decode applied to two byte arrays.
                                        String firstKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{-87, 90});
                                        JSONObject firstJson = json.optJSONObject(firstKey);
                                        if (firstJson != null) {
                                            String firstModeKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                                            // optInt gives 1 when the field is missing or not a
                                            // number, and mode 1 keeps groups that parseVipGroups
                                            // would otherwise drop.
                                            int firstMode = firstJson.optInt(firstModeKey, 1);
                                            // In this path the first section is parsed with
                                            // secondary set to true, and its groups go to
                                            // secondaryPackageItems.
                                            ArrayList<VipPanelData> firstGroups = parseVipGroups(LiveMeVipViewModel.this, firstMode, true, firstJson.optJSONArray(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})));
                                            secondaryPackageItems.postValue(firstGroups);
                                            // The first section's coins go to primaryCoinItems
                                            // while its groups go to secondaryPackageItems; the
                                            // second section below fills the opposite pair.
                                            MutableLiveData<ArrayList<ConfigItem>> mutableLiveData = primaryCoinItems;
                                            BaseVipViewModel baseVipViewModel = LiveMeVipViewModel.this;
                                            mutableLiveData.postValue(baseVipViewModel.parseCoinItems(firstJson.optJSONArray(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))));
                                        }
                                        String secondKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                                        JSONObject secondJson = json.optJSONObject(secondKey);
                                        // The merged list needs both sections. With only the first
                                        // section, primaryPackageItems and secondaryCoinItems are
                                        // not posted at all.
                                        if (secondJson != null && firstJson != null) {
                                            String firstModeKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                                            int firstMode = firstJson.optInt(firstModeKey, 1);
                                            String firstArrayKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                                            // firstJson is parsed again here instead of reusing
                                            // firstGroups, whose list was already posted, so
                                            // mergeVipLists edits and reorders freshly built
                                            // panels.
                                            ArrayList firstGroups = parseVipGroups(LiveMeVipViewModel.this, firstMode, true, firstJson.optJSONArray(firstArrayKey));
                                            String secondModeKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                                            int secondMode = secondJson.optInt(secondModeKey, 1);
                                            String secondArrayKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                                            ArrayList secondGroups = parseVipGroups(LiveMeVipViewModel.this, secondMode, false, secondJson.optJSONArray(secondArrayKey));
                                            // mergeVipLists returns its first argument after
                                            // changing it in place, so the posted list holds the
                                            // first section's panels, annotated from the second.
                                            primaryPackageItems.postValue(LiveMeVipViewModel.mergeVipLists(LiveMeVipViewModel.this, firstGroups, secondGroups));
                                            MutableLiveData<ArrayList<ConfigItem>> mutableLiveData2 = secondaryCoinItems;
                                            BaseVipViewModel baseVipViewModel2 = LiveMeVipViewModel.this;
                                            mutableLiveData2.postValue(baseVipViewModel2.parseCoinItems(secondJson.optJSONArray(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))));
                                        }
                                        // Set after any well-formed String response, even one that
                                        // holds neither section.
                                        loaded = true;
                                        if (!pendingTasks.isEmpty()) {
                                            // Queued on the main handler only when tasks are
                                            // pending; with an empty list nothing is posted.
                                            MainHandler.post(new androidx.core.widget.b_2(LiveMeVipViewModel.this, 22));
                                        }
                                    } catch (JSONException e) {
                                        // The rethrow leaves the try block, so the emptyFlag post
                                        // just below is skipped for malformed JSON.
                                        throw new RuntimeException(e);
                                    }
                                }
                                // Also reached when result is not a String; then nothing is parsed
                                // and loaded stays unchanged.
                                emptyFlag.postValue(false);
                            }
                        });
                    }
                    // Runs for every callback, including code 1, and does not wait for the
                    // runnable queued above. A successful response therefore posts false twice.
                    emptyFlag.postValue(false);
                }
            }));
        } else {
            HttpManager.getInstance().execute(new TokenRequest(new ResultCallback() {
                @Override
                public void onResult(int code, Object result) {
                    // Unlike the first path, a successful response here posts false only once, at
                    // the end of the queued runnable.
                    if (code != 1) {
                        emptyFlag.postValue(false);
                    } else {
                        HandlerThreads.postPrimary(new Runnable() {
                            @Override
                            public void run() {
                                if (result instanceof String) {
                                    try {
                                        JSONObject json = new JSONObject((String) result);
                                        // Each field name in this path is decoded in place by
                                        // XORing its bytes with a two-byte mask that repeats, then
                                        // read as UTF-8.
                                        byte[] keyBytes1 = {};
                                        byte[] mask1 = {-93, -70};
                                        int index1 = 0;
                                        int maskIndex1 = 0;
                                        while (index1 < 6) {
                                            if (maskIndex1 >= 2) {
                                                maskIndex1 = 0;
                                            }
                                            keyBytes1[index1] ^= mask1[maskIndex1];
                                            index1++;
                                            maskIndex1++;
                                        }
                                        Charset charset = StandardCharsets.UTF_8;
                                        // optJSONObject returns null for a missing or non-object
                                        // field, which skips the whole first section.
                                        JSONObject firstJson = json.optJSONObject(new String(keyBytes1, charset));
                                        if (firstJson != null) {
                                            // The items of every group are gathered into this one
                                            // array in order, so group boundaries and group titles
                                            // are lost.
                                            JSONArray firstRights = new JSONArray();
                                            byte[] keyBytes2 = {};
                                            byte[] mask2 = {-54, 105};
                                            int index2 = 0;
                                            int maskIndex2 = 0;
                                            while (index2 < 14) {
                                                if (maskIndex2 >= 2) {
                                                    maskIndex2 = 0;
                                                }
                                                keyBytes2[index2] ^= mask2[maskIndex2];
                                                index2++;
                                                maskIndex2++;
                                            }
                                            JSONArray firstGroupArray = firstJson.optJSONArray(new String(keyBytes2, charset));
                                            if (firstGroupArray != null) {
                                                // A group whose items field is missing is skipped;
                                                // the others add their entries in order.
                                                for (int i = 0; i < firstGroupArray.length(); i++) {
                                                    JSONObject groupJson = firstGroupArray.optJSONObject(i);
                                                    byte[] keyBytes3 = {};
                                                    byte[] mask3 = {-50, -104};
                                                    int index3 = 0;
                                                    int maskIndex3 = 0;
                                                    while (index3 < 4) {
                                                        if (maskIndex3 >= 2) {
                                                            maskIndex3 = 0;
                                                        }
                                                        keyBytes3[index3] ^= mask3[maskIndex3];
                                                        index3++;
                                                        maskIndex3++;
                                                    }
                                                    JSONArray groupItems = groupJson.optJSONArray(new String(keyBytes3, charset));
                                                    if (groupItems != null) {
                                                        for (int j = 0; j < groupItems.length(); j++) {
                                                            firstRights.put(groupItems.optJSONObject(j));
                                                        }
                                                    }
                                                }
                                            }
                                            // The first section is parsed with secondary false
                                            // here, the opposite of the grouped path.
                                            ArrayList<VipBaseInfo> firstRightsInfos = parseRightsInfos(false, firstRights);
                                            VipPanelData vipPanelData = new VipPanelData();
                                            vipPanelData.items = firstRightsInfos;
                                            // All first-section rights go into a single panel
                                            // titled with the R.string.fxi resource.
                                            vipPanelData.title = ResourceProvider.getInstance().getString(R.string.fxi);
                                            ArrayList<VipPanelData> arrayList = new ArrayList<>();
                                            arrayList.add(vipPanelData);
                                            primaryPackageItems.postValue(arrayList);
                                            // A matching checker means targetId is searched in the
                                            // first section; a non-null checker that does not
                                            // match means the second section (below); a null
                                            // checker means neither. For rights with ids a, b, b
                                            // and targetId b, the first b is posted and the loop
                                            // stops.
                                            if (checker != null && checker.matches()) {
                                                for (int i = 0; i < firstRightsInfos.size(); i++) {
                                                    VipBaseInfo vipBaseInfo = firstRightsInfos.get(i);
                                                    // Only VipRightsInfo entries can be selected; other
                                                    // VipBaseInfo subtypes with the same id are passed
                                                    // over.
                                                    if ((vipBaseInfo instanceof VipRightsInfo) && TextUtils.equals(vipBaseInfo.id, targetId)) {
                                                        selectedRight.postValue((VipRightsInfo) vipBaseInfo);
                                                        break;
                                                    }
                                                }
                                            }
                                            BaseVipViewModel baseVipViewModel = LiveMeVipViewModel.this;
                                            // Here the first section's coins go to
                                            // secondaryCoinItems, the reverse of the grouped path.
                                            MutableLiveData<ArrayList<ConfigItem>> mutableLiveData = baseVipViewModel.secondaryCoinItems;
                                            byte[] keyBytes4 = {};
                                            byte[] mask4 = {112, -128};
                                            int index4 = 0;
                                            int maskIndex4 = 0;
                                            while (index4 < 14) {
                                                if (maskIndex4 >= 2) {
                                                    maskIndex4 = 0;
                                                }
                                                keyBytes4[index4] ^= mask4[maskIndex4];
                                                index4++;
                                                maskIndex4++;
                                            }
                                            JSONArray coinArray = firstJson.optJSONArray(new String(keyBytes4, charset));
                                            mutableLiveData.postValue(baseVipViewModel.parseCoinItems(coinArray));
                                        }
                                        byte[] keyBytes5 = {};
                                        byte[] mask5 = {105, 47};
                                        int index5 = 0;
                                        int maskIndex5 = 0;
                                        while (index5 < 11) {
                                            if (maskIndex5 >= 2) {
                                                maskIndex5 = 0;
                                            }
                                            keyBytes5[index5] ^= mask5[maskIndex5];
                                            index5++;
                                            maskIndex5++;
                                        }
                                        // The second section is read whether or not the first one
                                        // was present.
                                        JSONObject secondJson = json.optJSONObject(new String(keyBytes5, charset));
                                        if (secondJson != null) {
                                            // Built the same way as firstRights: the items of
                                            // every group are flattened in order.
                                            JSONArray secondRights = new JSONArray();
                                            byte[] keyBytes6 = {};
                                            byte[] mask6 = {13, 41};
                                            int index6 = 0;
                                            int maskIndex6 = 0;
                                            while (index6 < 14) {
                                                if (maskIndex6 >= 2) {
                                                    maskIndex6 = 0;
                                                }
                                                keyBytes6[index6] ^= mask6[maskIndex6];
                                                index6++;
                                                maskIndex6++;
                                            }
                                            JSONArray secondGroupArray = secondJson.optJSONArray(new String(keyBytes6, charset));
                                            if (secondGroupArray != null) {
                                                for (int i = 0; i < secondGroupArray.length(); i++) {
                                                    JSONObject groupJson = secondGroupArray.optJSONObject(i);
                                                    byte[] keyBytes7 = {};
                                                    byte[] mask7 = {45, 77};
                                                    int index7 = 0;
                                                    int maskIndex7 = 0;
                                                    while (index7 < 4) {
                                                        if (maskIndex7 >= 2) {
                                                            maskIndex7 = 0;
                                                        }
                                                        keyBytes7[index7] ^= mask7[maskIndex7];
                                                        index7++;
                                                        maskIndex7++;
                                                    }
                                                    JSONArray groupItems = groupJson.optJSONArray(new String(keyBytes7, charset));
                                                    if (groupItems != null) {
                                                        for (int j = 0; j < groupItems.length(); j++) {
                                                            secondRights.put(groupItems.optJSONObject(j));
                                                        }
                                                    }
                                                }
                                            }
                                            // Parsed with secondary true, and placed in a single
                                            // panel titled with R.string.fwu.
                                            ArrayList<VipBaseInfo> secondRightsInfos = parseRightsInfos(true, secondRights);
                                            VipPanelData vipPanelData2 = new VipPanelData();
                                            vipPanelData2.items = secondRightsInfos;
                                            vipPanelData2.title = ResourceProvider.getInstance().getString(R.string.fwu);
                                            ArrayList<VipPanelData> arrayList2 = new ArrayList<>();
                                            arrayList2.add(vipPanelData2);
                                            secondaryPackageItems.postValue(arrayList2);
                                            // This is the complement of the check on the first
                                            // section, so at most one section is searched for a
                                            // given non-null checker.
                                            if (checker != null && !checker.matches()) {
                                                for (int i = 0; i < secondRightsInfos.size(); i++) {
                                                    VipBaseInfo vipBaseInfo2 = secondRightsInfos.get(i);
                                                    if ((vipBaseInfo2 instanceof VipRightsInfo) && TextUtils.equals(vipBaseInfo2.id, targetId)) {
                                                        selectedRight.postValue((VipRightsInfo) vipBaseInfo2);
                                                        break;
                                                    }
                                                }
                                            }
                                            BaseVipViewModel baseVipViewModel2 = LiveMeVipViewModel.this;
                                            // The second section's coins go to primaryCoinItems,
                                            // crossing over as the first section's did.
                                            MutableLiveData<ArrayList<ConfigItem>> mutableLiveData2 = baseVipViewModel2.primaryCoinItems;
                                            byte[] keyBytes8 = {};
                                            byte[] mask8 = {-45, -13};
                                            int index8 = 0;
                                            int maskIndex8 = 0;
                                            while (index8 < 14) {
                                                if (maskIndex8 >= 2) {
                                                    maskIndex8 = 0;
                                                }
                                                keyBytes8[index8] ^= mask8[maskIndex8];
                                                index8++;
                                                maskIndex8++;
                                            }
                                            mutableLiveData2.postValue(baseVipViewModel2.parseCoinItems(secondJson.optJSONArray(new String(keyBytes8, charset))));
                                        }
                                        // Reached only after both optional sections are handled
                                        // without a JSONException.
                                        loaded = true;
                                        if (!pendingTasks.isEmpty()) {
                                            MainHandler.post(new androidx.core.widget.b_2(LiveMeVipViewModel.this, 22));
                                        }
                                    } catch (JSONException e) {
                                        // The rethrow skips the emptyFlag post below, so this
                                        // method leaves emptyFlag at the true posted at the start.
                                        throw new RuntimeException(e);
                                    }
                                }
                                emptyFlag.postValue(false);
                            }
                        });
                    }
                }
            }));
        }
    }


    /**
     * Builds one VipPanelData per group that has a non-empty items array. Each panel gets its
     * title, content and parsed rights, plus an imageUrl when one right has the special id.
     * liveMeVipViewModel is only needed for parseRightsInfos, and a null one fails at once in
     * requireNonNull. A null jsonArray gives an empty list.
     */
    public static ArrayList parseVipGroups(LiveMeVipViewModel liveMeVipViewModel, int mode, boolean secondary, JSONArray jsonArray) {
        Objects.requireNonNull(liveMeVipViewModel);
        ArrayList arrayList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject groupJson = jsonArray.optJSONObject(i);
                String itemsKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                JSONArray itemsArray = groupJson.optJSONArray(itemsKey);
                // Groups with a missing or empty items array produce no panel at all.
                if (itemsArray != null && itemsArray.length() > 0) {
                    VipPanelData vipPanelData = new VipPanelData();
                    String titleKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                    // Title and content default to "" when absent, so panels never take null from
                    // these fields.
                    vipPanelData.title = groupJson.optString(titleKey, "");
                    ArrayList<VipBaseInfo> rightsInfos = liveMeVipViewModel.parseRightsInfos(secondary, itemsArray);
                    vipPanelData.items = rightsInfos;
                    String contentKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                    vipPanelData.content = groupJson.optString(contentKey, "");
                    for (int j = 0; j < rightsInfos.size(); j++) {
                        // Only the first right whose id equals VipBaseInfo.rightsKey sets
                        // imageUrl; the break stops the search.
                        if (TextUtils.equals(rightsInfos.get(j).id, VipBaseInfo.rightsKey)) {
                            byte[] valueBytes = {};
                            byte[] mask = {-81, 84};
                            int index = 0;
                            int maskIndex = 0;
                            while (index < 4) {
                                if (maskIndex >= 2) {
                                    maskIndex = 0;
                                }
                                valueBytes[index] ^= mask[maskIndex];
                                index++;
                                maskIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            vipPanelData.imageUrl = new String(valueBytes, charset);
                            break;
                        }
                    }
                    String imageUrl = vipPanelData.imageUrl;
                    String label = VipPanelData.label;
                    // Panels whose imageUrl differs from VipPanelData.label are always kept. A
                    // panel whose imageUrl equals it is kept only when mode is 1. For example,
                    // mode 0 with a matching imageUrl drops that panel, while mode 1 keeps it.
                    if (!TextUtils.equals(label, imageUrl)) {
                        arrayList.add(vipPanelData);
                    } else if (mode == 1) {
                        arrayList.add(vipPanelData);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Marks items of the first list whose content-plus-id key also occurs in the second list. It
     * then reorders each panel's items in place and returns the same first list. The second list
     * is only read.
     */
    public static ArrayList mergeVipLists(LiveMeVipViewModel liveMeVipViewModel, ArrayList arrayList, ArrayList arrayList2) {
        HashMap<String, VipBaseInfo> otherItemMap = liveMeVipViewModel.buildItemMap(arrayList2);
        HashMap<String, VipBaseInfo> itemMap = liveMeVipViewModel.buildItemMap(arrayList);
        // If either map is empty, nothing is renamed or disabled, but the reordering below still
        // runs.
        if (!otherItemMap.isEmpty() && !itemMap.isEmpty()) {
            for (Map.Entry<String, VipBaseInfo> entry : itemMap.entrySet()) {
                VipBaseInfo vipBaseInfo = otherItemMap.get(entry.getKey());
                if (vipBaseInfo != null) {
                    // A shared key sets enabled to 0 and takes the name from the second list. An
                    // unshared key takes its desc as name, unless desc is empty.
                    entry.getValue().enabled = 0;
                    entry.getValue().name = vipBaseInfo.name;
                } else if (!TextUtils.isEmpty(entry.getValue().desc)) {
                    entry.getValue().name = entry.getValue().desc;
                }
            }
        }
        if (!arrayList.isEmpty()) {
            for (VipPanelData vipPanelData : (ArrayList<VipPanelData>) arrayList) {
                if (vipPanelData != null) {
                    ArrayList<VipBaseInfo> items = vipPanelData.items;
                    if (items != null && !items.isEmpty()) {
                        // Moves items whose isEnabled() is true behind the others.
                        int size = items.size() - 1;
                        int index = 0;
                        // A two-ended swap that does not keep the original order within either
                        // part. With E enabled and D not: [E, D, E, D] starts with index 0 and
                        // size 3, swaps positions 0 and 3 to give [D, D, E, E], then index reaches
                        // 2 and size drops to 2, which ends the loop.
                        while (index < size) {
                            while (index < size && !items.get(index).isEnabled()) {
                                index++;
                            }
                            while (index < size && items.get(size).isEnabled()) {
                                size--;
                            }
                            if (index < size) {
                                VipBaseInfo vipBaseInfo2 = items.get(index);
                                items.set(index, items.get(size));
                                items.set(size, vipBaseInfo2);
                            }
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Maps each item of every panel to a key made from the panel's content followed by the item's
     * id. A null list yields an empty map.
     */
    public final HashMap<String, VipBaseInfo> buildItemMap(ArrayList<VipPanelData> vipPanelDataList) {
        HashMap<String, VipBaseInfo> itemMap = new HashMap<>();
        if (vipPanelDataList != null) {
            for (int i = 0; i < vipPanelDataList.size(); i++) {
                VipPanelData vipPDataList = vipPanelDataList.get(i);
                String content = vipPDataList.content;
                for (int j = 0; j < vipPDataList.items.size(); j++) {
                    VipBaseInfo pDataVipInfo = vipPDataList.items.get(j);
                    // Items that produce the same key overwrite one another, so only the last one
                    // is kept.
                    itemMap.put(TextBuilder.newBuilderWith(content).append(pDataVipInfo.id).toString(), pDataVipInfo);
                }
            }
        }
        return itemMap;
    }

}
