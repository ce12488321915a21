/*
 * Builds a list of room ids to recommend from the live room page. The current room comes first,
 * then up to four more game ids. They come from the cached live-room entries of the shared
 * HomePageDataMgr, starting at the current room's index. The page key comes from the host's
 * activity, so the same room can resolve to different cached lists on different pages. The result
 * is one joined string. It is the current room alone on early exits, or empty when the page has no
 * cached rooms.
 */
package com.beldetia.homepage.presenter;

import android.app.Activity;
import android.text.TextUtils;


import app.main.GameItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.live.room.LiveRoomFragment;
import app.main.LiveRoomActivity;

import app.cache4.PageEntry;

/**
 * 直播间推荐列表
 */
public class LiveRoomRecommender {

    /**
     * May be null; buildRecommendList then returns the current room unchanged.
     */
    public Host host;

    public LiveRoomRecommender(Host host) {
        this.host = host;
    }

    /**
     * 构建推荐列表
     *
     * @param currentRoom 当前的房间号
     * @return 推荐房间号
     */
    public String buildRecommendList(String currentRoom) {

        // Default answer for the early exits below: only the current room, unjoined.
        String recommendList = currentRoom;

        if (host == null || TextUtils.isEmpty(currentRoom)) {
            return recommendList;
        }

        // the decoded results are not used
        decode(new byte[]{}, new byte[]{-60, -29}, 3);
        decode(new byte[]{}, new byte[]{95, -8}, 56);

        String TAG = LiveRoomFragment.TAG;

        Activity activity = host.getActivity();
        // A null activity or any other activity type fails instanceof and yields an empty page
        // key.
        String pageKey = activity instanceof LiveRoomActivity
                        ? ((LiveRoomActivity) activity).pageKey : "";

        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        ArrayList<PageEntry> liveRooms =
                dataMgr.getDataList(HomePageDataMgr.DataType.LIVE_ROOM, pageKey);
        // Unlike the other early exits, this one returns an empty string rather than the current
        // room.
        if (liveRooms == null || liveRooms.isEmpty()) {
            return "";
        }

        ArrayList<String> result = new ArrayList<>();
        result.add(currentRoom);
        // Position of the current room in the cached list; an index outside the list leaves the
        // current room as the only result.
        int i = dataMgr.findIndex(HomePageDataMgr.DataType.LIVE_ROOM, pageKey, currentRoom);
        if (i < 0 || i >= liveRooms.size()) {
            return recommendList;
        }

        // The scan starts at the current room's own entry and stops at 5 ids in total. Example: i
        // = 3 and 10 entries means entries 3 to 9 are read until five ids are held.
        for (int j = i; j < liveRooms.size() && result.size() < 5; j++) {
            PageEntry cardInfo = liveRooms.get(j);
            // Only entries whose order is 1 contribute; all others are skipped.
            if (cardInfo == null || cardInfo.order != 1) {
                continue;
            }

            if (cardInfo.children == null || cardInfo.children.size() <= 0) {
                continue;
            }

            GameItem gameItem = cardInfo.children.get(0);
            if (gameItem == null || TextUtils.isEmpty(gameItem.gameId)) {
                continue;
            }

            // Keeps ids unique, so an entry whose gameId equals the current room adds nothing.
            if (!result.contains(gameItem.gameId)) {
                result.add(gameItem.gameId);
            }
        }

        if (result.isEmpty()) {
            return "";
        }

        // Joins the ids in collection order, current room first, with the separator that decode
        // returns.
        recommendList = TextUtils.join(decode(new byte[]{56}, new byte[]{20, -106}, 1), result);

        return recommendList;
    }

    /**
     * XORs the first {@code length} bytes of {@code data} in place with the repeating key
     * and returns them as a UTF-8 string.
     */
    private static String decode(byte[] data, byte[] key, int length) {
        // k wraps to 0 past the key's end, so the key repeats. With a 2-byte key and length 3,
        // bytes 0, 1 and 2 use key[0], key[1] and key[0].
        for (int i = 0, k = 0; i < length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            // Writes back into the caller's array, so data is changed in place.
            data[i] ^= key[k];
        }
        // The whole array is converted, not only its first length bytes.
        return new String(data, StandardCharsets.UTF_8);
    }

    /** What the recommender works for: the live room page, through its activity. */
    public interface Host {
        Activity getActivity();
    }
}
