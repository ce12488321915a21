/*
 * Receives per-user video frames from a live-room session, copies each into a pooled direct buffer
 * and hands it to an Effect as a Frame2 routed to the texture of that user's page layer. A
 * StateGate holds the lifecycle: configure registers this object as the session's video listener
 * and moves the state from 0 or 5 through 1 to 2, stopAndWait moves it from 1, 2 or 3 through 4 to
 * 5 and unregisters, and resume returns 3 to 2. onVideoData forwards frames only while the state
 * is 2. Session, frame source and listener are held weakly, so each use re-reads and null-checks
 * them.
 */
package app.effect2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.app.appmultilibrary.graphics.APPFastBufferPool;
import com.lorbenix.lmlivecorecomponent.LMLiveLog;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.query.StateGate;

import app.chat.listener2.ViewUtils;

import app.crypto.XorCodec;

import app.livestream.LiveRoomManager;
import app.livestream.VideoDataListener;

import app.text.TextBuilder;

import app.util.CryptoTables;

import effect.runtime.LayerRegistry;
import effect.runtime.PageLayer;

import report.ReportManager;

import net.ixvevel.Frame2;
public class FrameSubmitter implements PushChannel, VideoDataListener {
	/**
	 * Pool that incoming frames are copied into; onVideoData grows it with the session's entry
	 * count, and stop and destroy clear it.
	 */
	public final APPFastBufferPool bufferPool;
	public final StateGate stateMachine = new StateGate();
	public final String name;
	/**
	 * A weak reference does not keep the Effect reachable, so once it is collected onVideoData
	 * returns -3.
	 */
	public WeakReference<Effect> listener;
	public volatile WeakReference<LiveRoomManager> session;
	public final AtomicBoolean running = new AtomicBoolean(false);
	/**
	 * Set by stopAndWait from its toResumePlaying argument and consumed by start, which
	 * reconfigures only if it was true.
	 */
	public final AtomicBoolean stopRequested = new AtomicBoolean(false);
	public volatile WeakReference<LayerRegistry> frameSource;

	static {
		decodeString(new byte[] {}, new byte[] { -2, 21 });
	}

	/**
	 * With a null name, configure always returns -1, so an instance built here cannot reach state
	 * 2 through configure.
	 */
	public FrameSubmitter() {
		// name 置 null
		bufferPool = new APPFastBufferPool(decodeString(new byte[] {}, new byte[] { -42, -72 }), true, 4);
		this.name = null;
	}

