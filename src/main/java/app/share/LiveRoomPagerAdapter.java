/*
 * Feeds live-room fragments to a ViewPager from the list that the shared data manager keeps under
 * one room key. The constructor creates and caches the fragment for the starting position.
 * instantiateItem then binds each page's fragment to the current data item, saves that item's game
 * id to preferences, and caches the fragment under getItemId. destroyItem drops it from the cache
 * and removes it from the fragment manager. onDataChanged calls notifyDataSetChanged, so the pager
 * asks getItemPosition where each live fragment now belongs, matched by game id when item ids are
 * in use.
 */
package app.share;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import app.cache4.PageEntry;
import app.cache4.PageStore;
import app.core3.AppManager;
import app.crypto.Strings;
import room.LiveRoomActivity;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;
import app.support2.Preferences;
import app.util.CryptoTables;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.livesdk.ChatFraSdk;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class LiveRoomPagerAdapter extends FragmentPagerAdapter implements HomePageDataMgr.DataChangeListener{
    /**
     * Shared singleton that holds the room lists; getCount, getItemId and instantiateItem all read
     * it, so its contents decide the pages.
     */
    public HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
    /**
     * Starting page given to the constructor; getCurrentFragment looks up the fragment for this
     * position, not for whatever page is shown later.
     */
    public int position = 0;
    /**
     * Once true, getCurrentFragment returns null; the constructor resets it to false.
     */
    public boolean consumed = false;
    /**
     * Selects content-based item ids and game-id matching in getItemPosition instead of the base
     * class's position-based behaviour.
     */
    public boolean useItemIds = false;
    public String roomKey;
    public int sourceId = 0;
    /**
     * Fragments keyed by getItemId, filled by the constructor and instantiateItem and emptied by
     * destroyItem. A key changes whenever the id scheme or the data under a position changes.
     */
    public HashMap<Long, LiveRoomFragment> entries = new HashMap<>();
    /**
     * Kept so destroyItem can remove fragments outright; the same manager is passed to the base
     * class.
     */
    public FragmentManager fragmentManager = null;
    /**
     * Only consulted when item ids are off: true makes every page report POSITION_NONE so the
     * pager rebuilds all pages on the next notifyDataSetChanged.
     */
    public boolean hasNoItems = false;
    public ChatFraSdk.PkListener chatListener;
    /**
     * While consumed is false, returns the cached fragment for the starting position, which may be
     * null if it has been destroyed. Once consumed is true, it sets the flag again and returns
     * null.
     */
    public LiveRoomFragment getCurrentFragment() {
        if (!consumed) {
            long id = getItemId(position);
            return entries.get(id);
        }
        consumed = true;
        return null;
    }

    @Override
    public void onDataChanged() {
        // Makes the ViewPager call getCount and getItemPosition again for each fragment it holds.
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        Strings decoder = CryptoTables.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        entries.size();
        decoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(object);
        // Uses the same id that instantiateItem stored under. With item ids on, this only finds
        // the entry if the data at this position has not changed since.
        entries.remove(getItemId(position));
        // The base class only detaches the fragment. This also removes it, but skips that step
        // once the manager is destroyed or has saved its state. executePendingTransactions runs
        // the removal at once, so a later instantiateItem with the same tag cannot find the old
        // fragment.
        if (fragmentManager != null && !fragmentManager.isDestroyed() && !fragmentManager.isStateSaved()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction().remove((Fragment) object);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

    }

    public LiveRoomPagerAdapter(FragmentManager fm, int position, int sourceId, String roomKey, boolean useItemIds, ChatFraSdk.PkListener listener) {
        super(fm);
        String tag = HomePageDataMgr.TAG;
        // XOR-decoded default room key
        byte[] encoded = {82};
        byte[] key = {99, 124};
        int i = 0;
        int k = 0;
        while (i < 1) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        this.roomKey = new String(encoded, StandardCharsets.UTF_8);
        fragmentManager = fm;
        this.position = position;
        this.useItemIds = useItemIds;
        LiveRoomFragment fra = new LiveRoomFragment();
        // This parameter is the room key that every later data lookup uses.
        this.roomKey = roomKey;
        this.consumed = false;
        this.sourceId = sourceId;
        this.chatListener = listener;
        // The data item may be null, for example when the list has no entry at this position; the
        // fragment then starts without room info and no game id is saved.
        GameItem info = dataMgr.getItem(HomePageDataMgr.DataType.LIVE_ROOM, this.roomKey, position);

        fra.roomInfo = info;
        if (info != null) {
            Preferences preferences = Preferences.getInstance(AppManager.application);
            // record the current game id
            preferences.putString(Preferences.CURRENT_GAME_ID, info.gameId);
        }
        // The pre-created fragment starts with autoPlay2 off.
        fra.autoPlay2 = false;
        fra.chatEventListener = chatListener;

        // Cached so getItem returns this prepared fragment instead of building a new one for the
        // first page.
        entries.put(getItemId(position), fra);
    }

    @Override
    public int getCount() {
        // The page count is whatever the data manager holds for this room key, so an unknown key
        // gives whatever count the manager returns.
        return dataMgr.getItemCount(this.roomKey);
    }

    @Override
    public Fragment getItem(int i) {
        // Called by the base instantiateItem only when no fragment with this item's tag exists. A
        // cached fragment is reused; otherwise a bare one is made that has only the chat listener,
        // and instantiateItem fills in its room info.
        LiveRoomFragment fra = entries.get(getItemId(i));
        Strings decoder = CryptoTables.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(fra);
        decoder.decode(new byte[]{}, new byte[]{});
        if (fra == null) {
            fra = new LiveRoomFragment();
            fra.chatEventListener = chatListener;
        }
        return fra;
    }

    @Override
    public long getItemId(int position) {
        if (useItemIds) {
            GameItem gameItem = dataMgr.getItem(HomePageDataMgr.DataType.LIVE_ROOM, roomKey, position);
            if (gameItem == null) {
                return super.getItemId(position);
            } else {
                // The id is the hash of the game id with the decimal position appended. For
                // example, gameId "g7" at position 3 hashes the string "g73", and the int result
                // is widened to long. The same game at another position therefore gets a different
                // id and a different fragment tag.
                long id = (gameItem.gameId + position).hashCode();
                return id;
            }
        } else {
            // The base class returns the position itself, so ids, tags and cache keys follow page
            // order.
            return super.getItemId(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // With item ids on, the fragment's new index is its game's index in the current list.
        // Returning -2, the value of POSITION_NONE, makes the pager destroy the fragment.
        if (useItemIds) {
            LiveRoomFragment f = (LiveRoomFragment) object;
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.LIVE_ROOM;
            // The type is fixed to LIVE_ROOM, so the lookup always takes the liveRoomStores
            // branch.
            Objects.requireNonNull(dataMgr);
            // Flatten the cached pages of this room key into one list
            ArrayList<GameItem> list = null;
            PageStore store;
            if (type == HomePageDataMgr.DataType.HOME_PAGE) {
                store = dataMgr.homePageStores.get(roomKey);
            } else {
                store = dataMgr.liveRoomStores.get(roomKey);
            }
            // Each cached page holds child entries. They are concatenated in page order, so an
            // index here matches the flat positions used by getItem on the data manager. A missing
            // store or an empty page list leaves the list null.
            if (store != null) {
                ArrayList data = (ArrayList) store.getData();
                if (!data.isEmpty()) {
                    list = new ArrayList<>();
                    for (int p = 0; p < data.size(); p++) {
                        for (int q = 0; q < ((PageEntry) data.get(p)).children.size(); q++) {
                            list.add((GameItem) ((PageEntry) data.get(p)).children.get(q));
                        }
                    }
                }
            }
            if (list == null) {
                return -2;
            }
            int idx = -2;
            for (int i = 0; i < list.size(); i++) {
                String prefix = LiveRoomActivity.ITEM_PREFIX;
                byte[] encoded = {};
                byte[] key = {47, -41};
                int length = encoded.length;
                int keyLength = key.length;
                int e = 0;
                int k = 0;
                while (e < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    encoded[e] ^= key[k];
                    e++;
                    k++;
                }
                new String(encoded, StandardCharsets.UTF_8);
                String listGameId = list.get(i).gameId;
                byte[] encoded2 = {};
                byte[] key2 = {2, -77};
                int length2 = encoded2.length;
                int keyLength2 = key2.length;
                int e2 = 0;
                int k2 = 0;
                while (e2 < length2) {
                    if (k2 >= keyLength2) {
                        k2 = 0;
                    }
                    encoded2[e2] ^= key2[k2];
                    e2++;
                    k2++;
                }
                new String(encoded2, StandardCharsets.UTF_8);
                String roomGameId = f.roomInfo.gameId;
                // The first game id that matches, ignoring case, wins. With no match, idx stays -2
                // and the fragment is dropped.
                if (list.get(i).gameId.equalsIgnoreCase(f.roomInfo.gameId)) {
                    idx = i;
                    break;
                }
            }
            String prefix = LiveRoomActivity.ITEM_PREFIX;
            byte[] encoded = {};
            byte[] key = {84, 109};
            int length = encoded.length;
            int keyLength = key.length;
            int e = 0;
            int k = 0;
            while (e < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[e] ^= key[k];
                e++;
                k++;
            }
            new String(encoded, StandardCharsets.UTF_8);
            return idx;
        } else {
            if (hasNoItems) {
                return POSITION_NONE;
            } else {
                return POSITION_UNCHANGED;
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class reuses the fragment found by its tag, which is built from getItemId, or
        // calls getItem. The room info is rebound on every call so a reused fragment shows the
        // item now at this position.
        LiveRoomFragment f = (LiveRoomFragment) super.instantiateItem(container, position);
        GameItem gameItem = dataMgr.getItem(HomePageDataMgr.DataType.LIVE_ROOM, roomKey, position);
        f.roomInfo = gameItem;
        if (gameItem != null) {
            Preferences preferences = Preferences.getInstance(AppManager.application);
            // record the current game id
            preferences.putString(Preferences.CURRENT_GAME_ID, gameItem.gameId);
        }
        // Cache entries are refreshed under the current id, and destroyItem removes them again.
        entries.put(getItemId(position), f);
        return f;
    }
}
