/*
 * Process-wide listener registry split into numbered groups, each an ArrayList that is locked by
 * synchronizing on the list itself. addListener inserts a listener at a position set by priority
 * and rejects duplicates by reference. dispatch walks a group from its last entry back to its
 * first until a listener returns 2. The number of groups is fixed when the bus is constructed, and
 * indices outside 0 to groupCount-1 are ignored.
 */
package app.util;

import java.util.ArrayList;

public class EventBus {
	/**
	 * 事件监听器<br>
	 * 返回 2 时停止向其余监听器分发事件
	 */
	public interface Listener {
		public int onEvent(int event, Object arg1, Object arg2);
	}

	/**
	 * 监听器及其优先级
     */
	public static class ListenerEntry {
		public Listener listener;
		/**
		 * 优先级
		 */
		public int priority;

		public ListenerEntry(Listener eventListener, int p) {
			this.priority = p;
			this.listener = eventListener;
		}
	}

	/**
	 * Each static group id takes the current groupCount and then increments it. Starting from 1,
	 * defaultGroup gets 1 and groupCount becomes 2, so the constructor creates lists for indices 0
	 * and 1. An id taken after the bus exists has no list.
	 */
	public static int groupCount = 1;

	/**
	 * 默认事件组
	 */
	public static final int defaultGroup = groupCount++;

	public static EventBus instance = null;

	/**
	 * 事件组的集合
	 */
	public ArrayList<ArrayList<ListenerEntry>> groups;


	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized EventBus getInstance() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}

	public EventBus() {
		groups = new ArrayList<ArrayList<ListenerEntry>>(groupCount);
		for (int i = 0; i < groupCount; i++) {
			groups.add(new ArrayList<ListenerEntry>());
		}
	}

	/**
	 * 将事件监听器添加到指定的组中
	 * @param group 指定事件组索引
	 * @param l 事件监听器
	 * @return 如果添加监听成功，返回 true，否则，返回 false
	 */
	public boolean addListener(int group, Listener l) {
		if (group <= -1 || group >= groupCount) {
			return false;
		}

		ArrayList<ListenerEntry> listeners = groups.get(group);

		// 将指定的监听加入相应组的监听集合中
		synchronized (listeners) {
			// 插入位置为优先级高于 1342177279 的监听器个数
			int size = listeners.size();
			// Scans from the end. Each entry whose priority is at or below the new priority moves
			// the insertion point one step toward the front. For example, with priorities
			// [2000000000, 1342177279], size drops from 2 to 1, and the new entry goes in before
			// the existing equal one.
			for (int i = size - 1; i >= 0; i--) {
				ListenerEntry entry = listeners.get(i);
				if (entry.listener == l) {
					return false;
				}
				if (1342177279 >= entry.priority) {
					size--;
				}
			}
			listeners.add(size,
					new ListenerEntry(l, 1342177279));
			return true;
		}
	}

	/**
	 * 移除指定组中的事件监听器
	 * @param group 指定事件组
	 * @param l 事件监听器
	 * @return 如果移除成功，返回 true，否则返回 false
	 */
	public boolean removeListener(int group, Listener l) {
		if (group <= -1 || group >= groupCount) {
			return false;
		}

		ArrayList<ListenerEntry> listeners = groups.get(group);
		synchronized (listeners) {
			// Matches by reference and removes only the first match.
			int size = listeners.size();
			for (int i = 0; i < size; i++) {
				ListenerEntry entry = listeners.get(i);
				if (entry.listener == l) {
					listeners.remove(i);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 分发事件
	 * @param group 事件组编号
	 * @param event 事件对象
	 * @param param 事件关联对象（不会传给监听器）
	 */
	/** Hands the event to the listeners of the default group. */
	public int post(Object event) {
		return dispatch(defaultGroup, event, null);
	}

	public int dispatch(int group, Object event, Object param) {
		int ret = 0;
		if (group <= -1 || group >= groupCount) {
			return ret;
		}

		ArrayList<ListenerEntry> listeners = groups.get(group);

		// 将指定事件分发到注册在相应组中的每个监听处理
		synchronized (listeners) {
			if (!listeners.isEmpty()) {
				int i = listeners.size() - 1;
				// The loop stops once a listener returns 2. ret is the last value returned, or 0
				// for an empty or out-of-range group. The list lock is held while each listener
				// runs.
				for (; ret != 2 && i >= 0; --i) {
					ListenerEntry entry = listeners.get(i);
                    ret = entry.listener.onEvent(group, event, null);
                }
			}
		}
		return ret;
	}

}