	public FrameSubmitter(final String name) {
		// 初始缓冲区池；之后在 onVideoData 中按需 resize
		bufferPool = new APPFastBufferPool(decodeString(new byte[] {}, new byte[] { 80, -50 }, 11), true, 4);
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void addHandler(Effect handler) {
		// 注册/移除 Effect 监听，弱引用持有
		if (handler == null) {
			listener = null;
		} else {
			listener = new WeakReference<Effect>(handler);
		}
	}

	// ============== 视频数据回调入口 ==============
	@Override
	public int onVideoData(final int eventType, final String userId, final String userName,
	                       final String userRole, final ByteBuffer buffer, final int format,
	                       final int stride, final int width, final int height, final String extraInfo) {
		// Failures return distinct codes from -1 to -6 in the order checked; 0 is returned only
		// after the frame reached the Effect.
		if (null == buffer) {
			return -1;
		}
		//如果不是状态 2，则丢弃所有来的数据包
		if (2 != stateMachine.getState()) {
			return -2;
		}

		// 获取 Effect 监听
		final WeakReference<Effect> listenerRef = this.listener;
		// The field is read once into a local, so a concurrent addHandler(null) between the check
		// and the use cannot null this out.
		final Effect listener = null != listenerRef ? listenerRef.get() : null;
		if (null == listener) {
			return -3;
		}

		// 查找该用户对应的图层，以及该图层关联的 texName
		final WeakReference<LayerRegistry> frameSourceRef = frameSource;
		final LayerRegistry src = null != frameSourceRef ? frameSourceRef.get() : null;
		if (null == src) {
			return -4;
		}
		// The layer is looked up by userName, not userId.
		final PageLayer tlg = src.findLayer(userName, null);
		if (null == tlg) {
			return -5;
		}
		final String texName = tlg.getTextureName();
		if (TextUtils.isEmpty(texName)) {
			return -6;
		}

		///// 根据会话列表的大小，动态调整buffer pool内的数量
		final LiveRoomManager session = getSession();
		// Stays -1 when there is no session or cache, which skips the resize below.
		int nWaterBufferCount = -1;
		if (null != session && null != session.sessionCache) {
			final ReportManager sessionCache = session.sessionCache;
			// The size is read while holding the list's own monitor.
			synchronized ((List) sessionCache.entries) {
				nWaterBufferCount = ((List) sessionCache.entries).size();
			}
		}
		if (nWaterBufferCount > 0) {
			final float viewReusePercent = 0.3f;	// 额外预留的比例，至少预留 1 个
			// Reserves 30% extra with a minimum of one: 10 entries gives 10 + 3 = 13 buffers,
			// while 2 entries gives 0.6, truncated to 0, so 2 + 1 = 3.
			final int nRecycleCount = nWaterBufferCount + (((int)(nWaterBufferCount * viewReusePercent)) > 0 ? ((int)(nWaterBufferCount * viewReusePercent)) : 1);
			// The pool only grows here; it is never shrunk in this path.
			if (bufferPool.getMaxBufferCount() < nRecycleCount) {
				bufferPool.resize(nRecycleCount);
			}
		}
		///// 从pool中捞指定size的buffer，如果有就直接COPY，没有就直接分配一个
		final APPFastBufferPool.AppFastBufferRef dataRef = bufferPool.allocDirectBuffer(buffer.capacity());
		// put copies the source from its position to its limit and advances the caller's buffer;
		// the rewind after it resets the copy to position 0 so the consumer reads from the start.
		final ByteBuffer userMedia = null != dataRef ? dataRef.getByteBuffer() : ByteBuffer.allocateDirect(buffer.capacity());
		// 从原buffer体内拷贝所有数据到新的buffer体
		userMedia.put(buffer);
		((Buffer) userMedia).rewind();

		final StreamConfig route = new StreamConfig(texName, 0, 0);
		route.mirror = false;
		route.flip = false;
		route.render = true;
		final Frame2 ntf = new Frame2(dataRef, format, stride, width, height, 0, 0L);
		ntf.route = route;
		ntf.faces = null;
		// process runs synchronously and the pooled buffer is released as soon as it returns, so
		// the Effect has to finish with the data inside process.
		listener.process(ntf);
		ntf.buffer.release();	// 释放 buffer
		return 0;
	}

	@Override
	public int configure(int waitTo) {
		// An empty name and a missing session both return -1 here, so the -2 below arises only if
		// the weak session is cleared between the two reads.
		final int errCode = TextUtils.isEmpty(name) ? -1 : (null == getSession() ? -2 : 0);
		if (0 != errCode) {
			return -1;
		}
		final LiveRoomManager session = getSession();
		if (null == session) {
			return -2;
		}

		// With waitTo > 0 it first polls in 10 ms steps while a stop (state 4) is in progress,
		// returning 1 once waitTo ms have passed; waitTo 50 gives up after about five polls.
		if (waitTo > 0) {
			final long nInTime = SystemClock.elapsedRealtime();
			while (stateMachine.isState(4)) {
				stateMachine.waitForState(10);
				final long nCurrentTime = SystemClock.elapsedRealtime();
				final long nSpentTime = Math.abs(nCurrentTime - nInTime);
				if (nSpentTime >= waitTo) {
					final StringBuilder builder = new StringBuilder();
					final XorCodec codec = CryptoTables.codec;
					builder.append(codec.decode(new byte[] {}, new byte[] { -47, 114 }));
					builder.append(nSpentTime);
					TextBuilder.appendDecoded(codec, new byte[] { -27 }, new byte[] { -54, -13 }, builder, waitTo);
					ViewUtils.logDecoded(codec, new byte[] { -11 }, new byte[] { -36, 72 }, builder);
					return 1;
				}
			}
		}

		// 判断是否需要进入初始化
		final int[] testStack = new int[] { 0, 5 };
		// Only the caller that moves the state from 0 or 5 to 1 continues; any other state returns
		// -10, so concurrent configure calls cannot both register the listener.
		if (!stateMachine.compareAndSetAny(testStack, 1, true)) {
			final int ne = stateMachine.getState();
			ViewUtils.logBuilt(new StringBuilder().append(decodeString(new byte[] {}, new byte[] { 6, -32 }, 34)).append(ne),
					decodeString(new byte[] {}, new byte[] { -67, -43 }, 1));
			return -10;
		}

		////// --------------------- 只有一个线程能运行到这里来
		// 设置监听
		session.videoDataListener = this;
		// This fails only if another thread changed the state after it was set to 1.
		if (stateMachine.compareAndSetState(1, 2, true)) {
			LMLiveLog.info(decodeString(new byte[] {}, new byte[] { -36, -39 }, 36));
			return 0;
		}

		///// 状态已被其他线程切换，只要处于 2/3 即视为成功
		final int index = stateMachine.findMatchingState(new int[] { 2, 3 }, -1);
		if (-1 == index) {
			ViewUtils.logBuilt(new StringBuilder().append(decodeString(new byte[] {}, new byte[] { 107, 31 }, 37)).append(index),
					decodeString(new byte[] {}, new byte[] { 57, 116 }, 1));
			return -20;
		}
		return 0;
	}

	@Override
	public int resume() {
		// States 0, 1, 4, 5 and 6 need no action: the method logs the index and returns 0.
		int[] testStack = new int[] { 0, 1, 4, 5, 6 };
		final int index = stateMachine.findMatchingState(testStack, -1);
		final boolean ok = -1 != index;
		// Otherwise only 3 can return to 2; if the state is already 2, the compare fails and -10
		// is returned.
		if (!ok) {
			// 从状态 3 切换回状态 2
			if (!stateMachine.compareAndSetState(3, 2, true)) {
				final int ne = stateMachine.getState();
				ViewUtils.logBuilt(new StringBuilder().append(decodeString(new byte[] {}, new byte[] { 33, 112 })).append(ne),
						decodeString(new byte[] {}, new byte[] { 105, -61 }));
				return -10;
			}

			LMLiveLog.info(decodeString(new byte[] {}, new byte[] { 24, 46 }));
			return 0;
		}

		///// 已处于上述某个状态
		LMLiveLog.warn(new StringBuilder().append(decodeString(new byte[] {}, new byte[] { 121, -55 })).append(index)
				.append(decodeString(new byte[] {}, new byte[] { -75, 97 })).toString());

		// 不需要做进一步操作
		return 0;
	}

	@Override
	public void stop() {
		// Does nothing unless running is set.
		if (running.get()) {
			final int[] testStack = new int[] { 1, 2, 3 };
			final int index = stateMachine.findMatchingState(testStack, -1);
			// Records whether a 1, 2 or 3 state was active, so a later start reconfigures only in
			// that case.
			boolean toResumePlaying = true;
			if (-1 != index) {
				LMLiveLog.warn(new StringBuilder().append(decodeString(new byte[] {}, new byte[] { 58, 19 })).append(index)
						.append(decodeString(new byte[] {}, new byte[] { -69, 124 })).toString());
			} else {
				toResumePlaying = false;
			}
			// waitTo 0 disables the timeout, so stopAndWait keeps polling every 30 ms until it can
			// act.
			stopAndWait(0, toResumePlaying);
		}
	}

	@Override
	public void start() {
		// 仅当上次退出前处于活动状态时重新初始化
		if (running.get() && stopRequested.compareAndSet(true, false)) {
			final int ret = configure(0);
			if (ret != 0) {
				ViewUtils.logBuilt(new StringBuilder().append(decodeString(new byte[] {}, new byte[] { -33, -24 })).append(ret),
						decodeString(new byte[] {}, new byte[] { 70, -117 }));
			} else {
				LMLiveLog.info(decodeString(new byte[] {}, new byte[] { -65, 22 }));
			}
		}
	}

	public final int stopAndWait(int waitTo, boolean toResumePlaying) {
		// Because 4 is included, a stop already in progress makes this call return 0 without
		// waiting for it or clearing the pool.
		int[] cancelStack = new int[] { 0, 4, 5, 6 };
		int[] testStack = new int[] { 1, 2, 3 };
		int index;
		// One start time covers both the outer retry loop and the inner wait, so waitTo is a total
		// budget.
		final long nInTime = SystemClock.elapsedRealtime();
		for (; ; ) {
			index = stateMachine.findMatchingState(cancelStack, -1);
			if (-1 != index) {
				LMLiveLog.warn(new StringBuilder().append(decodeString(new byte[] {}, new byte[] { -94, -66 }, 33)).append(index)
						.append(decodeString(new byte[] {}, new byte[] { -40, -119 }, 1)).toString());
				return 0;
			}

			// 将状态设置为“正在退出”
			if (stateMachine.compareAndSetAny(testStack, 4, true)) {
				LMLiveLog.info(decodeString(new byte[] {}, new byte[] { -69, -10 }, 28));

				// 记录退出前是否处于活动状态，供 restart 使用
				stopRequested.set(toResumePlaying);

				// 移除监听
				final LiveRoomManager session = getSession();
				if (null != session) {
					// Frames that still arrive after this are dropped, because the state is no
					// longer 2.
					session.videoDataListener = null;
				}

				// After this step the inner loop's condition usually holds at once; it polls only
				// if another thread moved the state back to 1 through 4.
				stateMachine.compareAndSetState(4, 5, true);

				// 等待状态进入 0/5/6
				final int[] cancelStack2 = new int[] { 0, 5, 6 };
				while (-1 == stateMachine.findMatchingState(cancelStack2, -1)) {
					if (waitTo > 0) {
						final long nCurrentTime = SystemClock.elapsedRealtime();
						final long nSpentTime = nCurrentTime - nInTime;
						if (nSpentTime >= waitTo) {
							final StringBuilder builder = new StringBuilder();
							final XorCodec codec = CryptoTables.codec;
							builder.append(codec.decode(new byte[] {}, new byte[] { -120, -55 }));
							builder.append(nSpentTime);
							TextBuilder.appendDecoded(codec, new byte[] { 67 }, new byte[] {}, builder, waitTo);
							ViewUtils.logDecoded(codec, new byte[] { 21 }, new byte[] {}, builder);
							// A timeout returns 1 without clearing the pool.
							return 1;
						}
					}

					stateMachine.waitForState(30);
				}

				// The pool is cleared only on this successful path.
				LMLiveLog.info(decodeString(new byte[] {}, new byte[] { 115, 3 }, 35));

				// 缓冲池清空
				bufferPool.clear();
				return 0;
			}

			// Reached when the state changed between the two checks above, so the loop retries
			// after a 30 ms wait.
			if (waitTo > 0) {
				final long nCurrentTime = SystemClock.elapsedRealtime();
				final long nSpentTime = nCurrentTime - nInTime;
				if (nSpentTime >= waitTo) {
					final StringBuilder builder = new StringBuilder();
					final XorCodec codec = CryptoTables.codec;
					builder.append(codec.decode(new byte[] {}, new byte[] {}));
					builder.append(nSpentTime);
					TextBuilder.appendDecoded(codec, new byte[] { 13 }, new byte[] {}, builder, waitTo);
					ViewUtils.logDecoded(codec, new byte[] { -123 }, new byte[] { -84, 126 }, builder);
					return 1;
				}
			}

			// 每次等待 30msec
			stateMachine.waitForState(30);
		}
	}

	@Override
	public int query(int waitTo) {
		// waitTo is ignored; it stops with no timeout and without marking a restart.
		return stopAndWait(0, false);
	}

	@Override
	public void destroy() {
		// Cleared first, so a later start does not reconfigure.
		stopRequested.set(false);
		// stopAndWait returns early without clearing the pool in states 0, 4, 5 and 6, so the
		// clear after it covers those cases.
		stopAndWait(0, false);

		// 强制将bufferPool内的所有元素删除
		bufferPool.clear();
	}

	@Override
	public int getState() {
		return stateMachine.getState();
	}

	@Override
	public void pause() {}

	public final LiveRoomManager getSession() {
		// The volatile field is read once, so the null check and get use the same reference.
		final WeakReference<LiveRoomManager> sessionRef = session;
		return null != sessionRef ? sessionRef.get() : null;
	}

	private static String decodeString(byte[] data, byte[] key) {
		// Processes the whole array.
		return decodeString(data, key, data.length);
	}

	// 按 key 循环异或 data 的前 count 个字节，再按 UTF-8 转成字符串
	private static String decodeString(byte[] data, byte[] key, int count) {
		// The key repeats cyclically: with a 2-byte key, data bytes 0, 1, 2 and 3 use key bytes 0,
		// 1, 0 and 1. The caller's array is changed in place, and the whole array is converted,
		// not just the first count bytes.
		int keyIndex = 0;
		for (int i = 0; i < count; i++) {
			if (keyIndex >= key.length) {
				keyIndex = 0;
			}
			data[i] ^= key[keyIndex];
			keyIndex++;
		}
		return new String(data, StandardCharsets.UTF_8);
	}

}
