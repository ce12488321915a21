/*
 * Drives a timed zoom animation over a shared ZoomState. start replaces any running CountdownTimer
 * with one lasting the requested duration plus 500 ms and ticking every 50 ms, and each tick sets
 * state.mode and hands the state to the ZoomListener. When the timer finishes, reset restores the
 * state's defaults and only then is the FinishListener told. cancelTimer can be called repeatedly,
 * since it clears the timer field after cancelling.
 */
package app.zoom;

import app.connection.FileLogger;
import app.live.ui2.UiUtils;
import app.util.CountdownTimer;

import java.nio.charset.StandardCharsets;

public class ZoomAnimator
{
	public static final String logTag;

	public CountdownTimer timer;
	public ZoomState state;
	public ZoomListener listener;
	public boolean active;
	public FinishListener finishListener;

	static
	{
		byte[] data = {};
		byte[] key = { 17, 73 };
		for (int i = 0, k = 0; i < data.length; i++, k++)
		{
			if (k >= key.length)
				k = 0;
			data[i] ^= key[k];
		}
		logTag = new String(data, StandardCharsets.UTF_8);
	}

	public ZoomAnimator(ZoomState zoomState, boolean active)
	{
		state = zoomState;
		this.active = active;
	}

	/**
	 * Nulling the field after cancel turns a second call into a no-op and leaves start a free slot
	 * for its new timer.
	 */
	public void cancelTimer()
	{
		byte[] data = {};
		byte[] key = { -122, -116 };
		for (int i = 0, k = 0; i < data.length; i++, k++)
		{
			if (k >= key.length)
				k = 0;
			data[i] ^= key[k];
		}
		UiUtils.sendLogFlag(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)), active, logTag);
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * listener.onReset runs before the fields are restored, so it still sees the finished
	 * animation's values; the restored values match ZoomState's field initializers, with minZoom
	 * back at baseZoom.
	 */
	public void reset()
	{
		cancelTimer();
		if (listener != null)
		{
			listener.onReset(state);
		}
		if (state != null)
		{
			state.minZoom = ZoomState.baseZoom;
			state.zoom = 1.0f;
			state.mode = 0;
			state.rectFrom.set(-1.0f, 1.0f, 1.0f, -1.0f);
			state.rectTo.set(-1.0f, 1.0f, 1.0f, -1.0f);
			state.rectStart.set(0.0f, 1.0f, 1.0f, 0.0f);
			state.rectEnd.set(0.0f, 1.0f, 1.0f, 0.0f);
			state.startTime = 0L;
			state.endTime = 0L;
		}
	}

	public void start(long animDuration)
	{
		byte[] prefix = {};
		byte[] prefixKey = { 79, 95 };
		for (int i = 0, k = 0; i < prefix.length; i++, k++)
		{
			if (k >= prefixKey.length)
				k = 0;
			prefix[i] ^= prefixKey[k];
		}
		byte[] middle = {};
		byte[] middleKey = { -81, 83 };
		for (int i = 0, k = 0; i < middle.length; i++, k++)
		{
			if (k >= middleKey.length)
				k = 0;
			middle[i] ^= middleKey[k];
		}
		FileLogger.logEvent(logTag, new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(animDuration).append(new String(middle, StandardCharsets.UTF_8)).append(active).toString());
		cancelTimer();
		// The extra 500 ms pairs with the threshold in onTick: with animDuration 1000 the timer
		// runs 1500 ms, ticking every 50 ms.
		timer = new CountdownTimer(animDuration+500, 50);
		timer.listener = new CountdownTimer.TickListener()
		{
			@Override
			public void onTick(long l)
			{
				// A tick value below 500 sets mode 0; any other value sets mode to getDirection(),
				// which is 0, 1 or 2. With no listener, mode is not touched.
				if (l < 500)
				{
					if (listener != null)
					{
						state.mode = 0;
						listener.onProgress(state);
					}

				}
				else
				{
					if(listener!=null) {
						state.mode = state.getDirection();//mode代表方向
						listener.onProgress(state);
					}

				}
			}

			@Override
			public void onFinish()
			{
				byte[] tag = {};
				byte[] tagKey = { 47, -5 };
				for (int i = 0, k = 0; i < 17; i++, k++)
				{
					if (k >= 2)
						k = 0;
					tag[i] ^= tagKey[k];
				}
				String tagText = new String(tag, StandardCharsets.UTF_8);
				byte[] message = {};
				byte[] messageKey = { -75, 54 };
				for (int i = 0, k = 0; i < 27; i++, k++)
				{
					if (k >= 2)
						k = 0;
					message[i] ^= messageKey[k];
				}
				FileLogger.logEvent(tagText, new String(message, StandardCharsets.UTF_8));
				// Resetting first means finishListener sees the state already back at its
				// defaults.
				reset();
				if (finishListener != null)
				{
					finishListener.onFinished();
				}
			}
		};
		timer.start();
	}

	public interface FinishListener
	{
		void onFinished();
	}
}
