/*
 * Receives frames, filters them through a drop policy and forwards the kept ones to registered
 * frame listeners, counting every kept or dropped frame in the QoS statistics manager. onNewFrame
 * is the input side: it checks isWorking, applies the input drop check and hands kept frames to
 * processFrame, which by default passes them to notifyFrameListeners for the output-side check and
 * dispatch. The atomic flags form the lifecycle: processorStart runs onStart, which starts
 * periodic stats messages, and processorStop runs onStop, which stops and resets stats and clears
 * all frame listeners. Stats reports reach mInfoListener through onStatsInfo, because the
 * constructor registers the processor as its own QoS listener.
 */
package com.obleno.recordlib.service.model.processor;

import android.os.Handler;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 프레임 메시지를 수신하거나 발송하는 파이프라인 클래스
 */
public class FrameProcessor implements Processor, Processor.QosStatsManager.QosListener {
	/**
	 * Assigned once in the static block below and never changed afterwards.
	 */
	private static final String TAG;


	/**
	 * Consulted with true on the input side and false on the output side; setFrameDropping turns
	 * null into NONE.
	 */
	public Frame.FrameDropping         mFrameDropping = Frame.FrameDropping.NONE;
	/**
	 * The first listener is kept in single; if another arrives while single is set, both move into
	 * listeners and single is cleared.
	 */
	public Frame.FrameListenerRegistry mFrameListenerMgr = new Frame.FrameListenerRegistry();
	public InfoListener         mInfoListener;
	public QosStatsManager      mQosMgr;
	public AtomicBoolean        mStarted = new AtomicBoolean(false);

	/**
	 * mStarting and mStopping are true only while processorStart or processorStop runs onStart or
	 * onStop, and isWorking rejects frames during that time.
	 */
	public AtomicBoolean  mStarting = new AtomicBoolean(false);
	public AtomicBoolean mStopping = new AtomicBoolean(false);

	/**
	 * Checked only by isWorking, so disabling stops frame handling without changing the started
	 * state.
	 */
	public AtomicBoolean  mEnabled = new AtomicBoolean(true);

	public AtomicBoolean    mSuspended = new AtomicBoolean(false);
	public AtomicBoolean    mCanceled = new AtomicBoolean(false);

	static {
		// 키 배열과 XOR 하여 태그 문자열 복원
		byte[] data = {};
		byte[] key = {24, 58};
		int length = data.length;
		int keyLength = key.length;
		int i = 0;
		int k = 0;
		while (i < length) {
			// The key index wraps around, so with this two-byte key, data bytes 0, 1, 2 and 3 are
			// XORed with key indices 0, 1, 0 and 1.
			if (k >= keyLength) {
				k = 0;
			}
			data[i] ^= key[k];
			i++;
			k++;
		}
		Charset charset = StandardCharsets.UTF_8;
		TAG = new String(data, charset);
	}

	/**
	 * statsInterval becomes the base interval of the stats manager, and the processor registers
	 * itself with that same interval.
	 */
	public FrameProcessor( int statsInterval) {
		mQosMgr = new QosStatsManager(statsInterval);
		addQosListener(statsInterval, this);
	}

	@Override
	public void addFrameListener(Frame.FrameListener listener) {
		if (listener != null) {
			// The write lock keeps the single-to-list switch whole against other threads that use
			// the registry under the same lock.
			mFrameListenerMgr.lock.writeLock().lock();
			if (mFrameListenerMgr.single != null) {
				mFrameListenerMgr.listeners.add(mFrameListenerMgr.single);
				mFrameListenerMgr.listeners.add(listener);
				mFrameListenerMgr.single = null;
			}
			else {
				mFrameListenerMgr.single = listener;
			}
			mFrameListenerMgr.lock.writeLock().unlock();
		}
	}

