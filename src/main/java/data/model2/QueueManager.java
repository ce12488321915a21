/*
 * Keeps QueueItem entries in a list, mostly in compareTo order, alongside a map from
 * buildKey(rank, userId) to the same entries. insertItem and removeAt are the helpers that change
 * both structures together. The public accessors first run a guard-thread check. Static helpers
 * classify entries by rank and read feature and VIP state.
 */
package data.model2;

import androidx.media3.common.f0_2;

import app.core3.AppManager;
import app.dialog15.DebugFlags;
import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.session.UserManager;
import app.session.UserProfile;
import app.support2.Preferences;
import app.support2.ThreadGuard;

import com.app.immsg.msg.base.BaseContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据容器：有序列表及按键索引
 */
public class QueueManager {
	/**
	 * Ordered entries; with sorted inserts, index 0 holds the entry compareTo ranks first.
	 */
	public List<QueueItem> items = null;
	/**
	 * Maps buildKey of each entry's rank and userId, as they were at insertion, to the entry.
	 */
	public Map<String, QueueItem> itemsByKey = null;

	public QueueManager() {
		super();
		items = new ArrayList<QueueItem>();
		itemsByKey = new HashMap<String, QueueItem>();
	}

	/**
	 * Joins type, a one-character separator decoded from the byte pair, and id. Type 4 with id
	 * "abc" gives "4", then the separator, then "abc". A null id is appended as the text null.
	 */
	public static String buildKey(int type, String id) {
		byte[] tag = {58};
		byte[] tagKey = {101, -16};
		for (int i = 0, k = 0; i < tag.length; i++, k++) {
			if (k >= tagKey.length) {
				k = 0;
			}
			tag[i] ^= tagKey[k];
		}
		return new StringBuilder()
				.append(type)
				.append(new String(tag, StandardCharsets.UTF_8))
				.append(id)
				.toString();
	}

	/**
	 * True only when the feature flag is on and the entry's score is 1. The preference is read
	 * again on every call.
	 */
	public static boolean isEligible(QueueItem ui) {
		boolean eligible = isFeatureEnabled() && ui.userInfo.score == 1;
		return eligible;
	}

	/**
	 * Builds a preference key from the current user token plus a decoded suffix. Returns true only
	 * when f0_2.b gives 1 for that key and a decoded name.
	 */
	public static boolean isFeatureEnabled() {
		Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
		StringBuilder builder = f0_2.i(preferences, UserManager.INSTANCE.getToken());
		byte[] suffix = {-76};
		byte[] suffixKey = {-21, 64};
		for (int i = 0, k = 0; i < 1; i++, k++) {
			if (k >= 2) {
				k = 0;
			}
			suffix[i] ^= suffixKey[k];
		}
		StringBuilder keyBuilder = builder.append(new String(suffix, StandardCharsets.UTF_8));
		byte[] name = {};
		byte[] nameKey = {12, -75};
		for (int i = 0, k = 0; i < 22; i++, k++) {
			if (k >= 2) {
				k = 0;
			}
			name[i] ^= nameKey[k];
		}
		boolean enabled = 1 == f0_2.b(keyBuilder,
				new String(name, StandardCharsets.UTF_8), preferences, 0);
		return enabled;
	}

