/*
 * Wraps a UserInfo as a sortable queue entry with a priority, a status and a set of users.
 * compareTo sets the order QueueManager uses for sorted inserts: higher priority first, then
 * flagged entries, then the newest lastActive. The wrapped rank and userId also form the entry's
 * lookup key in QueueManager. getMark and setMark read and write sortOrder, which feeds the flag
 * test.
 */
package data.model2;

import android.text.TextUtils;

import app.ads.query.ChatListener;
import app.ads.query.Logger2;
import app.ads.query.RefreshLayoutHelper;
import app.crypto.XorCodec;

import com.beldetia.letter.data.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class QueueItem implements Comparable<QueueItem> {
	public UserInfo userInfo;
	public int status;
	public int priority;
	public Set<UserInfo> users;

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		byte[] head = {};
		XorCodec codec = Logger2.codec;
		s.append(codec.decode(head, new byte[] {}))
				.append("0");
		s.append(codec.decode(new byte[] {}, new byte[] {}))
				.append(priority);
		s.append(codec.decode(new byte[] {}, new byte[] {}))
				.append(userInfo)
				.append("}");
		return s.toString();
	}

	/**
	 * Parses userInfo.signature as JSON and reads one integer field whose name is XOR-decoded
	 * below. A null or empty signature, malformed JSON, or a missing or non-numeric field each
	 * give -1.
	 */
	public int parseJsonInt() {
		String signature = userInfo.signature;
		if (!TextUtils.isEmpty(signature)) {
			try {
				JSONObject jsonObject = new JSONObject(signature);
				// XOR-decode the JSON key
				byte[] name = {};
				byte[] nameKey = {-103, 24};
				for (int i = 0, k = 0; i < name.length; i++, k++) {
					if (k >= nameKey.length) {
						k = 0;
					}
					name[i] ^= nameKey[k];
				}
				return jsonObject.optInt(new String(
						name, StandardCharsets.UTF_8), -1);
			} catch (JSONException e) {
				e.printStackTrace();
				return -1;
			}
		}
		// 无效标识
		return -1;
	}

	/**
	 * True when userInfo.extraJson equals either of two one-character strings decoded below. A
	 * null extraJson never matches, because equals is called on the decoded strings.
	 */
	public boolean hasSpecialTag() {
		String keywords = this.userInfo.extraJson;
		byte[] first = {-96};
		byte[] firstKey = {-110, -78};
		for (int i = 0, k = 0; i < 1; i++, k++) {
			if (k >= 2) {
				k = 0;
			}
			first[i] ^= firstKey[k];
		}
		byte[] second = {-120};
		byte[] secondKey = {-71, -117};
		for (int i = 0, k = 0; i < 1; i++, k++) {
			if (k >= 2) {
				k = 0;
			}
			second[i] ^= secondKey[k];
		}
		if (new String(first, StandardCharsets.UTF_8).equals(keywords)
				|| new String(second, StandardCharsets.UTF_8).equals(keywords)) {
			return true;
		}
		return false;
	}

	public QueueItem(UserInfo ui) {
		userInfo = ui;
		priority = 0;
		status = 0;
		users = new HashSet<>();
	}

	/**
	 * Also writes order into the caller's UserInfo as tagIndex, so the passed object is changed. A
	 * null ui fails on that write.
	 */
	public QueueItem(UserInfo ui, int order) {
		userInfo = ui;
		userInfo.tagIndex = order;
		priority = 0;
		status = 0;
		users = new HashSet<>();
	}

	/**
	 * Creates its own blank UserInfo, which the subclasses fill with userId and rank.
	 */
	public QueueItem() {
		userInfo = new UserInfo();
		priority = 0;
		status = 0;
		users = new HashSet<>();
	}

	/**
	 * Returns -1 when this entry should come first, so priority 5 against 1 gives -1. On equal
	 * priority, an entry is flagged when its rank is 4 and the chat container reports 1 for its
	 * userId, or when its rank is 1 with sortOrder 1. This entry is also flagged at rank -11.
	 * Flagged entries go first, and two unflagged entries fall back to compareByTime.
	 */
	@Override public int compareTo(QueueItem queueItem) {
		if (this.priority > queueItem.priority) {
			return -1;
		} else if (this.priority < queueItem.priority) {
			return 1;
		} else {
			// flagged entries sort ahead of unflagged ones
			boolean isVip0 = false;
			boolean isVip1 = false;
			if (this.userInfo.rank == 4) {
				Integer vipState = ((ChatListener)
						RefreshLayoutHelper.getInstance().container).
						getIntegerOrNull(this.userInfo.userId);
				if (null != vipState && vipState == 1) {
					isVip0 = true;
				}
			}
			if (this.userInfo.rank == -11) {
				isVip0 = true;
			}
			if (queueItem.userInfo.rank == 4) {
				Integer vipState = ((ChatListener)
						RefreshLayoutHelper.getInstance().container).
						getIntegerOrNull(queueItem.userInfo.userId);
				if (null != vipState && vipState == 1) {
					isVip1 = true;
				}
			}
			if (this.userInfo.rank == 1 && this.userInfo.sortOrder == 1) {
				isVip0 = true;
			}
			if (queueItem.userInfo.rank == 1 && queueItem.userInfo.sortOrder == 1) {
				isVip1 = true;
			}
			if (isVip0 && !isVip1) {
				return -1;
			} else if (!isVip0 && isVip1) {
				return 1;
			} else if (!isVip0 && !isVip1) {
				return compareByTime(queueItem);
			} else {
				byte[] head = {};
				XorCodec codec = Logger2.codec;
				codec.decode(head, new byte[] {});
				codec.decode(new byte[] {}, new byte[] {});
				codec.decode(new byte[] {}, new byte[] {});
				codec.decode(new byte[] {}, new byte[] {});
				// Both entries are flagged. If this updateStamp is older than the other's
				// lastActive, lastActive decides. Otherwise the newer updateStamp wins, so 300
				// against 200 gives -1.
				long time0 = userInfo.updateStamp;
				if (time0 < queueItem.userInfo.lastActive) {
					return compareByTime(queueItem);
				}
				long time1 = queueItem.userInfo.updateStamp;
				if (time0 > time1) {
					return -1;
				} else if (time0 < time1) {
					return 1;
				} else {
					return 0;
				}
			}
		}
	}

	/**
	 * Orders by descending lastActive: 200 against 100 gives -1, and equal stamps give 0.
	 */
	public int compareByTime(QueueItem queueItem) {
		long time0 = this.userInfo.lastActive;
		long time1 = queueItem.userInfo.lastActive;
		return time0 > time1 ? -1 : time0 == time1 ? 0 : 1;
	}

	/**
	 * Reads rightCount, not rank, and a missing UserInfo yields 1.
	 */
	public int getRank() {
		if (userInfo == null) {
			return 1;
		} else {
			return userInfo.rightCount;
		}
	}

	/**
	 * With rank 1, a mark of 1 flags the entry in compareTo. Changing the mark does not move an
	 * entry already queued until it is repositioned.
	 */
	public int getMark() {
		return userInfo.sortOrder;
	}

	public void setMark(int f) {
		userInfo.sortOrder = f;
	}
}