	public void addQosListener(int interval, QosStatsManager.QosListener listener) {
		if (listener != null) {
			int baseInterval = mQosMgr.interval;
			int multiple = 1;
			// 요청 주기를 기본 주기의 배수로 올림
			if (interval > baseInterval) {
				// Rounds up: with base 1000 and interval 2500, (2500 + 999) / 1000 = 3; any
				// interval at or below the base uses multiple 1.
				multiple = (interval + baseInterval - 1) / baseInterval;
			}
			mQosMgr.lock.writeLock().lock();
			// Groups are keyed by multiple and created on first use, so listeners asking for the
			// same multiple share one group.
			QosStatsManager.QosListenerGroup group = mQosMgr.listenerGroups.get(multiple);
			if (group == null) {
				group = new QosStatsManager.QosListenerGroup(null);
				group.multiple = multiple;
				mQosMgr.listenerGroups.put(multiple, group);
			}
			group.listeners.add(listener);
			mQosMgr.lock.writeLock().unlock();
		}
	}

	public void cancel() {
		// Only a started processor that is not stopping can be cancelled; nothing in this class
		// clears mCanceled again.
		if (mStarted.get() && !mStopping.get()) {
			mCanceled.set(true);

			onCancelled();
		}
	}

	public void enable(boolean enabled) {
		mEnabled.set(enabled);
	}

	public boolean isCancelled() {
		return mCanceled.get();
	}

	public boolean isSuspending() {
		return mSuspended.get();
	}

	public boolean isWorking() {
		// Used by both onNewFrame and notifyFrameListeners; mSuspended is not part of it, so
		// frames keep flowing while suspended.
		return mStarted.get() && mEnabled.get() && !mStarting.get() && !mStopping.get();
	}

	public void notifyFrameListeners(Frame frame) {
		if (frame != null && isWorking()) {
			// Each outcome is recorded twice, once as one FRAME and once as frame.size in BYTE
			// units.
			if (mFrameDropping.shouldDrop(frame, false)) {
				mQosMgr.record(frame.streamType, QosStats.Endpoint.OUTPUT, QosStats.Action.DROP, QosStats.Unit.FRAME, 1L);
				mQosMgr.record(frame.streamType, QosStats.Endpoint.OUTPUT, QosStats.Action.DROP, QosStats.Unit.BYTE, frame.size);
			}
			else {
				mQosMgr.record(frame.streamType, QosStats.Endpoint.OUTPUT, QosStats.Action.KEEP, QosStats.Unit.FRAME, 1L);
				mQosMgr.record(frame.streamType, QosStats.Endpoint.OUTPUT, QosStats.Action.KEEP, QosStats.Unit.BYTE, frame.size);

				mFrameListenerMgr.dispatch(frame);
			}
		}
	}

	public void onCancelled() {
		mStarted.set(false);
	}

	@Override
	public void onNewFrame(Frame frame) {
		if (frame != null && isWorking()) {
			if (mFrameDropping.shouldDrop(frame, true)) {
				mQosMgr.record(frame.streamType, QosStats.Endpoint.INPUT, QosStats.Action.DROP, QosStats.Unit.FRAME, 1L);
				mQosMgr.record(frame.streamType, QosStats.Endpoint.INPUT, QosStats.Action.DROP, QosStats.Unit.BYTE, frame.size);
			}
			else {
				mQosMgr.record(frame.streamType, QosStats.Endpoint.INPUT, QosStats.Action.KEEP, QosStats.Unit.FRAME, 1L);
				mQosMgr.record(frame.streamType, QosStats.Endpoint.INPUT, QosStats.Action.KEEP, QosStats.Unit.BYTE, frame.size);

				// Reached only for frames kept on the input side; they are checked again on the
				// output side in notifyFrameListeners.
				processFrame(frame);
			}
		}
	}

	public void onProceed() {
	}

	public void onStart() {
		mStarted.set(true);
		// Clearing mStarting here is what lets isWorking become true.
		mStarting.set(false);

		// 통계 수집 시작
		QosStatsManager qosMgr = this.mQosMgr;
		if (!qosMgr.running.get()) {
			qosMgr.running.set(true);
			qosMgr.startTime = System.nanoTime();
			// Removing pending messages first keeps only one what=1 message queued; arg1 carries
			// the interval.
			qosMgr.handler.removeMessages(1);
			Handler handler = qosMgr.handler;
			handler.sendMessage(handler.obtainMessage(1, qosMgr.interval, 0));
		}

		if (mInfoListener != null) {
			mInfoListener.onStarted();
		}
	}