	/**
	 * True when the signed-in user's vipRank is 5 or more. No user or no level info gives false.
	 */
	public static boolean isHighVip() {
		UserProfile user = UserManager.INSTANCE.getCurrentUser();
		if (user == null) {
			return false;
		}
		BaseContent.VipLevelInfo vipLevelInfo = user.vipLevelInfo;
		if (vipLevelInfo == null) {
			return false;
		}
		if (vipLevelInfo.vipRank >= 5) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This test and the rank-2 and rank-1 tests below return false for a null entry instead of
	 * throwing.
	 */
	public static boolean isType4(QueueItem ui) {
		if (ui == null) {
			return false;
		}
		return ui.userInfo.rank == 4;
	}

	public static boolean isType7(QueueItem ui) {
		return (ui.userInfo.rank == 7);
	}

	public static boolean isType2(QueueItem ui) {
		if (ui == null) {
			return false;
		}
		return ui.userInfo.rank == 2;
	}

	public static boolean isType1(QueueItem ui) {
		if (ui == null) {
			return false;
		}
		return ui.userInfo.rank == 1;
	}

	/**
	 * Ignores null, the same item already in the list (found by equals), and any entry whose key
	 * is already mapped even if it is a different object. Otherwise inserts it at its sorted
	 * position.
	 */
	public void addItem(QueueItem ui)
	{
		// Guard-thread check shared by the public methods: debug builds assert, while other builds
		// report a new Throwable to the chat container and continue.
		if (DebugFlags.DEBUG) {
			if (!ThreadGuard.isGuardThread()) {
				ThreadGuard.assertGuardThread();
			}
		} else if (!ThreadGuard.isGuardThread()) {
			((ChatListener) RefreshLayoutHelper.getInstance().container).onError(new Throwable());
		}
		if (ui == null) {
			return;
		}
		if (items.contains(ui)) {
			return;
		}
		if (itemsByKey.containsKey(buildKey(ui.userInfo.rank, ui.userInfo.userId))) {
			return;
		}
		insertItem(-1, ui);
	}

	/**
	 * Runs the same duplicate checks as addItem, then places the entry at index without sorting.
	 * An index past the end appends.
	 */
	public void addItemAt(QueueItem ui, int index) {
		if (DebugFlags.DEBUG) {
			if (!ThreadGuard.isGuardThread()) {
				ThreadGuard.assertGuardThread();
			}
		} else if (!ThreadGuard.isGuardThread()) {
			((ChatListener) RefreshLayoutHelper.getInstance().container).onError(new Throwable());
		}
		if (items.contains(ui)) {
			return;
		}
		if (itemsByKey.containsKey(buildKey(ui.userInfo.rank, ui.userInfo.userId))) {
			return;
		}
		insertItem(index, ui);
	}

	/**
	 * Does no duplicate or thread check, so callers must do both. Putting a key that is already
	 * mapped replaces that map entry.
	 */
	public final void insertItem(int index, QueueItem ui) {
		itemsByKey.put(buildKey(ui.userInfo.rank, ui.userInfo.userId), ui);
		if (index >= 0) {
			if (index > items.size()) {
				items.add(ui);
			} else {
				items.add(index, ui);
			}
			return;
		}
		// 负数索引：按排序规则插入
		for (int i = 0; i < items.size(); ++i) {
			int cmp = ui.compareTo(items.get(i));
			if (-1 == cmp || 0 == cmp) {
				items.add(i, ui);
				return;
			}
		}
		items.add(ui);
	}

	/**
	 * Takes the entry at index out and reinserts it where compareTo now places it, which is needed
	 * after its sort fields change. An out-of-range index gives false, and a one-entry list gives
	 * true unchanged. An entry whose key is not mapped goes back to the same index and returns
	 * false.
	 */
	public boolean reposition(int index) {
		if (index >= 0 && index < items.size()) {
			if (DebugFlags.DEBUG) {
				if (!ThreadGuard.isGuardThread()) {
					ThreadGuard.assertGuardThread();
				}
			} else if (!ThreadGuard.isGuardThread()) {
				((ChatListener) RefreshLayoutHelper.getInstance().container).onError(new Throwable());
			}
			if (1 == items.size()) {
				return true;
			}
			QueueItem ui = items.remove(index);
			if (ui == null) {
				return false;
			}
			String key = buildKey(ui.userInfo.rank, ui.userInfo.userId);
			if (itemsByKey.containsKey(key) == false) {
				items.add(index, ui);
				return false;
			} else {
				// compareTo only returns -1, 0 or 1. Finishing the loop therefore means every
				// entry ranked ahead, index ends as the list size, and the entry is appended.
				for (int i = 0; i < items.size(); ++i) {
					int cmp = ui.compareTo(items.get(i));
					if (-1 == cmp || 0 == cmp) {
						items.add(i, ui);
						return true;
					} else if (1 == cmp) {
						index = i + 1;
					}
				}
				items.add(index, ui);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false for null, an empty list, or an entry not found by equals. Otherwise returns
	 * what reposition returns at its index.
	 */
	public boolean removeItem(QueueItem ui) {
		if (ui == null) {
			return false;
		}
		if (DebugFlags.DEBUG) {
			if (!ThreadGuard.isGuardThread()) {
				ThreadGuard.assertGuardThread();
			}
		} else if (!ThreadGuard.isGuardThread()) {
			((ChatListener) RefreshLayoutHelper.getInstance().container).onError(new Throwable());
		}
		if (items.isEmpty()) {
			return false;
		}
		int index = items.indexOf(ui);
		if (index < 0) {
			return false;
		}
		return reposition(index);
	}

	/**
	 * Checks the map only, so no list scan is done.
	 */
	public boolean containsKey(int type, String id) {
		if (DebugFlags.DEBUG) {
			if (!ThreadGuard.isGuardThread()) {
				ThreadGuard.assertGuardThread();
			}
		} else if (!ThreadGuard.isGuardThread()) {
			((ChatListener) RefreshLayoutHelper.getInstance().container).onError(new Throwable());
		}
		return itemsByKey.containsKey(buildKey(type, id));
	}

	/**
	 * Valid indexes run from 0 to size-1. Anything else throws IllegalArgumentException with a
	 * decoded message, so any index throws on an empty manager.
	 */
	public QueueItem getItem(int index)
	{
		if (DebugFlags.DEBUG) {
			if (!ThreadGuard.isGuardThread()) {
				ThreadGuard.assertGuardThread();
			}
		} else if (!ThreadGuard.isGuardThread()) {
			((ChatListener) RefreshLayoutHelper.getInstance().container).onError(new Throwable());
		}
		if (index < 0 || index > items.size() - 1) {
			byte[] text = {};
			byte[] textKey = {-82, -91};
			for (int i = 0, k = 0; i < text.length; i++, k++) {
				if (k >= textKey.length) {
					k = 0;
				}
				text[i] ^= textKey[k];
			}
			String msg = new String(text, StandardCharsets.UTF_8);
			throw new IllegalArgumentException(msg);
		}
		return items.get(index);
	}

	/**
	 * Returns null when nothing is mapped under buildKey(type, id).
	 */
	public QueueItem getItemByKey(int type, String id) {
		if (DebugFlags.DEBUG) {
			if (!ThreadGuard.isGuardThread()) {
				ThreadGuard.assertGuardThread();
			}
		} else if (!ThreadGuard.isGuardThread()) {
			((ChatListener) RefreshLayoutHelper.getInstance().container).onError(new Throwable());
		}
		return itemsByKey.get(buildKey(type, id));
	}

	/**
	 * Uses equals and returns -1 for an entry that is not in the list.
	 */
	public int indexOfItem(QueueItem ui) {
		if (DebugFlags.DEBUG) {
			if (!ThreadGuard.isGuardThread()) {
				ThreadGuard.assertGuardThread();
			}
		} else if (!ThreadGuard.isGuardThread()) {
			((ChatListener) RefreshLayoutHelper.getInstance().container).onError(new Throwable());
		}
		return items.indexOf(ui);
	}

	/**
	 * Follows the same bounds rule as getItem. Removes and returns the entry only if its current
	 * key is still mapped; otherwise returns null and leaves the list unchanged.
	 */
	public QueueItem removeAtChecked(int index)
	{
		QueueItem ui = null;
		if (DebugFlags.DEBUG) {
			if (!ThreadGuard.isGuardThread()) {
				ThreadGuard.assertGuardThread();
			}
		} else if (!ThreadGuard.isGuardThread()) {
			((ChatListener) RefreshLayoutHelper.getInstance().container).onError(new Throwable());
		}
		if (index < 0 || index > items.size() - 1) {
			byte[] text = {};
			byte[] textKey = {28, 5};
			for (int i = 0, k = 0; i < text.length; i++, k++) {
				if (k >= textKey.length) {
					k = 0;
				}
				text[i] ^= textKey[k];
			}
			throw new IllegalArgumentException(
					new String(text, StandardCharsets.UTF_8));
		}
		ui = items.get(index);
		if (itemsByKey.containsKey(buildKey(ui.userInfo.rank, ui.userInfo.userId)))
		{
			return removeAt(index);
		}
		return null;
	}

	/**
	 * Removes ui only when it is both in the list and mapped under its current key; otherwise does
	 * nothing.
	 */
	public void discard(QueueItem ui) {
		if (DebugFlags.DEBUG) {
			if (!ThreadGuard.isGuardThread()) {
				ThreadGuard.assertGuardThread();
			}
		} else if (!ThreadGuard.isGuardThread()) {
			((ChatListener) RefreshLayoutHelper.getInstance().container).onError(new Throwable());
		}
		if (items.contains(ui)
				&& itemsByKey.containsKey(buildKey(ui.userInfo.rank, ui.userInfo.userId))) {
			removeAt(items.indexOf(ui));
		}
	}

	/**
	 * Empties list and map together, and unlike the other methods it is synchronized on the
	 * manager.
	 */
	public synchronized void clear() {
		if (DebugFlags.DEBUG) {
			if (!ThreadGuard.isGuardThread()) {
				ThreadGuard.assertGuardThread();
			}
		} else if (!ThreadGuard.isGuardThread()) {
			((ChatListener) RefreshLayoutHelper.getInstance().container).onError(new Throwable());
		}
		items.clear();
		itemsByKey.clear();
	}

	/**
	 * Removes the entry from the list, then drops the map entry under a key rebuilt from its
	 * current rank and userId. Changing those fields while the entry is queued leaves the old key
	 * mapped. A negative index gives null, and there is no thread check.
	 */
	public final QueueItem removeAt(int index) {
		if (index < 0 || index > items.size())
			return null;
		QueueItem oldEntity = items.remove(index);
		if (oldEntity == null) {
			return null;
		}
		itemsByKey.remove(buildKey(oldEntity.userInfo.rank, oldEntity.userInfo.userId));
		return oldEntity;
	}

	/**
	 * Counts list entries without consulting the map.
	 */
	public int size() {
		if (DebugFlags.DEBUG) {
			if (!ThreadGuard.isGuardThread()) {
				ThreadGuard.assertGuardThread();
			}
		} else if (!ThreadGuard.isGuardThread()) {
			((ChatListener) RefreshLayoutHelper.getInstance().container).onError(new Throwable());
		}
		return items.size();
	}
}
