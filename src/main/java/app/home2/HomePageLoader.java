/*
 * Implements the home-page request methods of HomePageRequester. Each request method pairs a new
 * callback object, bound to this loader and the caller's Handler, with a request sent through
 * HttpManager. The callbacks later post runnables that call back into this class's static
 * applyLoadResult or its parsing helpers. These write GameItems and entries into the
 * HomePageDataMgr singleton under a string key, bump that key's page counter and notify listeners,
 * while onPageReset separately appends a header entry to a TabDataCache page store.
 */
package app.home2;

import android.os.Handler;

import app.api3.ParamsRequest;
import app.cache4.PageEntry;
import app.cache4.PageStore;
import app.cache4.PageStoreImpl;
import app.chat.util.ChatUtils;
import app.country.CountryListRequest;
import app.country.SessionRequest;
import app.homefeed.callbacks.MapParamRequest;
import app.home.tab.TabDataCache;
import app.main.GameItem;
import app.model4.Count;
import app.request13.ContactListRequest;
import app.request13.FeedRequest;
import app.request21.ApiRequest;
import app.request6.ExtendedStatsRequest;
import app.request6.StatsRequest;
import app.request9.ConfigRequest2;
import app.request9.CountRequest;
import app.res.ResourceProvider;
import app.session.LiveApi;
import app.topic.ui.CardDataRequest;
import app.topic.ui.CardListRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.video.chat.request.result.VideoTopicInfo;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageLoader extends HomePageRequester {

    /**
     * Looks up the key's PageStore, creating and registering a PageStoreImpl on first use, then
     * appends a PageEntry with order 1057 whose payload is a localized string. Each call appends
     * another entry, so two resets put two such entries in the store.
     */
    @Override
    public void onPageReset(String str) {
        TabDataCache cache = TabDataCache.getInstance();
        String str_up = ResourceProvider.getInstance().getString(R.string.hot);
        PageStore store = cache.cache.get(str);
        if (store == null) {
            store = new PageStoreImpl(str);
            cache.cache.put(str, store);
        }
        // The store's data must be an ArrayList; any other list type fails this cast.
        ArrayList<PageEntry> data = (ArrayList) store.getData();
        PageEntry entry = new PageEntry();
        entry.order = 1057;
        entry.payload = str_up;
        data.add(entry);
    }

    public static final int UNSET = 0;

    /**
     * Converts a contact-list response into a LoadResult plus store updates for key;
     * TabLoadRunnable and ChannelLoadRunnable both call it. A status other than 1 gives null data,
     * and status 1 with null data gives status 2.
     */
    public static LoadResult applyLoadResult(HomePageLoader homePageLoader, boolean refresh,
            String key, Object data, int status) {
        LoadResult loadResult;
        if (status != 1) {
            loadResult = new LoadResult();
            loadResult.data = null;
        } else {
            loadResult = new LoadResult();
            loadResult.data = data;
            loadResult.status = status;
            if (data != null) {
                try {
                    // Only ContactListRequest.ResultData is processed. Other payload types return
                    // status 1 with no items, no page change and no notification.
                    if (data instanceof ContactListRequest.ResultData) {
                        ContactListRequest.ResultData resultData = (ContactListRequest.ResultData) data;
                        HomePageDataMgr homeDataMgr = HomePageDataMgr.Holder.INSTANCE;
                        // The page is read before the refresh wipe, so the increment below starts
                        // from the value stored before this response.
                        int page = homeDataMgr.getPage(key);
                        if (refresh) {
                            homeDataMgr.dataMap.remove(key);
                            homeDataMgr.entryMap.remove(key);
                            homeDataMgr.clear(key);
                        }
                        // Item infos are stored only on refresh, headed by a 1067 entry holding
                        // Count(4), and null entries are skipped. A paged load ignores
                        // resultData.items entirely.
                        if (refresh) {
                            ArrayList<ContactListRequest.ItemInfo> arrayList = resultData.items;
                            if (arrayList != null && arrayList.size() > 0) {
                                homeDataMgr.addEntry(key, 1067, new Count(4));
                                int index = 0;
                                while (index < resultData.items.size()) {
                                    ContactListRequest.ItemInfo itemInfo = resultData.items.get(index);
                                    if (itemInfo != null) {
                                        HomePageDataMgr.Holder.INSTANCE.addEntry(key, 1068, itemInfo);
                                    }
                                    index++;
                                }
                            }
                        }
                        // Game items follow, headed on refresh by a 1067 entry holding Count(5),
                        // and each non-null item goes to the HOME_PAGE data. Example: a refresh
                        // with 3 infos and 10 games writes 1067, three 1068 entries, 1067, then 10
                        // items.
                        if (resultData.gameItems != null && resultData.gameItems.size() > 0) {
                            if (refresh) {
                                HomePageDataMgr.Holder.INSTANCE.addEntry(key, 1067, new Count(5));
                            }
                            int d = 0;

                            while (d < resultData.gameItems.size()) {
                                GameItem gameItem = resultData.gameItems.get(d);
                                if (gameItem != null) {
                                    HomePageDataMgr homePageDataMgr3 = HomePageDataMgr.Holder.INSTANCE;
                                    HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
                                    homePageDataMgr3.addItem(type, key, gameItem);
                                }
                                d = d + 1;
                            }
                            loadResult.hasItems = true;
                        }
                        // hasItems depends only on gameItems, so a response with infos but no
                        // games leaves the page unchanged and sends no notification.
                        if (loadResult.hasItems) {
                            page++;
                        }
                        HomePageDataMgr.Holder.INSTANCE.setPage(key, page);
                    }
                } catch (Exception e) {
                    // A failure mid-loop leaves earlier entries stored; status 2 reports it.
                    e.printStackTrace();
                    loadResult.status = 2;
                }
            } else {
                loadResult.status = 2;
            }
            if (loadResult.hasItems) {
                notifyListeners(key);
            }
        }
        return loadResult;
    }


    /**
     * Maps a topic JSON object to a VideoTopicInfo using opt getters. Null input returns null, and
     * an exception returns the fields filled so far.
     */
    public final VideoTopicInfo parseTopicInfo(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        VideoTopicInfo videoTopicInfo = new VideoTopicInfo();
        try {
            videoTopicInfo.id = jSONObject.optInt(ChatUtils.decoderE.decode(new byte[0], new byte[]{
                    (byte) 48, (byte) 31
            }));
            videoTopicInfo.title = jSONObject.optString(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
            videoTopicInfo.detail = jSONObject.optString(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
            return videoTopicInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return videoTopicInfo;
        }
    }


    /**
     * Parses each array element with GameItem.fromJson, adds it to the returned list and appends
     * it to the HOME_PAGE data under str; z is the refresh flag. A null array returns null with no
     * store change or notification.
     */
    @SuppressWarnings("unchecked")
    public final List<GameItem> parseVideoList(String str, boolean z, JSONArray jSONArray) {
        if (jSONArray == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                // An element that is not a JSON object throws here and is skipped, and the loop
                // carries on with the next index.
                GameItem fromJson = GameItem.fromJson(jSONArray.getJSONObject(i));
                // The list receives fromJson's result before the null check, so it may contain
                // nulls that were never stored.
                arrayList.add(fromJson);
                if (fromJson != null) {
                    if (fromJson.isFreeType()) {
                        // On a paged load, each free-type item first triggers removePinnedItems
                        // for the key; a refresh skips that step.
                        if (!z) {
                            HomePageDataMgr.Holder.INSTANCE.removePinnedItems(str);
                        }
                        HomePageDataMgr.Holder.INSTANCE.addItem(HomePageDataMgr.DataType.HOME_PAGE, str, fromJson);
                    } else {
                        HomePageDataMgr.Holder.INSTANCE.addItem(HomePageDataMgr.DataType.HOME_PAGE, str, fromJson);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The page advances by one for any non-empty array, even if every element failed to parse.
        // Listeners are notified for every non-null array.
        if (jSONArray.length() > 0) {
            HomePageDataMgr instance = HomePageDataMgr.Holder.INSTANCE;
            instance.setPage(str, instance.getPage(str) + 1);
        }
        notifyListeners(str);
        return arrayList;
    }


    /**
     * Builds ProfileData entries from a JSON array. Null input returns an empty list, elements
     * that are not objects are skipped, and type falls back to -1 when absent.
     */
    @SuppressWarnings("unchecked")
    public final List<LiveApi.ProfileData> parseCommentList(JSONArray jSONArray) {
        JSONObject jSONObject;
        ArrayList arrayList = new ArrayList();
        if (!(jSONArray == null)) {
            new JSONObject();
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    LiveApi.ProfileData profileData = new LiveApi.ProfileData();
                    jSONObject = jSONArray.getJSONObject(i);
                    profileData.type = jSONObject.optInt(ChatUtils.decoderE.decode(new byte[0], new byte[]{
                            (byte) -6, (byte) 115
                    }), -1);
                    profileData.text = jSONObject.optString(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                    profileData.name = jSONObject.optString(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                    profileData.icon = jSONObject.optString(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                    profileData.url = jSONObject.optString(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                    arrayList.add(profileData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return arrayList;
    }


    @Override
    public void requestNearbyTab(Handler handler, int categoryId, boolean z, int what, int tabId) {
        // The CountryListRequest result is parsed by RankLoadRunnable and replied under the
        // caller's what code; z is the refresh flag.
        RankLoadCallback rankLoadCallback = new RankLoadCallback(HomePageLoader.this, handler, z, what);
        HttpManager.getInstance().send(new CountryListRequest(categoryId, rankLoadCallback, tabId));
    }


    @Override
    public void requestFollowTab(Handler handler, boolean z, int categoryId, int tabId, String prefix, String prefix2, int what) {
        // The callback's page slot is filled with categoryId, which RecommendLoadRunnable later
        // passes to parseHomePageSync.
        RecommendLoadCallback recommendCallback = new RecommendLoadCallback(HomePageLoader.this, handler, z, categoryId);
        HttpManager.getInstance().send(new SessionRequest(z, categoryId, tabId, prefix, prefix2, recommendCallback, what));
    }


    @Override
    public void requestCategoryTab(Handler handler, boolean z, String prefix, int categoryId, int tabId, String prefix2, int what) {
        // prefix goes to the request, while prefix2 becomes the store key used by applyLoadResult.
        TabLoadCallback tabLoadCallback = new TabLoadCallback(HomePageLoader.this, handler, z, prefix2, what);
        HttpManager.getInstance().send(new ContactListRequest(prefix, categoryId, tabId, tabLoadCallback));
    }


    @Override
    public void requestRecFollowTab(Handler handler, boolean z, int categoryId, int tabId) {
        FeedLoadCallback feedLoadCallback = new FeedLoadCallback(HomePageLoader.this, handler, z, categoryId);
        HttpManager.getInstance().send(new StatsRequest(categoryId, tabId, feedLoadCallback, 1));
    }


    @Override
    public void requestFollowingTab(Handler handler, boolean z, String prefix, int i, int i2, String str2, int what) {
        // str2 is the store key. applyLoadResult stores items under it only if the FeedRequest
        // result arrives as ContactListRequest.ResultData.
        ChannelLoadCallback channelLoadCallback = new ChannelLoadCallback(HomePageLoader.this, handler, z, str2, what);
        HttpManager.getInstance().send(new FeedRequest(prefix, i, i2, channelLoadCallback));
    }


    @Override
    public void requestLocationTab(Handler handler, boolean z, int categoryId, int tabId, int what) {
        PageLoadCallback pageLoadCallback = new PageLoadCallback(HomePageLoader.this, handler, z, categoryId, what);
        HttpManager.getInstance().send(new ParamsRequest(z, categoryId, tabId, pageLoadCallback));
    }


    @Override
    public void requestNewTab(String str, boolean z, Handler handler, int what, int index, int index2, int tabId) {
        // str is the store key for AnchorLoadRunnable, which replies under the caller's what code.
        AnchorLoadCallback anchorLoadCallback = new AnchorLoadCallback(HomePageLoader.this, handler, str, z, what);
        HttpManager.getInstance().send(new ExtendedStatsRequest(index, index2, 1, anchorLoadCallback, tabId));
    }


    @Override
    public void requestCategoryPage(Handler handler, boolean z, int categoryId, int tabId) {
        TagLoadCallback tagLoadCallback = new TagLoadCallback(HomePageLoader.this, handler, z, categoryId);
        HttpManager.getInstance().send(new ConfigRequest2(categoryId, tabId, tagLoadCallback));
    }


    @Override
    public void requestKeyedTab(Handler handler, boolean z, String str2, int categoryId, int tabId, String str) {
        // The parameter order matters here: the last parameter str is the store key, while str2 is
        // sent with the request. Replies use what 111.
        DetailLoadCallback detailCallback = new DetailLoadCallback(HomePageLoader.this, handler, str, z);
        HttpManager.getInstance().send(new ApiRequest(tabId, str2, categoryId, detailCallback));
    }


    @Override
    public void requestSimpleTab(Handler handler, boolean z, int page, int count) {
        SearchLoadCallback searchLoadCallback = new SearchLoadCallback(HomePageLoader.this, handler, z, page);
        HttpManager.getInstance().send(new CountRequest(page, count, searchLoadCallback));
    }


    @Override
    public void requestTagTab(Handler handler, boolean z, String prefix, int i, int i2) {
        LiveLoadCallback liveLoadCallback = new LiveLoadCallback(HomePageLoader.this, handler, prefix, z);
        HttpManager.getInstance().send(new CardDataRequest(2, prefix, i, i2, liveLoadCallback));
    }


    @Override
    public void requestRecommendTab(Handler handler, boolean z, int categoryId, int tabId, int count) {
        FollowLoadCallback followLoadCallback = new FollowLoadCallback(HomePageLoader.this, handler, z);
        HttpManager.getInstance().send(new CardListRequest(categoryId, tabId, count, followLoadCallback));
    }


    @Override
    public void requestTagPage(Handler handler, boolean z, int categoryId, int tabId, int page) {
        // requestRecommendTab and requestTagPage both send a CardListRequest but use different
        // callbacks. That one replies with a UserListResult and this one with a LoadResult, both
        // under what 202.
        TopicListCallback topicListCallback = new TopicListCallback(HomePageLoader.this, handler, z);
        HttpManager.getInstance().send(new CardListRequest(categoryId, tabId, page, topicListCallback));
    }


    @Override
    public void requestPagedFeed(Handler handler, boolean z, int tabId, int count, int code, int categoryId, int page) {
        // z, tabId and categoryId go both to the callback, for parsing and store keying, and to
        // the request.
        BannerLoadCallback bannerLoadCallback = new BannerLoadCallback(HomePageLoader.this, categoryId, z, tabId, handler, code);
        HttpManager.getInstance().send(new MapParamRequest(z, tabId, count, categoryId, bannerLoadCallback, page));
    }

}