	/**
	 * Resets both flags so that processorStart can be tried again, then reports uid and extra
	 * through onError.
	 */
	public void onStartFailed(int uid, String extra) {
		mStarted.set(false);
		mStarting.set(false);

		if (mInfoListener != null) {
			mInfoListener.onError(uid, extra);
		}
	}

	@Override
	public void onStatsInfo(QosStats stats) {
		if (mInfoListener != null) {
			mInfoListener.onQosStats(stats);
		}
	}

	public void onStop() {
		mStarted.set(false);
		mStopping.set(false);

		// 통계 수집 중지
		QosStatsManager qosMgr = this.mQosMgr;
		if (qosMgr.running.get()) {
			qosMgr.running.set(false);
			qosMgr.handler.removeMessages(1);
		}
		// Stats are stopped and reset before onStopped is called.
		this.mQosMgr.reset();

		if (mInfoListener != null) {
			mInfoListener.onStopped();
		}

		// Frame listeners are dropped on every stop, so they must be added again after a restart.
		mFrameListenerMgr.lock.writeLock().lock();
		mFrameListenerMgr.listeners.clear();
		mFrameListenerMgr.single = null;
		mFrameListenerMgr.lock.writeLock().unlock();
	}

	/**
	 * Hook run after mSuspended is set; it does nothing here.
	 */
	public void onSuspend() {
	}

	public void proceed() {
		// Only a suspended processor that is started and not stopping can resume.
		if (mStarted.get() && !mStopping.get() && mSuspended.get()) {
			mSuspended.set(false);

			onProceed();
		}
	}

	public void processFrame(Frame frame) {
		notifyFrameListeners(frame);
	}

	@Override
	public void processorStart() {
		// Guards against a second start while already started or starting.
		if (!mStarted.get() && !mStarting.get()) {
			mStarting.set(true);

			onStart();
		}
	}

	@Override
	public void processorStop() {
		if (mStarted.get() && !mStopping.get()) {
			mStopping.set(true);

			onStop();
		}
	}

	public void removeFrameListener(Frame.FrameListener listener) {
		if (listener != null) {
			mFrameListenerMgr.lock.writeLock().lock();
			// single is matched by identity; the list is searched only when single did not match.
			if (mFrameListenerMgr.single == listener) {
				mFrameListenerMgr.single = null;
			}
			else if (!mFrameListenerMgr.listeners.isEmpty()) {
				mFrameListenerMgr.listeners.remove(listener);
			}
			mFrameListenerMgr.lock.writeLock().unlock();
		}
	}

	public void removeQosListener(QosStatsManager.QosListener listener) {
		if (listener != null) {
			mQosMgr.lock.writeLock().lock();
			// The listener is removed from every group; groups left empty stay in the map.
			for (int i = 0; i < mQosMgr.listenerGroups.size(); i++) {
				mQosMgr.listenerGroups.valueAt(i).listeners.remove(listener);
			}
			mQosMgr.lock.writeLock().unlock();
		}
	}

	public void setFrameDropping(Frame.FrameDropping dropping) {
		mFrameDropping = (dropping == null) ? Frame.FrameDropping.NONE : dropping;
	}

	@Override
	public void setInfoListener(InfoListener listener) {
		mInfoListener = listener;
	}

	@Override
	public void stopBefore() {
		// Only marks the listener registry; the lifecycle flags are not touched.
		mFrameListenerMgr.stopped = true;
	}

	public void suspend() {
		if (mStarted.get() && !mStopping.get()) {
			mSuspended.set(true);

			onSuspend();
		}
	}

	public void cancel(boolean now) {
		// With now true the started and stopping checks in cancel() are skipped.
		if (now) {
			mCanceled.set(true);

			onCancelled();
		}
		else {
			this.cancel();
		}
	}
}
